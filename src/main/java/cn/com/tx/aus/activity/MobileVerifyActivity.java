package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.MobileVerifyHandler;
import cn.com.tx.aus.runnable.MobileVerifyRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

import java.util.Timer;
import java.util.TimerTask;

public class MobileVerifyActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
	TextView title;
	ImageView back;
	EditText phone,vaild;
	Button getcode,getVerifi,post;
	LinearLayout first_layout,second_layout;
	TextView msg_text;
	TextView textView;
	Timer timer;
	int secondCount=60;
	TextView tv_phone;
	MobileVerifyHandler verifyHandler;
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.what==0){
				// While counting, the button shows the remaining seconds; at zero it is re-enabled
				// and the timer is stopped and secondCount reset to 60 for the next request.
				if(secondCount>0){
					getVerifi.setBackgroundResource(R.drawable.button_gray);
					getVerifi.setText(String.format("%d秒后重新获取",secondCount));
				}else{
					getVerifi.setTextColor(getResources().getColor(R.color.white));
					getVerifi.setBackgroundResource(R.drawable.aus_btn_bg);
					getVerifi.setEnabled(true);
					getVerifi.setText("重新获取");
					timer.cancel();
					timer.purge();
					secondCount=60;
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_mobile);
		initView();
	}

	private void initView() {
		textView=(TextView)findViewById(R.id.textView);
		textView.setText(
				"验证手机号码将为您获得更多曝光及回复，验证成功后你将获得专属图标展示");
		Drawable drawable= getResources().getDrawable(R.drawable.phone_small);
		
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		 SpannableString spannable = new SpannableString(textView.getText().toString()+"[smile]");
		 ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		 // The image span covers the appended marker text, so "[smile]" is drawn as the phone icon
		 // after the message.
		 spannable.setSpan(span, textView.getText().length(),
		   textView.getText().length()+"[smile]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		 textView.setText(spannable);
		title=(TextView) findViewById(R.id.title_name);
		title.setText("手机验证");
		back=(ImageView) findViewById(R.id.back);
		phone=(EditText) findViewById(R.id.phone);phone.addTextChangedListener(this);
		vaild=(EditText) findViewById(R.id.vaild);
		getcode=(Button) findViewById(R.id.getcode);
		getVerifi=(Button) findViewById(R.id.getVerifi);
		post=(Button) findViewById(R.id.post);
		msg_text=(TextView) findViewById(R.id.msg_text);
		first_layout=(LinearLayout) findViewById(R.id.first_layout);
		second_layout=(LinearLayout) findViewById(R.id.second_layout);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		
		back.setOnClickListener(this);
		getcode.setOnClickListener(this);
		getVerifi.setOnClickListener(this);
		post.setOnClickListener(this);
		
		verifyHandler = new MobileVerifyHandler(this);
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.getcode:
			// Only the first request checks the number with StringUtil.isMobileNO; the resend
			// button sends whatever is in the phone field.
			if (!StringUtil.isMobileNO(this.phone.getText().toString().trim())) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return ;
			} else {
				new SendTask().execute();
			}
			break;
		case R.id.back:
			if(second_layout.isShown())
				goBack();
			else finish();
			break;
			
		case R.id.getVerifi:
			Toast.makeText(this, "获取验证码", Toast.LENGTH_SHORT).show();
				// Resend creates a new timer, but the button stays disabled until the old
				// countdown ends, so two timers never run at once from this path.
				new SendTask().execute();
			break;
		case R.id.post:
			if(StringUtil.isNotBlank(vaild.getText().toString().trim())){
				ThreadUtil.execute(new MobileVerifyRunnable(phone.getText().toString().trim(), vaild.getText().toString().trim(), verifyHandler));
			}else{
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}
		}
	}
	class SendTask extends AsyncTask<Void, Integer, AusResultDo> {
		@Override
		protected AusResultDo doInBackground(Void... arg0) {
			return UserService.getInstance().requestVaild(
					F.user.getUid(), F.user.getSkey(),phone.getText().toString().trim());
		}

		protected void onPostExecute(AusResultDo result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			// A null result means the request itself failed; an error result is reported as the
			// number already being bound to another account.
			if (result == null) {
				Toast.makeText(MobileVerifyActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show();
			}else if(!result.isError()){
				first_layout.setVisibility(View.GONE);
				second_layout.setVisibility(View.VISIBLE);
				getVerifi.setEnabled(false);
				msg_text.setText("已发送验证码至"+phone.getText().toString().trim()+"，请耐心等待");
				
				timer=new Timer();
				timer.schedule(new TimerTask(){

					@Override
					public void run() {
						// Runs on the timer thread once a second after a one second delay, so the
						// button reads 59 first and re-enables about 60 seconds after sending.
						secondCount--;
						handler.sendEmptyMessage(0);
					}
				}, 1000,1000);
			
			}else{
				Toast.makeText(MobileVerifyActivity.this, "该手机号码已被绑定，请更换重试", Toast.LENGTH_SHORT).show();
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中...");
		}
	}
	/**
	 * Saves the verified phone to the local store and to the in-memory user, so other screens see
	 * it without reloading.
	 */
	public void success(){
		UserDo update=new UserDo();
		update.setUid(F.user.getUid());
		update.setVPhone(true);
		update.setPhone(phone.getText().toString().trim());
		new UserDao(F.APPLICATION).updateUser(update);
		F.user.setVPhone(true);
		F.user.setPhone(phone.getText().toString().trim());
		if (timer != null)
			timer.cancel();
		finish();
	}
	private void goBack(){
		
		second_layout.setVisibility(View.GONE);
		// Stops the countdown and resets it so returning to the second step starts again from 60.
		if(timer!=null){
			timer.cancel();
			timer.purge();
			secondCount=60;
		}
		first_layout.setVisibility(View.VISIBLE);
	}
	@Override
	/* 捕捉返回事件按钮 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: 
			//如果在第二页，则不返回
			if(second_layout.isShown())
				goBack();
			else 
				finish();
			break;
		default:
			result = false;
		}
		return result;

	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(s.toString().length()>0){
			tv_phone.setVisibility(View.VISIBLE);
			char chars[]=s.toString().toCharArray();
			StringBuffer buffer=new StringBuffer();
			for(int i=0;i<chars.length;i++){
				// Adds two spaces after the third character and after every fourth one after that;
				// for example 13812345678 shows as "138  1234  5678".
				if(i%4==2){
					buffer.append(chars[i]+"  ");
				}else{
					buffer.append(chars[i]);
				}
			}
			tv_phone.setText(buffer.toString());
		}else{
			tv_phone.setVisibility(View.GONE);
		}
	}
}
