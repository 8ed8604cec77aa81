package cn.com.tx.aus.activity;

/** 主界面 */
public class MainActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}

	public void autoLogin() {
	}

	public void exitApp() {
	}

	public void initLoading(boolean isLoad, String url) {
	}
}
