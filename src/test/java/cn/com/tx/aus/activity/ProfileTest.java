/*
 * Robolectric tests of the user's own profile: the me tab's display, avatar pick, crop and upload,
 * field editing, mate criteria, album photos, phone and ID verification, feedback and the function
 * cells. setUp logs in 阿强 and keeps that user's server record in stored, so tests can check what
 * each save sent. Helpers create a real JPEG, answer pick intents with it, read text views, and
 * choose items in tagged list dialogs.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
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
import cn.com.tx.aus.activity.adapter.GridViewPicAdapter;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.yh.aus.R;
import standin.AusServer;

/** 我的资料：显示、头像、编辑、择偶条件、相册、手机和身份认证、反馈、功能格子 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.NoSdkSandbox.class, TabShadows.ParentShadowActivity.class })
public class ProfileTest {
	AusServer server;
	// The server's map for the logged-in user, read after saves to see what reached the server.
	Map<String, Object> stored;

	@Before
	public void setUp() throws Exception {
		server = Env.setUp();
		Env.initLocations();
		stored = server.users.get(Env.logIn("阿强").getUid());
	}

	@After
	public void tearDown() {
		Env.settle();
	}

	/** 一张真的JPEG图片 */
	private static Uri picture() throws Exception {
		// Writes a 40x40 bitmap as a real JPEG to a temp file, so decoding and uploading code gets
		// valid image data.
		File file = File.createTempFile("pic", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Uri.fromFile(file);
	}

	/** 选图界面返回一张图片 */
	private static void pick(Activity activity) throws Exception {
		// The next started intent must be an ACTION_PICK, and it is answered with the JPEG's Uri.
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void choose(Activity activity, String field, int item) {
		// Finds the field's view by its tag, opens its list dialog and clicks the item at the
		// given index.
		activity.getWindow().getDecorView().findViewWithTag(field).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void myTabShowsTheProfileAndPhotos() throws Exception {
		// F.user goes through JSON so fields without setters can be added. Blood 1 shows "A型".
		// Interest 3 shows "旅游、音乐", with bit 0 for 旅游 and bit 1 for 音乐.
		JsonObject user = JsonUtil.Json2T(JsonUtil.Object2Json(F.user), JsonObject.class);
		user.addProperty("summary", "爱旅行");
		user.addProperty("blood", 1);
		user.addProperty("interest", 3);
		F.user = JsonUtil.Json2T(user.toString(), UserDo.class);
		UserPhotoDo photo = new UserPhotoDo();
		photo.setUrl("http://127.0.0.1:" + server.port() + "/file/none.jpg");
		new UserPhotoDao(RuntimeEnvironment.getApplication()).addUserPhoto(F.user.getUid(), photo);
		NewMeActivity me = Robolectric.buildActivity(NewMeActivity.class).setup().get();
		assertEquals("阿强 爱旅行 A型 旅游、音乐 北京东城", text(me, R.id.nick) + " " + text(me, R.id.monologue) + " " + text(me, R.id.blood) + " "
				+ text(me, R.id.interest) + " " + text(me, R.id.location));
		assertTrue(text(me, R.id.percent).startsWith("资料完整度："));
		// Item 1 opens the album editor. Item 0 opens the photo pager, which holds the one photo
		// added above.
		me.onItemClick(1);
		assertEquals(PersonalPhotoActivity.class.getName(), Env.next(me).getComponent().getClassName());
		me.onItemClick(0);
		ViewPager pager = Robolectric.buildActivity(PhotoFlowActivity.class, Env.next(me)).setup().get().findViewById(R.id.pager);
		assertEquals(1, pager.getAdapter().getCount());
	}

	@Test
	public void avatarIsPickedCroppedAndUploaded() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View face = Env.tab(main, 4).findViewById(R.id.face);
		// 拍照取消了就不裁剪
		face.performClick();
		Env.clickDialog(R.id.ok);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());
		face.performClick();
		// The dialog's cancle choice leads to the gallery pick instead.
		Env.clickDialog(R.id.cancle);
		pick(main);
		Intent crop = shadowOf(main).getNextStartedActivity();
		// The crop screen writes to the Uri in EXTRA_OUTPUT. The test writes a 250x250 JPEG there
		// before returning RESULT_OK.
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
		Env.waitFor(() -> "上传成功！审核中".equals(ShadowToast.getTextOfLatestToast()));
		// After upload, the server's face URL contains "/file/" and is also set on F.user.
		assertTrue(String.valueOf(stored.get("face")).contains("/file/"));
		assertEquals(stored.get("face"), F.user.getFace());
	}

	@Test
	public void editSavesTheFieldsAndRefusesABlankNick() {
		PersonalEditActivity edit = Robolectric.buildActivity(PersonalEditActivity.class).setup().get();
		((EditText) edit.findViewById(R.id.nick)).setText(" ");
		edit.findViewById(R.id.save).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) edit.findViewById(R.id.nick)).setText("强哥");
		choose(edit, "blood", 3);
		// Interest item 0 and then item 2 are ticked in a multi-choice dialog and confirmed. The
		// main looper is then idled so the label updates to "旅游、电影".
		choose(edit, "interest", 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("兴趣爱好：旅游、电影", ((TextView) edit.getWindow().getDecorView().findViewWithTag("interest")).getText().toString());
		edit.findViewById(R.id.save).performClick();
		Env.waitFor(edit::isFinishing);
		// Stored values are the blood item index plus one, 3 giving "4" (AB型), and the interest
		// bitmask, items 0 and 2 giving 1 + 4 = "5".
		assertEquals(List.of("强哥", "4", "5"), List.of(stored.get("nick"), stored.get("blood"), stored.get("interest")));
		assertEquals("AB型", text(Robolectric.buildActivity(NewMeActivity.class).setup().get(), R.id.blood));
	}

	@Test
	public void mateCriteriaAreSavedAndShown() {
		PersonalWantActivity want = Robolectric.buildActivity(PersonalWantActivity.class).setup().get();
		choose(want, "minAge", 2);
		// Min age item 2 gives 20 and max age item 12 gives 30, as the checks below show.
		choose(want, "maxAge", 12);
		want.findViewById(R.id.save).performClick();
		Env.waitFor(want::isFinishing);
		assertEquals(30, (int) new UserWantDao(want).getUserWant(F.user.getUid()).getMaxAge());
		// The criteria are saved both locally through UserWantDao and on the server as "want"
		// JSON.
		assertTrue(String.valueOf(stored.get("want")).contains("\"minAge\":20"));
		assertEquals("20-30岁", text(Robolectric.buildActivity(NewMeActivity.class).setup().get(), R.id.personals_age));
	}

	@Test
	public void photosAreAddedAndDeleted() throws Exception {
		PersonalPhotoActivity album = Robolectric.buildActivity(PersonalPhotoActivity.class).setup().get();
		GridView grid = album.findViewById(R.id.grid);
		// At first the grid holds one cell. Clicking position 0 starts a pick, and the upload adds
		// a photo at position 0 whose URL matches the server's.
		grid.performItemClick(null, 0, 0);
		pick(album);
		Env.waitFor(() -> grid.getAdapter().getCount() == 2);
		String url = server.photos.get(F.user.getUid()).get(0).get("url").toString();
		assertEquals(url, ((UserPhotoDo) grid.getAdapter().getItem(0)).getUrl());
		// Clicking the photo at position 0 now asks to delete it. ok removes it from the grid and
		// from the server.
		grid.performItemClick(null, 0, 0);
		Env.clickDialog(R.id.ok);
		Env.waitFor(() -> grid.getAdapter().getCount() == 1);
		assertTrue(server.photos.get(F.user.getUid()).isEmpty());
	}

	@Test
	public void phoneIsBoundWithTheCodeAndAWrongCodeIsRefused() {
		MobileVerifyActivity verify = Robolectric.buildActivity(MobileVerifyActivity.class).setup().get();
		((EditText) verify.findViewById(R.id.phone)).setText("13800138000");
		verify.findViewById(R.id.getcode).performClick();
		Env.waitFor(() -> verify.findViewById(R.id.second_layout).getVisibility() == View.VISIBLE);
		// The code is the last six characters of the most recent SMS the server recorded.
		String sms = server.sentMessages.get(server.sentMessages.size() - 1);
		((EditText) verify.findViewById(R.id.vaild)).setText("x");
		// A wrong code is refused with "验证码错误", and the screen stays open.
		verify.findViewById(R.id.post).performClick();
		Env.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) verify.findViewById(R.id.vaild)).setText(sms.substring(sms.length() - 6));
		verify.findViewById(R.id.post).performClick();
		Env.waitFor(verify::isFinishing);
		assertEquals("13800138000", F.user.getPhone());
		// Binding sets the phone on F.user and vPhone on the server record.
		assertEquals(true, stored.get("vPhone"));
	}

	@Test
	public void idCardIsPostedOnce() throws Exception {
		NewMeActivity me = Robolectric.buildActivity(NewMeActivity.class).setup().get();
		me.findViewById(R.id.jq_me_idcard).performClick();
		PostIdcardActivity post = Robolectric.buildActivity(PostIdcardActivity.class, Env.next(me)).setup().get();
		post.findViewById(R.id.pick).performClick();
		// One picked image is enough to post the ID card and finish the screen.
		pick(post);
		Env.waitFor(post::isFinishing);
		assertEquals(true, stored.get("vId"));
		// Once vId is set, the entry only shows a toast and opens nothing.
		me.findViewById(R.id.jq_me_idcard).performClick();
		assertEquals("身份证已认证无需重复认证", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() {
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
		// An empty feedback is refused with a toast before anything is sent.
		report.findViewById(R.id.post).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.text)).setText("很好用");
		report.findViewById(R.id.post).performClick();
		Env.waitFor(report::isFinishing);
		assertTrue(server.reports.get(0).endsWith("很好用"));
	}

	@Test
	public void functionCellsOpenTheirScreensAndPicturesShowThumbnails() throws Exception {
		NewMeActivity me = Robolectric.buildActivity(NewMeActivity.class).setup().get();
		GridView funs = me.findViewById(R.id.funs);
		List<String> opened = new ArrayList<>();
		// The first five cells are clicked in order. A cell that starts no activity is recorded as
		// "dialog".
		for (int i = 0; i < 5; i++) {
			funs.getAdapter().getView(i, null, funs).findViewById(R.id.cellLayout).performClick();
			Intent next = shadowOf(me).getNextStartedActivity();
			opened.add(next == null ? "dialog" : next.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
		}
		assertEquals(List.of("PersonalEditActivity", "PersonalWantActivity", "PersonalPhotoActivity", "dialog", "ReportActivity"), opened);
		// The fourth cell's dialog shows the phone status as not verified.
		assertTrue(Env.dialogMsg().contains("手机认证：未认证"));

		// The adapter is given a file path and must decode it into a thumbnail drawable.
		GridViewPicAdapter pictures = new GridViewPicAdapter(me, List.of(picture().getPath()), new RelativeLayout.LayoutParams(80, 80));
		assertNotNull(((ImageView) pictures.getView(0, null, funs).findViewById(R.id.ItemImage)).getDrawable());
	}
}
