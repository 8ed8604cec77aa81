/*
 * A vertical LinearLayout that puts a hidden header bar above its inflated list child and a footer
 * bar below it. It watches touches in dispatchTouchEvent. On touch down it records whether the
 * list is at its top or bottom. A drag of more than 60 dp in that direction, followed by release,
 * calls the matching listener and sets busy. busy stays set until onHeaderRefreshComplete or
 * onFooterRefreshComplete is called. Every event is still passed on, so the list scrolls as usual.
 */
package cn.com.tx.aus.activity.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 包住一个列表：顶部下拉刷新，底部上拉加载更多 */
public class PullToRefreshView extends LinearLayout {
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private final TextView header, footer;
	private AdapterView<?> list;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean busy, top, bottom;
	private float downY;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = bar();
		footer = bar();
		// The header is added in the constructor, so it sits at index 0, before the children
		// inflated from XML.
		addView(header);
	}

	private TextView bar() {
		TextView v = new TextView(getContext());
		v.setGravity(Gravity.CENTER);
		v.setPadding(0, 12, 0, 12);
		v.setVisibility(GONE);
		return v;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Index 1 because the header is at 0. The first child in the XML must be an AdapterView.
		list = (AdapterView<?>) getChildAt(1);
		// 列表占满中间，给底部提示留位置
		list.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// The footer is added after inflation so it comes last, below the list.
		addView(footer);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		// Clearing busy lets the next touch down arm top or bottom again.
		busy = false;
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		busy = false;
		footer.setVisibility(GONE);
	}

	private static void show(TextView v, String text) {
		v.setText(text);
		v.setVisibility(VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// dy is measured from the last touch down. min is 60 dp; for example, a density of 3.0
		// gives 180 px.
		float dy = e.getY() - downY, min = 60 * getResources().getDisplayMetrics().density;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = e.getY();
			// The list counts as at the top when it has no children or its first item is visible
			// with its top edge not above the view.
			top = !busy && list != null && (list.getChildCount() == 0
					|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
			// For an empty list this is also true, since the last visible position -1 equals a
			// count of 0 minus 1.
			bottom = !busy && list != null && list.getLastVisiblePosition() == list.getCount() - 1;
			break;
		case MotionEvent.ACTION_MOVE:
			// The header takes precedence when both are armed. Its text changes once the pull
			// passes min.
			if (top && dy > 0)
				show(header, dy > min ? "松开刷新" : "下拉刷新");
			else if (bottom && dy < 0)
				show(footer, "上拉加载更多");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past min in an armed direction fires the listener, with the header checked
			// first.
			if (top && dy > min && headerListener != null) {
				busy = true;
				show(header, "正在刷新...");
				headerListener.onHeaderRefresh(this);
			} else if (bottom && -dy > min && footerListener != null) {
				busy = true;
				show(footer, "正在加载...");
				footerListener.onFooterRefresh(this);
			} else if (!busy) {
				header.setVisibility(GONE);
				footer.setVisibility(GONE);
			}
			// Reset here, so the next gesture must begin with a new touch down to arm either
			// direction.
			top = bottom = false;
		}
		// The event is always passed to the children, and their result is returned unchanged.
		return super.dispatchTouchEvent(e);
	}
}
