/*
 * A screen that shows recommended users one card at a time. onCreate wires the buttons and starts
 * a background fetch. refresh replaces the list and restarts at the first card. show renders the
 * user at index current, or an end state once the list is used up. Skip advances current, and
 * tapping the face opens the current user's profile.
 */
package cn.com.tx.aus.activity.slidingcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.adapter.SearchAdapter;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.RecommendV2Handler;
import cn.com.tx.aus.runnable.RecommendV2Runnable;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

/** 滑动卡片：推荐用户一次一张，可跳过或打招呼，点头像看资料 */
public class SlidingActivity extends BaseActivity implements View.OnClickListener {
	private List<UserDo> users = new ArrayList<UserDo>();
	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sliding);
		((TextView) findViewById(R.id.title_name)).setText("缘分卡片");
		for (int id : new int[] { R.id.back, R.id.skip, R.id.face })
			findViewById(id).setOnClickListener(this);
		// 打招呼与搜索列表同一规则（24小时一次）
		findViewById(R.id.say_hello).setOnClickListener(new SearchAdapter(this, null, null));
		// Looper.myLooper() here is the UI thread's looper, since onCreate runs on that thread.
		// The fetch itself runs through ThreadUtil.
		ThreadUtil.execute(new RecommendV2Runnable(new RecommendV2Handler(Looper.myLooper(), this, false), 0));
	}

	/**
	 * An empty list goes straight to the end state.
	 */
	public void refresh(List<UserDo> users) {
		this.users = users;
		current = 0;
		show();
	}

	private void show() {
		// After the last skip, current equals users.size(). Skip is then disabled, so current
		// never grows past the size.
		boolean any = current < users.size();
		findViewById(R.id.say_hello).setEnabled(any);
		findViewById(R.id.skip).setEnabled(any);
		if (!any) {
			((TextView) findViewById(R.id.nick)).setText("没有更多了");
			// The last user's picture and info stay on screen in the end state; only the nickname
			// text changes.
			return;
		}
		UserDo user = users.get(current);
		ImageUtil.setImageFast(user.getFace(), (ImageView) findViewById(R.id.face), ImageUtil.PhotoType.BIG);
		((TextView) findViewById(R.id.nick)).setText(StringUtil.deHtml(user.getNick()));
		((TextView) findViewById(R.id.info)).setText(AusUtil.getAgeHeightIncome(user));
		// The greeting button's tag carries the user being shown, for the shared click listener
		// set in onCreate.
		findViewById(R.id.say_hello).setTag(user);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skip:
			current++;
			show();
			break;
		case R.id.face:
			// The check is needed because the face stays clickable after the last card.
			if (current < users.size())
				startActivity(new Intent(this, PersonalInfoActivity.class).putExtra("UP", users.get(current)));
			break;
		// Back is the only other view wired to this listener.
		default:
			finish();
		}
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
