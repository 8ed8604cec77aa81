/*
 * A list footer that reuses the header's circle-and-text tip row unchanged.
 */
package cn.com.tx.aus.activity.pullrefreshListView;

import android.content.Context;

/** 列表尾：与列表头同样的圆点加文字 */
public class SimpleFooter extends SimpleHeader {
	public SimpleFooter(Context context) {
		super(context);
	}
}
