/*
 * Runs the login screen: onCreate wires the account and password fields and buttons, prefills them
 * from intent extras, reads the raw agreement text, and can start an advert APK download. Logging
 * in checks that the account is a numeric string that fits a long and that neither field is blank.
 * It then shows a non-cancelable loading dialog and runs LoginRunnable on a worker thread with a
 * LoginHandler bound to the looper of the thread that ran onCreate. onResume stops the socket
 * manager, resets the system state to ORIGIN and warns when there is no network. The static
 * instance field points at the live screen until that screen is destroyed.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.dialog.UpdateDialog;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.AppAdvertDo;
import cn.com.tx.aus.handler.LoginHandler;
import cn.com.tx.aus.runnable.LoginRunnable;
import cn.com.tx.aus.runnable.UpdateRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

import com.tendcloud.tenddata.TCAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**登录界面*/
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements View.OnClickListener,TextView.OnEditorActionListener {
	/**
	 * Created in onCreate on the looper of the creating thread and handed to LoginRunnable, so
	 * work done on the worker thread can post messages back to that looper.
	 */
	private Handler loginHandler;
	TextView findpsd;
	/**账户*/
	private EditText account;
	/**密码*/
	private EditText password;
	/**登录按钮*/
	private Button loginBtn;
	private View loginPage;
	/**注册按钮*/
	private Button registerBtn;
	/**用户数据访问对象*/
	public UserDao userDao;
	/**
	 * Set to the newest instance in onCreate and cleared when that instance is destroyed.
	 */
	public static LoginActivity instance = null;
	/**
	 * Loading dialog shown while a request runs; at most one is kept, because showRequestDialog
	 * dismisses the previous one first.
	 */
	private Dialog dialog;
	/**
	 * Account and password passed in as the intent extras ACCOUNTSTR and PWDSTR, null when absent;
	 * login reads its own local copies from the fields instead.
	 */
	private String accountStr;
	private String pwdStr;
	/**
	 * Holds the raw agreement resource opened in onCreate; getString reads it to the end and closes
	 * it.
	 */
	private InputStream inputStream = null;
	/**
	 * Text of the agreement resource, read once in onCreate by getString.
	 */
	private String agreement;
	/**
	 * Advert received with the isDownStartAD intent; only its download URL is used here.
	 */
	private AppAdvertDo advert;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_login);
		instance = this;
		accountStr = getIntent().getStringExtra("ACCOUNTSTR");
		pwdStr = getIntent().getStringExtra("PWDSTR");
		findpsd = (TextView) findViewById(R.id.findpsd);
		account = (EditText) findViewById(R.id.loginAccount);
		password = (EditText) findViewById(R.id.loginPassword);
		// The view with id login_btn is kept as registerBtn and opens registration in onClick,
		// while regist_btn below is the button that logs in.
		registerBtn = (Button) findViewById(R.id.login_btn);
		loginPage = findViewById(R.id.loginpage);
		loginPage.setOnClickListener(this);
		loginBtn = (Button) findViewById(R.id.regist_btn);
		loginBtn.setOnClickListener(this);
		findpsd.setOnClickListener(this);
		password.setOnEditorActionListener(this);
		registerBtn.setOnClickListener(this);
		findViewById(R.id.qqweichat).setOnClickListener(this);
		
		//账号输入框有按键时清空密码
		account.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Fires for every key event on the account field, both down and up, so any typing
				// there empties the password; returning false lets the field still handle the key.
				password.setText("");
				return false;
			}
		});
        loginHandler = new LoginHandler(Looper.myLooper(),this);
        userDao = new UserDao(this);
        
        //判断是否携带有手机号码或登陆密码
        if (StringUtil.isNotBlank(accountStr)) account.setText(""+accountStr);
        if (StringUtil.isNotBlank(pwdStr)) password.setText(""+pwdStr);

        Log.d("loginActivity","currentThread:"+Thread.currentThread().getName());

        // getString reads this stream to its end and closes it, so it cannot be read again
        // afterwards.
        inputStream = getResources().openRawResource(R.raw.agreement);
        agreement = getString(inputStream);
        
        //判断是否正在下载应用
        if(getIntent().getBooleanExtra("isDownStartAD", false)){//有广告下载apk
        	advert = (AppAdvertDo) getIntent().getSerializableExtra("adver");
        	// Starts the background download of the advert APK at once; the toast below only
        	// informs the user.
        	initLoading(true,advert.getDownloadUrl());
        	Toast.makeText(LoginActivity.this, "精彩正在下载，请稍候...", Toast.LENGTH_SHORT).show();
        }
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//释放
		SocketManager.getInstance().stop();
		F.PRE_SYSTEM_STATE = F.SystemState.ORIGIN;
		//网络监测
		NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(this);
		// Only NONE raises the alert; any other state is just logged.
		if(netState==NetworkUtil.NetState.NONE) DialogUtil.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
		Log.d("net", netState.toString());
		
		// Paired with TCAgent.onPause in onPause so the analytics session follows this screen's
		// visibility.
		TCAgent.onResume(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.loginpage:
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);   
		    // Tapping the page background dismisses the soft keyboard, and never shows it.
		    if (imm.isActive()) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.back:
			finish(); 
			break;
		case R.id.regist_btn:
			Log.d("login", "login button pressed");
			login();
			break;
		// Opening registration finishes this screen, unlike the password-recovery case below, so
		// going back from registration does not return here.
		case R.id.login_btn:
			//跳进到注册
			intent  = new Intent(LoginActivity.this,CLRegisterActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.findpsd:
			//跳转找回密码界面
			Intent findpswIntent = new Intent(this,FindMyPassActivity.class);
			startActivity(findpswIntent);
			break;
		}
	}
	
	/**
	 * 校验账号和密码后发起登录
	 */
	private void login(){
		// Read fresh from the field on each attempt, shadowing the field that was filled from the
		// intent.
		String accountStr = account.getText().toString();
		// The numeric check runs before the blank check, so its message is the one shown for any
		// input that StringUtil.isNumeric rejects.
		if(!StringUtil.isNumeric(accountStr)){
			DialogUtil.newAlertDialog(this, "账号必须为数字哦~");
			return;
		}
		String passwordStr = password.getText().toString();
		if(StringUtil.isBlank(accountStr)||StringUtil.isBlank(passwordStr)){
			DialogUtil.newAlertDialog(this, "账号或密码不能为空");
			return;
		}

        Log.d("login","account:"+accountStr);
        long uid;
        try {
            uid = Long.parseLong(accountStr);
        } catch (NumberFormatException e) {
            // Digit strings beyond the long range, for example 20 digits, are no account.
            DialogUtil.newAlertDialog(this, "账号不存在");
            return;
        }
        // The dialog cannot be cancelled by the user and stays until dismissDialog or another
        // showRequestDialog call removes it.
        showRequestDialog("正在验证账号...");
        ThreadUtil.execute(new LoginRunnable(uid, passwordStr, loginHandler));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from started activities are only logged; nothing is acted on.
		Log.d("login onActivityResult", requestCode+" / "+resultCode+" / ");
	}

	public void showRequestDialog(String src){
		if(dialog!=null){
			dialog.dismiss();
			dialog = null;
		}

		dialog = DialogUtil.newClipLoading(this, src);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	@Override
	public void dismissDialog() {
		if(dialog!=null){
			dialog.dismiss();
			dialog = null;
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("login", "restart");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("login", "stop");
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("login", "pause");
		TCAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("login", "destory");
		// Clears the reference only if no newer instance has replaced it, so destroying an old
		// screen after a new one started leaves the new one reachable.
		if (instance == this)
			instance = null;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Log.d("login","key:"+actionId+"/"+JsonUtil.Object2Json(event));
		switch(actionId){
		// Only the IME Done action logs in; returning false also lets the editor apply its default
		// handling, such as closing the keyboard.
		case EditorInfo.IME_ACTION_DONE:
			login();
			break;
		}
		return false;
	}
	@Override
	public void receiveMessage(Object msg) {
		
	}
	
	/**
	 * Reads the stream as UTF-8 line by line and ends every line, the last included, with a
	 * newline; for content a CRLF b it returns a, newline, b, newline. IO errors are printed and
	 * the text read so far is returned, and the reader, with the stream beneath it, is closed only
	 * when reading completes.
	 */
	public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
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
	
	/**
	 * With isLoad true, creates the local APK folder, derives the file name from the URL, deletes
	 * any file of that name, then runs UpdateRunnable on a worker thread; with isLoad false it
	 * does nothing.
	 */
	public void initLoading(boolean isLoad,String adrUrl) {
		if(isLoad){
			File dirFile = new File(F.USER_APK_LOCAL);
			if(!dirFile.exists()){
				dirFile.mkdirs();
			}
			String fileName = UpdateDialog.getApkName(adrUrl);
			// Names are capped at 20 characters: a 25-character name keeps its first 20, and that
			// same shortened name is passed to UpdateRunnable.
			if(fileName.length() >= 20) fileName = fileName.substring(0, 20);
			File downLoadApk = new File(F.USER_APK_LOCAL,fileName);
			// Removes a previous file of the same name before the download starts.
			if(downLoadApk.exists()) downLoadApk.delete();
			ThreadUtil.execute(new UpdateRunnable(adrUrl,fileName,LoginActivity.this));
			return;
		}
	}
}
