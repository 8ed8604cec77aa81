package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.yh.aus.R;

public class NewBuyActivity extends BaseActivity implements View.OnClickListener {
	Animation appear_right;
	ImageView buy_vip,buy_baoyue,buy_svip,phone_money;
	TextView title;
	Intent intent;
	PropertiesUtil prop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newbuy);
		initView();
		initData();
	}
	private void initView() {
		title=(TextView) findViewById(R.id.title_name);
		phone_money=(ImageView) findViewById(R.id.phone_money);
		appear_right=AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		buy_vip = (ImageView) findViewById(R.id.buy_vip);
		buy_baoyue = (ImageView) findViewById(R.id.buy_baoyue);
		buy_svip = (ImageView) findViewById(R.id.buy_svip);
	}

	private void initData() {
		title.setText("服务");
		findViewById(R.id.back).setOnClickListener(this);
		buy_baoyue.setOnClickListener(this);
		buy_vip.setOnClickListener(this);
		buy_svip.setOnClickListener(this);
		phone_money.setOnClickListener(this);
		// The buy tiles are drawn once when the screen is created, so a purchase made from this
		// screen is not reflected until it is created again.
		refreshVipInfo(F.user.getVip());
	}

	private void refreshVipInfo(Integer vipc) {
		
		// Each tile has a plain and a "_p" image; the "_p" one is chosen when the matching VipUtil
		// check is true for the user's vip value.
		if(VipUtil.isVipUser(vipc)){
			buy_vip.setImageBitmap(ImageUtil.readBitMap(mBaseContext, R.drawable.buy_vip_p));
		}else{
			buy_vip.setImageBitmap(ImageUtil.readBitMap(mBaseContext, R.drawable.buy_vip));
		}
		if(VipUtil.isMonthUser(vipc)){
		buy_baoyue.setImageBitmap(ImageUtil.readBitMap(mBaseContext, R.drawable.buy_baoyue_p));
		}else{
			buy_baoyue.setImageBitmap(ImageUtil.readBitMap(mBaseContext, R.drawable.buy_baoyue));
		}
		if(VipUtil.isSvipUser(vipc)){
		buy_svip.setImageBitmap(ImageUtil.readBitMap(mBaseContext, R.drawable.buy_svip_p));
		}else{
			buy_svip.setImageBitmap(ImageUtil.readBitMap(mBaseContext, R.drawable.buy_svip));
		}
	}

	public void receiveMessage(Object obj) {
		
	}
	/**
	 * Each tile opens its own purchase screen, and the phone credit tile opens the same screen as
	 * the one in the message list.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.phone_money:
			 intent = new Intent(this,
						SendPhoneMoneyActivity.class);
				startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.buy_vip:
			intent = new Intent(this, BuyVipActivity.class);
			startActivity(intent);
			break;
		case R.id.buy_baoyue:
			intent = new Intent(this, BuyMonthActivity.class);
			startActivity(intent);
			break;
		case R.id.buy_svip:
			intent = new Intent(this, BuySvipActivity.class);
			startActivity(intent);
			break;
		}
	}
}
