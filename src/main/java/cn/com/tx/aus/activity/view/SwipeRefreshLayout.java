/*
 * A FrameLayout that wraps one list child and lays text bars over its top and bottom edges, for
 * pull-to-refresh and load-more. onFinishInflate finds the list and registers this layout as its
 * scroll listener. dispatchTouchEvent tracks a downward drag from the top of the list and calls
 * refreshListener on release. onScrollStateChanged calls loadListener when scrolling stops at the
 * last item. The refreshing and loading flags block repeat callbacks until the caller clears them
 * with setRefreshing(false) and setLoading(false).
 */
package cn.com.tx.aus.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

/** 包住一个ListView/GridView：顶部下拉刷新，滚到底部加载更多 */
public class SwipeRefreshLayout extends FrameLayout implements AbsListView.OnScrollListener {
	public enum Mode { BOTH }

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private final TextView header, footer;
	private AbsListView list;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	/**
	 * loadNoFull defaults to true, which allows load-more even when every item fits on screen.
	 */
	private boolean refreshing, loading, pull, loadNoFull = true;
	private float downY;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = bar(Gravity.TOP);
		footer = bar(Gravity.BOTTOM);
		footer.setText("正在加载...");
	}

	private TextView bar(int gravity) {
		TextView v = new TextView(getContext());
		v.setGravity(Gravity.CENTER);
		v.setPadding(0, 12, 0, 12);
		v.setTextColor(Color.WHITE);
		v.setBackgroundColor(Color.GRAY);
		v.setVisibility(GONE);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
		return v;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The last AbsListView child found is used. If there is none, list stays null and the next
		// line throws.
		for (int i = 0; i < getChildCount(); i++)
			if (getChildAt(i) instanceof AbsListView)
				list = (AbsListView) getChildAt(i);
		list.setOnScrollListener(this);
		// 提示条画在列表上面
		header.bringToFront();
		footer.bringToFront();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	/**
	 * Only color1 is used, for both bars. It is a color resource id, not a color value.
	 */
	public void setColor(int color1, int color2, int color3, int color4) {
		header.setBackgroundColor(getResources().getColor(color1));
		footer.setBackgroundColor(getResources().getColor(color1));
	}

	// 只有BOTH：下拉刷新和加载更多都开着
	public void setMode(Mode mode) {
	}

	public void setLoadNoFull(boolean loadNoFull) {
		this.loadNoFull = loadNoFull;
	}

	/**
	 * The text is reset each time, which replaces any leftover drag prompt. Passing false hides
	 * the header.
	 */
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		header.setText("正在刷新...");
		header.setVisibility(refreshing ? VISIBLE : GONE);
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		footer.setVisibility(loading ? VISIBLE : GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// The same 60 dp threshold, measured from the ACTION_DOWN position.
		float dy = e.getY() - downY, min = 60 * getResources().getDisplayMetrics().density;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = e.getY();
			// The top test allows for the list's top padding, and an empty list always allows a
			// pull.
			pull = !refreshing && list != null && (list.getChildCount() == 0
					|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
			break;
		case MotionEvent.ACTION_MOVE:
			if (pull && dy > 0) {
				header.setText(dy > min ? "松开刷新" : "下拉刷新");
				header.setVisibility(VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// In any other case, setRefreshing(refreshing) puts the header back to the current
			// state: hidden, or showing the refreshing text.
			if (pull && dy > min && refreshListener != null) {
				setRefreshing(true);
				refreshListener.onRefresh();
			} else
				setRefreshing(refreshing);
			pull = false;
		}
		// Always passed on, so the list keeps scrolling during a pull.
		return super.dispatchTouchEvent(e);
	}

	// 停止滚动时最后一项可见就加载更多
	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		int n = view.getCount();
		// With loadNoFull false, the first item must also be scrolled off screen. A list that fits
		// on one screen then never triggers loading.
		if (state == SCROLL_STATE_IDLE && !loading && !refreshing && loadListener != null && n > 0
				&& view.getLastVisiblePosition() == n - 1 && (loadNoFull || view.getFirstVisiblePosition() > 0)) {
			setLoading(true);
			loadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}
}
