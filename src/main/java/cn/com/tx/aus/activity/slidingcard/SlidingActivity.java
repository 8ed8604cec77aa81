package cn.com.tx.aus.activity.slidingcard;

import cn.com.tx.aus.activity.BaseActivity;

/** 滑动卡片 */
public class SlidingActivity extends BaseActivity {
	@Override
	public void receiveMessage(Object msg) {
	}
}
