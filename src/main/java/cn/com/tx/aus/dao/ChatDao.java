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

	public void clear() {
		db().delete("chat", null, null);
	}
}
