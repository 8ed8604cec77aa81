package cn.com.tx.aus.activity;

/** 搜索条件 */
public class SearchOptionActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
