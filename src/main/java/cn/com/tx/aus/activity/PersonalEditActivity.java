/*
 * Profile editor that builds one clickable row per field at runtime. Original values come from
 * F.user converted to JSON, and edits go into a separate JSON object keyed by the same field
 * names; each row reads the edited value first. Choice rows open a list dialog, birth uses a date
 * picker and location a city dialog. Saving converts only the edits into a UserDo and sends it on
 * a worker thread; on success it reloads F.user from UserDao and closes.
 */
package cn.com.tx.aus.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.CityDialog;
import cn.com.tx.aus.activity.widget.CityPicker;
import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.BeautyEnum;
import cn.com.tx.aus.dao.enums.BloodEnum;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.HouseEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.dao.enums.JobEnum;
import cn.com.tx.aus.dao.enums.LikeFemaleEnum;
import cn.com.tx.aus.dao.enums.LikeMaleEnum;
import cn.com.tx.aus.dao.enums.MarryEnum;
import cn.com.tx.aus.dao.enums.MsexEnum;
import cn.com.tx.aus.dao.enums.PersonalWrap;
import cn.com.tx.aus.dao.enums.RmtloveEnum;
import cn.com.tx.aus.dao.enums.SexEnum;
import cn.com.tx.aus.dao.enums.WantbabyEnum;
import cn.com.tx.aus.dao.enums.WithfamilyEnum;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

