/*
 * Shows the signed-in user's own profile from F.user and the local photo, want and location DAOs,
 * and lets the user edit it, buy memberships, verify identity, change the avatar or log out.
 * onCreate binds the views in initView and then attaches listeners in initData. onResume re-runs
 * initInfo, so changes made in other screens appear when the user comes back. An avatar change
 * runs as a chain of results: tapping the face sets cropFile and photoUri, gallery (request 10) or
 * camera (request 11) leads to a crop (request 12), and the crop is compressed and uploaded on a
 * worker thread. updateFaceSuccess or updateFaceFail then closes the loading dialog and clears
 * picturePath.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.FunsGridCellAdpter;
import cn.com.tx.aus.activity.adapter.PersonalPhotoCellAdpter;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.GalleryFlow;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.enums.BeautyEnum;
import cn.com.tx.aus.dao.enums.BloodEnum;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.HouseEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.dao.enums.JobEnum;
import cn.com.tx.aus.dao.enums.LikeFemaleEnum;
import cn.com.tx.aus.dao.enums.LikeMaleEnum;
import cn.com.tx.aus.dao.enums.MarryEnum;
import cn.com.tx.aus.dao.enums.MsexEnum;
import cn.com.tx.aus.dao.enums.PersonalWrap;
import cn.com.tx.aus.dao.enums.RmtloveEnum;
import cn.com.tx.aus.dao.enums.SexEnum;
import cn.com.tx.aus.dao.enums.WantbabyEnum;
import cn.com.tx.aus.dao.enums.WithfamilyEnum;
import cn.com.tx.aus.handler.MeUploadFaceHandler;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

import java.io.File;
import java.util.ArrayList;

/**
 * One onClick serves every registered view and dispatches on the view id; onItemClick handles taps
 * in the photo gallery.
 */
public class NewMeActivity extends BaseActivity implements View.OnClickListener, GalleryFlow.IOnItemClickListener {
	TextView percent;
	TextView verson_level;
	UserDo update;
	UserWantDao userWantDao;
	UserWantDo update1;
	// 头像
	TextView name;
	CircularImage face;
	TextView signature;
	// 照片
	GalleryFlow photos;
	PersonalPhotoCellAdpter adapter;
	/**
	 * Photo list shared by the gallery adapter and onItemClick; initInfo replaces it on every
	 * resume, so an item's position always refers to the current list.
	 */
	ArrayList<UserPhotoDo> data;
	TextView monologue;
	// 地址
	TextView location;
	LocationDao locationDao;
	// 星座
	TextView constellation;
	UserWantDo want;

	TextView weight;
	TextView blood;
	TextView professional;
	TextView marriage;
	TextView house;
	TextView charm;
	TextView child;
	TextView like;
	TextView sex;
	TextView place;
	TextView domicile;
	TextView personality;
	TextView interest;
	TextView parents;
	TextView personals_age;
	TextView personals_hight;
	TextView personals_education;
	TextView personals_income;
	TextView education, income;
	RelativeLayout constellation_layout, Blood_layout, professional_layout, charm_layout, child_layout, like_layout,
			personality_layout, interest_layout, place_layout, sex_layout, personals_education_layout, weight_layout,
			marriage_layout, house_layout, parents_layout, rl_verification;

