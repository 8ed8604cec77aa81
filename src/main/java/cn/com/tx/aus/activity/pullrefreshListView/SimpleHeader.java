/*
 * A list tip row holding one centered TextView with a colored circle drawn to its left. The row
 * stays collapsed until show is given a message.
 */
package cn.com.tx.aus.activity.pullrefreshListView;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** 列表头：圆点加文字，没有提示时高度为0 */
public class SimpleHeader extends FrameLayout {
	private final TextView text;

	public SimpleHeader(Context context) {
		super(context);
		text = new TextView(context);
		text.setPadding(0, 20, 0, 20);
		text.setCompoundDrawablePadding(12);
		// Starts as GONE, so the row takes no height until show is called with a message.
		text.setVisibility(GONE);
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
	}

	public void setTextColor(int color) {
		text.setTextColor(color);
	}

	public void setCircleColor(int color) {
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(color);
		// setCompoundDrawables needs explicit bounds, and the circle is a fixed 24-pixel square
		// that is not scaled by density.
		circle.setBounds(0, 0, 24, 24);
		text.setCompoundDrawables(circle, null, null, null);
	}

	// msg为null时收起
	void show(String msg) {
		// A null message keeps the old text but hides the view, which collapses the row inside the
		// list.
		if (msg != null)
			text.setText(msg);
		text.setVisibility(msg == null ? GONE : VISIBLE);
	}
}
