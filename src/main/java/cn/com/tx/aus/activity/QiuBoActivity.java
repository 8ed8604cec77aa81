/*
 * Grid of recommended users. It binds an empty list first, then starts RecommendV2Runnable on a
 * worker thread with a RecommendV2Handler tied to this thread's looper. The public refresh method
 * swaps in a new user list and redraws the grid.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import cn.com.tx.aus.activity.adapter.TagUserAdapter;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.RecommendV2Handler;
import cn.com.tx.aus.runnable.RecommendV2Runnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

/** 秋波：推荐用户，点爱心打招呼 */
public class QiuBoActivity extends BaseActivity {
	private TagUserAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiubo);
		initTitle("秋波");
		adapter = new TagUserAdapter(this);
		// An empty list is bound before the fetch, so the grid has data to draw before results
		// arrive.
		adapter.setData(new ArrayList<UserDo>());
		((GridView) findViewById(R.id.grid)).setAdapter(adapter);
		// onCreate runs on the main thread, so Looper.myLooper() is the main looper and the
		// handler processes its messages on the UI thread.
		ThreadUtil.execute(new RecommendV2Runnable(new RecommendV2Handler(Looper.myLooper(), this, false), 0));
	}

	/**
	 * Replaces the adapter's list and notifies it, so the grid redraws with the new users.
	 */
	public void refresh(List<UserDo> users) {
		adapter.setData(users);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
