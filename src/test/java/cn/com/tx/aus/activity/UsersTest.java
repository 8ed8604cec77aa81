/*
 * Exercises the user-browsing screens against AusServer: setUp loads locations, then registers and
 * logs in "阿强" (sex 1, city 440100), whose session every request uses. Each test adds users
 * straight into server.users through user(), builds an activity, and polls with Env.waitFor until
 * the adapter shows the expected nicks. The server sorts users by lastLogin, newest first, so the
 * lastLogin given to user() fixes the order each list expects. server.pageSize limits pages
 * wherever the server does not take the size from the request. Screens are driven by activity
 * results, by drags that refresh or load more, and by clicks whose started intents Env.next
 * returns.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.Env.nicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.com.tx.aus.Env;
import cn.com.tx.aus.TabShadows;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.yh.aus.R;
import standin.AusServer;

/** 搜索、搜索条件、打招呼、会员、抽奖入口、在线用户、谁看过我、用户资料 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.NoSdkSandbox.class, TabShadows.ParentShadowActivity.class })
public class UsersTest {
	AusServer server;
	// The logged-in user; its uid keys server.views and is the "from" of the phone link it asks
	// for.
	UserDo me;

	@Before
	public void setUp() {
		server = Env.setUp();
		Env.initLocations();
		me = Env.logIn(Env.register("阿强", 1, 440100));
	}

	@After
	public void tearDown() {
		Env.settle();
	}

	/** 替身服务器上的一个用户及其资料 */
	private UserDo user(String nick, int sex, int city, long lastLogin, Object... fields) {
		// Users are registered, then edited in the server's own map, so fields such as vip or
		// birth need no app request; fields alternate key and value, and an odd count throws
		// ArrayIndexOutOfBoundsException at fields[i + 1].
		UserDo user = Env.register(nick, sex, city);
		Map<String, Object> data = server.users.get(user.getUid());
		// Small values such as 3000 make these users older than me, whose login time is current,
		// and fix their order among themselves.
		data.put("lastLogin", lastLogin);
		for (int i = 0; i < fields.length; i += 2)
			data.put((String) fields[i], fields[i + 1]);
		return user;
	}

	private static long yearsAgo(int years) {
		// 366L keeps the product in long: 25 years is about 7.9e11 ms, beyond int. A 366-day year
		// also overshoots, so yearsAgo(25) is about 19 days past 25 calendar years and the
		// server's Period-based age reads exactly 25.
		return System.currentTimeMillis() - years * 366L * 24 * 3600 * 1000;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private ListView search() {
		return Robolectric.buildActivity(NewTab1Activity.class).setup().get().findViewById(R.id.list);
	}

	@Test
	public void searchFindsTheOtherSexNearbyThenTheProvinceAndRefreshes() {
		// Other sex, same city as me, newest login; birth, height, summary, vip and vId fill the
		// row checked below.
		user("小红", 2, 440100, 3000, "birth", yearsAgo(25), "height", 165, "summary", "爱旅行", "vip", 1, "vId", true);
		user("小兰", 2, 440300, 2000);
		user("小李", 1, 440100, 1000);
		user("小美", 2, 110101, 1000);
		ListView list = search();
		// 同城不足25人，扩大到全省
		Env.waitFor(() -> nicks(list.getAdapter()).contains("小兰"));
		assertEquals(Set.of("小红", "小兰"), new HashSet<>(nicks(list.getAdapter())));
		// Row 0 is 小红, who has the newest login (3000 against 2000).
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("25岁 165cm", text(row, R.id.interest1) + " " + text(row, R.id.interest2));
		assertEquals("内心独白： 爱旅行", text(row, R.id.search_content_bg));
		assertEquals(View.VISIBLE, row.findViewById(R.id.vip).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.vId).getVisibility());

		// 小青 has the newest login (4000) and appears only after the drag below refreshes the list.
		user("小青", 2, 440100, 4000);
		Env.drag((View) list.getParent(), 10, 400);
		Env.waitFor(() -> nicks(list.getAdapter()).contains("小青"));
	}

	/** 翻过页后换了条件再搜，扩大到全省的结果从它的第2页接着加载 */
	@Test
	public void aNewSearchWidenedToTheProvinceLoadsItsSecondPage() {
		user("小红", 2, 440100, 3000);
		// 32 users of the other sex in all: 小红 in my city and 31 in 440300.
		for (int i = 0; i < 31; i++)
			user("小兰" + i, 2, 440300, 2000 - i);
		NewTab1Activity tab = Robolectric.buildActivity(NewTab1Activity.class).setup().get();
		ListView list = tab.findViewById(R.id.list);
		Env.waitFor(() -> nicks(list.getAdapter()).size() == 31);
		tab.onLoad();
		// 33 entries for 32 users means one nick is in the adapter twice, so later checks count
		// distinct nicks.
		Env.waitFor(() -> nicks(list.getAdapter()).size() == 33);
		tab.findViewById(R.id.btn_search).performClick();
		// Returning RESULT_OK with the options left as they are starts a new search without
		// editing anything.
		shadowOf(tab).receiveResult(shadowOf(tab).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Env.waitFor(() -> nicks(list.getAdapter()).size() == 31);
		tab.onLoad();
		// Every one of the 32 users shows up only if this load continues the widened search from
		// its second page rather than repeating its first.
		Env.waitFor(() -> new HashSet<>(nicks(list.getAdapter())).size() == 32);
	}

	@Test
	public void searchOptionsChangeTheSearchAndNoResultShowsSearchNone() {
		// All three are in 110101; 老王 and 小美 are 25, 老张 is 40, so the default search for the other
		// sex near me finds none.
		user("老王", 1, 110101, 3000, "birth", yearsAgo(25));
		user("老张", 1, 110101, 2000, "birth", yearsAgo(40));
		user("小美", 2, 110101, 1000, "birth", yearsAgo(25));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity tab = Env.tab(main, 0);
		Env.waitFor(() -> tab.findViewById(R.id.searchNone).getVisibility() == View.VISIBLE);

		tab.findViewById(R.id.btn_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		SearchOptionActivity option = Robolectric.buildActivity(SearchOptionActivity.class, intent).setup().get();
		// The options screen opens on my defaults, the other sex and my own city.
		assertEquals("女 广东广州", text(option.getWindow().getDecorView(), R.id.sex) + " " + text(option.getWindow().getDecorView(), R.id.city));
		option.findViewById(R.id.sex).performClick();
		// After item 0 and the city dialog's default confirmation, only 老王 may match: 老张 fails
		// ages 20–30 and 小美 the sex.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		option.findViewById(R.id.city).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((EditText) option.findViewById(R.id.min_age)).setText("20");
		((EditText) option.findViewById(R.id.max_age)).setText("30");
		// Runs pending main-looper work before save reads the fields.
		shadowOf(Looper.getMainLooper()).idle();
		option.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(option).getResultCode());

		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
		ListView list = tab.findViewById(R.id.list);
		Env.waitFor(() -> nicks(list.getAdapter()).contains("老王"));
		assertEquals(Set.of("老王"), new HashSet<>(nicks(list.getAdapter())));
	}

	@Test
	public void sayHelloOnceIn24Hours() {
		UserDo red = user("小红", 2, 440100, 3000);
		ListView list = search();
		Env.waitFor(() -> list.getAdapter().getCount() > 0);
		View hello = list.getAdapter().getView(0, null, list).findViewById(R.id.say_hello);
		hello.performClick();
		assertEquals("已和对方打招呼", ShadowToast.getTextOfLatestToast());
		// The greeting is stored locally as a chat whose fuid is 小红's uid.
		assertEquals((int) red.getUid(), new ChatDao(RuntimeEnvironment.getApplication()).getChatFos().get(0).getFuid());
		hello.performClick();
		// A second greeting inside 24 hours is refused with the hours left.
		assertEquals("距离下次对TA发送心动还有23小时", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void vipUsersFirstAndTheClubCachesItsFirstPage() {
		// vipUsers ignores the size sent and pages by pageSize, so 2 per page here.
		server.pageSize = 2;
		// Other sex to me, sorted VIP first, then by login: 小红 (vip), 小兰 3000, 小青 2000; so page 0
		// is 小红, 小兰 and page 1 is 小青. 小李 is my sex.
		user("小兰", 2, 110101, 3000);
		user("小红", 2, 440100, 1000, "vip", 1);
		user("小青", 2, 440300, 2000);
		user("小李", 1, 440100, 4000);
		// The search screen fetches the VIP users and caches them under VipUsers.
		search();
		Env.waitFor(() -> !PropertiesUtil.getInstance().getString(SpKey.VipUsers, "").isEmpty());
		assertEquals("小红", JsonUtil.Json2List(PropertiesUtil.getInstance().getString(SpKey.VipUsers, ""), UserDo.class).get(0).getNick());

		GridView grid = Robolectric.buildActivity(NewRecommedActivity.class).setup().get().findViewById(R.id.recommed);
		Env.waitFor(() -> nicks(grid.getAdapter()).equals(List.of("小红", "小兰")));
		((NewRecommedActivity) grid.getContext()).onLoad();
		Env.waitFor(() -> nicks(grid.getAdapter()).equals(List.of("小红", "小兰", "小青")));

		// 一天内再打开先显示缓存的第一页，下拉才取新的
		user("小紫", 2, 440100, 5000);
		NewRecommedActivity again = Robolectric.buildActivity(NewRecommedActivity.class).setup().get();
		GridView grid2 = again.findViewById(R.id.recommed);
		// Checked at once, with no wait: within a day the cached first page is shown before any
		// request.
		assertEquals(List.of("小红", "小兰"), nicks(grid2.getAdapter()));
		Env.drag(again.findViewById(R.id.mSwipeRefreshLayout), 10, 400);
		Env.waitFor(() -> nicks(grid2.getAdapter()).equals(List.of("小红", "小紫")));
	}

	@Test
	public void lotteryEntryShowsWhenTheServerTurnsItOn() {
		// The lottery status request then answers true.
		server.lotteryOn = true;
		PropertiesUtil.getInstance().setBoolean(SpKey.isNoLoginFirst, true);
		NewTab1Activity tab = Robolectric.buildActivity(NewTab1Activity.class).setup().get();
		Env.waitFor(() -> tab.findViewById(R.id.btn_lottery).getVisibility() == View.VISIBLE);
		tab.findViewById(R.id.btn_lottery).performClick();
		assertEquals(1, Env.next(tab).getIntExtra("key", 0));
	}

	@Test
	public void onlineUsersNewestFirstPageByPage() {
		// Online users have no sex filter; with 2 a page, the three users need a second request
		// whose ctime cursor asks for logins before those already shown.
		server.pageSize = 2;
		user("小兰", 2, 110101, 3000);
		user("小红", 2, 440100, 2000);
		user("小李", 1, 440100, 1000);
		OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class).setup().get();
		ListView list = online.findViewById(R.id.list);
		Env.waitFor(() -> nicks(list.getAdapter()).equals(List.of("小兰", "小红", "小李")));

		user("小紫", 2, 440100, 5000);
		// A downward drag refreshes from the newest, putting 小紫 (5000) first.
		Env.drag(list, 10, 400);
		Env.waitFor(() -> nicks(list.getAdapter()).get(0).equals("小紫"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.face).performClick();
		// Adapter position 1 holds the row of 小紫, the first nick, and its face opens her profile.
		assertEquals("小紫", ((UserDo) Env.next(online).getSerializableExtra("UP")).getNick());
	}

	@Test
	public void whoViewedMeListsViewersOfTheOtherSex() {
		server.pageSize = 2;
		long login = 5000;
		// 第一页全是同性
		String[] nicks = { "小强", "小刚", "小红", "小兰" };
		for (int i = 0; i < nicks.length; i++) {
			// Logins 4000, 3000, 2000 and 1000 in array order; the first two are my sex and the
			// last two the other.
			UserDo viewer = user(nicks[i], i < 2 ? 1 : 2, 440100, login -= 1000);
			server.views.computeIfAbsent(me.getUid(), k -> new LinkedHashSet<>()).add(viewer.getUid());
			if (i == 2)
				server.users.get(viewer.getUid()).put("face", Env.jpeg("red.jpg"));
		}
		LookmeVipActivity vip = Robolectric.buildActivity(LookmeVipActivity.class).setup().get();
		ListView list = vip.findViewById(R.id.list);
		// time leaves Long.MAX_VALUE once the first page arrives; with pageSize 2 that page holds
		// only my sex, so the list is still empty.
		Env.waitFor(() -> (long) ReflectionHelpers.getField(vip, "time") != Long.MAX_VALUE);
		// An upward drag loads the next page, before the cursor, which holds 小红 and 小兰.
		Env.drag(vip.findViewById(R.id.main_pull_refresh_view), 400, 10);
		Env.waitFor(() -> nicks(list.getAdapter()).equals(List.of("小红", "小兰")));
		View row = list.getAdapter().getView(0, null, list);
		ImageView face = row.findViewById(R.id.face);
		Env.waitFor(() -> face.getDrawable() != null);
		// 没有头像的用户不显示上一个用户的头像
		list.getAdapter().getView(1, row, list);
		assertNull(face.getDrawable());
		row.findViewById(R.id.sendMsg).performClick();
		assertEquals(ChatActivity.class.getName(), Env.next(vip).getComponent().getClassName());

		// All four viewers fit one page, and the gallery holds only the two of the other sex.
		server.pageSize = 20;
		LookmeActivity lookme = Robolectric.buildActivity(LookmeActivity.class).setup().get();
		Env.waitFor(() -> lookme.findViewById(R.id.photoLayout).getVisibility() == View.VISIBLE);
		assertEquals(2, ((Gallery) lookme.findViewById(R.id.gallery)).getAdapter().getCount());
	}

	@Test
	public void profileShowsTheUserRecordsTheViewAndAsksForPhones() {
		UserDo red = user("小红", 2, 440100, 3000, "birth", yearsAgo(25), "height", 165, "summary", "爱旅行", "phone", "13900139000");
		// One photo whose URL names no stored file, so the layout still gets one child however the
		// image load ends.
		server.photos.put(red.getUid(), List.of(Map.of("url", "http://127.0.0.1:" + server.port() + "/file/none.jpg")));
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class).putExtra("UP", red)).setup().get();
		View root = info.getWindow().getDecorView();
		Env.waitFor(() -> text(root, R.id.summary).equals("爱旅行"));
		assertEquals("小红 25岁 165cm 广东广州 ", text(root, R.id.nick) + " " + text(root, R.id.info) + " " + text(root, R.id.location) + " " + text(root, R.id.phone));
		assertEquals(1, ((LinearLayout) info.findViewById(R.id.photos)).getChildCount());
		// Opening the profile records me as its viewer on the server.
		assertTrue(server.views.get(red.getUid()).contains(me.getUid()));

		info.findViewById(R.id.chat).performClick();
		assertEquals(red.getUid(), ((UserDo) Env.next(info).getSerializableExtra("kf")).getUid());
		info.findViewById(R.id.say_hello).performClick();
		assertEquals("已和对方打招呼", ShadowToast.getTextOfLatestToast());

		// 没绑定手机号时先填自己的号码，保存后向对方请求互换
		info.findViewById(R.id.exchange).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.phone)).setText("13800138000");
		Env.clickDialog(R.id.btn_pos);
		// Polled because the number is saved and the exchange asked for after the dialog closes.
		Env.waitFor(() -> !server.phoneLinks.isEmpty());
		assertEquals("13800138000", server.users.get(me.getUid()).get("phone"));
		// State 1 because 小红 had not asked first; a link she had made to me would have gone to
		// state 2 instead.
		assertEquals(Map.of("from", me.getUid(), "to", red.getUid(), "state", 1), server.phoneLinks.get(0));
	}
}
