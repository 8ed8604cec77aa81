package cn.com.tx.aus.activity;

/** 查看照片 */
public class PhotoFlowActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
