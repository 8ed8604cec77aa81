/*
 * Profile view of another user: renders the user passed as "UP" at once, then fetches the full
 * profile and photos in the background and renders again. The say-hello button gets a
 * SearchAdapter as its listener, and its tag is set to the displayed user. Chat opens
 * ChatActivity; exchange either requests the phone exchange directly or first asks for the
 * viewer's own number.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.List;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.SearchAdapter;
import cn.com.tx.aus.activity.widget.dialog.ExchangePhoneDialog;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.handler.PhoneDialogHandler;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

/** 用户资料（extra "UP"）：取完整资料和照片，可聊天、打招呼、互换手机号 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
	private UserDo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info);
		((TextView) findViewById(R.id.title_name)).setText("TA的资料");
		// Replaced by the fetched profile once friendInfo succeeds.
		user = (UserDo) getIntent().getSerializableExtra("UP");
		// 打招呼与搜索列表同一规则（24小时一次）
		findViewById(R.id.say_hello).setOnClickListener(new SearchAdapter(this, null, null));
		for (int id : new int[] { R.id.back, R.id.chat, R.id.exchange })
			findViewById(id).setOnClickListener(this);
		// Renders the passed user right away, with no photos.
		show(null);
		new AsyncTask<Void, Void, AusResultDo>() {
			@Override
			protected AusResultDo doInBackground(Void... params) {
				return UserService.getInstance().friendInfo(user.getUid());
			}

			@Override
			protected void onPostExecute(AusResultDo result) {
				if (result.isError()) {
					// On error the passed user stays on screen.
					Toast.makeText(PersonalInfoActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
				String json = JsonUtil.Object2Json(result.getResut());
				user = JsonUtil.Json2T(json, UserDo.class);
				// The same JSON is read twice: once as a UserDo, once for its photos array.
				show(JsonUtil.Json2List(JsonUtil.Json2T(json, JsonObject.class).get("photos").toString(), UserPhotoDo.class));
			}
		}.execute();
	}

	/**
	 * Each call appends photo views; the first call passes null and adds none, so the photos
	 * appear once.
	 */
	private void show(List<UserPhotoDo> photos) {
		ImageUtil.setImageFast(user.getFace(), (ImageView) findViewById(R.id.face), ImageUtil.PhotoType.SMALL);
		((TextView) findViewById(R.id.nick)).setText(StringUtil.deHtml(user.getNick()));
		((TextView) findViewById(R.id.info)).setText(AusUtil.getAgeHeightIncome(user));
		((TextView) findViewById(R.id.location)).setText(new LocationDao(this).getName(user.getProvince(), user.getCity()));
		((TextView) findViewById(R.id.summary)).setText(user.getSummary());
		// 互换手机号成功后资料里才有对方的手机号
		if (StringUtil.isNotBlank(user.getPhone()))
			((TextView) findViewById(R.id.phone)).setText("手机：" + user.getPhone());
		// Stores the displayed user on the say-hello button, updated on every show.
		findViewById(R.id.say_hello).setTag(user);
		LinearLayout layout = (LinearLayout) findViewById(R.id.photos);
		for (int i = 0; photos != null && i < photos.size(); i++) {
			ImageView photo = new ImageView(this);
			ImageUtil.setImageFast(photos.get(i).getUrl(), photo, ImageUtil.PhotoType.SMALL);
			// Each photo is a square as tall as the photos container's layout height.
			layout.addView(photo, layout.getLayoutParams().height, layout.getLayoutParams().height);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat:
			// Passes the user under "kf", the key ChatActivity reads.
			startActivity(new Intent(this, ChatActivity.class).putExtra("kf", user));
			break;
		case R.id.exchange:
			// 已绑定手机号的直接请求互换，否则先填写自己的手机号
			if (StringUtil.isNotBlank(F.user.getPhone()))
				ThreadUtil.execute(new AskPhoneRunnable(new PhoneDialogHandler(this, null), user.getUid()));
			else
				new ExchangePhoneDialog(this).builder().setUser(user).setTuid(user.getUid()).show();
			break;
		default:
			// Back and any other click close the screen.
			finish();
		}
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
