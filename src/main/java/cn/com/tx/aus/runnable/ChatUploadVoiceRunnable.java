package cn.com.tx.aus.runnable;

import java.io.File;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatVoiceDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

/** 先上传语音，再发送语音消息，并交给打开的界面 */
public class ChatUploadVoiceRunnable implements Runnable {
	private ChatDao dao;
	private ChatDo chat;
	private ChatVoiceDo voice;

	public ChatUploadVoiceRunnable(ChatDao dao, ChatDo chat, ChatVoiceDo voice) {
		this.dao = dao;
		this.chat = chat;
		this.voice = voice;
	}

	@Override
	public void run() {
		String url = upload(voice.getLocal(), false);
		if (url != null) {
			voice.setUrl(url);
			chat.setContent(JsonUtil.Object2Json(voice));
			ChatService.getInstance().send(dao, chat);
			BaseActivity.receive(chat);
		}
	}

	/** 上传文件，返回地址，失败返回null */
	static String upload(String local, boolean pic) {
		AusResultDo result = UserService.getInstance().upload(new File(local), pic);
		return result.isError() ? null : result.getResut().toString();
	}
}
