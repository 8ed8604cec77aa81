/*
 * Shows a fixed-content heart dialog in a TxDialog sized from the screen width, and closes it when
 * OK is tapped. showTips cancels any earlier instance before building a new one, so repeated calls
 * do not stack dialogs.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.tx.aus.util.ScreenUtil;
import cn.com.yh.aus.R;

public class HeartDialog {
	private Button buttonOk;
	private TextView content;
	private TextView tip;
	private TxDialog txDialog;
	private Activity activity;
	private int size;
	public HeartDialog(Activity activity) {
		this.activity=activity;
		this.size=ScreenUtil.getScreenWidth(activity);
	}

	public void showTips() {
		if (txDialog != null) {
			txDialog.cancel();
			txDialog = null;
		}
		LinearLayout content =(LinearLayout) activity.getLayoutInflater().inflate(R.layout.heart_dialog, null);
		initView(content);
		buttonOk
				.setOnClickListener(buttonOkOnclick);
		txDialog = new TxDialog(activity,R.style.dialog);
		// The first argument is 92% of screen width, so 1080 gives (int)(1080*0.92) = 993; the
		// second is the full screen width.
		txDialog.setDialogSize((int)(size*0.92), ScreenUtil.getScreenWidth(activity));
		txDialog.setMyContentView(content);
		txDialog.show();
	}

	private void initView(LinearLayout v) {
		tip=(TextView)v.findViewById(R.id.tip);
		buttonOk = (Button) v.findViewById(R.id.ok);
		this.content=(TextView)v.findViewById(R.id.content);
	}
	/**
	 * Closes the dialog but keeps the reference, unlike the OK handler, which cancels it and
	 * clears the field.
	 */
	public void dismiss(){
		if(txDialog!=null){
			txDialog.dismiss();
		}
	}
	private View.OnClickListener buttonOkOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (txDialog != null) {
				txDialog.cancel();
				txDialog = null;
			}
		}
	};
}
