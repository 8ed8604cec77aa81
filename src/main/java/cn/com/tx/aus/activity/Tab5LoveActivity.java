package cn.com.tx.aus.activity;

/** 爱意树 */
public class Tab5LoveActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
