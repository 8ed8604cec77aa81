/*
 * Builds a settings grid from a fixed list of six entries and routes each tap by the entry's
 * numeric id. getView binds icon and title and stores a FunViewHolder on the cell as tag. It also
 * registers the adapter as click listener and a touch listener that mirrors the press state onto
 * icon and title. onClick reads the id from that tag. Ids 1, 2, 3 and 8 start an activity, 6 opens
 * a VIP icon dialog, and 9 asks for confirmation before logging out.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.LoginActivity;
import cn.com.tx.aus.activity.MobileVerifyActivity;
import cn.com.tx.aus.activity.PersonalEditActivity;
import cn.com.tx.aus.activity.PersonalPhotoActivity;
import cn.com.tx.aus.activity.PersonalWantActivity;
import cn.com.tx.aus.activity.ReportActivity;
import cn.com.tx.aus.activity.WebViewActivity;
import cn.com.tx.aus.activity.widget.dialog.VipIconDialog;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.yh.aus.R;

import java.util.Arrays;
import java.util.List;

public class FunsGridCellAdpter extends BaseAdapter implements OnClickListener {
	private BaseActivity activity;

	/**
	 * The first FunDo argument is the id that getItemId returns and onClick switches on, so it
	 * must be unique and match a case; list order is grid order.
	 */
	private final List<FunDo> funs = Arrays.asList(new FunDo(1, R.drawable.main_item_1, "我的资料"), new FunDo(2, R.drawable.main_item_2, "择偶条件"),
			new FunDo(3, R.drawable.main_item_3, "我的相册"), new FunDo(6, R.drawable.main_item_6, "我的认证"), new FunDo(8, R.drawable.main_item_8, "意见反馈"),
			new FunDo(9, R.drawable.main_item_9, "注销"));

	public FunsGridCellAdpter(BaseActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return funs.size();
	}

	public Object getItem(int position) {
		return funs.get(position);
	}

	public long getItemId(int position) {
		// Returns the entry's own id, not the position: position 3 gives 6.
		return funs.get(position).id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FunViewHolder viewHolder;
		// Child views are looked up once per inflated cell and kept in the holder; recycled cells
		// reuse it and are rebound below.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.aus_me_fun_cell, null);
			viewHolder = new FunViewHolder();

			viewHolder.cellLayout = convertView.findViewById(R.id.cellLayout);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FunViewHolder) convertView.getTag();
		}
		FunDo fun = funs.get(position);
		viewHolder.id = fun.id;
		viewHolder.image.setImageResource(fun.image);
		viewHolder.title.setText(fun.title);
		// The holder goes on the cell rather than the root because both listeners receive the cell
		// view and cast its tag.
		viewHolder.cellLayout.setTag(viewHolder);
		viewHolder.cellLayout.setOnClickListener(this);
		viewHolder.cellLayout.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				FunViewHolder fun = (FunViewHolder) v.getTag();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fun.image.setPressed(true);
					fun.title.setPressed(true);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_UP:
					fun.image.setPressed(false);
					fun.title.setPressed(false);
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener still fires
				// after the pressed state is drawn.
				return false;
			}
		});
		return convertView;
	}

	VipIconDialog dialog;

	@Override
	public void onClick(View v) {
		// The id was copied into the holder at bind time, so it matches the entry the recycled
		// cell now shows.
		int action = ((FunViewHolder) v.getTag()).id;
		System.out.println("funAdapter action:" + action);
		Intent intent;
		switch (action) {
		case 1:
			intent = new Intent(activity, PersonalEditActivity.class);
			activity.startActivity(intent);
			break;
		case 4:
			intent = new Intent(activity, MobileVerifyActivity.class);
			activity.startActivity(intent);
			break;
		case 3:
			intent = new Intent(activity, PersonalPhotoActivity.class);
			activity.startActivity(intent);
			break;
		case 2:
			intent = new Intent(activity, PersonalWantActivity.class);
			activity.startActivity(intent);
			break;
		case 7:
			intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("title", "游戏推荐");
			intent.putExtra("url", "http://games.example/res/web/aus_wap?uid=" + F.user.getUid() + "&state=2");
			activity.startActivity(intent);
			break;
		case 8:
			intent = new Intent(activity, ReportActivity.class);
			activity.startActivity(intent);
			break;
		case 9:
			// Logout runs only after the confirm button. It closes the dialog and clears the
			// stored user, photo, want, chat and recommendation data and the saved search option.
			// It then sets F.user to null, starts LoginActivity, and only afterwards calls
			// BaseActivity.clearAll and stops the socket.
			activity.showConfirmDialog(null, "请确保已记住账号密码\n再继续此操作", "确认注销", null, new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.dismissDialog();
					// 数据清理
					new UserDao(activity).clear();
					new UserPhotoDao(activity).clear();
					new UserWantDao(activity).clear();
					new ChatDao(activity).clear();
					new RecommendDao(activity).clearRecommendCache();
					PropertiesUtil.getInstance().remove(PropertiesUtil.SpKey.searchOption);
					F.user = null;
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
					BaseActivity.clearAll();
					SocketManager.getInstance().stop();
				}
			});
			break;
		case 6:
			// Each tap creates a new dialog and replaces the reference held in the field.
			dialog = new VipIconDialog(activity, false);
			dialog.showDialog();
			break;
		}
	}

	public class FunDo {
		public int id;
		public int image;
		public String title;

		public FunDo(int id, int image, String title) {
			this.id = id;
			this.image = image;
			this.title = title;
		}
	}

	static class FunViewHolder {
		int id;
		View cellLayout;
		ImageView image;
		TextView title;
	}
}
