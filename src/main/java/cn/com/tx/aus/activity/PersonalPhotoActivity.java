package cn.com.tx.aus.activity;

/** 我的相册 */
public class PersonalPhotoActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
