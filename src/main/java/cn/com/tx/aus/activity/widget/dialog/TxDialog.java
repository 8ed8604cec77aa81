/*
 * A Dialog that uses the app's dialog style by default and can apply a fixed window size when
 * content is set.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.com.yh.aus.R;

/** 自定义内容的对话框 */
public class TxDialog extends Dialog {
	private int width, height;

	public TxDialog(Context context) {
		this(context, R.style.dialog);
	}

	public TxDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setDialogSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setMyContentView(View view) {
		setContentView(view);
		// setDialogSize must be called before this. A width of 0 or less keeps the default window
		// layout.
		if (width > 0)
			getWindow().setLayout(width, height);
	}
}
