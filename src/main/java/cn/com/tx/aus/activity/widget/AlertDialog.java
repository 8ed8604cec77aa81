/*
 * A builder-style wrapper around a Dialog inflated from a confirm layout with a title, a message
 * and two buttons. builder must be called first. It inflates the views, hides the title and both
 * buttons, and creates the dialog. Each setter then fills in and reveals one part. A button click
 * dismisses the dialog before calling the caller's listener.
 */
package cn.com.tx.aus.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.yh.aus.R;

/** 提示框：标题、内容和至多两个按钮，点按钮后关闭 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button ok;
	private Button cancle;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		ok = (Button) view.findViewById(R.id.ok);
		cancle = (Button) view.findViewById(R.id.cancle);
		txt_title.setVisibility(View.GONE);
		ok.setVisibility(View.GONE);
		cancle.setVisibility(View.GONE);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		return this;
	}

	/**
	 * A null title leaves the title hidden.
	 */
	public AlertDialog setTitle(String title) {
		if (title != null) {
			txt_title.setText(title);
			txt_title.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public AlertDialog setMsgCenter() {
		txt_msg.setGravity(Gravity.CENTER);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return button(ok, text, listener);
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return button(cancle, text, listener);
	}

	/**
	 * listener must not be null. It runs after dismiss and receives the clicked button as its
	 * view.
	 */
	private AlertDialog button(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(v);
			}
		});
		return this;
	}

	/**
	 * Returns the Dialog so callers can adjust it after showing, for example with setCancelable.
	 */
	public Dialog show() {
		dialog.show();
		return dialog;
	}
}
