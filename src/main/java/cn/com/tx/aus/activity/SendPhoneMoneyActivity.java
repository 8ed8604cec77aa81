package cn.com.tx.aus.activity;

/** 送话费 */
public class SendPhoneMoneyActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
