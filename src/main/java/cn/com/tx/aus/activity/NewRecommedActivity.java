/*
 * Shows a three-column grid of recommended users with pull-to-refresh and load-more. At startup
 * the grid is filled from the page-0 cache in RecommendDao, and then load(false) either keeps that
 * cache or starts a RecommendV2Runnable on ThreadUtil. Each runnable gets one of two
 * RecommendV2Handler instances bound to this thread's looper; they differ only in their last flag,
 * which is true for the load-more one. refresh(List) replaces the list and restarts paging at pg
 * 0, while nextPage(List) appends to data and hands it to the adapter again. The page counter, the
 * data list and the cache timestamp kept in PropertiesUtil are shared by these paths.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.NewRecommedAdpter;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.RecommendV2Handler;
import cn.com.tx.aus.runnable.RecommendV2Runnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.yh.aus.R;

import java.util.ArrayList;
import java.util.List;

public class NewRecommedActivity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

	TextView title;
	NewRecommedAdpter adapter;
	List<UserDo> data;
	RecommendV2Handler handler;
	RecommendV2Handler loadmoreHandler;
	PropertiesUtil prop;
	int pg = 0;
	volatile Boolean loading = false;
	SwipeRefreshLayout mSwipeLayout;
	GridView gridView;
	RecommendDao recommendDao;
	View back;
	Button recommed_buy_vip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mmqa_vip);
		initView();
		initData();
		// Users whose vip value VipUtil accepts get the buy-VIP area hidden; everyone else keeps
		// it, with its button wired up in initData.
		if (VipUtil.isVipUser(F.user.getVip())) {
			findViewById(R.id.vip_layout).setVisibility(View.GONE);
		}

	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewRecommedActivity.this.finish();
			}
		});
		recommed_buy_vip = (Button) findViewById(R.id.recommed_buy_vip);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		mSwipeLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// BOTH turns on both the pull-down and the pull-up gesture, which reach onRefresh and
		// onLoad through the listeners set above.
		mSwipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		mSwipeLayout.setLoadNoFull(false);
		gridView = (GridView) findViewById(R.id.recommed);
		gridView.setNumColumns(3);

	}

	private void initData() {
		findViewById(R.id.title).setVisibility(View.GONE);
		title.setText("会员俱乐部");
		back.setVisibility(View.VISIBLE);
		recommed_buy_vip.setOnClickListener(this);
		prop = PropertiesUtil.getInstance();
		recommendDao = new RecommendDao(this);
		// Both handlers use the looper of the thread running onCreate, the main thread, so results
		// posted to them are handled back on this thread. The first-page handler is built with
		// false, the load-more one with true.
		handler = new RecommendV2Handler(Looper.myLooper(), this, false);
		loadmoreHandler = new RecommendV2Handler(Looper.myLooper(), this, true);
		// The cached page 0 can be null when nothing has been stored, so an empty list is used
		// instead; this keeps data non-null for nextPage's addAll.
		data = recommendDao.getRecommendCache(pg);
		if (data == null)
			data = new ArrayList<UserDo>();
		adapter = new NewRecommedAdpter(this);
		adapter.setData(data);
		gridView.setAlwaysDrawnWithCacheEnabled(true);
		gridView.setDrawingCacheEnabled(true);
		gridView.setAdapter(adapter);
		load(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * When force is false and the cache is recent and non-empty, the cached data is redrawn and
	 * only the refresh indicator is stopped. Otherwise, or when force is true, page 0 is fetched
	 * in the background.
	 */
	private void load(boolean force) {
		if (!force) {
			long oldTime = prop.getLong(PropertiesUtil.SpKey.recommendCacheTime, 0);
			// Integer division cuts the age to whole days, so the cache stays fresh until just
			// under 48 hours: 47 hours gives 1 and passes, while 48 hours gives 2 and reloads. A
			// stored time of 0 means no time was saved, so a fetch is made.
			if (oldTime > 0 && (((System.currentTimeMillis() - oldTime) / 1000 / 60 / 60 / 24) <= 1) && data != null && data.size() > 0) {
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				resetList(1);
			} else
				ThreadUtil.execute(new RecommendV2Runnable(handler, 0));
		} else {
			ThreadUtil.execute(new RecommendV2Runnable(handler, 0));
		}
	}

	/**
	 * 1 stops the pull-down refresh indicator and 2 stops the load-more indicator; any other value
	 * does nothing.
	 */
	public void resetList(int type) {
		switch (type) {
		case 1:
			mSwipeLayout.setRefreshing(false);
			break;
		case 2:
			mSwipeLayout.setLoading(false);
			break;
		}
	}

	public void refresh(List<UserDo> newData) {
		// A null result is ignored, leaving the list, the timestamp and the spinner as they were.
		// Otherwise the fetch time is saved for load's freshness test, and pg returns to 0 so the
		// next pull-up asks for page 1.
		if (newData != null) {
			prop.setLong(PropertiesUtil.SpKey.recommendCacheTime, System.currentTimeMillis());
			pg = 0;
			// data gets its own copy, so nextPage's addAll does not change the list that was
			// passed in.
			data = new ArrayList<UserDo>(newData);
			adapter.setData(newData);
			mSwipeLayout.setRefreshing(false);
			adapter.notifyDataSetChanged();
		}
	}

	public void nextPage(List<UserDo> nextData) {
		// A null page counts as empty: the list stays the same and only the loading indicator is
		// stopped.
		if (nextData == null) {
			nextData = new ArrayList<UserDo>();
		}
		data.addAll(nextData);
		adapter.setData(data);
		mSwipeLayout.setLoading(false);
		adapter.notifyDataSetChanged();
		loading = false;
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recommed_buy_vip: {
			Intent intent = new Intent(mBaseContext, BuyMonthActivity.class);
			startActivity(intent);
			break;
		}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoad() {
		// The counter is raised before the request, so the first pull-up after a refresh sends
		// page 1, the next one page 2, and so on.
		ThreadUtil.execute(new RecommendV2Runnable(loadmoreHandler, ++pg));
	}

	@Override
	public void onRefresh() {
		load(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.d("MainActivity", "按下返回键");
			// Confirming stops the SocketManager connection and ends the whole process. The dialog
			// opens on the parent activity, and returning true keeps the system from also acting
			// on the back key.
			showConfirmDialog(null, getString(R.string.exit_app), null, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SocketManager.getInstance().stop();
					System.exit(0);
				}
			}, getParent());
			result = true;
			break;
		}
		return result;
	}

}
