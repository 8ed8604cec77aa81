/*
 * Robolectric tests of the find tab and the screens it opens: the entry buttons, phone number
 * exchange, the love tree, sliding cards, the phone credit event, web pages, feed, start and
 * register ads, and two tip dialogs. Setup logs in 阿强 and registers 小红 in 440100 and 小兰 in 440300.
 * 小兰's server record gets lastLogin 1. Most tests first seed AusServer collections such as
 * phoneLinks, loveTree, rechargeUsers, feedAds, silentAds or files, then open an activity. They
 * click views and check which screen was started, using next() or Env.next.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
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

import cn.com.tx.aus.Env;
import cn.com.tx.aus.TabShadows;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.slidingcard.SlidingActivity;
import cn.com.tx.aus.activity.widget.dialog.HeartDialog;
import cn.com.tx.aus.activity.widget.dialog.JiaoyouDialog;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.yh.aus.R;
import standin.AusServer;

/** 发现页：入口、互换手机号、爱意树、滑动卡片、送话费、网页，以及两个说明框 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.NoSdkSandbox.class, TabShadows.ParentShadowActivity.class })
public class FindTest {
	AusServer server;
	// me is the logged-in user. red and blue are the other two accounts that the find screens
	// list.
	UserDo me, red, blue;

	@Before
	public void setUp() {
		server = Env.setUp();
		Env.initLocations();
		me = Env.logIn(Env.register("阿强", 1, 440100));
		red = Env.register("小红", 2, 440100);
		blue = Env.register("小兰", 2, 440300);
		server.users.get(blue.getUid()).put("lastLogin", 1L);
	}

	@After
	public void tearDown() {
		Env.settle();
	}

	// Takes the next intent the activity started, off Robolectric's queue, so each call sees the
	// following start. It returns null if nothing was started. The greedy regex cuts everything up
	// to the last dot, so "cn.com.tx.aus.activity.QiuBoActivity" becomes "QiuBoActivity".
	private static String next(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName().replaceFirst(".*\\.", "");
	}

	@Test
	public void findEntriesOpenTheirScreensAndPhoneMoneyShowsWhileTheEventRuns() {
		TGFindActivity find = Robolectric.buildActivity(TGFindActivity.class).setup().get();
		// The phone credit entry is hidden while the isGrabPhone flag is unset.
		assertEquals(View.GONE, find.findViewById(R.id.phone_money).getVisibility());
		List<String> opened = new ArrayList<>();
		// The five entries are clicked in order, and each click's intent is read before the next
		// click.
		for (int id : new int[] { R.id.find_1, R.id.find_2, R.id.find_3, R.id.find_4, R.id.find_5 }) {
			find.findViewById(id).performClick();
			opened.add(next(find));
		}
		assertEquals(List.of("Tab5LoveActivity", "ExchangePhoneActivity", "QiuBoActivity", "SlidingActivity", "OnlineActivity"), opened);
		PropertiesUtil.getInstance().setBoolean(SpKey.isGrabPhone, true);
		// A fresh activity is built because the first one was created before the flag was set.
		assertEquals(View.VISIBLE, Robolectric.buildActivity(TGFindActivity.class).setup().get().findViewById(R.id.phone_money).getVisibility());
	}

	@Test
	public void phoneExchangeAsksSvipThenAgreesAndShowsThePhone() {
		server.phoneLinks.add(new LinkedHashMap<>(Map.of("from", red.getUid(), "to", me.getUid(), "state", 1)));
		server.phoneLinks.add(new LinkedHashMap<>(Map.of("from", me.getUid(), "to", blue.getUid(), "state", 1)));
		server.users.get(red.getUid()).put("phone", "13900139000");
		ExchangePhoneActivity exchange = Robolectric.buildActivity(ExchangePhoneActivity.class).setup().get();
		GridView grid = exchange.findViewById(R.id.grid);
		Env.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// Tapping the face at position 1 opens the user's profile without any dialog.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.face).performClick();
		assertEquals("PersonalInfoActivity", next(exchange));

		// 对方请求的：没有SVIP时先请开通
		View asked = grid.getAdapter().getView(0, null, grid).findViewById(R.id.face);
		// Position 0 is red's request. Without SVIP, confirming leads to a second dialog whose
		// negative button opens BuySvipActivity.
		asked.performClick();
		Env.clickDialog(R.id.ok);
		Env.clickDialog(R.id.btn_neg);
		assertEquals("BuySvipActivity", next(exchange));
		// 有SVIP（只有测试能给）且绑定了手机号时直接同意
		F.user.setVip(4);
		F.user.setPhone("13800138000");
		asked.performClick();
		Env.clickDialog(R.id.ok);
		Env.waitFor(() -> "已发送互换手机号请求".equals(ShadowToast.getTextOfLatestToast()));
		// Agreeing changes red's link on the server from state 1 to 2.
		assertEquals(2, server.phoneLinks.get(0).get("state"));
		// 同意后对方的资料里才有手机号
		ExchangePhoneActivity agreed = Robolectric.buildActivity(ExchangePhoneActivity.class).setup().get();
		GridView faces = agreed.findViewById(R.id.grid);
		Env.waitFor(() -> faces.getAdapter() != null && faces.getAdapter().getCount() == 2);
		faces.getAdapter().getView(0, null, faces).findViewById(R.id.face).performClick();
		TextView phone = Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(agreed).getNextStartedActivity()).setup().get().findViewById(R.id.phone);
		Env.waitFor(() -> phone.getText().toString().equals("手机：13900139000"));
	}

	@Test
	public void loveTreeExplainsOnceAndLeadsToChat() {
		// Only red gets a real face picture. Both wishes point their photo at none.jpg.
		server.users.get(red.getUid()).put("face", Env.jpeg("red.jpg"));
		for (UserDo user : new UserDo[] { red, blue })
			server.loveTree.add(Map.of("uid", user.getUid(), "photo", "http://127.0.0.1:" + server.port() + "/file/none.jpg", "content", user.getNick() + "的心愿"));
		Tab5LoveActivity love = Robolectric.buildActivity(Tab5LoveActivity.class).setup().get();
		// The explanation dialog opens on first entry, and its ok button closes it.
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		tip.findViewById(R.id.ok).performClick();
		assertFalse(tip.isShowing());
		ListView list = love.findViewById(R.id.list);
		Env.waitFor(() -> list.getAdapter() != null);
		// Two wishes give four rows. Rows 0 and 2 are treated as user headers and row 1 as red's
		// wish.
		assertEquals(4, list.getAdapter().getCount());
		// 没有头像的用户的标题不显示上一个用户的头像
		View header = list.getAdapter().getView(0, null, list);
		ImageView face = header.findViewById(R.id.face);
		Env.waitFor(() -> face.getDrawable() != null);
		// Row 2 reuses row 0's view as convertView. Because blue has no face, the image left over
		// from red must be cleared, not kept.
		list.getAdapter().getView(2, header, list);
		assertNull(face.getDrawable());
		View entry = list.getAdapter().getView(1, null, list);
		assertEquals("小红的心愿", ((TextView) entry.findViewById(R.id.textItem)).getText().toString());
		entry.findViewById(R.id.submit).performClick();
		assertEquals("ChatActivity", next(love));
		Robolectric.buildActivity(Tab5LoveActivity.class).setup();
		// Opening the screen again shows no new dialog, so the tip appears only once.
		assertEquals(tip, ShadowDialog.getLatestDialog());
	}

	@Test
	public void slidingCardsSkipAndGreet() {
		SlidingActivity cards = Robolectric.buildActivity(SlidingActivity.class).setup().get();
		TextView nick = cards.findViewById(R.id.nick);
		// Cards come in the order 小红, 小兰. Skipping past the last one shows "没有更多了".
		Env.waitFor(() -> nick.getText().toString().equals("小红"));
		cards.findViewById(R.id.skip).performClick();
		assertEquals("小兰", nick.getText().toString());
		// Greeting from a card gives the same toast as a heart on the QiuBo screen.
		cards.findViewById(R.id.say_hello).performClick();
		assertEquals("已和对方打招呼", ShadowToast.getTextOfLatestToast());
		cards.findViewById(R.id.face).performClick();
		assertEquals("PersonalInfoActivity", next(cards));
		cards.findViewById(R.id.skip).performClick();
		assertEquals("没有更多了", nick.getText().toString());
	}

	@Test
	public void phoneMoneyListsWinnersOnlyWhileTheEventRuns() {
		Robolectric.buildActivity(SendPhoneMoneyActivity.class).setup();
		// Until the server marks the event begun, the screen only shows "活动未开始".
		Env.waitFor(() -> "活动未开始".equals(ShadowToast.getTextOfLatestToast()));
		server.phoneEventBegun = true;
		server.rechargeUsers.add(Map.of("nick", "小红", "phone", "139****9000", "amount", "50"));
		server.rechargeUsers.add(Map.of("nick", "小兰", "phone", "137****7000", "amount", "30"));
		ListView list = Robolectric.buildActivity(SendPhoneMoneyActivity.class).setup().get().findViewById(R.id.list);
		Env.waitFor(() -> list.getAdapter() != null);
		// Each winner is shown as nick, masked phone in full-width parentheses, then the amount in
		// 元.
		assertEquals("小红（139****9000）获得话费50元", list.getAdapter().getItem(0));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void webPagesOpenTheLotteryOrTheGivenAddress() {
		WebView lottery = Robolectric.buildActivity(WebViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("key", 1)).setup().get().findViewById(R.id.web);
		// Key 1 loads the lottery page at the local server's /aus/act/lottery path.
		assertEquals("http://127.0.0.1:" + server.port() + "/aus/act/lottery", shadowOf(lottery).getLastLoadedUrl());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("title", "帮助").putExtra("url", "file:///android_asset/help.html")).setup().get();
		assertEquals("帮助", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
		assertEquals("file:///android_asset/help.html", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void feedAdsShowAtTheTenthRowAreReportedAndDownloadTheirApp() {
		// The extra 25 women fill the search list past row 10, where the feed ad goes.
		for (int i = 0; i < 25; i++)
			Env.register("女" + i, 2, 440100);
		server.files.put("game.apk", new byte[] { 7, 7 });
		for (String name : new String[] { "连连看", "消消乐" })
			server.feedAds.add(Map.of("appName", name, "linkUrl", "http://127.0.0.1:" + server.port() + "/file/game.apk", "downloads", 100));
		NewTab1Activity tab = Robolectric.buildActivity(NewTab1Activity.class).setup().get();
		ListView list = tab.findViewById(R.id.list);
		Env.waitFor(() -> list.getAdapter().getCount() > 10);
		// 广告先在后台取来存着，下次刷新时显示并上报
		Env.drag((View) list.getParent(), 10, 400);
		Env.waitFor(() -> !server.exposures.isEmpty());
		View ad = list.getAdapter().getView(10, null, list);
		assertEquals("连连看", ((TextView) ad.findViewById(R.id.tv_app_name)).getText().toString());
		// 连连看 sits at row 10, while the first exposure reported to the server names 消消乐.
		assertTrue(server.exposures.get(0).contains("消消乐"));
		// 广告和会员推荐不顶掉用户：每个用户都有一行显示
		Set<String> shown = new HashSet<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Only rows with a visible search_item count as user rows, so ad and recommendation
			// rows are ignored.
			if (row.findViewById(R.id.search_item) != null && row.findViewById(R.id.search_item).getVisibility() == View.VISIBLE)
				shown.add(((TextView) row.findViewById(R.id.nick)).getText().toString());
		}
		// With the users registered here, 26 different nicks must each get a row, so ads take no
		// user's place.
		assertEquals(26, shown.size());
		ad.findViewById(R.id.ad_item).performClick();
		Intent install = Env.next(tab);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent points at a local file that must exist, so the apk was downloaded
		// before ACTION_VIEW.
		assertTrue(new File(install.getData().getPath()).exists());
	}

	@Test
	public void startAdLogoShowsNextTimeAndItsTapDownloadsAndReportsTheApp() {
		String files = "http://127.0.0.1:" + server.port() + "/file/";
		server.files.put("logo.png", new byte[] { 1 });
		server.files.put("game.apk", new byte[] { 7, 7 });
		// 上次启动缓存的开屏广告：这次下载其图标，下次显示
		PropertiesUtil prop = PropertiesUtil.getInstance();
		// The cached start ad has id 9 and points both its logo and its apk at files the server
		// serves.
		prop.setString(SpKey.Start_AD, "{\"id\":9,\"weight\":5,\"name\":\"连连看\",\"pic\":\"" + files + "logo.png\",\"downloadUrl\":\"" + files + "game.apk\"}");
		Robolectric.buildActivity(StartActivity.class).setup().get().findViewById(R.id.skip).performClick();
		// The logo is downloaded during this launch, and its local path is stored under
		// Start_Special_Logo. The default "none" names no existing file, so the wait holds until
		// the download is done.
		Env.waitFor(() -> new File(prop.getString(SpKey.Start_Special_Logo, "none")).exists());
		// The ad entry is written again so the second launch sees it, whatever the first launch
		// did to it.
		prop.setString(SpKey.Start_AD, "{\"id\":9,\"weight\":5,\"name\":\"连连看\",\"pic\":\"" + files + "logo.png\",\"downloadUrl\":\"" + files + "game.apk\"}");
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.image_special).performClick();
		Intent main = Env.next(start);
		// Tapping the logo opens main with isDownStartAD set, and MainActivity then starts the
		// install.
		assertTrue(main.getBooleanExtra("isDownStartAD", false));

		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Intent install = Env.next(home);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(new File(install.getData().getPath()).exists());
		// The install is reported to the server as "uid:adId", here with ad id 9.
		Env.waitFor(() -> server.installs.contains(me.getUid() + ":9"));
	}

	@Test
	public void registerAdShowsAndItsAppDownloadsWhenLeftTicked() {
		server.files.put("game.apk", new byte[] { 7, 7 });
		// Ad 3's apk exists on the server, while ad 4 points at a file the server does not have.
		server.silentAds.add(Map.of("id", 3, "name", "连连看", "downloadUrl", "http://127.0.0.1:" + server.port() + "/file/game.apk"));
		server.silentAds.add(Map.of("id", 4, "name", "消消乐", "downloadUrl", "http://127.0.0.1:" + server.port() + "/file/none.apk"));
		CLRegisterActivity reg = Robolectric.buildActivity(CLRegisterActivity.class).setup().get();
		Env.waitFor(() -> reg.findViewById(R.id.caomei).getVisibility() == View.VISIBLE);
		// Only the first silent ad, 连连看, is named in the register screen's message.
		assertEquals("同时安装【连连看】", ((TextView) reg.findViewById(R.id.ad_message)).getText().toString());
		((EditText) reg.findViewById(R.id.et_name)).setText("小明");
		reg.findViewById(R.id.tv_sax).performClick();
		// Picks the first sex item and confirms the city dialog. The main looper is then idled so
		// the choices apply before registering.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		reg.findViewById(R.id.tv_city).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		reg.findViewById(R.id.regist_btn).performClick();
		Env.clickDialog(R.id.ok);
		List<Intent> started = new ArrayList<>();
		// ArrayList.add always returns true, so each poll stores the next started intent. Polling
		// stops once any stored intent is an ACTION_VIEW install.
		Env.waitFor(() -> started.add(shadowOf(reg).getNextStartedActivity()) && started.stream().anyMatch(i -> i != null && Intent.ACTION_VIEW.equals(i.getAction())));
	}

	@Test
	public void heartAndDatingDialogsShowAndClose() {
		TGFindActivity find = Robolectric.buildActivity(TGFindActivity.class).setup().get();
		// Each dialog is shown through showTips and closed with its ok button.
		new HeartDialog(find).showTips();
		Dialog heart = ShadowDialog.getLatestDialog();
		heart.findViewById(R.id.ok).performClick();
		assertFalse(heart.isShowing());
		new JiaoyouDialog(find).showTips();
		Dialog dating = ShadowDialog.getLatestDialog();
		assertTrue(dating.isShowing());
		dating.findViewById(R.id.ok).performClick();
		assertFalse(dating.isShowing());
	}
}
