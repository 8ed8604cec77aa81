/*
 * Feeds a list of users in which an ad row takes every tenth position while ads last, and row 3
 * also carries a strip of VIP avatars. getCount, index and getView share one mapping. Positions
 * 10, 20 and so on go to getUserADItemView, which falls back to a user row once the ads run out.
 * index turns any other position into a user by subtracting the ad rows above it. Both row kinds
 * share one view type, so each builder checks the recycled view's holder before reusing it, and
 * clicks open profiles or buy pages or send a greeting limited to one per user per 24 hours.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.BuyMonthActivity;
import cn.com.tx.aus.activity.BuyVipActivity;
import cn.com.tx.aus.activity.NewTab1Activity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.AdvertsDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.manager.impl.InfoSayHello;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.tx.aus.util.glide.GlideRoundTransform;
import cn.com.yh.aus.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.Calendar;
import java.util.List;

public class SearchAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * Glide loader bound to the activity's lifecycle; it loads the ad images, the row faces and
	 * the VIP avatars.
	 */
	private RequestManager glideRequest;
	List<UserDo> data;
	/**
	 * Stays null until setAD is called, and null means the list has no ad rows at all.
	 */
	List<AdvertsDo> userAds;
	/**
	 * When null, the VIP entry button is hidden; otherwise each user becomes one avatar in the
	 * gallery.
	 */
	List<UserDo> vipUsers;

	private BaseActivity activity;
	Calendar calendar = Calendar.getInstance();
	PropertiesUtil prop = PropertiesUtil.getInstance();

	public SearchAdapter(BaseActivity activity, List<UserDo> data, List<UserDo> vipUsers) {
		super();
		this.activity = activity;
		this.data = data;
		this.glideRequest = Glide.with(activity);
		this.vipUsers = vipUsers;

	}

	/**
	 * None of these setters calls notifyDataSetChanged; they only swap the references read by the
	 * next layout pass.
	 */
	public void setData(List<UserDo> data) {
		this.data = data;
	}

	public void setAD(List<AdvertsDo> userAds) {
		this.userAds = userAds;
	}

	public void setVipData(List<UserDo> vipUserDos) {
		this.vipUsers = vipUserDos;

	}

	/**
	 * For 20 users and 3 ads: 20 + min(3, 19 / 9 = 2) = 22 rows, with ads at positions 10 and 20
	 * and index(21) = 19 as the last user.
	 */
	@Override
	public int getCount() {

		// An ad row follows every nine users, up to the number of ads, so every user keeps a row.
		return data.size() + Math.min(userAds == null ? 0 : userAds.size(), (data.size() - 1) / 9);
	}

	/** The user shown at position: the ad rows before it are skipped. */
	private int index(int position) {
		// With 3 ads, position 25 has two ad rows above it (10 and 20), so it maps to user 23;
		// with one ad only position 10 is skipped and it maps to user 24.
		return position - Math.min(userAds == null ? 0 : userAds.size(), position / 10);
	}

	@Override
	public Object getItem(int position) {
		return data.get(index(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// With a single view type, ad rows and user rows are recycled into each other, which is
		// why both builders test the class of the view's tag.
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 用户每间隔10个位置 则显示一个广告。
		if (position != 0 && position % 10 == 0) {// 每十个（间隔中）一个广告
			return getUserADItemView(position, convertView, parent);
		} else {
			return getItemView(position, convertView, parent);
		}
	}

	private View getUserADItemView(int position, View convertView, ViewGroup parent) {
		// Position p needs ad p / 10 - 1, so any p above size * 10 has no ad; with 2 ads, position
		// 20 uses ad 1 and 30 falls back to a user row, matching index.
		if (userAds == null || userAds.size() * 10 < position) {// 如果没广告
			return getItemView(position, convertView, parent);
		}

		View view = convertView;
		ADViewHolder holder;
		AdvertsDo advertDo = userAds.get(position / 10 - 1);
		// A recycled user row carries a ViewHolder, so it is replaced by a fresh ad layout.
		if (view == null || !(view.getTag() instanceof ADViewHolder)) {
			holder = new ADViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.search_ad_item, null);
			holder.ll_ad_item = (LinearLayout) view.findViewById(R.id.ad_item);
			holder.downloads = (TextView) view.findViewById(R.id.tv_app_downloads);
			holder.name = (TextView) view.findViewById(R.id.tv_app_name);
			holder.pic = (ImageView) view.findViewById(R.id.iv_pic);

			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
				}
			});
			view.setTag(holder);
		} else {
			holder = (ADViewHolder) view.getTag();
		}
		// Captured as finals so the click listener keeps this bind's ad even after the view is
		// rebound.
		final String url = advertDo.getLinkUrl();
		final String name = advertDo.getAppName();
		holder.ll_ad_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a NewTab1Activity host reacts: it shows a toast with the app name and
				// passes the link URL to initLoading; any other host ignores the click.
				if (activity instanceof NewTab1Activity) {
					Toast.makeText(activity, name + "正在下载...", Toast.LENGTH_LONG).show();
					((NewTab1Activity) activity).initLoading(true, url);
				}

			}
		});

		holder.name.setText(advertDo.getAppName());
		holder.downloads
				.setText(Html.fromHtml("<font color='#fcb535'>" + advertDo.getDownloads() + "</font> 人在玩"));

		glideRequest.load(advertDo.getImageUrl()).into(holder.pic);
		holder.downloads.setText("");

		return view;

	}

	/**
	 * Builds or rebinds a user row; a position at a multiple of ten with no ad left is a user row
	 * too.
	 */
	private View getItemView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// A fresh layout is inflated when there is no view, when the recycled one is an ad row, or
		// at position 3, so the VIP gallery is never appended twice to a reused view.
		if (view == null || !(view.getTag() instanceof ViewHolder) || position == 3) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			view = inflater.inflate(R.layout.search_new_item, null);
			holder = new ViewHolder();
			holder.search_vip_item = view.findViewById(R.id.search_vip_item);
			holder.search_item = view.findViewById(R.id.search_item);
			LinearLayout mygallery = (LinearLayout) view.findViewById(R.id.mygallery);
			RelativeLayout searh_vip_click = (RelativeLayout) view.findViewById(R.id.searh_vip_click);
			// The VIP entry opens BuyMonthActivity.
			searh_vip_click.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, BuyMonthActivity.class);
					activity.startActivity(intent);
				}
			});
			// The VIP gallery is filled only when the view is inflated. Position 3, the only row
			// that shows it, is always inflated anew, so it follows setVipData.
			if (vipUsers != null) {

				searh_vip_click.setVisibility(View.VISIBLE);
				// One avatar per VIP user is appended; each avatar opens that user's profile with
				// the user under the "UP" extra.
				for (int i = 0; i < vipUsers.size(); i++) {
					View topView = inflater.inflate(R.layout.search_top_item, null);
					ImageView search_image = (ImageView) topView.findViewById(R.id.search_image);
					final UserDo vipUser = vipUsers.get(i);
					glideRequest.load(vipUser.getFace())
							.transform(new GlideRoundTransform(activity))
							.crossFade().into(search_image);
					search_image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, PersonalInfoActivity.class);
							intent.putExtra("UP", vipUser);
							activity.startActivity(intent);

						}
					});

					mygallery.addView(topView);
				}

			} else {
				searh_vip_click.setVisibility(View.GONE);
			}
			holder.face = (ImageView) view.findViewById(R.id.face);
			holder.vip = (ImageView) view.findViewById(R.id.vip);
			holder.say_hello = (Button) view.findViewById(R.id.say_hello);
			holder.friend_item = (RelativeLayout) view.findViewById(R.id.friend_item);

			holder.nick = (TextView) view.findViewById(R.id.nick);
			holder.interest1 = (TextView) view.findViewById(R.id.interest1);
			holder.interest2 = (TextView) view.findViewById(R.id.interest2);

			holder.search_content_bg = (TextView) view.findViewById(R.id.search_content_bg);

			holder.vId = (ImageView) view.findViewById(R.id.vId);

			holder.vPhone = (ImageView) view.findViewById(R.id.vPhone);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// index skips the ad rows above this position, so user rows after an ad do not shift onto
		// the wrong user.
		final UserDo user = data.get(index(position));
		// Only position 3 shows the VIP strip, above its user.
		if (position == 3) {
			holder.search_vip_item.setVisibility(View.VISIBLE);
			holder.search_item.setVisibility(View.VISIBLE);
		} else {
			holder.search_vip_item.setVisibility(View.GONE);
			holder.search_item.setVisibility(View.VISIBLE);
		}
		glideRequest.load(user.getFace())
				.transform(new GlideRoundTransform(activity)).crossFade()
				.into(holder.face);

		holder.nick.setText(StringUtil.deHtml(user.getNick()));
		// Both branches set badge and colour, because a recycled view may still carry the previous
		// user's state.
		if (VipUtil.isVipUser(user.getVip())) {
			holder.vip.setVisibility(View.VISIBLE);
			holder.nick.setTextColor(activity.getResources().getColor(R.color.nick_red));
		} else {

			holder.vip.setVisibility(View.GONE);
			holder.nick.setTextColor(activity.getResources().getColor(R.color.nick_black));
		}

		// Empty text, not a hidden view, clears a recycled row's old age or height.
		if (user.getBirth() != null) {
			byte age = DateUtil.birth2Age(user.getBirth());
			holder.interest1.setText(Byte.toString(age) + "岁");
		} else {
			holder.interest1.setText("");
		}

		if (user.getHeight() != null) {
			holder.interest2.setText(user.getHeight().toString() + "cm");
		} else {
			holder.interest2.setText("");
		}

		if (StringUtil.isNotBlank(user.getSummary())) {
			holder.search_content_bg.setVisibility(View.VISIBLE);

			holder.search_content_bg.setText(Html.fromHtml("<b>内心独白： </b>" + user.getSummary()));

		} else {
			holder.search_content_bg.setVisibility(View.GONE);
		}

		// A null or false flag both hide the badge; only true shows it.
		if (user.getVId() != null) {
			if (user.getVId()) {
				holder.vId.setVisibility(View.VISIBLE);

			} else {
				holder.vId.setVisibility(View.GONE);
			}

		} else {
			holder.vId.setVisibility(View.GONE);
		}

		if (user.getVPhone() != null) {
			if (user.getVPhone()) {
				holder.vPhone.setVisibility(View.VISIBLE);

			} else {
				holder.vPhone.setVisibility(View.GONE);

			}

		} else {
			holder.vPhone.setVisibility(View.GONE);

		}

		// The face uses its own listener, while the rest of the row goes through this adapter's
		// onClick default branch; both open the same profile.
		holder.face.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PersonalInfoActivity.class);
				intent.putExtra("UP", user);
				activity.startActivity(intent);
			}
		});
		// The user is set as the tag on every bind, so a recycled row's click always reads the
		// user it currently shows.
		holder.friend_item.setOnClickListener(this);
		holder.friend_item.setTag(user);
		holder.say_hello.setOnClickListener(this);
		holder.say_hello.setTag(user);

		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.tip:
			Intent goVip = new Intent(activity, BuyVipActivity.class);
			activity.startActivity(goVip);
			break;

		case R.id.say_hello:
			UserDo heartUser = (UserDo) view.getTag();
			// The key is per uid and holds the time of the last greeting in milliseconds; 0 means
			// never greeted.
			long lastCheck = prop.getLong(SpKey.isSayHello + heartUser.getUid().toString(), 0);
			if (lastCheck == 0) {
				PropertiesUtil.getInstance().setLong(SpKey.isSayHello + heartUser.getUid().toString(),
						System.currentTimeMillis());

				ChatService.getInstance().sayHello(heartUser, InfoSayHello.greetSb(F.user));
				Toast.makeText(activity, "已和对方打招呼", Toast.LENGTH_SHORT).show();
			} else {
				// Example: greeted 5.5 hours ago gives 18.5 hours remaining, and the cast shows
				// 18.
				if (System.currentTimeMillis() - lastCheck < 24 * 3600 * 1000) {

					long toasttime = 24 * 3600 * 1000 - (System.currentTimeMillis() - lastCheck);
					double result = toasttime * 1.0 / (60 * 60 * 1000);

					Toast.makeText(activity, "距离下次对TA发送心动还有" + (int) result + "小时",
							Toast.LENGTH_SHORT).show();

					// Returning here leaves the stored time unchanged, so the 24-hour window still
					// counts from the first greeting.
					return;
				} else {
					PropertiesUtil.getInstance().setLong(SpKey.isSayHello + heartUser.getUid().toString(),
							System.currentTimeMillis());

					ChatService.getInstance().sayHello(heartUser, InfoSayHello.greetSb(F.user));
					Toast.makeText(activity, "已对和对方打招呼", Toast.LENGTH_SHORT).show();

				}

			}
			break;

		// Reached by the friend_item row, whose tag holds its user.
		default:

			System.out.println("t2:" + JsonUtil.Object2Json(view.getTag()));
			Intent intent = new Intent(activity, PersonalInfoActivity.class);
			intent.putExtra("UP", (UserDo) view.getTag());
			activity.startActivity(intent);
			break;

		}

	}

	/**
	 * Caches the user-row lookups; its class in the tag is what getItemView checks before reusing
	 * a view.
	 */
	static class ViewHolder {
		ImageView face;

		ImageView vip;

		View search_vip_item;

		Button say_hello;

		RelativeLayout friend_item;

		TextView nick;

		TextView noheart;
		TextView search_content_bg;

		TextView interest1;

		TextView interest2;

		View search_item;

		ImageView vId;
		ImageView vPhone;
	}

	/**
	 * Caches the ad-row lookups; getUserADItemView checks for this class before reusing a view.
	 */
	static class ADViewHolder {

		ImageView pic;
		LinearLayout ll_ad_item;
		TextView name;
		TextView downloads;

	}
}
