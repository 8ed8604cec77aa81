/*
 * Uses LookmeVipAdapter unchanged. The context is cast to Activity, so passing any other Context
 * throws ClassCastException.
 */
package cn.com.tx.aus.activity.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import cn.com.tx.aus.dao.domain.UserDo;

/** 在线用户列表：与谁看过我的列表相同 */
public class OnlineAdapter extends LookmeVipAdapter {
	public OnlineAdapter(Context context, List<UserDo> data) {
		super((Activity) context, data);
	}
}
