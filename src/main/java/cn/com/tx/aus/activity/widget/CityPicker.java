/*
 * Three NumberPickers side by side for province, city and county, loaded from LocationDao. data
 * holds each level's current option list, in step with that picker's values. When a higher picker
 * changes, fill reloads every lower level from the new selection. The getters read the selected
 * entries back as names and ids.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.LocationDo;

/** 省、市、区县三级选择；没有区县时取市 */
public class CityPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
	private LocationDao dao;
	private NumberPicker[] pickers = new NumberPicker[3];
	private List<List<LocationDo>> data = new ArrayList<List<LocationDo>>();

	public CityPicker(Context context) {
		super(context);
		dao = new LocationDao(context);
		for (int i = 0; i < 3; i++) {
			pickers[i] = new NumberPicker(context);
			pickers[i].setOnValueChangedListener(this);
			addView(pickers[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			data.add(null);
		}
		fill(0, 0);
	}

	/** 从level级起按上级重新填充，都选第一项 */
	private void fill(int level, int parent) {
		for (int i = level; i < 3; i++) {
			List<LocationDo> list = dao.getChildren(parent);
			data.set(i, list);
			// A level with no entries still gets one blank option. data keeps the empty list, so
			// selected returns null for that level.
			String[] names = new String[Math.max(1, list.size())];
			names[0] = "";
			for (int j = 0; j < list.size(); j++)
				names[j] = list.get(j).getName();
			// Cleared first so the picker never pairs a new range with the old names array, which
			// could be shorter than the new range.
			pickers[i].setDisplayedValues(null);
			pickers[i].setMinValue(0);
			pickers[i].setMaxValue(names.length - 1);
			pickers[i].setDisplayedValues(names);
			pickers[i].setValue(0);
			// Each lower level is loaded under the first entry of this level. An empty level
			// leaves parent unchanged, so the next level repeats the same empty query.
			if (!list.isEmpty())
				parent = list.get(0).getId();
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Only the province and city pickers cascade. A county change needs no reload.
		for (int i = 0; i < 2; i++)
			if (picker == pickers[i] && selected(i) != null)
				fill(i + 1, selected(i).getId());
	}

	private LocationDo selected(int level) {
		List<LocationDo> list = data.get(level);
		return list.isEmpty() ? null : list.get(pickers[level].getValue());
	}

	public String getCity_string() {
		// Both levels must have entries, because selected returns null for an empty level.
		return selected(0).getName() + " " + selected(1).getName();
	}

	public Integer getProvince_code() {
		return selected(0).getId();
	}

	public Integer getCity_code() {
		return selected(1).getId();
	}

	public Integer getCouny_code() {
		LocationDo county = selected(2);
		// Falls back to the city id when the chosen city has no counties.
		return county == null ? getCity_code() : county.getId();
	}
}
