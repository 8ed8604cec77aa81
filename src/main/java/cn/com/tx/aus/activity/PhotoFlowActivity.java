/*
 * Full-screen photo pager. It builds one ImageView per UserPhotoDo in the "KD" extra, each loading
 * the large image. It hands these views to ViewPaperAdapter and then opens the pager at the index
 * in the "KP" extra, which defaults to 0.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import cn.com.tx.aus.activity.adapter.ViewPaperAdapter;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.yh.aus.R;

/** 看照片：extra "KD"为照片列表，从第"KP"张开始 */
public class PhotoFlowActivity extends BaseActivity {
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_flow);
		List<View> views = new ArrayList<View>();
		// The "KD" extra must be a serialized List of UserPhotoDo. The cast is unchecked, hence
		// the suppression on onCreate.
		for (UserPhotoDo photo : (List<UserPhotoDo>) getIntent().getSerializableExtra("KD")) {
			ImageView view = new ImageView(this);
			ImageUtil.setImageFast(photo.getUrl(), view, ImageUtil.PhotoType.BIG);
			views.add(view);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ViewPaperAdapter(views));
		// Called after setAdapter so the index refers to the pages just added. ViewPager clamps an
		// index past the end to the last page.
		pager.setCurrentItem(getIntent().getIntExtra("KP", 0));
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
