/*
 * Drives the splash screen under Robolectric against the in-memory AusServer that Env.setUp
 * returns before each test. Each screen test builds StartActivity, then either lets its countdown
 * reach zero or clicks skip, and checks that exactly one LoginActivity is started and the splash
 * is finishing. Server fields set before the activity is built, phoneEventBegun and startAds,
 * decide which preferences the screen stores. The last test reads the location DAO on its own.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.tx.aus.Env;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.AppAdvertDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.yh.aus.R;
import standin.AusServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	/**
	 * Set anew in setUp; tests change its public fields before building the activity so that its
	 * first requests see them.
	 */
	AusServer server;

	@Before
	public void setUp() {
		server = Env.setUp();
	}

	@After
	public void tearDown() {
		Env.settle();
	}

	/** 倒计时结束后打开登录界面，它显示账号、密码和按钮 */
	private void assertOpensLogin(StartActivity start) {
		// Advances the main looper one simulated second so work posted with a delay runs before
		// the started intents are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// A second started intent would mean the login screen opened twice, for example once at
		// the countdown's end and again on skip.
		assertNull(shadowOf(start).getNextStartedActivity());
		assertTrue(start.isFinishing());
		// Built from the started intent itself so whatever extras it carries reach LoginActivity.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertNotNull(login.findViewById(R.id.loginAccount));
		assertNotNull(login.findViewById(R.id.loginPassword));
		assertEquals("登录", ((TextView) login.findViewById(R.id.regist_btn)).getText().toString());
	}

	@Test
	public void countdownOpensLoginAndInitialisesBaseData() {
		server.phoneEventBegun = true;
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		TextView count = (TextView) start.findViewById(R.id.skip_s);
		assertEquals("3", count.getText().toString());
		// Waiting for an idle looper as well as "0" makes the skip click below come after any
		// launch the countdown itself posted.
		Env.waitFor(() -> "0".equals(count.getText().toString()) && shadowOf(Looper.getMainLooper()).isIdle());
		// 倒计时结束后再点跳过，登录界面也只打开一次
		start.findViewById(R.id.skip).performClick();
		assertOpensLogin(start);

		PropertiesUtil prop = PropertiesUtil.getInstance();
		// Polled because first-run setup finishes after the screen has moved on: isFirst cleared
		// and a non-empty msg.mp3 in the files directory.
		Env.waitFor(() -> !prop.getBoolean(SpKey.isFirst, true) && new File(start.getFilesDir(), "msg.mp3").length() > 0);
		assertTrue(prop.getBoolean(SpKey.isGrabPhone, false));
	}

	@Test
	public void skipOpensLoginAtOnce() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.skip).performClick();
		assertOpensLogin(start);
		// The counter still reads "3", so login opened without a single tick.
		assertEquals("3", ((TextView) start.findViewById(R.id.skip_s)).getText().toString());
	}

	/** 事件未开始时标志不变；开屏曝光按广告权重上报，并缓存下一次的广告 */
	@Test
	public void phoneEventAndStartAdFollowTheServer() {
		server.phoneEventBegun = false;
		// startAd returns ads heavier than the weight reported, then the rest, up to the requested
		// size, so this only ad comes back whatever weight is sent and is cached as Start_AD with
		// weight 5.
		server.startAds.add(Map.of("weight", 5, "name", "测试应用", "pic", "http://127.0.0.1/p.png", "downloadUrl", "http://127.0.0.1/a.apk"));
		try {
			ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
			PropertiesUtil prop = PropertiesUtil.getInstance();
			Env.waitFor(() -> prop.getString(SpKey.Start_AD, null) != null);
			assertEquals(5, JsonUtil.Json2T(prop.getString(SpKey.Start_AD, null), AppAdvertDo.class).getWeight().intValue());
			assertFalse(prop.getBoolean(SpKey.isGrabPhone, false));
			c.get().findViewById(R.id.skip).performClick();
		} finally {
			// Cleared even when an assertion fails, so later requests to this server find no start
			// ad.
			server.startAds.clear();
		}
	}

	@Test
	public void locationDataReadsBack() {
		LocationDao dao = new LocationDao(RuntimeEnvironment.getApplication());
		// The table has to be filled before reads: code 110000 then reads back "北京", and 440000
		// has at least one child.
		dao.initData(RuntimeEnvironment.getApplication());
		assertEquals("北京", dao.getLocation(110000).getName());
		assertFalse(dao.getChildren(440000).isEmpty());
	}
}
