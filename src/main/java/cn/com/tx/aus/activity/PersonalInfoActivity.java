package cn.com.tx.aus.activity;

/** 用户资料 */
public class PersonalInfoActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
