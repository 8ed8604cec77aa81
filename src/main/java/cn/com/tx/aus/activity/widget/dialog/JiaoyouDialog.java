/*
 * Shows a static explanatory layout in a TxDialog and closes it when OK is tapped. It follows the
 * same cancel-then-rebuild pattern on each showTips call as the other tip dialogs.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.tx.aus.util.ScreenUtil;
import cn.com.yh.aus.R;

public class JiaoyouDialog {
	
	private Button buttonOk;
	private TxDialog txDialog;
	private Activity activity;
	private int size;
	public JiaoyouDialog(Activity activity) {
		this.activity=activity;
		this.size=ScreenUtil.getScreenWidth(activity);
	}

	public void showTips() {
		if (txDialog != null) {
			txDialog.cancel();
			txDialog = null;
		}
		LinearLayout content =(LinearLayout) activity.getLayoutInflater().inflate(R.layout.jiaoyou_shuoming, null);
		initView(content);
		buttonOk
				.setOnClickListener(buttonOkOnclick);
		txDialog = new TxDialog(activity,R.style.dialog);
		// The first argument is 92% of screen width, so 720 gives (int)(720*0.92) = 662.
		txDialog.setDialogSize((int)(size*0.92), ScreenUtil.getScreenWidth(activity));
		txDialog.setMyContentView(content);
		txDialog.show();
	}

	private void initView(LinearLayout v) {
		buttonOk = (Button) v.findViewById(R.id.ok);
	}
	public void dismiss(){
		if(txDialog!=null){
			txDialog.dismiss();
		}
	}
	/**
	 * Cancels the dialog and clears the field so the next showTips starts fresh.
	 */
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
