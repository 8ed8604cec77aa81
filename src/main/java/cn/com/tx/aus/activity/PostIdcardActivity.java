package cn.com.tx.aus.activity;

/** 身份认证 */
public class PostIdcardActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