/** 编辑我的资料：昵称和独白直接填写，其余各项点选，保存到服务器后更新本地 */
public class PersonalEditActivity extends BaseActivity implements View.OnClickListener {
	/** 原有的值和改过的值，键与UserDo（择偶条件为UserWantDo）的字段同名 */
	protected JsonObject current, values = new JsonObject();
	/**
	 * Plain text fields; save reads them directly, not through values.
	 */
	protected EditText nick, summary;
	private LinearLayout rows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_edit);
		nick = (EditText) findViewById(R.id.nick);
		summary = (EditText) findViewById(R.id.summary);
		rows = (LinearLayout) findViewById(R.id.rows);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		init();
	}

	/**
	 * Rows appear on screen in the order of the calls below.
	 */
	protected void init() {
		((TextView) findViewById(R.id.title_name)).setText("编辑资料");
		// The JSON round trip gives a JsonObject whose keys are UserDo's serialized field names,
		// which value() then looks up.
		current = JsonUtil.Json2T(JsonUtil.Object2Json(F.user), JsonObject.class);
		nick.setText(F.user.getNick());
		summary.setText(F.user.getSummary());
		birth();
		// Inclusive range: 140cm through 200cm, 61 options, each keyed by its number.
		choice("height", "身高", range(140, 200, "cm"), false);
		choice("weight", "体重", range(35, 100, "kg"), false);
		choice("blood", "血型", items(BloodEnum.values()), false);
		choice("edu", "学历", items(EduEnum.values()), false);
		choice("job", "职业", items(JobEnum.values()), false);
		choice("income", "月收入", items(IncomeEnum.values()), false);
		choice("beauty", "魅力部位", items(BeautyEnum.values()), false);
		choice("house", "住房情况", items(HouseEnum.values()), false);
		choice("marry", "婚姻状况", items(MarryEnum.values()), false);
		choice("wantBaby", "是否要小孩", items(WantbabyEnum.values()), false);
		choice("rmtLove", "异地恋", items(RmtloveEnum.values()), false);
		choice("msex", "婚前性行为", items(MsexEnum.values()), false);
		choice("withFamily", "与父母同住", items(WithfamilyEnum.values()), false);
		// The option list depends on the user's own sex: a male user gets LikeFemaleEnum.
		choice("like", "喜欢的异性", F.user.getSex() == SexEnum.MALE.key ? items(LikeFemaleEnum.values()) : items(LikeMaleEnum.values()), false);
		// Interest and personal traits are multi-select bit sets.
		choice("interest", "兴趣爱好", InterestWrap.DEFAULT, true);
		choice("personal", "个性特征", PersonalWrap.DEFAULT, true);
		city();
	}

	/** 各枚举的key和value */
	protected static Map<Integer, String> items(Enum<?>[] values) {
		// LinkedHashMap keeps enum declaration order for the dialog.
		Map<Integer, String> items = new LinkedHashMap<Integer, String>();
		try {
			// Reads the public fields named key and value by reflection; an enum without them
			// makes this throw IllegalStateException.
			for (Enum<?> e : values)
				items.put(e.getClass().getField("key").getInt(e), (String) e.getClass().getField("value").get(e));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return items;
	}

	protected static Map<Integer, String> range(int from, int to, String unit) {
		Map<Integer, String> items = new LinkedHashMap<Integer, String>();
		// Both ends are included, e.g. range(35, 100, "kg") yields 66 entries from 35kg to 100kg.
		for (int i = from; i <= to; i++)
			items.put(i, i + unit);
		return items;
	}

	/** 改过的值优先，没有为0 */
	private long value(String field) {
		// A field absent from both, or set to JSON null, reads as 0.
		JsonElement e = values.has(field) ? values.get(field) : current.get(field);
		return e == null || e.isJsonNull() ? 0 : e.getAsLong();
	}

	private TextView row(String field) {
		TextView row = new TextView(this);
		row.setTag(field);
		row.setPadding(0, 24, 0, 24);
		rows.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return row;
	}

	/** 一行点选；多选时值为所选各key（各为一位）之和 */
	protected void choice(final String field, final String label, final Map<Integer, String> items, final boolean multi) {
		final TextView row = row(field);
		final List<Integer> selected = new ArrayList<Integer>();
		// Single choice selects the key equal to the value; multi choice selects every key sharing
		// a bit with it, e.g. value 5 with keys 1, 2, 4 selects 1 and 4.
		for (Integer key : items.keySet())
			if (multi ? (value(field) & key) != 0 : value(field) == key)
				selected.add(key);
		row.setText(label + "：" + (selected.isEmpty() ? "未填写" : join(items, selected)));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ChoseItemDialog(PersonalEditActivity.this, multi, label, items, selected, new IChoseItem() {
					@Override
					public void chose(List<Integer> chosen) {
						// The stored value is the sum of the chosen keys, e.g. 1 and 4 give 5. For
						// single choice it is just the chosen key, and an empty choice stores 0.
						int sum = 0;
						for (Integer key : chosen)
							sum += key;
						values.addProperty(field, sum);
						// The same list is handed to the next dialog, so reopening starts from
						// this choice.
						selected.clear();
						selected.addAll(chosen);
						row.setText(label + "：" + join(items, chosen));
					}
				}).showTips();
			}
		});
	}

	private static String join(Map<Integer, String> items, List<Integer> keys) {
		StringBuilder sb = new StringBuilder();
		// The separator 、 goes only between labels, in the order of keys.
		for (Integer key : keys)
			sb.append(sb.length() > 0 ? "、" : "").append(items.get(key));
		return sb.toString();
	}

	private void birth() {
		final TextView row = row("birth");
		final Calendar c = Calendar.getInstance();
		// An unset birth reads as 0, so the picker starts at the epoch while the row shows 未填写.
		c.setTimeInMillis(value("birth"));
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		row.setText("生日：" + (value("birth") == 0 ? "未填写" : format.format(c.getTime())));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(PersonalEditActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// The same Calendar keeps the picked date, so reopening the picker starts
						// from it.
						c.set(year, month, day);
						// Stored in milliseconds, keeping c's existing time of day.
						values.addProperty("birth", c.getTimeInMillis());
						row.setText("生日：" + format.format(c.getTime()));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	private void city() {
		final TextView row = row("city");
		// The label is looked up from the province and city codes; district is not used for it.
		row.setText("所在地：" + new LocationDao(this).getName((int) value("province"), (int) value("city")));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CityDialog(PersonalEditActivity.this).builder().setTitle("所在地").setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The picker is read from the clicked view's tag.
						CityPicker picker = (CityPicker) v.getTag();
						// All three codes are recorded, district included, though only the city
						// label is shown.
						values.addProperty("province", picker.getProvince_code());
						values.addProperty("city", picker.getCity_code());
						values.addProperty("district", picker.getCouny_code());
						row.setText("所在地：" + picker.getCity_string());
					}
				}).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save)
			save();
		else
			finish();
	}

	protected void save() {
		// A blank nick stops the save before anything is sent.
		if (StringUtil.isBlank(nick.getText().toString())) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		values.addProperty("nick", nick.getText().toString().trim());
		values.addProperty("summary", summary.getText().toString().trim());
		// The JSON holds only edited keys plus nick and summary, so fields never edited are not
		// set on the UserDo sent.
		ThreadUtil.execute(new AmUserInfoRunnable(JsonUtil.Json2T(values.toString(), UserDo.class), null, null, saved()));
	}

	/** 保存的结果：成功时onSaved并关闭，失败提示原因 */
	protected Handler saved() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 1 means success; any other value carries a message string in obj.
				if (msg.what != 1) {
					Toast.makeText(PersonalEditActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					return;
				}
				onSaved();
				finish();
			}
		};
	}

	/** 服务器返回的资料已存入UserDao */
	protected void onSaved() {
		// F.user is replaced by the stored record rather than patched with values.
		F.user = new UserDao(this).getUser();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
