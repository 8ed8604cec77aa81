/*
 * Shows the discovery tab: five entry tiles and a phone-money icon, each opening a different
 * activity through one onClick switch on the view id. The phone-money icon slides in from the
 * right only when the isGrabPhone preference is true. Back asks for confirmation, then stops the
 * socket manager and ends the process.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.tx.aus.activity.slidingcard.SlidingActivity;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.yh.aus.R;

public class TGFindActivity extends BaseActivity implements OnClickListener {
	
	RelativeLayout find1,find2,find3,find4,find5;
	PropertiesUtil prop;
	Intent intent;
	// 送话费入口的出现动画
	Animation appear_right;

	ImageView phone_money;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tg_find);
		initView();
		initData();
		prop = PropertiesUtil.getInstance();
		
		// Defaults to false, so the icon stays hidden until the splash screen's phone-event result
		// has set the flag.
		if (prop.getBoolean(SpKey.isGrabPhone, false)) {
			// The slide-in animation is loaded in initView, which must run before this point.
			phone_money.setAnimation(appear_right);
			phone_money.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		phone_money = (ImageView) findViewById(R.id.phone_money);
		appear_right = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		
		find1 = (RelativeLayout) findViewById(R.id.find_1);
		find2 = (RelativeLayout) findViewById(R.id.find_2);
		find3 = (RelativeLayout) findViewById(R.id.find_3);
		find4 = (RelativeLayout) findViewById(R.id.find_4);
		find5 = (RelativeLayout) findViewById(R.id.find_5);
	}

	private void initData() {
		find1.setOnClickListener(this);
		find2.setOnClickListener(this);
		find3.setOnClickListener(this);
		find4.setOnClickListener(this);
		find5.setOnClickListener(this);
		
		phone_money.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void receiveMessage(Object msg) {

	}

	/**
	 * Only back is handled. Every other key returns false without calling super, which leaves it
	 * unconsumed here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.d("MainActivity", "按下返回键");
			showConfirmDialog(null, getString(R.string.exit_app), null, null,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The socket is stopped before System.exit(0) ends the process.
							SocketManager.getInstance().stop();
							System.exit(0);
						}
					});
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Each id maps to one target: find_1 to Tab5Love, find_2 to ExchangePhone, find_3 to
		// QiuBo, find_4 to Sliding, find_5 to Online, and phone_money to SendPhoneMoney.
		switch (v.getId()) {
		case R.id.phone_money:
			intent = new Intent(TGFindActivity.this,
					SendPhoneMoneyActivity.class);
			startActivity(intent);
			break;
		case R.id.find_1:
			intent = new Intent(TGFindActivity.this,Tab5LoveActivity.class);
			startActivity(intent);
			break;
		case R.id.find_4:
			intent = new Intent(TGFindActivity.this,SlidingActivity.class);
			startActivity(intent);
			break;
		case R.id.find_3:
			intent = new Intent(TGFindActivity.this,QiuBoActivity.class);
			startActivity(intent);
			break;
		
		case R.id.find_2:
			intent = new Intent(TGFindActivity.this,ExchangePhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.find_5:
			intent = new Intent(TGFindActivity.this,OnlineActivity.class);
			startActivity(intent);
			break;
		}
	}
}