	// 背景图层
	View info_dubai, info_layout;
	PackageInfo packageInfo;
	/**
	 * Raw completeness score from StringUtil.percent, scaled to a percentage in initInfo.
	 */
	int per;
	// 会员 LinearLayout
	LinearLayout jq_me_svip, jq_me_vip, jq_me_baoyue, jq_me_phone, jq_me_idcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_me);
		initView();
		initData();
	}

	/**
	 * Repaints every field from the current F.user and the DAOs; onResume calls it, so it runs
	 * each time the screen returns and builds a new photo adapter each time.
	 */
	private void initInfo() {
		name.setText(F.user.getNick());
		per = StringUtil.percent(this);
		// The score is scaled by 2.703 and rounded: per 20 gives 54.06, shown as 54%; per 37 gives
		// 100.011, and the branch below then replaces the whole text with a bare "100%".
		percent.setText("资料完整度：" + Math.round(per * 2.703) + "%");
		if (per == 37) {
			percent.setText("100%");
		}

		// A null DAO result becomes an empty list, so the adapter and the size check in
		// onItemClick never see null.
		data = (ArrayList<UserPhotoDo>) new UserPhotoDao(this).getUserPhotos(F.user.getUid());
		if (data == null) {
			data = new ArrayList<UserPhotoDo>();
		}
		adapter = new PersonalPhotoCellAdpter(this, data);
		photos.setAdapter(adapter);
		photos.setOnItemClickListener(this);
		adapter.notifyDataSetChanged();
		locationDao = new LocationDao(this);
		userWantDao = new UserWantDao(this);
		// May be null when no preferences are stored; the final else below replaces it with an
		// empty UserWantDo.
		want = userWantDao.getUserWant(F.user.getUid());

		update = new UserDo();
		update.setUid(F.user.getUid());
		name.setText(F.user.getNick());
		if (StringUtil.isNotBlank(F.user.getSummary())) {
			signature.setText(F.user.getSummary());
		} else
			signature.setText("尚未填写个人资料");
		// 个人资料
		if (NumericUtil.isNotNullOr0(F.user.getBirth())) {
			constellation.setText(DateUtil.getStarByBirth(F.user.getBirth().longValue()));
		} else {
			constellation.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getBlood())) {
			blood.setText(BloodEnum.getEdu(F.user.getBlood()).value);
		} else {
			blood.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getWeight())) {
			weight.setText(F.user.getWeight() + "kg");
		} else {
			weight.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getEdu())) {
			education.setText(EduEnum.getEdu(F.user.getEdu()).value);
		} else {
			education.setText("未填写");
		}

		if (NumericUtil.isNotNullOr0(F.user.getJob())) {
			professional.setText(JobEnum.getJob(F.user.getJob()).value);
		} else {
			professional.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getIncome())) {
			income.setText(IncomeEnum.getIncome(F.user.getIncome()).value);
		} else {
			income.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getBeauty())) {
			charm.setText(BeautyEnum.getBeauty(F.user.getBeauty()).value);
		} else {
			charm.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getHouse())) {
			house.setText(HouseEnum.getHouse(F.user.getHouse()).value);
		} else {
			house.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getMarry())) {
			marriage.setText(MarryEnum.getMarry(F.user.getMarry()).value);
		} else {
			marriage.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getWantBaby())) {
			child.setText(WantbabyEnum.getWantBaby(F.user.getWantBaby()).value);
		} else {
			child.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getRmtLove())) {
			place.setText(RmtloveEnum.getRmtLove(F.user.getRmtLove()).value);
		} else {
			place.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getMsex())) {
			sex.setText(MsexEnum.getMsex(F.user.getMsex()).value);
		} else {
			sex.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getWithFamily())) {
			parents.setText(WithfamilyEnum.getWithFamily(F.user.getWithFamily()).value);
		} else {
			parents.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getLike())) {
			// A man gets the LikeFemaleEnum labels, anyone else LikeMaleEnum.
			like.setText(
					F.user.getSex() == SexEnum.MALE.key ? LikeFemaleEnum.getItem(F.user.getLike()).value : LikeMaleEnum.getItem(F.user.getLike()).value);
		} else
			like.setText("未填写");
		if (NumericUtil.isNotNullOr0(F.user.getInterest())) {
			interest.setText(InterestWrap.getInterestDesc(F.user.getInterest()));
		} else {
			interest.setText("未填写");
		}
		if (NumericUtil.isNotNullOr0(F.user.getPersonal())) {
			personality.setText(PersonalWrap.getPersonalDesc(F.user.getPersonal()));
		} else
			personality.setText("未填写");

		// 目前所在地
		if ((NumericUtil.isNotNullOr0(F.user.getProvince())) && (NumericUtil.isNotNullOr0(F.user.getCity()))) {
			location.setText(locationDao.getLocation(F.user.getProvince()).getName()
					+ locationDao.getLocation(F.user.getCity()).getName());
		} else
			location.setText("未填写");
		// 择偶条件
		if (want != null) {
			if (NumericUtil.isNotNullOr0(want.getProvince())) {
				domicile.setText(locationDao.getLocation(want.getProvince()).getName());
			} else
				domicile.setText("不限");
			if (NumericUtil.isNotNullOr0(want.getMinEdu())) {
				personals_education.setText(EduEnum.getEdu(want.getMinEdu()).value);
			} else
				personals_education.setText("不限");
			if (NumericUtil.isNotNullOr0(want.getMinIncome())) {
				// The minimum income is a boxed number and is converted with intValue before the
				// enum lookup.
				personals_income.setText(IncomeEnum.getIncome(want.getMinIncome().intValue()).value);
			} else
				personals_income.setText("不限");
			personals_age.setText(AusUtil.getWantAge(want.getMinAge(), want.getMaxAge()));
			personals_hight.setText(AusUtil.getWantHeight(want.getMinHeight(), want.getMaxHeight()));

		} else {
			// After initInfo, want is never null, even when nothing is stored.
			want = new UserWantDo();
		}
	}

	/**
	 * Must run before initData and initInfo, which use these fields. name is looked up twice, and
	 * the later R.id.nick lookup is the one kept.
	 */
	private void initView() {
		face = (CircularImage) this.findViewById(R.id.face);
		percent = (TextView) findViewById(R.id.percent);
		name = (TextView) findViewById(R.id.name);
		photos = (GalleryFlow) findViewById(R.id.photos);
		// The signature text is bound to the R.id.monologue view.
		signature = (TextView) this.findViewById(R.id.monologue);
		name = (TextView) this.findViewById(R.id.nick);
		location = (TextView) this.findViewById(R.id.location);
		constellation = (TextView) this.findViewById(R.id.constellation);

		weight = (TextView) this.findViewById(R.id.weight);
		education = (TextView) this.findViewById(R.id.education);
		income = (TextView) this.findViewById(R.id.income);
		blood = (TextView) this.findViewById(R.id.blood);
		professional = (TextView) this.findViewById(R.id.professional);
		marriage = (TextView) this.findViewById(R.id.marriage);
		house = (TextView) this.findViewById(R.id.house);
		charm = (TextView) this.findViewById(R.id.charm);
		child = (TextView) this.findViewById(R.id.child);
		like = (TextView) this.findViewById(R.id.like);
		sex = (TextView) this.findViewById(R.id.sex);
		place = (TextView) this.findViewById(R.id.place);
		personality = (TextView) this.findViewById(R.id.personality);
		interest = (TextView) this.findViewById(R.id.interest);
		parents = (TextView) this.findViewById(R.id.parents);
		domicile = (TextView) this.findViewById(R.id.domicile);

		personals_age = (TextView) this.findViewById(R.id.personals_age);
		personals_hight = (TextView) this.findViewById(R.id.personals_hight);
		personals_education = (TextView) this.findViewById(R.id.personals_education);

		personals_income = (TextView) this.findViewById(R.id.personals_income);
		info_dubai = this.findViewById(R.id.info_dubai);
		info_layout = this.findViewById(R.id.info_layout);
		// 会员布局
		jq_me_svip = (LinearLayout) this.findViewById(R.id.jq_me_svip);
		jq_me_vip = (LinearLayout) this.findViewById(R.id.jq_me_vip);
		jq_me_baoyue = (LinearLayout) this.findViewById(R.id.jq_me_baoyue);
		jq_me_phone = (LinearLayout) this.findViewById(R.id.jq_me_phone);
		jq_me_idcard = (LinearLayout) this.findViewById(R.id.jq_me_idcard);
	}

	/**
	 * Registers this activity as the click listener, so it depends on initView having filled the
	 * fields first.
	 */
	private void initData() {
		face.setOnClickListener(this);
		info_dubai.setOnClickListener(this);
		info_layout.setOnClickListener(this);
		jq_me_vip.setOnClickListener(this);
		jq_me_svip.setOnClickListener(this);
		jq_me_idcard.setOnClickListener(this);
		jq_me_phone.setOnClickListener(this);
		jq_me_baoyue.setOnClickListener(this);
		findViewById(R.id.iv_shezhi).setOnClickListener(this);// 设置
		findViewById(R.id.zeou_Layout).setOnClickListener(this);// 择偶
		((GridView) findViewById(R.id.funs)).setAdapter(new FunsGridCellAdpter(this));// 功能
		// Loads the avatar from F.user's face, with default_avatar as the fallback; onResume
		// repeats this load.
		ImageUtil.setViewImage(face, F.user.getFace(), R.drawable.default_avatar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ImageUtil.setViewImage(face, F.user.getFace(), R.drawable.default_avatar);
		initInfo();
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	/**
	 * Set only when the avatar is tapped; photoUri points at cropFile and is passed as the crop
	 * output, so request 12 reads the cropped image from cropFile.
	 */
	private File cropFile;
	private Uri photoUri, cameraUri;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face:
			// Each tap gets a new temp file, which replaces any earlier crop target.
			cropFile = NewImageUtil.getCaptureTempFile();
			photoUri = Uri.fromFile(cropFile);
			cameraUri = Uri.fromFile(cropFile);
			// The dialog's ok button ("拍照") starts the camera with request 11, and its cancle
			// button ("相册") opens the gallery with request 10.
			showConfirmDialog(null, "上传头像", "拍照", "相册", true,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent goCam, goPic;
							switch (v.getId()) {
							case R.id.ok:
								goCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// The camera writes to a fixed temp.jpg, not to cropFile. Request 11
								// reads back this same path, so both must change together.
								goCam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(F.USER_PIC_LOCAL, "temp.jpg")));
								startActivityForResult(goCam, 11);
								dismissDialog();
								break;
							case R.id.cancle:
								goPic = new Intent(Intent.ACTION_PICK, null);
								goPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
								startActivityForResult(goPic, 10);
								dismissDialog();
								break;
							}

						}
					});
			break;
		case R.id.info_layout:
		case R.id.info_dubai:
			// Both views open the same editor; its edits show up when onResume re-runs initInfo.
			intent = new Intent(mBaseContext, PersonalEditActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_shezhi:
			// The ok button ("反馈") opens feedback, and the cancle button ("注销") opens a second
			// confirmation before logging out.
			showConfirmDialog(null, "设置", "反馈", "注销", true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.ok:
						intent = new Intent(mBaseContext, ReportActivity.class);
						startActivity(intent);
						dismissDialog();
						break;
					case R.id.cancle:
						dismissDialog();

						showConfirmDialog(null, "请确保已记住账号密码\n再继续此操作", "确认注销", null,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Logout clears the stored user, photos, wants, chats and
										// recommend cache and the saved search option, then nulls
										// F.user before starting login, clearing activities and
										// stopping the socket.
										dismissDialog();
										new UserDao(mBaseContext).clear();
										new UserPhotoDao(mBaseContext).clear();
										new UserWantDao(mBaseContext).clear();
										new ChatDao(mBaseContext).clear();
										new RecommendDao(mBaseContext).clearRecommendCache();
										PropertiesUtil.getInstance().remove(PropertiesUtil.SpKey.searchOption);
										F.user = null;
										Intent intent = new Intent(mBaseContext, LoginActivity.class);
										startActivity(intent);
										clearAll();
										SocketManager.getInstance().stop();
									}
								});

						break;
					}

				}
			});
			break;
		case R.id.jq_me_vip:
			intent = new Intent(mBaseContext, BuyVipActivity.class);
			startActivity(intent);
			break;
		case R.id.jq_me_svip:
			intent = new Intent(mBaseContext, BuySvipActivity.class);
			startActivity(intent);
			break;
		case R.id.jq_me_baoyue:
			intent = new Intent(mBaseContext, BuyMonthActivity.class);
			startActivity(intent);
			break;
		case R.id.jq_me_phone:
			intent = new Intent(mBaseContext, MobileVerifyActivity.class);
			startActivity(intent);
			break;
		case R.id.jq_me_idcard:
			// A non-null VId is treated as already verified, so a toast is shown instead of
			// opening the upload screen.
			if (F.user.getVId() != null) {
				Toast.makeText(mBaseContext, "身份证已认证无需重复认证", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(mBaseContext, PostIdcardActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.zeou_Layout:// 择偶条件
			intent = new Intent(mBaseContext, PersonalWantActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass, so this activity reports
		// every key press as unhandled.
		return false;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 10 is the gallery pick, 11 is the camera capture and 12 is the crop; 10
		// and 11 both lead to 12.
		switch (requestCode) {
		case 10:
			// The gallery result's resultCode is not checked; a cancelled pick arrives with null
			// data and shows the retry toast.
			if (data != null) {
				// Crops the picked image's Uri into photoUri, which is the cropFile chosen when
				// the avatar was tapped.
				Intent intent = NewImageUtil.getCropIntent(data.getData(), photoUri, true, 1, 1, 250, 250);
				startActivityForResult(intent, 12);
			} else {
				Toast.makeText(NewMeActivity.this, "找不到图片，请重试", Toast.LENGTH_SHORT).show();
			}
			break;
		case 11:
			// A cancelled or failed capture ends the flow without a message.
			if (resultCode != RESULT_OK)
				break;
			File temp = new File(F.USER_PIC_LOCAL + "/temp.jpg");// 拍照保存的临时文件
			// 调用裁剪
			Intent takepic = NewImageUtil.getCropIntent(Uri.fromFile(temp), photoUri, true, 1, 1, 250, 250);
			startActivityForResult(takepic, 12);
			break;
		case 12:
			// cropFile is set only when the avatar is tapped, and the crop writes into it through
			// photoUri. If cropFile is null or the file is missing, the crop result is dropped
			// without a message.
			if (cropFile != null && cropFile.exists()) {
				picturePath = cropFile.getAbsolutePath();
				// The target size grows with screen density: at density 3.0 it is 130 × 3.0 = 390
				// on each side.
				Bitmap bitmap = NewImageUtil.zipImage(
						picturePath, 130 * ScreenUtil.getScreenDensity(this), 130 * ScreenUtil.getScreenDensity(this), 20);
				if (bitmap != null) {
					// The compressed bitmap overwrites the crop file, so the path sent for upload
					// holds the smaller image. The preview is set before the upload returns.
					NewImageUtil.saveJPEG(bitmap, picturePath);
					face.setImageBitmap(bitmap);
					showLoadingDialog("照片上传中...");
					UserDo user = new UserDo();
					user.setUid(F.user.getUid());
					user.setFaceLocal(picturePath);
					// onActivityResult runs on the main thread, so Looper.myLooper() binds the
					// result handler to the UI looper while the runnable runs on ThreadUtil's
					// thread.
					ThreadUtil.execute(new AmUserInfoRunnable(user, null, null, new MeUploadFaceHandler(Looper
							.myLooper(), this)));
				}
			}
			break;
		}
	}

	/**
	 * Path of the avatar being uploaded; set in request 12 and cleared by both upload callbacks.
	 */
	String picturePath;

	/**
	 * On success the uploaded file becomes F.user's local face, so updateFaceFail can later fall
	 * back to it. picturePath is cleared only after it is read.
	 */
	public void updateFaceSuccess() {
		dismissLoadingDialog();
		showToast(this, "上传成功！审核中");
		face.setImageBitmap(ImageUtil.getBitmap(picturePath));
		F.user.setFaceLocal(picturePath);
		picturePath = null;
	}

	/**
	 * Reverts the preview shown before upload: the local face if one is stored, otherwise the face
	 * from F.user, with default_avatar as the fallback.
	 */
	public void updateFaceFail() {
		dismissLoadingDialog();
		showToast(this, "上传失败");
		picturePath = null;
		if (StringUtil.isNotBlank(F.user.getFaceLocal()))
			ImageUtil.setLocalImage(face, F.user.getFaceLocal(), R.drawable.default_avatar);
		else
			ImageUtil.setViewImage(face, F.user.getFace(), R.drawable.default_avatar);
	}

	/**
	 * Shared by the onClick branches and their dialog callbacks, each of which overwrites it
	 * before starting an activity.
	 */
	Intent intent;

	// 照片点击：查看已有照片，或进入相册管理
	@Override
	public void onItemClick(int position) {
		// Positions below the photo count open the viewer with the whole list and the index; any
		// higher position opens photo management. With 3 photos, position 3 opens
		// PersonalPhotoActivity.
		if (position < data.size()) {
			Intent intent = new Intent(NewMeActivity.this, PhotoFlowActivity.class);
			intent.putExtra("KD", data);
			intent.putExtra("KP", position);
			startActivity(intent);
		} else {
			Intent intent = new Intent(mBaseContext, PersonalPhotoActivity.class);
			startActivity(intent);
		}
	}

}
