package cn.com.tx.aus.activity;

/** 找回密码 */
public class FindMyPassActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
