package cn.com.tx.aus.activity;

/** 意见反馈 */
public class ReportActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
