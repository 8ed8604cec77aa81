/*
 * Shows keyed labels as a single-choice or multi-choice AlertDialog and reports the chosen keys to
 * IChoseItem. The constructor splits the map into index-aligned key and label lists, both taken in
 * the map's iteration order. It also copies the preselected keys. Click handlers map each row
 * index back to its key.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 选项对话框：单选时点一项即返回，多选时按确定返回；selected为已选的key */
public class ChoseItemDialog {
	private Context context;
	private boolean multi;
	private String title;
	private List<Integer> keys;
	private String[] labels;
	private List<Integer> selected;
	private IChoseItem chose;

	public ChoseItemDialog(Context context, boolean multi, String title, Map<Integer, String> items, List<Integer> selected, IChoseItem chose) {
		this.context = context;
		this.multi = multi;
		this.title = title;
		this.keys = new ArrayList<Integer>(items.keySet());
		this.labels = items.values().toArray(new String[0]);
		// A copy, so toggling boxes never changes the caller's list.
		this.selected = new ArrayList<Integer>(selected);
		this.chose = chose;
	}

	public void showTips() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
		if (multi) {
			boolean[] checked = new boolean[keys.size()];
			for (int i = 0; i < checked.length; i++)
				checked[i] = selected.contains(keys.get(i));
			builder.setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					// remove is given an Integer, so it removes that key by value, not the element
					// at that index.
					if (isChecked)
						selected.add(keys.get(which));
					else
						selected.remove(keys.get(which));
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Reports the live selected list, which holds every toggle made since
					// construction.
					chose.chose(selected);
				}
			});
		} else {
			// Only the first preselected key is checked. A key missing from the map makes indexOf
			// return -1, so no row is checked.
			builder.setSingleChoiceItems(labels, selected.isEmpty() ? -1 : keys.indexOf(selected.get(0)), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A single tap closes the dialog and reports a one-element list.
					dialog.dismiss();
					List<Integer> items = new ArrayList<Integer>();
					items.add(keys.get(which));
					chose.chose(items);
				}
			});
		}
		builder.show();
	}
}
