/*
 * Robolectric tests of the account flows, run against the local AusServer. Each test builds real
 * activities, clicks views by id, answers dialogs and waits on server state through Env helpers.
 * setUp resets the server and loads location data. tearDown waits for background work so that it
 * cannot leak into the next test. The @Config shadows let MainActivity's tabs run for real.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.tx.aus.Env;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TabShadows;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.yh.aus.R;
import standin.AusServer;

/** 注册、设置密码、登录、自动登录、找回密码 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.NoSdkSandbox.class, TabShadows.ParentShadowActivity.class })
public class AccountTest {
	AusServer server;

	@Before
	public void setUp() {
		server = Env.setUp();
		Env.initLocations();
	}

	@After
	public void tearDown() {
		Env.settle();
	}

	private static String alertMsg() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** 在登录界面输入账号密码并点登录 */
	private static void login(LoginActivity login, String account, String pwd) {
		((EditText) login.findViewById(R.id.loginAccount)).setText(account);
		((EditText) login.findViewById(R.id.loginPassword)).setText(pwd);
		// On LoginActivity, the login action sits on the view with id regist_btn.
		login.findViewById(R.id.regist_btn).performClick();
	}

	/** 登录成功进入主界面，主界面有五个标签页 */
	private static MainActivity assertOpensMain(Intent next) {
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Five tabs means the real TabHost ran, which needs the shadows listed in @Config.
		assertEquals(5, ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
		return main;
	}

	@Test
	public void registerSetPasswordAndLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The view login_btn on LoginActivity opens the registration screen.
		login.findViewById(R.id.login_btn).performClick();
		CLRegisterActivity reg = Robolectric.buildActivity(CLRegisterActivity.class, Env.next(login)).setup().get();
		((EditText) reg.findViewById(R.id.et_name)).setText("小明");
		reg.findViewById(R.id.tv_sax).performClick();
		// Item 0 of the dialog opened by tv_sax sets 男; refusals uses item 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("男", ((TextView) reg.findViewById(R.id.tv_sax)).getText().toString());
		reg.findViewById(R.id.tv_city).performClick();
		// Accepts the city dialog's default choice.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An always-true condition just runs the pending main-thread messages once, so the chosen
		// city reaches the TextView.
		Env.waitFor(() -> true);
		assertEquals("北京 东城", ((TextView) reg.findViewById(R.id.tv_city)).getText().toString());
		// 头像：相册选图，裁剪后压缩
		reg.findViewById(R.id.face).performClick();
		// In the face dialog, the cancle button starts the album pick.
		Env.clickDialog(R.id.cancle);
		Intent pick = shadowOf(reg).getNextStartedActivity();
		// Answers the pick with a content Uri; the screen then starts a crop request.
		shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(reg).getNextStartedActivity();
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No crop activity runs, so the test writes a 300x300 JPEG to the crop's output path, then
		// reports success with no data.
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(out.getPath()));
		shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, null);

		reg.findViewById(R.id.regist_btn).performClick();
		// Confirming the registration dialog leads on to the password screen.
		Env.clickDialog(R.id.ok);
		Intent next = Env.next(reg);
		assertEquals(ChangePassWordActivity.class.getName(), next.getComponent().getClassName());
		// Kept from before the password change: the uid to log in with, and the first password the
		// server issued.
		String uid = F.user.getUid().toString(), oldPwd = F.user.getPassword();
		// Waits until the server records the face as a /file/ address, so the upload has finished
		// before the next steps.
		Env.waitFor(() -> String.valueOf(server.users.get(F.user.getUid()).get("face")).contains("/file/"));

		ChangePassWordActivity cpw = Robolectric.buildActivity(ChangePassWordActivity.class, next).setup().get();
		// On this screen, the view with id percent shows the new uid.
		assertEquals(uid, ((TextView) cpw.findViewById(R.id.percent)).getText().toString());
		((EditText) cpw.findViewById(R.id.password)).setText("abc123");
		((EditText) cpw.findViewById(R.id.againpass)).setText("abc124");
		cpw.findViewById(R.id.more).performClick();
		// abc123 against abc124 is refused locally, with a dialog.
		assertEquals("新密码输入不一致", Env.dialogMsg());
		((EditText) cpw.findViewById(R.id.againpass)).setText("abc123");
		cpw.findViewById(R.id.more).performClick();
		// A valid change clears F.user and opens LoginActivity with the uid already filled in.
		login = Robolectric.buildActivity(LoginActivity.class, Env.next(cpw)).setup().get();
		assertNull(F.user);
		assertEquals(uid, ((EditText) login.findViewById(R.id.loginAccount)).getText().toString());

		// The old password is refused after the change; waitFor allows for the server round trip.
		login(login, uid, oldPwd);
		Env.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && alertMsg().equals("账号或密码错误"));
		login(login, uid, "abc123");
		assertOpensMain(Env.next(login));
		// The stored user now holds the new password.
		assertEquals("abc123", new UserDao(login).getUser().getPassword());
	}

	@Test
	public void refusals() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(login, "abc", "x");
		// A non-digit account is refused even though a password is present.
		assertEquals("账号必须为数字哦~", alertMsg());
		login(login, "123", "");
		assertEquals("账号或密码不能为空", alertMsg());
		// Registers 小红 so the uid exists and only the password is wrong.
		login(login, Env.logIn("小红").getUid().toString(), "wrong1");
		Env.waitFor(() -> alertMsg().equals("账号或密码错误"));

		CLRegisterActivity reg = Robolectric.buildActivity(CLRegisterActivity.class).setup().get();
		reg.findViewById(R.id.regist_btn).performClick();
		// Each toast names the first check that fails, starting with the nick.
		assertEquals("昵称不能为空哦", ShadowToast.getTextOfLatestToast());
		((EditText) reg.findViewById(R.id.et_name)).setText("小明");
		reg.findViewById(R.id.regist_btn).performClick();
		assertEquals("请选择您的性别", ShadowToast.getTextOfLatestToast());
		reg.findViewById(R.id.tv_sax).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		reg.findViewById(R.id.regist_btn).performClick();
		assertEquals("请选择您的城市", ShadowToast.getTextOfLatestToast());
		// The agreement starts accepted, and clicking agree_btn withdraws it. Because the city is
		// still unset, the agreement message shows that the agreement is checked before the city.
		reg.findViewById(R.id.agree_btn).performClick();
		reg.findViewById(R.id.regist_btn).performClick();
		assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());

		ChangePassWordActivity cpw = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
		((EditText) cpw.findViewById(R.id.password)).setText("ab#12");
		((EditText) cpw.findViewById(R.id.againpass)).setText("ab#12");
		cpw.findViewById(R.id.more).performClick();
		// ab#12 breaks both the letters-and-digits rule and the six-character minimum; one message
		// covers both.
		assertEquals("新密码只能包含数字和字母，并且长度不少于6位", Env.dialogMsg());
	}

	@Test
	public void storedUserAutoLogsInUntilRefused() {
		UserDo user = Env.logIn("小刚");
		// Changing the server copy shows whether auto-login fetches fresh data.
		server.users.get(user.getUid()).put("nick", "小刚2");
		// Clears the in-memory user, so only the copy stored through UserDao can drive the start.
		F.user = null;
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The skip view leaves the start screen at once.
		start.findViewById(R.id.skip).performClick();
		Intent next = Env.next(start);
		assertTrue(next.getBooleanExtra("intentIsAutoLogin", false));
		MainActivity main = assertOpensMain(next);
		// Auto-login replaces F.user with the server's nick and saves it to UserDao as well.
		Env.waitFor(() -> "小刚2".equals(F.user.getNick()));
		assertEquals("小刚2", new UserDao(main).getUser().getNick());

		// 密码改过（skey失效）后，自动登录被拒回到登录界面
		server.users.get(user.getUid()).put("skey", "changed");
		server.users.get(user.getUid()).put("password", "other1");
		// Rebuilding MainActivity with the same auto-login intent now meets the server's refusal.
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(LoginActivity.class.getName(), Env.next(main).getComponent().getClassName());
		// The refusal also deletes the stored user.
		assertNull(new UserDao(main).getUser());
	}

	@Test
	public void findPasswordThenLogIn() {
		UserDo user = Env.logIn("小芳");
		server.users.get(user.getUid()).put("phone", "13800138000");
		FindMyPassActivity find = Robolectric.buildActivity(FindMyPassActivity.class).setup().get();
		EditText phone = (EditText) find.findViewById(R.id.phone);
		// Seven digits fail the local mobile number check and give a toast.
		phone.setText("1380013");
		find.findViewById(R.id.post).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// A well-formed number that no account is bound to is refused by the server.
		phone.setText("13900139000");
		find.findViewById(R.id.post).performClick();
		Env.waitFor(() -> alertMsg().equals("该手机号码未绑定账号"));
		phone.setText("13800138000");
		find.findViewById(R.id.post).performClick();
		Env.waitFor(() -> !server.sentMessages.isEmpty());
		// The last SMS sent ends with the new password; its final six characters are used for the
		// login below.
		String sms = server.sentMessages.get(server.sentMessages.size() - 1);
		Env.waitFor(() -> Env.dialogMsg().startsWith("新密码已通过短信发送"));
		Env.clickDialog(R.id.ok);
		// Pressing ok on the notice closes the screen.
		assertTrue(find.isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(login, user.getUid().toString(), sms.substring(sms.length() - 6));
		assertOpensMain(Env.next(login));
	}
}
