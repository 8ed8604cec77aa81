/*
 * Reuses the PersonalEditActivity screen for partner criteria. init hides the nick and summary
 * fields, loads the saved UserWantDo (or an empty one) into current as a JSON object, and
 * registers seven pick fields keyed by property name. save overlays the picked values onto
 * current, converts the result back to UserWantDo and sends it through AmUserInfoRunnable. onSaved
 * then stores that same object locally, which is why it is kept in the want field.
 */
package cn.com.tx.aus.activity;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.LocationDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

/** 择偶条件：地区、最低学历和收入、年龄和身高范围，与编辑资料同样点选 */
public class PersonalWantActivity extends PersonalEditActivity {
	private UserWantDo want;

	@Override
	protected void init() {
		((TextView) findViewById(R.id.title_name)).setText("择偶条件");
		nick.setVisibility(View.GONE);
		summary.setVisibility(View.GONE);
		UserWantDo old = new UserWantDao(this).getUserWant(F.user.getUid());
		// The round trip through JSON turns the record into a JsonObject, so save can overwrite
		// any property by the same key strings given to choice.
		current = JsonUtil.Json2T(JsonUtil.Object2Json(old == null ? new UserWantDo() : old), JsonObject.class);
		Map<Integer, String> provinces = new LinkedHashMap<Integer, String>();
		// Children of location id 0 are listed as the provinces. LinkedHashMap keeps the DAO's
		// order for the picker.
		for (LocationDo province : new LocationDao(this).getChildren(0))
			provinces.put(province.getId(), province.getName());
		choice("province", "居住地", provinces, false);
		choice("minEdu", "最低学历", items(EduEnum.values()), false);
		choice("minIncome", "最低月收入", items(IncomeEnum.values()), false);
		// The min and max pickers for each pair share one range: 18–60 for age and 140–200 for
		// height.
		choice("minAge", "最小年龄", range(18, 60, "岁"), false);
		choice("maxAge", "最大年龄", range(18, 60, "岁"), false);
		choice("minHeight", "最低身高", range(140, 200, "cm"), false);
		choice("maxHeight", "最高身高", range(140, 200, "cm"), false);
	}

	@Override
	protected void save() {
		// JsonObject.add replaces any existing member with the same key, so only the fields the
		// user picked change.
		for (Map.Entry<String, JsonElement> e : values.entrySet())
			current.add(e.getKey(), e.getValue());
		want = JsonUtil.Json2T(current.toString(), UserWantDo.class);
		// The want field is set before the runnable starts, so onSaved, which runs later, writes
		// exactly what was sent.
		ThreadUtil.execute(new AmUserInfoRunnable(null, want, null, saved()));
	}

	@Override
	protected void onSaved() {
		new UserWantDao(this).setUserWant(F.user.getUid(), want);
	}
}
