/*
 * Shows one section per LoveTreeDo. Its header holds the poster's face, nickname, age and address
 * summary, and its single item holds a large photo, the text content and a chat button. Header and
 * item both read list.get(section), so section index equals list index. setData must run before
 * getSectionCount, which reads list.size() directly. The button carries its LoveTreeDo as tag, and
 * onClick opens ChatActivity with that user under "kf".
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.dao.enums.SexEnum;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.yh.aus.R;

import java.util.List;

public class LoveTreeAdapter extends SectionedBaseAdapter implements OnClickListener {
	private List<LoveTreeDo> list;
	private LocationDao locationDao;
	private Context activity;

	public LoveTreeAdapter(Context activity) {
		this.activity = activity;
	}

	public void setData(List<LoveTreeDo> list) {
		this.list = list;
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return list.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Each section holds exactly one item, so getItemView never reads its position argument.
		return 1;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		// A recycled view is cast back to LinearLayout, the root of the inflated layout; child
		// views are looked up again on every bind.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.lovetree_list_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}

		LoveTreeDo data = list.get(section);
		TextView content = ((TextView) layout.findViewById(R.id.textItem));
		ImageView image = ((ImageView) layout.findViewById(R.id.face_big));
		
		// 自动获取屏幕宽度，调整图片的大小
		ViewGroup.LayoutParams para = image.getLayoutParams();
		// The photo becomes a square as wide as the screen: a 1080 px screen gives 1080 × 1080
		// before the BIG image loads.
		para.height = ScreenUtil.getScreenWidth(activity);
		para.width = para.height;
		image.setLayoutParams(para);
		
		ImageUtil.setImageFast(data.getPhoto(), image,ImageUtil.PhotoType.BIG);

		content.setText(data.getContent());

		Button btn = (Button) layout.findViewById(R.id.submit);
		// A man gets "他", any other non-null sex "她"; with null the recycled button keeps its
		// previous text.
		if (data.getUser().getSex() != null) {
			if (data.getUser().getSex() == SexEnum.MALE.key) {
				btn.setText("和他相亲");
			} else {
				btn.setText("和她相亲");
			}
		}
		// Tagging the button with the LoveTreeDo lets onClick reach the user without a position.
		btn.setTag(data);
		btn.setOnClickListener(this);
		return layout;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.lovetree_header_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		LoveTreeDo data = list.get(section);
		ImageView image = (ImageView) layout.findViewById(R.id.face);

		TextView name = (TextView) layout.findViewById(R.id.name);
		TextView age = (TextView) layout.findViewById(R.id.age);
		TextView tip = (TextView) layout.findViewById(R.id.tip);
		// A missing face URL clears any image Glide left in the recycled header.
		if (data.getUser().getFace() != null) {
			ImageUtil.setImageFast(data.getUser().getFace(), image,ImageUtil.PhotoType.SMALL);
		} else {
			Glide.clear(image);
		}
		name.setText(data.getUser().getNick());
		// Age is hidden for a null or zero birth value and shown again for a recycled header.
		if (NumericUtil.isNotNullOr0(data.getUser().getBirth())) {
			age.setVisibility(View.VISIBLE);
			age.setText(DateUtil.birth2Age(data.getUser().getBirth()) + "岁");
		} else {
			age.setVisibility(View.GONE);
		}
		// The summary of address, height, weight and income is built from the user and the
		// context.
		tip.setText(AusUtil.getAddressHeightWeightIncome(data.getUser(), activity));

		return layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			LoveTreeDo loveTree = (LoveTreeDo) v.getTag();
			Intent msg = new Intent(activity, ChatActivity.class);
			msg.putExtra("kf", loveTree.getUser());
			activity.startActivity(msg);
			break;

		default:
			break;
		}
	};
}
