/*
 * Shows the "who viewed me" screen with a gallery of avatars. onCreate finds the views, picks a
 * background from the current user's sex and hides the avatar layout. It then starts
 * LookmeRunnable on a worker thread with a LookmeHandler on the current looper. refreshData shows
 * the avatars of the users it receives, minus those of the current user's sex, and hides the
 * layout when the list is null or empty. The VIP button opens BuyVipActivity.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PhotoGalleryAdpter;
import cn.com.tx.aus.activity.widget.GalleryFlow;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.SexEnum;
import cn.com.tx.aus.handler.LookmeHandler;
import cn.com.tx.aus.runnable.LookmeRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

import java.util.List;

@SuppressLint("HandlerLeak")
public class LookmeActivity extends BaseActivity implements View.OnClickListener {
	View back;
    TextView title;
    Button openVip;
    /**看过我的人的头像*/
    GalleryFlow gallery;
    View photoLayout;
    PhotoGalleryAdpter adapter;
    /**背景布局*/
    RelativeLayout background;
    /**谁看过我的Handler*/
	LookmeHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_lookme);
		initView();
		initData();
	}
	
	/**初始化View*/
	private void initView(){
		title = (TextView) findViewById(R.id.title_name);
        back = findViewById(R.id.back);
        photoLayout = findViewById(R.id.photoLayout);
        gallery = (GalleryFlow) findViewById(R.id.gallery);
        openVip = (Button) findViewById(R.id.openVip);
        background = (RelativeLayout) findViewById(R.id.background);
        
        // A woman gets the boy background, and anyone else the girl background.
        if(F.user.getSex()==SexEnum.FEMALE.key)
        	background.setBackgroundResource(R.drawable.lookme_boy_bg);
        else
        	background.setBackgroundResource(R.drawable.lookme_girl_bg);
        
        // Stays hidden until refreshData receives a non-empty list.
        photoLayout.setVisibility(View.GONE);//有数据后才显示头像列表
	}
	/**初始化数据*/
	private void initData(){
		handler = new LookmeHandler(Looper.myLooper(),this);
		// Requests once with Long.MAX_VALUE, the same start value LookmeVipActivity uses for its
		// first page; this screen does no further paging.
		ThreadUtil.execute(new LookmeRunnable(Long.MAX_VALUE, false, true, handler));
		back.setOnClickListener(this);
	    openVip.setOnClickListener(this);
		title.setText("谁看过我");
	    
	}
	
	/**
	 * Filters the passed list in place, so the caller's list loses the same-sex users as well.
	 * Removing at i and then stepping i back rechecks the element that shifted into slot i: for a
	 * female user and sexes [F, F, M], both F entries are removed and [M] is shown. A new adapter
	 * is built on every call.
	 */
	public void refreshData(List<UserDo> users) {
		//去掉与自己同性别的用户后展示头像
		if(users==null || users.size()<=0){
			photoLayout.setVisibility(View.GONE);
			return;
		}else{
			for (int i = 0; i < users.size(); i++) {
				if(users.get(i).getSex()==F.user.getSex()){
					users.remove(i);
					i--;
				}
			}
			adapter = new PhotoGalleryAdpter(LookmeActivity.this,users);
			gallery.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			photoLayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.openVip:
			intent = new Intent(LookmeActivity.this,BuyVipActivity.class);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		}
	}
	
	public void receiveMessage(Object msg) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("RegisterActivity", requestCode+"/"+resultCode);

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("register", "restart");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("register", "stop");
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("register", "pause");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("register", "destory");
		// Drops the background drawable on destroy so its image can be released; System.gc then
		// only requests a collection.
		background.setBackgroundResource(0);
		System.gc();
	}
}
