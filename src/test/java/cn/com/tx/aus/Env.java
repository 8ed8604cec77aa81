/*
 * Shared test support: starts one AusServer for the JVM, resets it and app state before each test,
 * and waits for background work after each test. It also offers helpers that register users, serve
 * images, drive views and dialogs, and talk to the chat port directly. Tests call setUp first and
 * settle last. Several helpers read private fields by name, so renaming those fields breaks them.
 */
package cn.com.tx.aus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;
import standin.AusServer;

/** 测试共用：进程内的替身服务器，以及等待后台任务 */
public class Env {
	public static final AusServer server;

	static {
		try {
			// Created once per JVM with port 0; later code always reads the real ports through
			// port() and chatPort() rather than assuming a number. An IOException becomes an
			// IllegalStateException and fails class initialization, so every test using Env then
			// fails.
			server = new AusServer(0).start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 每个测试前调用：让应用连到替身服务器，清掉上个测试的登录用户和服务器上的用户 */
	public static AusServer setUp() {
		System.setProperty("aus.server", "127.0.0.1:" + server.port());
		System.setProperty("aus.chat", "127.0.0.1:" + server.chatPort());
		// Stopping the socket before the server data is cleared drops any chat connection left
		// over from the previous test.
		SocketManager.getInstance().stop();
		// 上个测试的界面不再接收消息
		ReflectionHelpers.<List<?>>getStaticField(BaseActivity.class, "activities").clear();
		F.user = null;
		server.users.clear();
		server.views.clear();
		server.phoneLinks.clear();
		server.sentMessages.clear();
		server.loveTree.clear();
		server.feedAds.clear();
		server.silentAds.clear();
		server.rechargeUsers.clear();
		server.phoneEventBegun = server.lotteryOn = false;
		// Restores the default page size of 20 that an earlier test may have changed.
		server.pageSize = 20;
		return server;
	}

	/** 每个测试后调用：等本测试的后台任务（ThreadUtil、AsyncTask）做完、主线程消息也执行完，免得落到下个测试里 */
	public static void settle() {
		// Read by field name; this works only while ThreadUtil keeps a field named pool holding a
		// ThreadPoolExecutor.
		ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ThreadUtil.class, "pool");
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		SocketManager.getInstance().stop();
		// Done only when both pools have no running task and the main looper has no pending
		// messages. The condition is checked again after each round of idle().
		waitFor(() -> pool.getActiveCount() == 0 && tasks.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** 执行主线程消息并等待，直到条件成立（最多约10秒） */
	public static void waitFor(BooleanSupplier condition) {
		// 500 rounds with a 20 ms sleep give the roughly 10 s limit. Each round first runs all due
		// main-thread messages, so posted callbacks can make the condition true.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("timed out");
	}

	/** 导入地区数据（首次启动时做的事） */
	public static void initLocations() {
		new LocationDao(RuntimeEnvironment.getApplication()).initData(RuntimeEnvironment.getApplication());
	}

	/** 经服务注册一个用户，作为已登录用户保存 */
	public static UserDo logIn(String nick) {
		return logIn(register(nick, 1, 110101));
	}

	/** 经服务注册一个用户（不登录），city如110101，省份由它得出 */
	public static UserDo register(String nick, int sex, int city) {
		UserDo user = new UserDo();
		user.setNick(nick);
		user.setSex(sex);
		// Integer division drops the last four digits: 110101 / 10000 * 10000 = 110000.
		user.setProvince(city / 10000 * 10000);
		user.setCity(city);
		// The result goes through Object2Json and then Json2T, so it comes back as a UserDo
		// matched by field names; a failed parse gives null.
		return JsonUtil.Json2T(JsonUtil.Object2Json(UserService.getInstance().fastRegister(user).getResut()), UserDo.class);
	}

	public static UserDo logIn(UserDo user) {
		// Saves the user both through UserDao and in F.user, so the app sees it as the current
		// user and as the stored user.
		new UserDao(RuntimeEnvironment.getApplication()).setUser(user);
		F.user = user;
		return user;
	}

	/** 替身服务器上的一张JPEG图片，返回其地址 */
	public static String jpeg(String name) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 40x40 bitmap compressed at quality 90 gives valid JPEG bytes, served under /file/name
		// on the server's HTTP port.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		server.files.put(name, out.toByteArray());
		return "http://127.0.0.1:" + server.port() + "/file/" + name;
	}

	/** 在控件上从fromY拖到toY：下拉刷新或上拉加载 */
	public static void drag(View view, float fromY, float toY) {
		// The down event comes at fromY, the move to toY 10 ms later, and the up at toY after 20
		// ms, all at x = 10.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	/** 列表里各用户的昵称 */
	public static List<String> nicks(Adapter adapter) {
		// Unwraps header and footer views so that only data rows are counted; every data item must
		// be a UserDo.
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		List<String> nicks = new ArrayList<>();
		// A null adapter yields an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			nicks.add(((UserDo) adapter.getItem(i)).getNick());
		return nicks;
	}

	/** 不经本应用连上聊天服务器的用户：表明身份并发出各行，返回读取收到的行 */
	public static BufferedReader chatAs(int uid, String skey, String... lines) throws IOException {
		Socket socket = new Socket("127.0.0.1", server.chatPort());
		// A 10 s read timeout makes readLine on the returned reader fail instead of hanging when
		// nothing arrives.
		socket.setSoTimeout(10000);
		OutputStream out = socket.getOutputStream();
		// The first line is the JSON identity with uid and skey. Each further line is sent as
		// given, ending with a newline.
		out.write(("{\"uid\":" + uid + ",\"skey\":\"" + skey + "\"}\n").getBytes(StandardCharsets.UTF_8));
		for (String line : lines)
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		// The socket stays open while the caller uses the returned reader.
		return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
	}

	/** 主界面切到第index个标签页并返回它 */
	public static Activity tab(Activity main, int index) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		// Reads the host activity's private field manager by name to get the activity shown in the
		// current tab.
		return ((LocalActivityManager) ReflectionHelpers.getField(main, "manager")).getCurrentActivity();
	}

	/** 等待activity启动下一个界面并返回其Intent */
	public static Intent next(Activity activity) {
		// A one-element array lets the lambda hand the found Intent out. getNextStartedActivity
		// removes it from the queue, so each call returns the following start.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** 最新对话框（本应用的确认框/提示框）的内容 */
	public static String dialogMsg() {
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
		// Returns an empty string when the latest dialog has no txt_msg view, as with a dialog of
		// another layout.
		return msg == null ? "" : msg.getText().toString();
	}

	/** 点最新对话框的按钮 */
	public static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}
}
