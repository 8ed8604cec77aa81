package cn.com.tx.aus.runnable;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatPhotoDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.JsonUtil;

/** 先上传图片，再发送图片消息，并交给打开的界面 */
public class ChatUploadPhotoRunnable implements Runnable {
	private ChatDao dao;
	private ChatDo chat;
	private ChatPhotoDo photo;

	public ChatUploadPhotoRunnable(ChatDao dao, ChatDo chat, ChatPhotoDo photo) {
		this.dao = dao;
		this.chat = chat;
		this.photo = photo;
	}

	@Override
	public void run() {
		String url = ChatUploadVoiceRunnable.upload(photo.getLocal(), true);
		if (url != null) {
			photo.setUrl(url);
			chat.setContent(JsonUtil.Object2Json(photo));
			ChatService.getInstance().send(dao, chat);
			BaseActivity.receive(chat);
		}
	}
}
