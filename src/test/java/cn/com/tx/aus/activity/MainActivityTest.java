/*
 * Robolectric tests of MainActivity: the five tabs in a fixed order, the lookme and buy entries,
 * the back key with and without an exit ad, and logging out from settings and from a function
 * cell. setUp logs in 小王 and opens main. openMain reassigns main so a test can rebuild it after
 * logging in again.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.com.tx.aus.Env;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TabShadows;
import cn.com.tx.aus.dao.UserDao;
import cn.com.yh.aus.R;
import standin.AusServer;

/** 主界面的标签页、入口、返回退出，以及注销 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.NoSdkSandbox.class, TabShadows.ParentShadowActivity.class })
public class MainActivityTest {
	AusServer server;
	MainActivity main;

	@Before
	public void setUp() {
		server = Env.setUp();
		Env.initLocations();
		Env.logIn("小王");
		openMain();
	}

	@After
	public void tearDown() {
		Env.settle();
	}

	private void openMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Activity tab(int index) {
		return Env.tab(main, index);
	}

	// Returns the full class name of the next started activity and consumes that intent.
	private String next() {
		return Env.next(main).getComponent().getClassName();
	}

	@Test
	public void tabsEntriesAndBackToExit() {
		// Tab indexes 0 to 4 map to these classes, and other tests rely on the same indexes.
		Class<?>[] tabs = { NewTab1Activity.class, NewRecommedActivity.class, MessageActivity.class, TGFindActivity.class, NewMeActivity.class };
		for (int i = 0; i < tabs.length; i++)
			assertEquals(tabs[i], tab(i).getClass());
		main.findViewById(R.id.lookme).performClick();
		assertEquals(LookmeActivity.class.getName(), next());
		main.findViewById(R.id.buy).performClick();
		assertEquals(NewBuyActivity.class.getName(), next());

		// 搜索页不处理返回键，交给主界面：有退出广告时展示
		tab(0);
		server.exitAds.add(Map.of("name", "测试应用", "downloadUrl", "http://127.0.0.1/a.apk"));
		try {
			// With an exit ad on the server, back shows a dialog whose yes button names the app as
			// "体验【name】".
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Env.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
			assertEquals("体验【测试应用】", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes)).getText().toString());
			ShadowDialog.getLatestDialog().dismiss();
		} finally {
			// The exit ad list is cleared even if an assertion fails, so the second back press
			// below finds no ad.
			server.exitAds.clear();
		}
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With no exit ad, back finishes the main screen.
		Env.waitFor(main::isFinishing);
	}

	@Test
	public void logOutFromSettingsAndFromTheCell() {
		tab(4).findViewById(R.id.iv_shezhi).performClick();
		// The settings dialogs are answered in order, first with cancle and then with ok, which
		// logs out.
		Env.clickDialog(R.id.cancle);
		Env.clickDialog(R.id.ok);
		assertNull(F.user);
		// Logout clears both F.user and the stored user in UserDao.
		assertNull(new UserDao(main).getUser());
		assertEquals(LoginActivity.class.getName(), next());
		assertTrue(main.isFinishing());
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.skip).performClick();
		// After logout, skipping the start screen leads to login once the main looper has run for
		// one second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(LoginActivity.class.getName(), next());

		Env.logIn("小王");
		openMain();
		GridView funs = (GridView) tab(4).findViewById(R.id.funs);
		// Cell 5 of the function grid on the me tab also logs out after ok.
		funs.getAdapter().getView(5, null, funs).performClick();
		Env.clickDialog(R.id.ok);
		assertNull(F.user);
		assertEquals(LoginActivity.class.getName(), next());
	}
}
