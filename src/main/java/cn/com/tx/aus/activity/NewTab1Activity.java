/*
 * Runs the user search tab: a result list with pull-to-refresh and load-more, a VIP user strip,
 * feed adverts and a lottery entry icon. Search options are stored as JSON under searchOption in
 * PropertiesUtil. initData builds default options from the logged-in user when none are saved, and
 * onActivityResult reloads them when SearchOptionActivity returns OK. Each search runs as a
 * SearchV2Runnable on ThreadUtil with a SearchV2Handler bound to this thread's looper, and
 * refresh(List) and nextPage(List) take a first page or a further page. When a search still set to
 * a city yields fewer than 25 users, both methods set the city to 0, clear isCity and search
 * again, so isCity, pg, search and data are shared across all these paths.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.SearchAdapter;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout;
import cn.com.tx.aus.activity.widget.dialog.UpdateDialog;
import cn.com.tx.aus.dao.AdvertsDo;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.SexEnum;
import cn.com.tx.aus.handler.LotteryHandler;
import cn.com.tx.aus.handler.RecommendV2Handler;
import cn.com.tx.aus.handler.SearchV2Handler;
import cn.com.tx.aus.runnable.RecommendV2Runnable;
import cn.com.tx.aus.runnable.SearchV2Runnable;
import cn.com.tx.aus.runnable.UpdateRunnable;
import cn.com.tx.aus.service.ADService;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.AdvertUtil;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewTab1Activity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

	TextView title;
	View searchNone;
	PropertiesUtil prop;
	ListView list;
	SearchAdapter adapter;
	List<UserDo> data;
	int pg = 0;
	SearchDo search;
	Intent intent;
	/**
	 * True while the search still carries the user's city; it is cleared once the city has been
	 * set to 0 for a repeat search, and set again by onRefresh and searchOptionResult.
	 */
	boolean isCity = true;
	/**
	 * Page size sent with every search request.
	 */
	private int size = 30;
	SwipeRefreshLayout mSwipeLayout;
	List<UserDo> vipUsers;
	List<AdvertsDo> userAdverts;

	private ImageView btn_lottery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_tab1);
		initView();
		initData();
		findViewById(R.id.back).setVisibility(View.GONE);
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	private void initView() {
		btn_lottery = (ImageView) findViewById(R.id.btn_lottery);
		btn_lottery.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title_name);
		searchNone = findViewById(R.id.searchNone);
		list = (ListView) findViewById(R.id.list);
		list.setDividerHeight(0);
		list.setCacheColorHint(0);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		mSwipeLayout.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		findViewById(R.id.btn_search).setOnClickListener(this);
	}

	public void initData() {
		title.setText("搜索");
        
        // This is read before isNoLoginFirst is set to true a few steps below, so the worker sees
        // false only on a start where the key had never been stored.
        boolean noFirstLogin = PropertiesUtil.getInstance()
				.getBoolean(PropertiesUtil.SpKey.isNoLoginFirst, false);
        ThreadUtil.execute(new Runnable() {
        	// Field initializers run when the Runnable is constructed on the calling thread, so
        	// the LotteryHandler and its message are created there, not on the worker thread.
        	LotteryHandler handler = new LotteryHandler(NewTab1Activity.this);
			Message message = handler.obtainMessage();
			@Override
			public void run() {
				AusResultDo aprd =  ADService.getInstance().isLotteryAD();
				// what is 1 only when the call succeeded, its result parses as true and this is
				// not the first start; every other case sends 0.
				if(!aprd.isError() && aprd.getResut() != null){
					if (Boolean.parseBoolean(aprd.getResut().toString())) {
						// 游戏开启，判断是否是首次登陆
						if (!noFirstLogin) {
							// 首次登陆，不显示游戏入口
							message.what = 0;
						}else{
							message.what = 1;
						}
					}else{
						message.what = 0;
					}
				}else{
					message.what = 0;
				}
				handler.sendMessage(message);
			} 
		});
		userAdverts = new ArrayList<AdvertsDo>();
		// Set right after being read, so every later start reads true.
		PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.isNoLoginFirst, true);
		vipUsers = JsonUtil.Json2List(
				PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.VipUsers, ""),
				UserDo.class);
		prop = PropertiesUtil.getInstance();
		data = new ArrayList<UserDo>();
		search = JsonUtil.Json2T(
				prop.getString(PropertiesUtil.SpKey.searchOption, null), SearchDo.class);
		if(search == null){
			search = new SearchDo();
			// When no saved option exists, the default searches for the other sex: a man searches
			// for women, anyone else for men.
			search.setSex((byte) (F.user.getSex() == SexEnum.MALE.key ? SexEnum.FEMALE.key : SexEnum.MALE.key));
			search.setLocate(F.user.getProvince());
			search.setCity(F.user.getCity());
			prop.setString(PropertiesUtil.SpKey.searchOption,JsonUtil.Object2Json(search));
		}
		// The adapter starts with the VIP list parsed from the VipUsers JSON;
		// AdpterNotifyDataSetChanged reads that key again later.
		adapter = new SearchAdapter(this, data, vipUsers);
		list.setAdapter(adapter);
		// loadVipUser fetches recommended users through a RecommendV2Handler, apart from the
		// search that refresh starts.
		loadVipUser();
		refresh();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(this);
		if (netState == NetworkUtil.NetState.NONE) {
			// This is checked on every resume, so the warning appears again each time the tab
			// comes back without a network.
			DialogUtil
					.newAlertDialog(getParent(), "网络连接异常,请确认您已经连入互联网");
		}
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			intent = new Intent(this, SearchOptionActivity.class);
			// Request code 0; onActivityResult checks only the result code.
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_lottery:
			// 游戏入口
			startActivity(new Intent(this, WebViewActivity.class).putExtra(
					"key", 1));
			break;
		}
	}

	/**
	 * 设置右上角抽奖入口的图标是否可见
	 * @param isShow
	 */
	public void showLottery(boolean isShow){
		if(isShow){
			btn_lottery.setVisibility(View.VISIBLE);
		}else{
			btn_lottery.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 从搜索设置中返回的
			searchOptionResult();

		}
	}

	/**
	 * Missing or unparsable saved options keep the previous search and start no new one. isCity is
	 * still set to true.
	 */
	public void searchOptionResult() {
		isCity = true;
		SearchDo newSearch = JsonUtil.Json2T(
				prop.getString(PropertiesUtil.SpKey.searchOption, null), SearchDo.class);
		if (newSearch != null) {
			search = newSearch;
			refresh();
		}
	}

	/**
	 * 初始化搜索
	 */
	private void refresh() {
		// Starts page 0 with the first-page handler. At the same time it loads the locally stored
		// feed adverts; any that are found are reported through sendAdExport before the adapter
		// receives them.
		ThreadUtil.execute(new SearchV2Runnable(new SearchV2Handler(
				Looper.myLooper(), this, false), search, 0, size));
		userAdverts = AdvertUtil.getInstance().getLocalFeedAD();
		if (userAdverts != null && userAdverts.size() != 0) {
			AdvertUtil.getInstance().sendAdExport(this, userAdverts);
		}
		if (userAdverts != null) {
			adapter.setAD(userAdverts);
		}
	}

	@Override
	public void onLoad() {
		// pg is raised before the request, so the first pull-up after a refresh asks for page 1.
		ThreadUtil.execute(new SearchV2Runnable(
				new SearchV2Handler(Looper.myLooper(), this, true), search,
				++pg, size));
	}

	@Override
	public void onRefresh() {
		// Reads the saved options again, in the same way as searchOptionResult, with isCity
		// restored to true before the search starts.
		isCity = true;
		SearchDo newSearch = JsonUtil.Json2T(
				prop.getString(PropertiesUtil.SpKey.searchOption, null), SearchDo.class);
		if (newSearch != null) {
			search = newSearch;
			refresh();
		}
		refresh();
	}

	public void resetList(int i) {
		switch (i) {
		case 1:
			mSwipeLayout.setRefreshing(false);
			break;
		case 2:
			mSwipeLayout.setLoading(false);
			break;
		}
	}

	public void refresh(List<UserDo> newData) {
		// A null result shows the no-results view and leaves the list and the spinner as they are.
		if (newData == null) {
			newData = new ArrayList<UserDo>();
			searchNone.setVisibility(View.VISIBLE);
		} else {
			// Fewer than 25 users while isCity is true starts one repeat search of page 0 with the
			// city set to 0. For example, 18 results are kept in data and a new search begins,
			// while 30 results are shown at once. isCity becomes false, so no further repeat
			// happens until it is set to true again.
			if (newData.size() < 25 && isCity) {
				data = new ArrayList<UserDo>(newData);
				search.setCity(0);
				isCity = false;
				pg = 0;
				ThreadUtil.execute(new SearchV2Runnable(new SearchV2Handler(
						Looper.myLooper(), this, true), search, 0, size));
			} else {
				searchNone.setVisibility(View.GONE);
				pg = 0;
				data = new ArrayList<UserDo>(newData);
				adapter.setData(newData);
				adapter.notifyDataSetChanged();
				mSwipeLayout.setRefreshing(false);
				dismissLoadingDialog();
				toTop();
			}
		}

	}

	private void toTop() {
		// new Handler() binds to the calling thread's looper. The 100 ms delay makes the scroll to
		// the first row run after the current message has finished applying the data change.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				list.setSelection(0);
			}
		}, 100);
	}

	public void nextPage(List<UserDo> nextData) {
		if (nextData == null) {
			nextData = new ArrayList<UserDo>();
		}
		// Same test as refresh(List): a short page is appended while isCity is true, and the
		// search restarts at page 0 with city 0 through a handler built with true.
		if (nextData.size() < 25 && isCity) {
			data.addAll(nextData);
			search.setCity(0);
			isCity = false;
			pg = 0;
			ThreadUtil.execute(new SearchV2Runnable(new SearchV2Handler(
					Looper.myLooper(), this, true), search, 0, size));
		} else {
			data.addAll(nextData);
			adapter.setData(data);
			adapter.notifyDataSetChanged();
			mSwipeLayout.setLoading(false);
			dismissLoadingDialog();
		}
	}

	private void loadVipUser() {
		ThreadUtil.execute(new RecommendV2Runnable(new RecommendV2Handler(
				Looper.myLooper(), this, false), 0));
	}

	/**
	 * Reads the VipUsers JSON from PropertiesUtil again and gives it to the adapter before
	 * redrawing.
	 */
	public void AdpterNotifyDataSetChanged() {
		adapter.setVipData(JsonUtil.Json2List(
				PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.VipUsers, ""),
				UserDo.class));
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Never consumes a key, so the back key and all other keys get their default handling.
		return false;
	}

	/**
	 * Does nothing unless isLoad is true. The target directory is created if it is absent, and the
	 * name taken from the URL is cut to its first 20 characters (a 26-character name keeps 20).
	 * Any existing file with that name is deleted before UpdateRunnable is started with the URL
	 * and that name.
	 */
	public void initLoading(boolean isLoad, String url) {
		if (isLoad) {
			File dirFile = new File(F.USER_APK_LOCAL);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			String fileName = UpdateDialog.getApkName(url);
			if (fileName.length() >= 20) {
				fileName = fileName.substring(0, 20);
			}
			File downLoadApk = new File(F.USER_APK_LOCAL, fileName);
			if (downLoadApk.exists()) {
				downLoadApk.delete();
			}
			ThreadUtil.execute(new UpdateRunnable(url, fileName, this));
		}

	}
}
