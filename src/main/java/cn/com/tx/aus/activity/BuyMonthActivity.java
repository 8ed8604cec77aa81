package cn.com.tx.aus.activity;

/** 购买包月 */
public class BuyMonthActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
