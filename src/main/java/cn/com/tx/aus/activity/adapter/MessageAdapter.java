/*
 * Binds conversations to two-line rows. For each ChatFo it looks up the other user locally to get
 * a nickname, falling back to the uid. It appends the unread count when positive and shows the
 * last message through StringUtil.chatText. A click opens ChatActivity with that user as the "kf"
 * extra.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.StringUtil;

/** 会话列表：对方昵称、未读数和最后一条消息 */
public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<ChatFo> data = new ArrayList<ChatFo>();

	public MessageAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ChatFo> data) {
		// A null list is replaced by an empty one, so getCount and getView never see null. The
		// adapter then notifies so the list redraws.
		this.data = data == null ? new ArrayList<ChatFo>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		ChatFo fo = data.get(position);
		// A new DAO lookup runs every time a row is bound, including when a recycled row is
		// rebound.
		UserDo friend = new UserDao(context).getUserSo(fo.getFuid());
		// For example, fuid 1001 with no local record and 3 unread messages shows "1001 (3)". With
		// no unread messages it shows just "1001".
		String name = friend == null ? String.valueOf(fo.getFuid()) : friend.getNick();
		((TextView) convertView.findViewById(android.R.id.text1)).setText(fo.getNews() > 0 ? name + " (" + fo.getNews() + ")" : name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(StringUtil.chatText(fo.getContent()));
		// When the user is not stored locally, a blank UserDo is sent. The uid is set in both
		// cases, so ChatActivity always receives the right id.
		final UserDo user = friend == null ? new UserDo() : friend;
		user.setUid(fo.getFuid());
		// The listener is replaced on each bind, so a recycled row opens the conversation it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, ChatActivity.class).putExtra("kf", user));
			}
		});
		return convertView;
	}
}
