/*
 * Shows the paged "who viewed me" list with pull-to-refresh. initData and each header pull request
 * the first page with the cursor time reset to Long.MAX_VALUE. A footer pull requests the page
 * after the cursor, which refresh and nextPage move to the last login of the last user received.
 * refresh replaces the shown list and nextPage appends to it, and both drop users of the current
 * user's sex. resetList stops the header or footer spinner.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.LookmeVipAdapter;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.LookmeVipHandler;
import cn.com.tx.aus.runnable.LookmeRunnable;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@SuppressLint("HandlerLeak")
public class LookmeVipActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**谁看过我的Handler*/
	LookmeVipHandler handler;
	View back;
   TextView title;
   TextView option;
   ListView list;
   PropertiesUtil prop;
   LookmeVipAdapter adapter;
   /**
    * Backing list for paging: after refresh it holds the unfiltered first page while the adapter
    * shows a filtered list, and nextPage re-filters it as a whole.
    */
   List<UserDo> data;
   PullToRefreshView mPullToRefreshView ;
   /**
    * Paging cursor, the last login of the last user received before filtering; every first-page
    * request uses Long.MAX_VALUE.
    */
   long time = Long.MAX_VALUE;
   /**
    * Set true when the latest page was empty or null, and false otherwise.
    */
   boolean nomore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookme_vips);
		initView();
		initData();
	}
	
	/**初始化View*/
	private void initView(){
		// Hides the bottom bar and shows the title bar of the shared layout.
		findViewById(R.id.bottom_view).setVisibility(View.GONE);
		findViewById(R.id.title).setVisibility(View.VISIBLE);
		title = (TextView)findViewById(R.id.title_name);
        back = findViewById(R.id.back);
        list = (ListView)findViewById(R.id.list);
        option  = (TextView)findViewById(R.id.more);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
	}
	/**初始化数据*/
	@SuppressLint("InlinedApi")
	private void initData(){
		title.setText("谁看过我");
		option.setVisibility(View.GONE);
		back.setOnClickListener(this);
		prop = PropertiesUtil.getInstance();
		handler = new LookmeVipHandler(Looper.myLooper(),this);
		data = new ArrayList<UserDo>();
		adapter =new LookmeVipAdapter(this, data);
		// No divider between rows, and a transparent cache color hint so scrolling draws over the
		// layout background.
		list.setDividerHeight(0);
		list.setCacheColorHint(0);
		list.setAdapter(adapter);
		// The third flag is true for first-page requests, here and in onHeaderRefresh, and false
		// for the next-page request in onFooterRefresh.
		ThreadUtil.execute(new LookmeRunnable(time, true, true, handler));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void receiveMessage(Object msg) {

	}
	
	/**
	 * Option 1 ends the header refresh and option 2 ends the footer refresh; any other value does
	 * nothing.
	 */
	public void resetList(int option) {
		switch (option) {
		case 1:
			mPullToRefreshView.onHeaderRefreshComplete();
			break;
		case 2:
			mPullToRefreshView.onFooterRefreshComplete();
			break;
		}
	}
	/**刷新数据*/
	public void refresh(List<UserDo> newData){
		if (newData == null || newData.size() == 0) {
			// A null or empty page clears the list, shows the searchNone view and sets nomore; the
			// header spinner still stops below.
			data = newData = new ArrayList<UserDo>();
			adapter.setData(newData);
			adapter.notifyDataSetChanged();
			this.findViewById(R.id.searchNone).setVisibility(View.VISIBLE);
			nomore = true;
		} else {
			// data keeps the whole page while newData is filtered in place for the adapter: for a
			// male user and the page [A male, B female], data is [A, B], the adapter shows [B],
			// and time becomes B's last login.
			data = new ArrayList<UserDo>(newData);
			for (int i = 0; i < newData.size(); i++) {
				if(newData.get(i).getSex()==F.user.getSex()){
					newData.remove(i);
					i--;
				}
			}
			// The next cursor comes from the last user of the page before filtering, as in nextPage.
			time = data.get(data.size() - 1).getLastLogin();
			adapter.setData(newData);
			adapter.notifyDataSetChanged();
			this.findViewById(R.id.searchNone).setVisibility(View.GONE);
			nomore = false;
		}
		mPullToRefreshView.onHeaderRefreshComplete();
	}
	/**刷新下一页*/
	public void nextPage(List<UserDo> nextData){
		if (nextData == null || nextData.size() == 0) {
			nextData = new ArrayList<UserDo>();
			nomore = true;
		} else {
			nomore = false;
			// The cursor is taken before filtering, from the last user received.
			time = nextData.get(nextData.size() - 1).getLastLogin();
		}
		// Appends the page and then filters the whole list, which also removes the same-sex users
		// that refresh left in data; the adapter is then pointed at data itself.
		data.addAll(nextData);
		for (int i = 0; i < data.size(); i++) {
			if(data.get(i).getSex()==F.user.getSex()){
				data.remove(i);
				i--;
			}
		}
		adapter.setData(data);
		adapter.notifyDataSetChanged();
		mPullToRefreshView.onFooterRefreshComplete();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		}
		
	}
	
	//加载下一页面添加头像
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Log.d(LookmeVipActivity.class.getSimpleName(), "loading more");
		// Continues from the current cursor; nomore is not checked, so a request is sent on every
		// pull.
		ThreadUtil.execute(new LookmeRunnable(time, true, false, handler));
	}

	//刷新该页面的头像
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting the cursor makes this request fetch the first page again.
		time = Long.MAX_VALUE;
		ThreadUtil.execute(new LookmeRunnable(time, true, true, handler));
	}
	
}
