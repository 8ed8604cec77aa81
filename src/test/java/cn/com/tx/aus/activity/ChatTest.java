/*
 * Robolectric tests of chat between two users: sending and receiving text, the message tab's
 * unread badges, photo and voice uploads, and greetings from search and the QiuBo screen. Each
 * test starts from Env.setUp with 阿强 logged in and 小红 only registered, and ends with Env.settle.
 * Tests click real views, then poll with Env.waitFor, because sending and receiving finish
 * asynchronously. Server-side effects are checked through AusServer fields such as offline and
 * users. They are also checked through a reader opened for the other user with Env.chatAs.
 * content() reads that reader one message at a time, so its calls must match the order of the
 * sends.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.com.tx.aus.Env;
import cn.com.tx.aus.TabShadows;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.yh.aus.R;
import standin.AusServer;

/** 两个用户聊天、消息列表、图片和语音、打招呼、秋波 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.NoSdkSandbox.class, TabShadows.ParentShadowActivity.class })
public class ChatTest {
	// Returned by Env.setUp. Tests read its maps to check what arrived and write to them to seed
	// users and credentials.
	AusServer server;
	// a is the logged-in sender in every test. b is only registered, so b receives live messages
	// only where a test connects b with Env.chatAs.
	UserDo a, b;

	@Before
	public void setUp() {
		server = Env.setUp();
		Env.initLocations();
		// Env.register's result is passed straight to Env.logIn, so only a has a session. Both
		// users share city code 440100.
		a = Env.logIn(Env.register("阿强", 1, 440100));
		b = Env.register("小红", 2, 440100);
	}

	@After
	public void tearDown() {
		// Runs after every test, including failed ones.
		Env.settle();
	}

	// Opens the chat screen for friend, passed in the "kf" extra. setup() runs the full
	// create/start/resume lifecycle and returns the live activity.
	private ChatActivity chatWith(UserDo friend) {
		return Robolectric.buildActivity(ChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("kf", friend)).setup().get();
	}

	// Joins the string form of every adapter item, each followed by a newline. One item "我：你好"
	// gives "我：你好\n", and an empty list gives "". Assertions can therefore compare the whole
	// transcript at once.
	private static String lines(Activity activity, int list) {
		ListView view = activity.findViewById(list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			sb.append(view.getAdapter().getItem(i)).append('\n');
		return sb.toString();
	}

	/** 另一端收到的下一条聊天的内容 */
	private static JsonObject content(BufferedReader other) throws Exception {
		// Each line the server pushes is JSON whose chat.content is itself a JSON string, so it is
		// parsed twice. readLine blocks until the next message comes.
		JsonObject line = JsonUtil.Json2T(other.readLine(), JsonObject.class);
		return JsonUtil.Json2T(line.getAsJsonObject("chat").get("content").getAsString(), JsonObject.class);
	}

	@Test
	public void textReachesTheOtherUserWhoSeesItUnreadThenRead() throws Exception {
		ChatActivity chat = chatWith(b);
		// Sending with an empty text box must not store anything, as the ChatDao check right after
		// confirms.
		chat.findViewById(R.id.send).performClick();
		assertTrue(new ChatDao(chat).getChats(b.getUid()).isEmpty());
		((EditText) chat.findViewById(R.id.text)).setText("你好");
		chat.findViewById(R.id.send).performClick();
		// The sender's own lines are prefixed "我：", while the receiver sees the sender's nick, as
		// checked later for b.
		assertEquals("我：你好\n", lines(chat, R.id.list));
		// 对方不在线：服务器留着，等其连上
		Env.waitFor(() -> server.offline.containsKey(b.getUid()));

		// 换到对方的手机
		SocketManager.getInstance().stop();
		// With the socket stopped and both local tables cleared, the same app acts as b's phone
		// with no local copy of the chat. The unread message shown next can only come from the
		// server's offline store.
		new ChatDao(chat).clear();
		new UserDao(chat).clear();
		Env.logIn(b);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab index 2 is MessageActivity in MainActivity's tab order.
		MessageActivity message = (MessageActivity) Env.tab(main, 2);
		TextView userNews = message.findViewById(R.id.userNews);
		Env.waitFor(() -> userNews.getVisibility() == View.VISIBLE);
		// One unread message gives a badge of "1".
		assertEquals("1", userNews.getText().toString());
		// The user list is read through its private field "user" by reflection rather than by a
		// view id.
		ListView users = (ListView) ReflectionHelpers.getField(message, "user");
		View row = users.getAdapter().getView(0, null, users);
		// The row title is the sender's nick followed by the unread count in parentheses, and the
		// second line is the last message.
		assertEquals("阿强 (1)", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("你好", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

		row.performClick();
		// Env.next(message) returns the intent the row click started, which is used to build b's
		// chat screen.
		ChatActivity chatB = Robolectric.buildActivity(ChatActivity.class, Env.next(message)).setup().get();
		assertEquals("阿强：你好\n", lines(chatB, R.id.list));
		// Switching to tab 0 and back to tab 2 makes the message tab show again. After the chat
		// has been opened, the unread badge must be GONE.
		Env.tab(main, 0);
		Env.tab(main, 2);
		assertEquals(View.GONE, userNews.getVisibility());

		// 打开的聊天界面直接显示对方新发来的；系统用户的消息进系统标签
		Env.chatAs(a.getUid(), (String) server.users.get(a.getUid()).get("skey"), "{\"fuid\":" + b.getUid() + ",\"content\":\"在吗\",\"ctime\":" + System.currentTimeMillis() + "}");
		Env.waitFor(() -> lines(chatB, R.id.list).endsWith("阿强：在吗\n"));
		// Adds a server account with uid 100 and nick 系统. Its message must raise sysNews, not
		// userNews.
		server.users.put(100, new HashMap<>(Map.of("uid", 100, "nick", "系统", "skey", "k")));
		Env.chatAs(100, "k", "{\"fuid\":" + b.getUid() + ",\"content\":\"欢迎\",\"ctime\":" + System.currentTimeMillis() + "}");
		TextView sysNews = message.findViewById(R.id.sysNews);
		Env.waitFor(() -> sysNews.getVisibility() == View.VISIBLE);
		assertEquals("1", sysNews.getText().toString());
	}

	@Test
	public void photoAndVoiceArriveWithTheServersUrls() throws Exception {
		// b connects before anything is sent, so each of a's messages arrives on this reader.
		BufferedReader other = Env.chatAs(b.getUid(), (String) server.users.get(b.getUid()).get("skey"));
		// No chat link exists before the first message. getResut is the method's name as spelled.
		assertFalse((Boolean) ChatService.getInstance().hasLink(b.getUid()).getResut());
		// The same three-byte temp file serves as both the picked photo and the recorded voice.
		File picked = File.createTempFile("photo", ".jpg");
		Files.write(picked.toPath(), new byte[] { 1, 2, 3 });
		ChatActivity chat = chatWith(b);
		chat.findViewById(R.id.photo).performClick();
		// Answers the picker that the photo click started with the file's Uri, as if the user
		// chose it.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		JsonObject photo = content(other);
		assertEquals("photo", photo.get("type").getAsString());
		// Downloads the URL the server put in the message and compares bytes, which proves the
		// file was uploaded.
		assertArrayEquals(new byte[] { 1, 2, 3 }, new URL(photo.get("url").getAsString()).openStream().readAllBytes());
		// A photo shows in the list as "[图片] " followed by its server URL.
		Env.waitFor(() -> lines(chat, R.id.list).equals("我：[图片] " + photo.get("url").getAsString() + "\n"));

		// 录音取消不发送；录好的语音上传后发送
		chat.findViewById(R.id.voice).performClick();
		Intent record = shadowOf(chat).getNextStartedActivity();
		assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, record.getAction());
		// A cancelled recording returns null data. The next message read is the voice one, so the
		// cancel sent nothing.
		shadowOf(chat).receiveResult(record, Activity.RESULT_CANCELED, null);
		chat.findViewById(R.id.voice).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		JsonObject sent = content(other);
		assertEquals("voice", sent.get("type").getAsString());
		assertArrayEquals(new byte[] { 1, 2, 3 }, new URL(sent.get("url").getAsString()).openStream().readAllBytes());
		// Both media messages appear in send order, the voice line shown as "[语音] " plus its URL.
		Env.waitFor(() -> lines(chat, R.id.list).equals("我：[图片] " + photo.get("url").getAsString() + "\n我：[语音] " + sent.get("url").getAsString() + "\n"));

		// 聊过即有聊天关系；购买次数不会成功
		assertTrue((Boolean) ChatService.getInstance().hasLink(b.getUid()).getResut());
		assertTrue(ChatService.getInstance().buyLink(b.getUid()).isError());
	}

	@Test
	public void greetingsFromSearchAndQiuBoReachTheOtherUser() throws Exception {
		BufferedReader other = Env.chatAs(b.getUid(), (String) server.users.get(b.getUid()).get("skey"));
		// 小兰 is registered in city 440300 with lastLogin set to 1 on the server record.
		UserDo c = Env.register("小兰", 2, 440300);
		server.users.get(c.getUid()).put("lastLogin", 1L);
		NewTab1Activity tab = Robolectric.buildActivity(NewTab1Activity.class).setup().get();
		ListView list = tab.findViewById(R.id.list);
		Env.waitFor(() -> Env.nicks(list.getAdapter()).contains("小红"));
		// The 小红 row is found by nick rather than by a fixed index, because the search list order
		// is not fixed here.
		list.getAdapter().getView(Env.nicks(list.getAdapter()).indexOf("小红"), null, list).findViewById(R.id.say_hello).performClick();
		JsonObject hello = content(other);
		assertEquals("hello", hello.get("type").getAsString());
		// The greeting is sent with type "hello", and its text begins with the sender's nick.
		assertTrue(hello.get("content").getAsString().startsWith("你好，我是阿强"));

		QiuBoActivity qiubo = Robolectric.buildActivity(QiuBoActivity.class).setup().get();
		GridView grid = qiubo.findViewById(R.id.grid);
		// The QiuBo grid is expected to hold exactly two users before any heart is sent.
		Env.waitFor(() -> grid.getAdapter().getCount() == 2);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.sendheart).performClick();
		assertEquals("已和对方打招呼", ShadowToast.getTextOfLatestToast());
		// The heart from position 1 goes to 小兰, whose uid then shows up in the server's offline
		// store.
		Env.waitFor(() -> server.offline.containsKey(c.getUid()));
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.sendheart).performClick();
		// A heart to position 0 is not sent. The toast gives the hours left before one may be sent
		// again.
		assertEquals("距离下次对TA发送心动还有23小时", ShadowToast.getTextOfLatestToast());
	}
}
