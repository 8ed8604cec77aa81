/*
 * Shows a list of users in a ZrcListView with pull-down refresh and load-more. Both gestures and
 * the retry text call queryData, which runs an OnlineRunnable on ThreadUtil. Each runnable gets an
 * OnlineHandler bound to this thread's looper and tagged with the request type: 2 for refresh, 3
 * for load-more. loadingData, refreshSuccess and refreshFail take the outcome back. ctime is the
 * shared cursor: 0 for a refresh, otherwise the last login time of the last user shown.
 */
package cn.com.tx.aus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.activity.adapter.OnlineAdapter;
import cn.com.tx.aus.activity.pullrefreshListView.SimpleFooter;
import cn.com.tx.aus.activity.pullrefreshListView.SimpleHeader;
import cn.com.tx.aus.activity.pullrefreshListView.ZrcListView;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.OnlineHandler;
import cn.com.tx.aus.runnable.OnlineRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 寂寞在线
 */
public class OnlineActivity extends BaseActivity implements View.OnClickListener {

	long waitTime = 2000;
	long touchTime = 0;
	List<UserDo> mData = new ArrayList<UserDo>();
	private ZrcListView list;
	private OnlineAdapter adapter;
	private TextView tvRefresh;
	private ImageView ivRefresh;
	View back;
	TextView title;
	/**
	 * Starts at Long.MAX_VALUE, but the first request is a refresh, which sets it to 0 before it
	 * is sent.
	 */
	long ctime = Long.MAX_VALUE; // 请求用最后访问时间
	/**
	 * Cleared on the first success; while it is true, a failed refresh shows the retry text in
	 * place of the spinner.
	 */
	private boolean isFirst = true; // 首次进入, 显示加载动画

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_online);
		initView();
		initData();
	}

	private void initView() {
		back = findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
		tvRefresh = (TextView) findViewById(R.id.tvRefresh);
		list = (ZrcListView) findViewById(R.id.list);

		// 使用自带的headerView
		SimpleHeader header_ex = new SimpleHeader(this);
		header_ex.setTextColor(Color.parseColor("#ffffff"));
		header_ex.setCircleColor(Color.parseColor("#ffffff"));
		SimpleFooter footer_ex = new SimpleFooter(this);
		footer_ex.setCircleColor(Color.parseColor("#ffffff"));

		list.setHeadable(header_ex);
		list.setFootable(footer_ex);
		list.setItemAnimForTopIn(R.anim.topitem_in);
		list.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// startLoadMore is called here and again after each successful refresh.
		list.startLoadMore();
		// 设置下拉刷新事件监听
		list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				queryData(2);
			}
		});
		// 设置加载更多事件监听
		list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				queryData(3);
			}
		});

	}

	private void initData() {
		findViewById(R.id.title).setVisibility(View.GONE);
		back.setOnClickListener(this);
		title.setText("寂寞在线");
		ivRefresh.setVisibility(View.VISIBLE);
		tvRefresh.setOnClickListener(this);

		adapter = new OnlineAdapter(this, mData);
		list.setAdapter(adapter);
		// mData is always empty at this point, so the first refresh always runs.
		if (mData.size() == 0) {
			queryData(2);
		}
	}

	// requestType: 2 下拉刷新, 3 加载更多
	private void queryData(int requestType) {
		// A refresh restarts from cursor 0; load-more reuses the ctime set by the last
		// loadingData.
		if (requestType == 2) {
			ctime = 0;
		}
		OnlineHandler handler = new OnlineHandler(requestType, Looper.myLooper(), this);
		ThreadUtil.execute(new OnlineRunnable(ctime, handler));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tvRefresh:
			// Swaps the retry text back for the spinner before refreshing again.
			tvRefresh.setVisibility(View.GONE);
			ivRefresh.setVisibility(View.VISIBLE);
			queryData(2);
			break;
		default:
			break;
		}
	}

	public void refreshSuccess(int requestType) {
		// The first-load spinner is hidden only once. Type 2 reports success and calls
		// startLoadMore again, type 3 ends the load-more state, and other types only clear
		// isFirst.
		if (isFirst) {
			ivRefresh.setVisibility(View.GONE);
		}
		this.isFirst = false;
		if (requestType == 2) {
			list.setRefreshSuccess("加载成功");
			list.startLoadMore();
		} else if (requestType == 3) {
			list.setLoadMoreSuccess();
		}
	}

	public void refreshFail(int requestType) {
		// A refresh failure shows a message, and on the first load it swaps the spinner for the
		// tap-to-retry text; a load-more failure calls stopLoadMore.
		if (requestType == 2) {
			list.setRefreshFail("加载失败");
			if (isFirst) {
				tvRefresh.setVisibility(View.VISIBLE);
				ivRefresh.setVisibility(View.GONE);
			}
		} else if (requestType == 3) {
			list.stopLoadMore();
		}
	}

	public void loadingData(final List<UserDo> users, int requestType) {
		// A null or empty list changes nothing and calls neither success nor failure. Otherwise a
		// refresh clears mData first, and ctime takes the last user's last login, so the next
		// load-more continues from the end of what is shown.
		if (users != null && users.size() != 0) {
			if (requestType == 2) {
				mData.clear();
			}
			mData.addAll(users);
			adapter.notifyDataSetChanged();
			ctime = mData.get(mData.size() - 1).getLastLogin(); // 取最后一个
			refreshSuccess(requestType);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.d("MainActivity", "按下返回键");
			// Confirming stops the SocketManager connection and exits the process. Returning true
			// consumes the back key whether or not the dialog is confirmed.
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
