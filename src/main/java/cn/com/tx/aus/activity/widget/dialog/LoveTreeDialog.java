/*
 * Shows a TxDialog whose button label, content, tip and button listener come from the caller. The
 * setters only store values, and initView copies them into freshly inflated views, so they take
 * effect only if called before showTips. cancel() closes and forgets the dialog, while dismiss()
 * closes it but keeps the reference.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.tx.aus.util.ScreenUtil;
import cn.com.yh.aus.R;

public class LoveTreeDialog {
	private Button buttonOk;
	private TextView content;
	private TextView tip;
	private String buttonString;
	private String tipString;
	private String contentString;
	private View.OnClickListener buttonOkOnclick;
	private TxDialog txDialog;
	private Activity activity;
	private int size;
	public LoveTreeDialog(Activity activity) {
		this.activity=activity;
		this.size=ScreenUtil.getScreenWidth(activity);
	}

	public void showTips() {
		if (txDialog != null) {
			txDialog.cancel();
			txDialog = null;
		}
		LinearLayout content =(LinearLayout) activity.getLayoutInflater().inflate(R.layout.lovetree_dialog, null);
		initView(content);
		// Uses whatever listener the caller stored. If none was set, null is passed, the button
		// has no click action, and closing is left to dismiss or cancel.
		buttonOk
		.setOnClickListener(buttonOkOnclick);
		txDialog = new TxDialog(activity,R.style.dialog);
		// Uses the same sizing as the other tip dialogs: the first argument is 92% of screen
		// width.
		txDialog.setDialogSize((int)(size*0.92), ScreenUtil.getScreenWidth(activity));
		txDialog.setMyContentView(content);
		txDialog.show();
	}

	private void initView(LinearLayout v) {
		tip=(TextView)v.findViewById(R.id.tip);
		buttonOk = (Button) v.findViewById(R.id.ok);
		this.content=(TextView)v.findViewById(R.id.content);
		buttonOk.setText(buttonString);
		this.content.setText(contentString);
		this.tip.setText(tipString);
	}

	public void setButtonName(String name){
		this.buttonString=name;
	}
	
	public void setContent(String content){
		this.contentString=content;
	}
	
	public void setTip(String tip){
		this.tipString=tip;
	}
	
	public void setOnclickListener(View.OnClickListener onClickListener){
		this.buttonOkOnclick=onClickListener;
	}
	
	public void dismiss(){
		if(txDialog!=null){
			txDialog.dismiss();
		}
	}
	
	public void cancel(){
		if(txDialog!=null){
			txDialog.cancel();
			txDialog=null;
		}
	}
}
