/*
 * Wraps a system AlertDialog.Builder around a CityPicker. builder must be called before the
 * setters. The positive button passes the picker to the caller's listener so it can read the
 * chosen codes.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** 城市选择框：确定时把CityPicker作为tag交给listener */
public class CityDialog {
	private Context context;
	private android.app.AlertDialog.Builder builder;
	private CityPicker picker;

	public CityDialog(Context context) {
		this.context = context;
	}

	public CityDialog builder() {
		picker = new CityPicker(context);
		picker.setTag(picker);
		builder = new android.app.AlertDialog.Builder(context).setView(picker).setNegativeButton("取消", null);
		return this;
	}

	public CityDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public CityDialog setPositiveButton(String text, final View.OnClickListener listener) {
		builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener receives the picker itself as the clicked view.
				listener.onClick(picker);
			}
		});
		return this;
	}

	public void show() {
		builder.show();
	}
}
