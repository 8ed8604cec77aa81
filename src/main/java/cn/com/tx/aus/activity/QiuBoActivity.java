package cn.com.tx.aus.activity;

/** 秋波 */
public class QiuBoActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
