/*
 * Chat screen with one user passed as extra "kf". Every refresh rebuilds the list from ChatDao,
 * then marks the conversation read locally and, on a worker thread, on the server. Text is sent
 * directly. Photos and voice come from other apps, are copied into the pic directory, and are sent
 * through ChatService with a null-content message. Incoming ChatDo messages from this user trigger
 * a refresh.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatPhotoDo;
import cn.com.tx.aus.dao.domain.ChatVoiceDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

/** 与一个用户聊天（extra "kf"）：记录、发文字、图片和语音，打开即标为已读 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	private UserDo friend;
	private ChatDao chatDao;
	private ArrayAdapter<String> adapter;
	private EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		friend = (UserDo) getIntent().getSerializableExtra("kf");
		((TextView) findViewById(R.id.title_name)).setText(StringUtil.deHtml(friend.getNick()));
		text = (EditText) findViewById(R.id.text);
		chatDao = new ChatDao(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		for (int id : new int[] { R.id.back, R.id.send, R.id.photo, R.id.voice })
			findViewById(id).setOnClickListener(this);
		// 会话列表显示对方昵称
		UserDao userDao = new UserDao(this);
		// Adds the friend to UserDao only when absent, so an existing record is not overwritten.
		if (userDao.getUserSo(friend.getUid()) == null)
			userDao.addUser(friend);
		refresh();
	}

	/** 显示记录，并标为已读（本地和服务器） */
	private void refresh() {
		adapter.clear();
		// Each line is prefixed with the friend's nick for received messages and with 我 for sent
		// ones.
		for (ChatDo chat : chatDao.getChats(friend.getUid()))
			adapter.add((chat.isReceive() ? StringUtil.deHtml(friend.getNick()) : "我") + "：" + StringUtil.chatText(chat.getContent()));
		chatDao.read(friend.getUid());
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				ChatService.getInstance().readByUid(friend.getUid());
			}
		});
	}

	/**
	 * Builds an outgoing message from the signed-in user to the friend, already marked read; media
	 * messages pass null content.
	 */
	private ChatDo chat(String content) {
		ChatDo chat = new ChatDo();
		chat.setContent(content);
		chat.setCtime(System.currentTimeMillis());
		chat.setFuid(friend.getUid());
		chat.setUid(F.user.getUid());
		chat.setRead(true);
		return chat;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			String content = text.getText().toString().trim();
			if (content.isEmpty())
				return;
			// The list is refreshed right after sending, from whatever ChatDao then holds.
			ChatService.getInstance().send(chatDao, chat(content));
			text.setText("");
			refresh();
			break;
		case R.id.photo:
			// Request code 1 means photo; onActivityResult treats every code other than 2 as a
			// photo.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			break;
		case R.id.voice:
			startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), 2);
			break;
		default:
			finish();
		}
	}

	/** 选好的图片或录好的语音复制到本地后上传发送 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A timestamp names the file; the extension follows the request code, with .amr for voice.
		File file = new File(F.USER_PIC_LOCAL, System.currentTimeMillis() + (requestCode == 2 ? ".amr" : ".jpg"));
		// Nothing is sent when the copy reports failure.
		if (!NewImageUtil.copy(this, resultCode, data, file))
			return;
		if (requestCode == 2) {
			ChatVoiceDo voice = new ChatVoiceDo();
			voice.setLocal(file.getPath());
			ChatService.getInstance().sendVoice(chatDao, chat(null), voice);
			return;
		}
		ChatPhotoDo photo = new ChatPhotoDo();
		photo.setLocal(file.getPath());
		ChatService.getInstance().sendPhoto(chatDao, chat(null), photo);
	}

	@Override
	public void receiveMessage(Object msg) {
		// Only messages whose fuid is this friend cause a refresh.
		if (msg instanceof ChatDo && friend.getUid().equals(((ChatDo) msg).getFuid()))
			refresh();
	}
}
