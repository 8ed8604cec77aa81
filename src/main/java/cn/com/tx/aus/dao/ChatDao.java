/*
 * Stores chat messages in the chat table. It reads them back as one summary per friend or as one
 * full conversation.
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;

/** 聊天记录 */
public class ChatDao extends BaseDao {

	public ChatDao(Context context) {
		super(context);
	}

	public long addChat(ChatDo chat) {
		ContentValues cv = new ContentValues();
		cv.put("uid", chat.getUid());
		cv.put("fuid", chat.getFuid());
		cv.put("content", chat.getContent());
		cv.put("ctime", chat.getCtime());
		// Booleans are stored as 1 or 0, which the queries below compare against.
		cv.put("receive", chat.isReceive());
		cv.put("state", chat.isState());
		cv.put("read", chat.isRead());
		return db().insert("chat", null, cv);
	}

	/** 每个好友一条：最后一条消息和未读数，按时间倒序 */
	public List<ChatFo> getChatFos() {
		List<ChatFo> list = new ArrayList<ChatFo>();
		Cursor c = db().rawQuery(
				"SELECT fuid, SUM(read=0), content, MAX(ctime) AS t FROM chat GROUP BY fuid ORDER BY t DESC", null);
		while (c.moveToNext())
			list.add(new ChatFo(c.getInt(0), c.getInt(1), c.getString(2)));
		c.close();
		return list;
	}

	/** 与好友的聊天记录，按时间先后 */
	public List<ChatDo> getChats(int fuid) {
		List<ChatDo> list = new ArrayList<ChatDo>();
		Cursor c = db().rawQuery("SELECT content, receive FROM chat WHERE fuid=? ORDER BY ctime", new String[] { String.valueOf(fuid) });
		while (c.moveToNext()) {
			ChatDo chat = new ChatDo();
			chat.setContent(c.getString(0));
			// receive is compared with 1, matching how true is stored.
			chat.setReceive(c.getInt(1) == 1);
			list.add(chat);
		}
		c.close();
		return list;
	}

	/** 与好友的聊天都标为已读 */
	public void read(int fuid) {
		ContentValues cv = new ContentValues();
		// Marks every message with this friend as read, both sent and received.
		cv.put("read", true);
		db().update("chat", cv, "fuid=?", new String[] { String.valueOf(fuid) });
	}

	public void clear() {
		db().delete("chat", null, null);
	}
}
