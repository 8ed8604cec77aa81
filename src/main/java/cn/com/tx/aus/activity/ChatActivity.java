package cn.com.tx.aus.activity;

/** 聊天 */
public class ChatActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
