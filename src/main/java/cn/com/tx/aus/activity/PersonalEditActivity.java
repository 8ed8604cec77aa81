package cn.com.tx.aus.activity;

/** 编辑资料 */
public class PersonalEditActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
