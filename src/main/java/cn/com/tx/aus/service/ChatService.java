/*
 * Sends chat messages and queries chat permission for the logged-in user held in F.user. Text,
 * heart and greeting messages are first written to the local ChatDao to get a row id, then pushed
 * over SocketManager on a ThreadUtil worker thread. Voice and photo sends hand all of the work to
 * upload runnables instead. The remaining methods post uid, skey and fuid to chat endpoints
 * through BaseService.execute. Callers need a logged-in F.user; only sayHello2 checks it for null.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatHeartDo;
import cn.com.tx.aus.dao.domain.ChatPhotoDo;
import cn.com.tx.aus.dao.domain.ChatVoiceDo;
import cn.com.tx.aus.dao.domain.SayHelloDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.ChatUploadPhotoRunnable;
import cn.com.tx.aus.runnable.ChatUploadVoiceRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

public class ChatService extends BaseService {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ChatService instance;
	
	public static ChatService getInstance() {
		if (instance == null)
			instance = new ChatService();
		return instance;
	}
	
	private ChatService() {
		
	}
	
	/**
	 * 发送聊天
	 * 
	 * @param helper
	 * @param chat
	 */
	public void send(ChatDao helper,final ChatDo chat) {
		// The insert runs on the calling thread before the socket send, so the chat already
		// carries its local _id when it goes out; chat is final so the anonymous Runnable can
		// capture it.
		long _id = helper.addChat(chat);
		chat.set_id(_id);
		
		ThreadUtil.execute(new Runnable(){
			@Override
			public void run() {
				SocketManager.getInstance().sendP2PChat(chat);
			}
		});
	}
	
	/**
	 * 发送语音，先进行上传，在保存聊天信息
	 * 
	 * @param helper
	 * @param chat
	 * @param cv
	 */
	public void sendVoice(ChatDao helper,ChatDo chat,ChatVoiceDo cv) {
		// Nothing is stored here; the runnable receives the DAO, the chat and the voice record and
		// does all the work off this thread.
		ThreadUtil.execute(new ChatUploadVoiceRunnable(helper, chat, cv));
	}
	
	/**
	 * 发送图片
	 * 
	 * @param helper
	 * @param chat
	 * @param cp
	 */
	public void sendPhoto(ChatDao helper,ChatDo chat,ChatPhotoDo cp) {
		// As with voice, the photo runnable takes over storing and sending; this method returns at
		// once.
		ThreadUtil.execute(new ChatUploadPhotoRunnable(helper, chat, cp));
	}
	
	/**
	 * 发送爱心
	 * 
	 * @param friend
	 */
	public void sendHeart(UserDo friend) {
		ChatDao ch = new ChatDao(F.APPLICATION);
		UserDao uh = new UserDao(F.APPLICATION);

		// The message body is a ChatHeartDo turned into JSON, so the chat row stores the payload
		// as a string.
		ChatHeartDo chd = new ChatHeartDo();
		ChatDo c = new ChatDo();
		c.setContent(JsonUtil.Object2Json(chd));
		c.setCtime(System.currentTimeMillis());
		c.setFuid(friend.getUid());
		// Marked as outgoing (receive false) and already read, with state starting false.
		c.setReceive(false);
		c.setState(false);
		c.setRead(true);
		c.setUid(F.user.getUid());
		getInstance().send(ch, c);

		// Keeps the friend's local profile current: insert it when getUserSo finds no record for
		// the uid, otherwise overwrite it with the passed object.
		if (uh.getUserSo(friend.getUid()) == null) {
			uh.addUser(friend);
		} else {
			uh.updateUser(friend);
		}
	}
	
	/**
	 * 打招呼
	 * 
	 * @param friend
	 * @param content
	 */
	public void sayHello(UserDo friend,String content){
		ChatDao ch = new ChatDao(F.APPLICATION);
		UserDao uh = new UserDao(F.APPLICATION);

		// Built with false here and with true in sayHello2, the variant that has only a uid.
		SayHelloDo chd = new SayHelloDo(false);
		chd.setContent(content);
		ChatDo c = new ChatDo();
		c.setContent(JsonUtil.Object2Json(chd));
		c.setCtime(System.currentTimeMillis());
		c.setFuid(friend.getUid());
		c.setReceive(false);
		c.setState(false);
		c.setRead(true);
		c.setUid(F.user.getUid());
		getInstance().send(ch, c);

		if (uh.getUserSo(friend.getUid()) == null) {
			uh.addUser(friend);
		} else {
			uh.updateUser(friend);
		}
	}

	/**
	 * 根据Fuid来打招呼
	 * 
	 * @param fuid
	 * @param content
	 */
	public void sayHello2(Integer fuid,String content) {
		// Returns silently when no user is logged in, because the sender uid comes from F.user;
		// unlike sayHello, no local user record is written.
		if(F.user==null) return ;
		ChatDao ch = new ChatDao(F.APPLICATION);
		SayHelloDo chd = new SayHelloDo(true);
		chd.setContent(content);
		ChatDo c = new ChatDo();
		c.setContent(JsonUtil.Object2Json(chd));
		c.setCtime(System.currentTimeMillis());
		c.setFuid(fuid);
		c.setReceive(false);
		c.setState(false);
		c.setRead(true);
		c.setUid(F.user.getUid());
		getInstance().send(ch, c);
	}
	
	
	/**
	 * 阅读单个好友的信息
	 * 
	 * @param friendUid
	 * @return
	 */
	public AusResultDo readByUid(Integer friendUid) {
		Map<String, String> map = new HashMap<String, String>();
		// Reads F.user directly, so calling this while logged out throws NullPointerException;
		// hasLink and buyLink follow the same rule.
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("fuid", friendUid.toString());
		return execute(readFriendMessage, map);
	}
	
	/**
	 * 查看还有没有聊天权限
	 * 
	 * @param friendUid
	 * @return
	 */
	public AusResultDo hasLink(Integer friendUid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("fuid", friendUid.toString());
		return execute(hasLink, map);
	}
	
	/**
	 * 续费次数,buyLink
	 * @param friendUid
	 * @return
	 */
	public AusResultDo buyLink(Integer friendUid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("fuid", friendUid.toString());
		return execute(buyLink, map);
	}
	
}
