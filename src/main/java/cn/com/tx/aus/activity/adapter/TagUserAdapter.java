/*
 * Shows a list of users, each with a face, an age and a greeting icon. The icon's state comes from
 * the last greeting time, stored per user id under the same PropertiesUtil key that SearchAdapter
 * uses. getView binds each row and hangs both the user and the row's icon on the sendheart view as
 * tags. onClick reads them back to send a greeting at most once per 24 hours and to switch the
 * icon at once. setData must be called before the list asks for its count, since userList starts
 * null.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.manager.impl.InfoSayHello;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.tx.aus.util.glide.GlideRoundTransform;
import cn.com.yh.aus.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class TagUserAdapter extends BaseAdapter implements OnClickListener {

	PropertiesUtil prop = PropertiesUtil.getInstance();

	private RequestManager glideRequest;
	List<UserDo> userList;

	private BaseActivity activity;
	private LayoutInflater inflater;

	/**
	 * No list is set here; getCount fails until setData supplies one.
	 */
	public TagUserAdapter(BaseActivity activity) {
		this.glideRequest = Glide.with(activity);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		
	}

	public void setData(List<UserDo> userList) {
		this.userList = userList;
	}

	@Override
	public int getCount() {

		return userList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than the user at it.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.aus_recommend_user, null);
			holder.face = (ImageView) convertView.findViewById(R.id.face);
			holder.heart = (ImageView) convertView.findViewById(R.id.heart);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.sendheart = (RelativeLayout) convertView.findViewById(R.id.sendheart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UserDo userInfo = userList.get(position);

		// Same per-uid key that onClick writes, so the icon reflects greetings sent from either
		// adapter.
		long lastCheck = prop.getLong(SpKey.isSayHello + userInfo.getUid().toString(), 0);
				// Never greeted gives lastCheck 0, so the difference spans the whole epoch and
				// small_hi_p is shown; greeted 2 hours ago shows small_hi_n; a stored value of 1
				// also shows small_hi_p.
				if (System.currentTimeMillis() - lastCheck <= 1000 * 24 * 3600 && lastCheck != 1) {
					
					holder.heart.setImageDrawable(activity.getResources().getDrawable(R.drawable.small_hi_n));

				} else {
					holder.heart.setImageDrawable(activity.getResources().getDrawable(R.drawable.small_hi_p));
				}

		glideRequest.load(userInfo.getFace())
				.transform(new GlideRoundTransform(activity)).into(holder.face);

		// Opens the profile with person_next set to true, which the search list's profile clicks
		// do not set.
		holder.face.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PersonalInfoActivity.class);
				intent.putExtra("UP", userInfo);
				intent.putExtra("person_next", true);
				activity.startActivity(intent);

			}
		});
		
		// Starts as a single space so a recycled row without a birth date does not keep the
		// previous user's age.
		String ageText = " ";
		
		if (userInfo.getBirth() != null) {
			int age = DateUtil.birth2Age(userInfo.getBirth());
			ageText = "" + age + "岁";
			
		}
		
		

		holder.age.setText(ageText);

		holder.sendheart.setTag(userInfo);
		// Keyed under R.id.heart so onClick can update this row's icon without looking it up
		// again.
		holder.sendheart.setTag(R.id.heart, holder.heart);
		holder.sendheart.setOnClickListener(this);
		
		return convertView;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.face:
			System.out.println("t1:" + JsonUtil.Object2Json(view.getTag()));
			Intent intent = new Intent(activity, PersonalInfoActivity.class);
			intent.putExtra("UP", (UserDo) view.getTag());
			intent.putExtra("person_next", true);
			activity.startActivity(intent);
			break;
		case R.id.sendheart:
			UserDo user = (UserDo) view.getTag();
			long lastCheck = prop.getLong(SpKey.isSayHello + user.getUid().toString(), 0);

			if (lastCheck == 0) {
				PropertiesUtil.getInstance().setLong(SpKey.isSayHello + user.getUid().toString(), System.currentTimeMillis());
				
				ChatService.getInstance().sayHello(user, InfoSayHello.greetSb(F.user));
				((ImageView)view.getTag(R.id.heart)).setImageResource(R.drawable.small_hi_n);
				Toast.makeText(activity, "已和对方打招呼", Toast.LENGTH_SHORT).show();
			} else {
				// The remaining time is truncated to whole hours, so 30 minutes left reads as 0
				// hours.
				if (System.currentTimeMillis() - lastCheck < 24 * 3600 * 1000) {

					long toasttime = 24 * 3600 * 1000 - (System.currentTimeMillis() - lastCheck);
					
					double result = toasttime * 1.0 / (60 * 60 * 1000);
					
					Toast.makeText(activity, "距离下次对TA发送心动还有" + (int) result +"小时", Toast.LENGTH_SHORT).show();
					
					// Returning keeps both the stored time and the icon as they are.
					return;
				} else {
					// Past the 24-hour window, the clock restarts from now before the greeting is
					// sent.
					PropertiesUtil.getInstance().setLong(SpKey.isSayHello + user.getUid().toString(), System.currentTimeMillis());
					
					ChatService.getInstance().sayHello(user, InfoSayHello.greetSb(F.user));
					((ImageView)view.getTag(R.id.heart)).setImageResource(R.drawable.small_hi_n);
					
					Toast.makeText(activity, "已对和对方打招呼", Toast.LENGTH_SHORT).show();

				}

			}
			break;

		default:
			break;
		}

	}

	private class ViewHolder {

		TextView age;

		ImageView face;

		ImageView heart;

		RelativeLayout sendheart;

	}

}
