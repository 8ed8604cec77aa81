/*
 * A ListView that shows pull-to-refresh tips in its header row and calls a load-more listener when
 * scrolled to the end. Touch dispatch tracks a downward drag from the top of the list. On release
 * it either starts a refresh through refreshListener or collapses the tip, and the caller ends the
 * refresh with setRefreshSuccess or setRefreshFail. Scrolling plays enter animations on newly
 * shown rows. While loadState is 1, reaching the end switches it to 2 and calls loadListener, and
 * the caller moves it back to 1 or 0. setHeadable and setFootable must be called before touches or
 * load calls, because header and footer are dereferenced directly.
 */
package cn.com.tx.aus.activity.pullrefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

/** 下拉刷新、滚到底部加载更多的ListView */
public class ZrcListView extends ListView implements AbsListView.OnScrollListener {
	public interface OnStartListener {
		void onStart();
	}

	private SimpleHeader header;
	private SimpleFooter footer;
	private OnStartListener refreshListener, loadListener;
	/**
	 * lastFirst and lastLast hold the previous visible window. lastLast starts at -1, so the first
	 * onScroll only records the window and animates nothing.
	 */
	private int animTop, animBottom, lastFirst, lastLast = -1;
	// 加载更多：0 关闭，1 可加载，2 加载中
	private int loadState;
	private boolean refreshing, pull;
	private float downY;

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setHeadable(SimpleHeader header) {
		this.header = header;
		addHeaderView(header, null, false);
	}

	public void setFootable(SimpleFooter footer) {
		this.footer = footer;
		addFooterView(footer, null, false);
	}

	public void setItemAnimForTopIn(int anim) {
		animTop = anim;
	}

	public void setItemAnimForBottomIn(int anim) {
		animBottom = anim;
	}

	public void setOnRefreshStartListener(OnStartListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreStartListener(OnStartListener listener) {
		loadListener = listener;
	}

	private void load(int state) {
		loadState = state;
		// Only state 2 shows a tip. States 0 and 1 collapse the footer.
		footer.show(state == 2 ? "正在加载..." : null);
	}

	/**
	 * Arms load-more, but the footer stays collapsed until the end of the list is reached.
	 */
	public void startLoadMore() {
		load(1);
	}

	public void stopLoadMore() {
		load(0);
	}

	/**
	 * Re-arms load-more after a page has arrived, so the next time the end is reached it fires
	 * again.
	 */
	public void setLoadMoreSuccess() {
		load(1);
	}

	public void setRefreshSuccess(String msg) {
		endRefresh(msg);
	}

	/**
	 * Success and failure differ only in the message the caller passes.
	 */
	public void setRefreshFail(String msg) {
		endRefresh(msg);
	}

	// 结束刷新，提示显示一会儿再收起
	private void endRefresh(String msg) {
		// Cleared first so the delayed runnable below can tell that this refresh is over.
		refreshing = false;
		header.show(msg);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// If a new refresh started within that second, its tip is left showing.
				if (!refreshing)
					header.show(null);
			}
		}, 1000);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// dy is measured from the last ACTION_DOWN. The threshold is 60 dp, so at density 2.0 a
		// drag longer than 120 pixels arms a refresh on release.
		float dy = e.getY() - downY, min = 60 * getResources().getDisplayMetrics().density;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = e.getY();
			// A pull can start only when no refresh is running and the list sits at its very top:
			// either no children, or position 0 is first with its top not scrolled above the list
			// edge.
			pull = !refreshing && getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (pull && dy > 0)
				header.show(dy > min ? "松开刷新" : "下拉刷新");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel is treated like release. A refresh starts only if the drag passed the
			// threshold and a listener is set. Any other pull just collapses the tip.
			if (pull && dy > min && refreshListener != null) {
				refreshing = true;
				header.show("正在刷新...");
				refreshListener.onStart();
			} else if (pull)
				header.show(null);
			pull = false;
		}
		// The event is always passed on, so the list still scrolls during a pull.
		return super.dispatchTouchEvent(e);
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// Example: first 3 and visible 5 give last 7.
		int last = first + visible - 1;
		// 新露出的行播放进入动画
		if (visible > 0 && lastLast >= 0) {
			// Moving up, for example first going from 4 to 3, animates child 0, the row newly
			// shown at the top. Moving down animates the last child instead. A resource id of 0
			// disables that direction.
			if (first < lastFirst && animTop != 0)
				getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), animTop));
			if (last > lastLast && animBottom != 0)
				getChildAt(visible - 1).startAnimation(AnimationUtils.loadAnimation(getContext(), animBottom));
		}
		lastFirst = first;
		lastLast = last;
		// Fires once per armed state, because load(2) blocks further calls until the caller sets 1
		// again. The count test skips a list holding only header and footer rows. Example: with
		// one header, one footer and total 12, data rows sit at positions 1 to 10, so last must
		// reach 10.
		if (loadState == 1 && !refreshing && loadListener != null && total > getHeaderViewsCount() + getFooterViewsCount()
				&& last >= total - 1 - getFooterViewsCount()) {
			load(2);
			loadListener.onStart();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
	}
}
