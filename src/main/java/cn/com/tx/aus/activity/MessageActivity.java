package cn.com.tx.aus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.MessageAdapter;
import cn.com.tx.aus.activity.adapter.ViewPaperAdapter;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.yh.aus.R;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	TextView userNews,sysNews;
	private TextView userTitle,sysTitle;
	private View userBottomLine,sysBottomLine;
	private RelativeLayout userLayout, sysLayout;
	ListView user, sys;
	private ViewPager view_pager;
	private MessageAdapter userAdapter, sysAdapter;
	private ViewPaperAdapter viewPaperAdapter;
	private List<View> views = new ArrayList<View>();
	private int viewPageIndex = 0;
	private Intent intent;
	ChatDao chatDao;
	boolean switcher=true;
	List<ChatFo>userChats,sysChats;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.tab_message);

		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		userNews=(TextView) findViewById(R.id.userNews);
		sysNews=(TextView) findViewById(R.id.sysNews);
		userLayout = (RelativeLayout) findViewById(R.id.userLayout);
		sysLayout = (RelativeLayout) findViewById(R.id.sysLayout);
		userTitle=(TextView) findViewById(R.id.userTitle);
		sysTitle=(TextView) findViewById(R.id.sysTitle);
		userBottomLine=findViewById(R.id.userBottomLine);
		sysBottomLine=findViewById(R.id.sysBottomLine);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		LayoutInflater lf = LayoutInflater.from(this);
		View uView = lf.inflate(R.layout.message_item, null);
		View sView = lf.inflate(R.layout.message_item, null);
		user = (ListView) uView.findViewById(R.id.list);// 用户消息
		sys = (ListView) sView.findViewById(R.id.list);// 系统消息
		views.add(uView);
		views.add(sView);
	}

	private void initData() {
		userLayout.setOnClickListener(this);
		sysLayout.setOnClickListener(this);
		findViewById(R.id.go_sendmoney).setOnClickListener(this);
		title.setText("消息");
		chatDao = new ChatDao(MessageActivity.this);
		// Must be created before any receiveMessage call, which posts to it without a null check.
		handler = new Handler(Looper.myLooper());
		user.setAdapter(userAdapter = new MessageAdapter(this));
		user.setAlwaysDrawnWithCacheEnabled(true);
		user.setDrawingCacheEnabled(true);
		sys.setAdapter(sysAdapter = new MessageAdapter(this));
		sys.setAlwaysDrawnWithCacheEnabled(true);
		sys.setDrawingCacheEnabled(true);
		viewPaperAdapter = new ViewPaperAdapter(views);
		view_pager.setAdapter(viewPaperAdapter);
		view_pager.setCurrentItem(viewPageIndex);
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Page 0 is the user tab and page 1 the system tab; switcher is true exactly when page
			// 0 is selected.
			public void onPageSelected(int position) {
				viewPageIndex = position;
				switch (viewPageIndex) {
				case 0:
					setTitle(0);
					switcher=true;
					break;
				case 1:
					setTitle(1);
					switcher=false;
					break;
				}
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	Handler handler;

	public void receiveMessage(Object obj) {
		if (obj instanceof ChatDo) {
			// Posts to the handler made on the creating thread's looper, so the refresh touches
			// views only on that thread, whichever thread delivered the message.
			handler.post(new Runnable() {

				@Override
				public void run() {
					refreshData();
					refreshView();
				}
			});
		}
	}

	protected void onResume() {
		super.onResume();
		refreshData();
		refreshView();
		
		// Updates the system adapter even when the user tab is showing, because refreshView only
		// feeds the adapter of the current page.
		sysAdapter.setData(sysChats);
	}

	int iUserNews=0,iSysNews=0;
	public void refreshView() {
		if (iSysNews > 0) {
			sysNews.setText(""+iSysNews);
			sysNews.setVisibility(View.VISIBLE);
		} else {
			sysNews.setVisibility(View.GONE);
		}
		if (iUserNews > 0) {
			userNews.setText(""+iUserNews);
			userNews.setVisibility(View.VISIBLE);
		} else {
			userNews.setVisibility(View.GONE);
		}
		// switcher follows the selected page, so only the visible tab's adapter gets new data
		// here; the other tab is updated when it is selected or on the next resume.
		if (switcher) {
			view_pager.setCurrentItem(0);

			userAdapter.setData(userChats);
			userAdapter.notifyDataSetChanged();

		} else {
			view_pager.setCurrentItem(1);
			sysAdapter.setData(sysChats);
			sysAdapter.notifyDataSetChanged();

		}

	}
	public void refreshData(){
		List<ChatFo> chats = chatDao.getChatFos();
		Log.i("tab3", JsonUtil.Object2Json(chats));
		// On a null result the previous lists and badge counts are kept unchanged; an empty one
		// empties both tabs.
		if (chats != null) {
			List<ChatFo> uc =new ArrayList<ChatFo>();
			List<ChatFo> sc =new ArrayList<ChatFo>();
			iUserNews=0;
			iSysNews=0;
			for(ChatFo fo:chats){
				// Chats whose sender uid is below F.MAX_SYS_UID go to the system tab and all
				// others to the user tab; each side's unread badge is the sum of getNews() over
				// its chats.
				if(fo.getFuid()<F.MAX_SYS_UID){
					sc.add(fo);
					iSysNews+=fo.getNews();
				}else{
					uc.add(fo);
					iUserNews+=fo.getNews();
				}
			}
			userChats=uc;
			sysChats=sc;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userLayout:
			// Only switches when the other page is showing; onPageSelected then updates switcher
			// and the tab styling.
			if (!switcher) {
				view_pager.setCurrentItem(0);
			}
			break;
		case R.id.sysLayout:
			if (switcher) {
				view_pager.setCurrentItem(1);
			}
			break;
		case R.id.clickLayout:
			intent = new Intent(mBaseContext, QiuBoActivity.class);
			startActivity(intent);
			break;
		case R.id.go_sendmoney:
			intent = new Intent(mBaseContext, SendPhoneMoneyActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void setTitle(int pagerIndex) {
		// Any index other than 0 is styled as the system tab.
		userBottomLine.setVisibility(pagerIndex==0?View.VISIBLE:View.INVISIBLE);
		sysBottomLine.setVisibility(pagerIndex!=0?View.VISIBLE:View.INVISIBLE);
		userTitle.setTextColor(Color.parseColor(pagerIndex==0?"#2babd6":"#999999"));
		sysTitle.setTextColor(Color.parseColor(pagerIndex==0?"#999999":"#2babd6"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		boolean result = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {

			Log.d("MainActivity", "按下返回键");
			// Back never closes this screen by itself; confirming the dialog stops the socket and
			// ends the process.
			showConfirmDialog(null, getString(R.string.exit_app), null,
					null, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SocketManager.getInstance().stop();
							System.exit(0);
						}
					});
		}
			break;
		default:
			result = false;
		}
		return result;
	}
}
