/*
 * Runs the password change screen: it shows the current uid, checks the two new-password fields,
 * and runs ChangePassRunnable in the background with a ChangePassHandler bound to this activity.
 * changeSuccess then performs a full local logout and returns to the login screen. The back key
 * offers to quit the whole app instead of going back.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.handler.ChangePassHandler;
import cn.com.tx.aus.runnable.ChangePassRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

public class ChangePassWordActivity extends BaseActivity implements
		OnClickListener {
	
	EditText password,againpass;//密码
	
	EditText percent;//账号
	
	RelativeLayout percent_layout;//账号
	
	TextView more;//保存按钮

	TextView title;//标题

	ImageView back;//返回按钮

	ChangePassHandler handler;
	/**
	 * Copied from F.user in initView; changeSuccess still needs it after F.user is set to null, to
	 * prefill the login screen.
	 */
	private static String uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_cpw);
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		title.setText("修改密码");
		more = (TextView) findViewById(R.id.more);
		back = (ImageView) findViewById(R.id.back);
		// The title-bar back button is hidden, so only the back key leaves this screen.
		back.setVisibility(View.GONE);
		more.setText("保存");
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(this);
		
		percent_layout = (RelativeLayout) findViewById(R.id.percent_layout);
		percent_layout.setOnClickListener(this);
		percent = (EditText) findViewById(R.id.percent);
		// F.user must be non-null when this screen opens.
		uid = F.user.getUid().toString();
		
		percent.setText(uid);
		password = (EditText) findViewById(R.id.password);
		againpass = (EditText) findViewById(R.id.againpass);
		handler = new ChangePassHandler(this);
	}
	/**
	 * After a password change, local user, photo, want, chat and recommendation data and the
	 * search option are wiped. The session is dropped, and login reopens with the uid prefilled
	 * under "ACCOUNTSTR".
	 */
	public void changeSuccess(){
		PropertiesUtil.getInstance().setPassWord(uid);
		new UserDao(this).clear();
		new UserPhotoDao(this).clear();
		new UserWantDao(this).clear();
		new ChatDao(this).clear();
		new RecommendDao(this).clearRecommendCache();
		PropertiesUtil.getInstance().remove(PropertiesUtil.SpKey.searchOption);
		F.user = null;
		Intent intent = new Intent(ChangePassWordActivity.this,LoginActivity.class);
		Bundle bd = new Bundle();
		bd.putString("ACCOUNTSTR", uid);
		intent.putExtras(bd);
		startActivity(intent);
		// Closes all tracked activities and stops the socket before this one finishes, leaving
		// LoginActivity as the only live screen.
		BaseActivity.clearAll();
		SocketManager.getInstance().stop();
		finish();
	}
	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more:
			// Mismatch is checked before format: "abc12" typed twice passes the first check but
			// fails the second, being shorter than 6.
			if(!password.getText().toString().equals(againpass.getText().toString())){
				new AlertDialog(this).builder().setTitle("提示").setMsgCenter().setMsg("新密码输入不一致")
					.setPositiveButton("确定", new OnClickListener(){
						public void onClick(View v) {}}).show();
			}else if(!StringUtil.isPassWord(password.getText().toString()) || password.getText().toString().trim().length() < 6){
				new AlertDialog(this).builder().setTitle("提示").setMsgCenter().setMsg("新密码只能包含数字和字母，并且长度不少于6位")
				.setPositiveButton("确定", new OnClickListener(){
					public void onClick(View v) {}}).show();
			}else{
				showLoadingDialog("修改中...");
				// The untrimmed password text is sent, and the loading dialog stays up until the
				// handler reacts.
				ThreadUtil.execute(new ChangePassRunnable(password.getText().toString(),handler));
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("ChangePassWordActivity", "keydown:" + keyCode);
		switch (keyCode) {
		// Back offers to quit the whole app, and returning true consumes the key. Other keys
		// return false.
		case KeyEvent.KEYCODE_BACK:
			showConfirmDialog(null, "你确定退出寻爱吗？", null, null, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Confirming stops the socket, closes every tracked activity and then ends the
					// process.
					SocketManager.getInstance().stop();
					BaseActivity.clearAll();
					System.exit(0);
				}
			});
			break;
		default:
			return false;
		}
		return true;
	}
}
