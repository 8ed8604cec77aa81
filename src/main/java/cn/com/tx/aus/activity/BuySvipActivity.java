package cn.com.tx.aus.activity;

/** 购买SVIP */
public class BuySvipActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
