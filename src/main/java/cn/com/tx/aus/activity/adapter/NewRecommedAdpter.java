/*
 * Grid of recommended users, each showing a small face image and a nick passed through deHtml.
 * Each face view carries its UserDo as a tag. The adapter itself is the shared click listener and
 * opens PersonalInfoActivity with that user as the "UP" extra.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.yh.aus.R;

/** 会员推荐宫格：头像和昵称，点击查看资料 */
public class NewRecommedAdpter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private List<UserDo> data;

	public NewRecommedAdpter(Context context) {
		this.context = context;
	}

	public void setData(List<UserDo> data) {
		// Only stores the reference. Callers must call notifyDataSetChanged themselves for the
		// grid to redraw.
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid can be bound before setData is called.
		return data == null ? 0 : data.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.aus_recommend_user, parent, false);
		UserDo user = data.get(position);
		ImageView face = (ImageView) convertView.findViewById(R.id.face);
		ImageUtil.setImageFast(user.getFace(), face, ImageUtil.PhotoType.SMALL);
		// The tag is reset on every bind, so a recycled cell opens the user it currently shows.
		face.setTag(user);
		face.setOnClickListener(this);
		((TextView) convertView.findViewById(R.id.age)).setText(StringUtil.deHtml(user.getNick()));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		context.startActivity(new Intent(context, PersonalInfoActivity.class).putExtra("UP", (UserDo) v.getTag()));
	}
}
