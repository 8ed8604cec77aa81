/*
 * Lists users as rows with face, nickname, last-login time, an age-height-income summary and a
 * message button. Each row's face and button are tagged with its UserDo and use this adapter as
 * click listener, so onClick reads the user from the tapped view. The message button opens
 * ChatActivity with the user under "kf"; any other tapped view opens PersonalInfoActivity with the
 * user under "UP".
 */
package cn.com.tx.aus.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.widget.RoundedCornerImageView;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.yh.aus.R;

import java.util.List;

public class LookmeVipAdapter extends BaseAdapter implements OnClickListener {
	private Activity activity;
	List<UserDo> data;

	public LookmeVipAdapter(Activity activity, List<UserDo> data) {
		this.activity = activity;
		this.data = data;
	}

	public void setData(List<UserDo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows; setData only swaps the reference, so the list refreshes
		// when the caller notifies the adapter.
		return null == data ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A single view type means every recycled view is a lookme_vip_item row, which lets
	 * getItemView cast its tag to ViewHolder.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	private View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.lookme_vip_item, null);
			viewHolder = new ViewHolder();
			viewHolder.face = (RoundedCornerImageView) convertView.findViewById(R.id.face);
			viewHolder.nick = (TextView) convertView.findViewById(R.id.nick);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.tip = (TextView) convertView.findViewById(R.id.tip);
			viewHolder.sendMsg = (Button) convertView.findViewById(R.id.sendMsg);
			// Roundness is set once per inflated view and carries over when the view is recycled.
			viewHolder.face.setRoundness(5.0f);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserDo user = data.get(position);
		// With no face URL a recycled view drops the previous user's image.
		if (null != user.getFace()) {
			ImageUtil.setImageFast(user.getFace(), viewHolder.face, ImageUtil.PhotoType.SMALL);
		} else {
			Glide.clear(viewHolder.face);
		}
		viewHolder.nick.setText(StringUtil.deHtml(user.getNick()));
		viewHolder.time.setText(StringUtil.getFormatDate(user.getLastLogin()));
		viewHolder.tip.setText(AusUtil.getAgeHeightIncome(user));
		// Listeners and tags are reset on every bind, so a recycled row reports its current user.
		viewHolder.face.setOnClickListener(this);
		viewHolder.face.setTag(user);
		viewHolder.sendMsg.setOnClickListener(this);
		viewHolder.sendMsg.setTag(user);
		return convertView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sendMsg:
			Intent sm = new Intent(activity, ChatActivity.class);
			sm.putExtra("kf", (UserDo) view.getTag());
			activity.startActivity(sm);
			break;
		default:
			// Prints the tapped user as JSON before opening the profile.
			System.out.println("t2:" + JsonUtil.Object2Json(view.getTag()));
			Intent intent = new Intent(activity, PersonalInfoActivity.class);
			intent.putExtra("UP", (UserDo) view.getTag());
			activity.startActivity(intent);
			break;
		}
	}

	static class ViewHolder {
		RoundedCornerImageView face;
		TextView nick;
		TextView time;
		TextView tip;
		Button sendMsg;
	}

	static class HeaderHolder {
		RoundedCornerImageView vip1;
		RoundedCornerImageView vip2;
		RoundedCornerImageView vip3;
	}

}
