package cn.com.tx.aus.activity;

/** 互换手机号 */
public class ExchangePhoneActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
