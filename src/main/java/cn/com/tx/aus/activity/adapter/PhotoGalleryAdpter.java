/*
 * Shows each user's face as a square thumbnail. Cell building is delegated to
 * PersonalPhotoCellAdpter.image, so these cells match the photo grid's size and crop. Positions
 * map directly onto the users list, which is held by reference and has no setter.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import cn.com.tx.aus.dao.domain.UserDo;

/** 用户头像画廊 */
public class PhotoGalleryAdpter extends BaseAdapter {
	private Context context;
	private List<UserDo> users;

	public PhotoGalleryAdpter(Context context, List<UserDo> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are passed on, and image reuses them when they are ImageViews.
		return PersonalPhotoCellAdpter.image(context, convertView, users.get(position).getFace());
	}
}
