package cn.com.tx.aus.activity;

/** 购买VIP */
public class BuyVipActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
