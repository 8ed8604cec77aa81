/*
 * Callback that receives the keys chosen in ChoseItemDialog.
 */
package cn.com.tx.aus.activity.widget.dialog;

import java.util.List;

/** 选择结果：选中项的key */
public interface IChoseItem {
	void chose(List<Integer> items);
}
