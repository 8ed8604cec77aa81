/*
 * An ImageView that clips its drawing to a rectangle with rounded corners.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 圆角图片，圆角半径单位dp */
public class RoundedCornerImageView extends ImageView {
	private final Path path = new Path();
	private float radius;

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRoundness(float roundness) {
		// Converts dp to pixels: 8 at density 2.0 gives a 16-pixel radius. invalidate then redraws
		// with the new radius.
		radius = roundness * getResources().getDisplayMetrics().density;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// The radius stays 0, which means square corners, until setRoundness is called.
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
