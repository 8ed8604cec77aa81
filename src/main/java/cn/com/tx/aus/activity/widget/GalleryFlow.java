/*
 * A Gallery whose item-click callback receives only the position.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/** 横向照片滑廊，点击回调只给位置 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {
	public interface IOnItemClickListener {
		void onItemClick(int position);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overloads the framework setter. The given listener is wrapped in a standard
	 * OnItemClickListener that drops the parent, view and id. The listener must not be null when a
	 * click happens.
	 */
	public void setOnItemClickListener(final IOnItemClickListener listener) {
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(position);
			}
		});
	}
}
