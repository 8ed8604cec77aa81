package cn.com.tx.aus.activity;

/** 网页 */
public class WebViewActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
