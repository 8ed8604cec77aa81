/*
 * Runs the registration screen: it collects a nickname, sex, city, optional avatar and consent to
 * the user agreement, then hands them to a background registration task. Every click goes through
 * one onClick switch, and each choice is written into the shared UserDo register. Avatar picking
 * chains a camera request (11) or gallery request (10) into a crop request (12), whose output file
 * becomes picturePath. doPost checks the inputs and asks for confirmation; startThread then passes
 * register, picturePath, the ad checkbox state and advert to a FastRegisterRunnable and
 * NewFastRegisterHandler pair. Public setters let outside code change the ad text, its visibility
 * and the advert.
 */
package cn.com.tx.aus.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.CityDialog;
import cn.com.tx.aus.activity.widget.CityPicker;
import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.AppAdvertDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.SexEnum;
import cn.com.tx.aus.handler.NewFastRegisterHandler;
import cn.com.tx.aus.handler.SilentADHandler;
import cn.com.tx.aus.runnable.FastRegisterRunnable;
import cn.com.tx.aus.runnable.SilentADRunnable;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CLRegisterActivity extends BaseActivity implements OnClickListener{
	public static CLRegisterActivity instance=null;
	public UserDao userDao;
	private EditText et_name;
	private TextView tv_sax,tv_city;
	private RelativeLayout agree_btn,caomei;
	private CircularImage face;
	private Button regist_btn;
	ImageView back;
	TextView title_name;
	private ImageView agree_img,checkBox;
	private TextView message,ad_message;
	/**
	 * Collects nick, sex, province, city, district, bright and face as the user fills the form;
	 * doPost reads a null sex or province as "not chosen yet".
	 */
	UserDo register=new UserDo();
	/**
	 * Starts true, so consent counts as given until the user toggles it off; doPost refuses to
	 * register while it is false.
	 */
	private boolean IsAgree=true;
	private InputStream inputStream = null;
	private String agreement;
	private Uri photoUri;
	private File cropFile;
	private Uri cameraUri;
	String picturePath; // 图片的路径
	private Dialog dialog;
	/**
	 * head is the default avatar URL chosen with the sex, and asex is the sex label quoted in the
	 * confirmation dialog.
	 */
	String head,asex;
	private AppAdvertDo advert;
	List<Integer> sex=new ArrayList<Integer>();
	List<Integer> bright=new ArrayList<Integer>();
	private Handler loginHandler;
	
	private String accountStr, pwdStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_register);
		initView();
		initData();
	}
	/**
	 * 初始化布局
	 */
	private void initView() {
		title_name=(TextView) findViewById(R.id.title_name);
		back=(ImageView) findViewById(R.id.back);
		title_name.setText("注册");
		et_name=(EditText) findViewById(R.id.et_name);
		tv_sax=(TextView) findViewById(R.id.tv_sax);
		tv_city=(TextView) findViewById(R.id.tv_city);
		regist_btn=(Button) findViewById(R.id.regist_btn);
		face=(CircularImage) findViewById(R.id.face);
		agree_btn=(RelativeLayout) findViewById(R.id.agree_btn);
		agree_img=(ImageView) findViewById(R.id.agree_img);
		message=(TextView) findViewById(R.id.message);
		agree_btn.setOnClickListener(this);
		message.setOnClickListener(this);
		ad_message=(TextView) findViewById(R.id.ad_message);
		caomei=(RelativeLayout) findViewById(R.id.caomei);
		checkBox=(ImageView) findViewById(R.id.checkBox);
		checkBox.setOnClickListener(this);
		caomei.setOnClickListener(this);
		// Each list starts with a single 0 entry; sex is handed to the sex picker dialog.
		sex.add(0);
		bright.add(0);
	}

	/**
	 * 初始数据
	 */
	private void initData() {

		userDao = new UserDao(this);
		back.setOnClickListener(this);
		et_name.setOnClickListener(this);
		tv_sax.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		regist_btn.setOnClickListener(this);
		face.setOnClickListener(this);
		
		// The raw agreement resource is read fully as UTF-8 by getString and prefixed with a
		// welcome line naming the app; the text is shown when message is tapped.
		inputStream = getResources().openRawResource(R.raw.agreement);
		agreement="欢迎使用" + getResources().getString(R.string.app_name) + "（以下简称“本客户端”），" + getString(inputStream);
		advert=(AppAdvertDo) getIntent().getSerializableExtra("advert");
		// onCreate runs on the main thread, so Looper.myLooper() is the main looper and the ad
		// handler delivers its results on the UI thread.
		ThreadUtil.execute(new SilentADRunnable(new SilentADHandler(Looper.myLooper(), this)));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button and the hardware back key take the same route: open LoginActivity, then
		// finish this screen.
		case R.id.back:
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.face://点击头像
			// Both the gallery and camera paths crop into photoUri, and request 12 reads the result
			// back from cropFile.
			cropFile = NewImageUtil.getCaptureTempFile();
			photoUri = Uri.fromFile(cropFile);
			cameraUri = Uri.fromFile(cropFile);
			// In the dialog, "ok" (camera) captures into temp.jpg under F.USER_PIC_LOCAL with
			// request 11, and "cancle" (gallery) opens the image picker with request 10.
			showConfirmDialog(null, "上传头像", "拍照", "相册", true, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.ok:
						Intent goCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						goCam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(F.USER_PIC_LOCAL, "temp.jpg")));
						startActivityForResult(goCam, 11);
						dismissDialog();
						break;
					case R.id.cancle:
						Intent goPic = new Intent(Intent.ACTION_PICK, null);
						goPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(goPic, 10);
						dismissDialog();
						break;
					}
				}
			});
			break;
		case R.id.regist_btn:
			doPost();
			break;
		case R.id.agree_btn://点击同意用户协议
			// Flips consent and its icon: agree_n means off, agree_p means on.
			if (IsAgree) {
				agree_img.setImageDrawable(getResources().getDrawable(
						R.drawable.agree_n));
				IsAgree = false;
			} else {
				agree_img.setImageDrawable(getResources().getDrawable(
						R.drawable.agree_p));
				IsAgree = true;
			}
			break;
		case R.id.message:
			new AlertDialog(this).builder().setTitle("用户使用协议")
					.setMsg(agreement)
					.setPositiveButton("同意", new OnClickListener() {
		
				@Override
				public void onClick(View v) {
					// Agreeing from the agreement dialog always turns consent on; cancelling
					// leaves the current state unchanged.
					agree_img.setImageDrawable(getResources().getDrawable(
							R.drawable.agree_p));
					IsAgree = true;
				}
			}).setNegativeButton("取消", new OnClickListener() {
		
				@Override
				public void onClick(View v) {
				}
			})
					.show();
			break;
		case R.id.tv_city:
			new CityDialog(this).builder().setTitle("选择城市")
					.setPositiveButton("确定", new OnClickListener() {
		
				@Override
				public void onClick(View v) {
					// The dialog passes the picker through the view's tag; copying the three codes
					// makes province non-null, which doPost requires.
					CityPicker cityPicker = (CityPicker)v.getTag();
					tv_city.setText(cityPicker.getCity_string());
					register.setProvince(cityPicker.getProvince_code());
					register.setCity(cityPicker.getCity_code());
					register.setDistrict(cityPicker.getCouny_code());
				}
			}).show();
			break;
		case R.id.tv_sax:
			new ChoseItemDialog(this, false, "性别", SexEnum.DEFAULT, sex,
					new IChoseItem() {
						@Override
						public void chose(List<Integer> items) {
							// Only a single selection is applied; any other count leaves sex, head
							// and asex as they were.
							if(items.size()==1){
								register.setSex(items.get(0));
								tv_sax.setText(SexEnum.getSex(items.get(0)).value);
								asex=tv_sax.getText().toString().trim();
								// The default avatar URL depends on sex: a man gets the first
								// URL and any other value picks the second. It is applied as the
								// face only when the user confirms registration.
								head=items.get(0)==SexEnum.MALE.key?"http://img0.example/res/img/picture/ap/small/png/68/141016/1413456120952.png":"http://img0.example/res/img/picture/ap/small/png/11/141016/1413456121510.png";
						}
					}
				}).showTips();
			break;
		case R.id.caomei:
			// IsCheck mirrors the ad checkbox and is later passed to the registration handler.
			if (IsCheck) {
				checkBox.setImageDrawable(getResources().getDrawable(
						R.drawable.agree_unchecked));
				IsCheck = false;
			} else {
				checkBox.setImageDrawable(getResources().getDrawable(
						R.drawable.agree_checked));
				IsCheck = true;
			}
		default:
			break;
		}
	}
	/** 提交注册 */
	public void doPost() {
		// Checks run in this order: consent, network, non-empty nickname, sex, city. Each failure
		// shows a message and stops; for example, a nickname of "  " trims to "" and gives the
		// empty-nickname toast.
		if (!IsAgree) {
			Toast.makeText(this, "请先同意用户协议", Toast.LENGTH_SHORT).show();
		} else {
			String nick = et_name.getText().toString().trim();
			NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(this);
			if(netState == NetworkUtil.NetState.NONE){
				DialogUtil.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
			}else if (nick.equals("")) {
				Toast.makeText(CLRegisterActivity.this, "昵称不能为空哦",
						Toast.LENGTH_SHORT).show();
			} else {
				register.setNick(nick);
				if (register.getSex() == null) {
					Toast.makeText(CLRegisterActivity.this, "请选择您的性别",
							Toast.LENGTH_SHORT).show();
				} else if (register.getProvince() == null) {
					Toast.makeText(CLRegisterActivity.this, "请选择您的城市",
							Toast.LENGTH_SHORT).show();
				} else {
					// bright is set to a fixed 6 for every registration.
					register.setBright(6);
					showConfirmDialog("温馨提示", "当前性别为"+asex+",性别确定之后无法修改", "注册", "修改",
							new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									showClipLoadingDialog("正在注册账号...");
									// The face is set to the sex-based default URL only once the
									// user confirms, just before the registration thread starts.
									register.setFace(head);
									startThread();
								}
							});
				}
			}
		}
	}
	/**注册线程*/
	private void startThread() {
		// The handler is bound to the calling thread's looper, which is the UI thread here;
		// picturePath is still null unless a crop finished, so registering without an avatar
		// passes null.
		ThreadUtil.execute(new FastRegisterRunnable(new NewFastRegisterHandler(
				Looper.myLooper(), this, picturePath, IsCheck, advert), register));
	}
	/**头像相关*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 如果是直接从相册获取
		case 10:
			if (data != null) {
				Intent intent = NewImageUtil.getCropIntent(
						data.getData(), photoUri, true, 1, 1,250, 250);
				startActivityForResult(intent, 12);
			} else {
				Toast.makeText(this, "找不到图片，请重试", Toast.LENGTH_SHORT).show();
			}
			break;
		case 11:
			// 如果是直接从相机获取
			if (resultCode != RESULT_OK)
				break;
			// Reads back the same temp.jpg that the capture intent was told to write.
			File temp = new File(F.USER_PIC_LOCAL + "/temp.jpg");
			Intent takepic = NewImageUtil.getCropIntent(Uri
					.fromFile(temp), photoUri, true, 1, 1,250, 250);
			startActivityForResult(takepic, 12);
			break;
		case 12:
			// 裁剪完成
			if (cropFile != null && cropFile.exists()) {
				picturePath = cropFile.getAbsolutePath();
				// Both bounds are 130 times the screen density, e.g. 390 at density 3; saveJPEG
				// then overwrites the crop file, so the reduced image is what the handler
				// receives.
				Bitmap bitmap = NewImageUtil.zipImage(picturePath, 130 * ScreenUtil.getScreenDensity(this), 130 * ScreenUtil.getScreenDensity(this), 20);
				if(bitmap != null){
					NewImageUtil.saveJPEG(bitmap, picturePath);
					face.setImageBitmap(bitmap);
					return;
				}
			}
			break;
		}
	}
	/**用户使用协议*/
	public static String getString(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Appends "\n" after every line, so non-empty text always ends with a newline and an empty
		// stream yields ""; an IOException keeps whatever was read before it.
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	@Override
	public void receiveMessage(Object msg) {
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(CLRegisterActivity.this, LoginActivity.class);
			startActivity(intent);
			CLRegisterActivity.this.finish();
			break;
		default:
			break;
		}
		// Returns false for every key, including back after it has opened the login screen.
		return false;
	}
	/**
	 * Defaults to true; hideAD clears it and showAD sets it along with the ad row's visibility.
	 */
	private boolean IsCheck=true;
	public void setAdMessage(String s) {
		ad_message.setText(s);
	}
	public void hideAD(){
		caomei.setVisibility(View.GONE);
		IsCheck = false;
	}
	public void showAD(){
		caomei.setVisibility(View.VISIBLE);
		IsCheck = true;
	}
	public void setAdvert(AppAdvertDo advert) {
		this.advert = advert;
	}
}
