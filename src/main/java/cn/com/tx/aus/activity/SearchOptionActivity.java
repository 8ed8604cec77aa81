/*
 * Edits the search criteria stored as JSON under SpKey.searchOption. onCreate parses them into a
 * SearchDo and fills in the sex, city and age fields. The sex and city dialogs update that
 * SearchDo and their labels at once, but nothing is written back until save. save reads the two
 * age fields, stores the JSON and returns RESULT_OK. Leaving any other way finishes with the
 * default canceled result and discards the changes.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import cn.com.tx.aus.activity.widget.CityDialog;
import cn.com.tx.aus.activity.widget.CityPicker;
import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.enums.SexEnum;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.yh.aus.R;

/** 搜索条件：编辑搜索页保存的条件，保存后返回RESULT_OK */
public class SearchOptionActivity extends BaseActivity implements View.OnClickListener {
	private SearchDo search;
	private TextView sex, city;
	private EditText minAge, maxAge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_option);
		((TextView) findViewById(R.id.title_name)).setText("搜索条件");
		sex = (TextView) findViewById(R.id.sex);
		city = (TextView) findViewById(R.id.city);
		minAge = (EditText) findViewById(R.id.min_age);
		maxAge = (EditText) findViewById(R.id.max_age);
		// 搜索页打开时已保存过默认条件
		search = JsonUtil.Json2T(PropertiesUtil.getInstance().getString(SpKey.searchOption, null), SearchDo.class);
		// Sex is stored as a Byte and widened to int to look up its label.
		sex.setText(SexEnum.getSex(search.getSex().intValue()).value);
		city.setText(new LocationDao(this).getName(search.getLocate(), search.getCity()));
		// A null age shows as an empty field, which age() turns back into null on save.
		minAge.setText(search.getMinAge() == null ? "" : search.getMinAge().toString());
		maxAge.setText(search.getMaxAge() == null ? "" : search.getMaxAge().toString());
		for (int id : new int[] { R.id.back, R.id.sex, R.id.city, R.id.save })
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sex:
			// Opens the dialog with the current sex as its only preselected item. The callback
			// keeps only the first chosen item, narrowed to a byte.
			new ChoseItemDialog(this, false, "性别", SexEnum.DEFAULT, Arrays.asList(search.getSex().intValue()), new IChoseItem() {
				@Override
				public void chose(List<Integer> items) {
					search.setSex(items.get(0).byteValue());
					sex.setText(SexEnum.getSex(items.get(0)).value);
				}
			}).showTips();
			break;
		case R.id.city:
			new CityDialog(this).builder().setTitle("选择地区").setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The confirm button's view must carry the CityPicker as its tag, because the
					// province code, city code and label are all read from it.
					CityPicker picker = (CityPicker) v.getTag();
					search.setLocate(picker.getProvince_code());
					search.setCity(picker.getCity_code());
					city.setText(picker.getCity_string());
				}
			}).show();
			break;
		case R.id.save:
			// The age fields are read only here, so typed ages take effect only when the user
			// saves.
			search.setMinAge(age(minAge));
			search.setMaxAge(age(maxAge));
			PropertiesUtil.getInstance().setString(SpKey.searchOption, JsonUtil.Object2Json(search));
			setResult(RESULT_OK);
			finish();
			break;
		default:
			finish();
		}
	}

	/** 空为不限 */
	private static Integer age(EditText text) {
		// For example, " 25 " gives 25 and "" gives null, meaning no limit. Text that is not a
		// decimal integer makes Integer.valueOf throw NumberFormatException.
		String age = text.getText().toString().trim();
		return age.isEmpty() ? null : Integer.valueOf(age);
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
