package cn.com.tx.aus.activity;

/** 择偶条件 */
public class PersonalWantActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
