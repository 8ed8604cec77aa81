/*
 * Binds phone-number exchange links to rows that show only the other user's small face image, and
 * turns a tap on that face into an exchange request or a profile visit. setData must run before
 * the view asks for a count, since getCount reads userList directly. getView tags each face with
 * its ChangePhoneLink and makes the adapter its click listener, so onClick reads the link back
 * from the tapped view. A link in the SINGLE state goes through a confirm dialog and an SVIP check
 * to a phone-entry dialog or a background AskPhoneRunnable; any other state opens the profile.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BuySvipActivity;
import cn.com.tx.aus.activity.ExchangePhoneActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.dialog.ExchangePhoneDialog;
import cn.com.tx.aus.dao.domain.ChangePhoneLink;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.ChangePhoneStateEnum;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.yh.aus.R;

import java.util.List;

public class FaceAdapter extends BaseAdapter implements OnClickListener {
	private ExchangePhoneActivity activity;
	List<ChangePhoneLink> userList;

	public FaceAdapter(ExchangePhoneActivity activity) {
		this.activity = activity;
	}

	public void setData(List<ChangePhoneLink> userList) {
		this.userList = userList;
	}

	public int getCount() {
		return userList.size();
	}

	/**
	 * Returns the position itself, not the ChangePhoneLink; the link is read from the face view's
	 * tag instead.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row carries its UserViewHolder as tag; with no convertView or no tag a new
		// row is inflated, and the holder keeps that root so the same object is returned.
		Object tag = null;
		if (convertView != null) {
			tag = convertView.getTag();
		}
		ChangePhoneLink userInfo = userList.get(position);

		UserViewHolder viewHolder = null;
		if (tag != null) {
			viewHolder = (UserViewHolder) tag;
		} else {
			viewHolder = new UserViewHolder();
			View template = LayoutInflater.from(activity).inflate(R.layout.aus_phone_user, null);
			viewHolder.view = template;
			viewHolder.view.setTag(viewHolder);
		}

		viewHolder.userInfo = userInfo;
		CircularImage face = (CircularImage) viewHolder.view.findViewById(R.id.face);
		ImageUtil.setImageFast(userInfo.getFace(), face, ImageUtil.PhotoType.SMALL);
		// Rebinding the tag on every call makes a recycled row report the link now at this
		// position.
		face.setTag(viewHolder.userInfo);
		face.setOnClickListener(this);

		return viewHolder.view;
	}

	public static class UserViewHolder {
		public View view;
		public ChangePhoneLink userInfo;
	}

	/**
	 * Set on each face tap and read by the agree button's callback when that button is pressed.
	 */
	ChangePhoneLink puser;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face:
			// 进入对方的资料
			puser = (ChangePhoneLink) v.getTag();
			if (puser.getState() == ChangePhoneStateEnum.SINGLE.getValue()) {
				new AlertDialog(activity).builder().setMsg("是否同意互换手机号码").setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).setPositiveButton("同意", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without SVIP only the purchase prompt appears and no request is sent.
						if (!VipUtil.isSvipUser(F.user.getVip())) {
							new ExchangePhoneDialog(activity).builder().setMsg("开通SVIP才能互换手机号码哦~").setNegativeButton("开通SVIP", new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent goBuy = new Intent(activity, BuySvipActivity.class);
									activity.startActivity(goBuy);
								}
							}).show();
						} else {
							// With no phone on file the dialog collects one and receives the
							// target uid; otherwise AskPhoneRunnable runs on a worker thread and
							// reports to an AskPhoneHandler bound to the activity.
							if (StringUtil.isBlank(F.user.getPhone())) {
								new ExchangePhoneDialog(activity).builder().setMsg("请输入您的电话号码，该信息不对外公开").setTuid(puser.getFuid()).show();
							} else {
								ThreadUtil.execute(new AskPhoneRunnable(new AskPhoneHandler(activity), puser.getFuid()));
							}
						}
					}
				}).show();
			} else {
				// The profile screen gets a UserDo holding only the target uid under the "UP"
				// extra.
				UserDo userDo = new UserDo();
				userDo.setUid(((ChangePhoneLink) v.getTag()).getFuid());
				Intent intent = new Intent(activity, PersonalInfoActivity.class);
				intent.putExtra("UP", userDo);
				activity.startActivity(intent);
			}

			break;

		default:
			break;
		}
	}

}
