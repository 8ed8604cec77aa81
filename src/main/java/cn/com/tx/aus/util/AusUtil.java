package cn.com.tx.aus.util;

import android.content.Context;

import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.IncomeEnum;

public class AusUtil {
	public static String getWantAge(Integer min, Integer max) {
		return range(min, max, "岁");
	}

	public static String getWantHeight(Integer min, Integer max) {
		return range(min, max, "cm");
	}

	private static String range(Integer min, Integer max, String unit) {
		boolean hasMin = NumericUtil.isNotNullOr0(min), hasMax = NumericUtil.isNotNullOr0(max);
		if (hasMin && hasMax)
			return min + "-" + max + unit;
		if (hasMin)
			return min + unit + "以上";
		return hasMax ? max + unit + "以下" : "不限";
	}

	/** 年龄 身高 收入 */
	public static String getAgeHeightIncome(UserDo user) {
		String age = NumericUtil.isNotNullOr0(user.getBirth()) ? DateUtil.birth2Age(user.getBirth()) + "岁" : null;
		return join(age, height(user), income(user));
	}

	/** 地区 身高 体重 收入 */
	public static String getAddressHeightWeightIncome(UserDo user, Context context) {
		String city = NumericUtil.isNotNullOr0(user.getCity()) ? new LocationDao(context).getLocation(user.getCity()).getName() : null;
		String weight = NumericUtil.isNotNullOr0(user.getWeight()) ? user.getWeight() + "kg" : null;
		return join(city, height(user), weight, income(user));
	}

	private static String height(UserDo user) {
		return NumericUtil.isNotNullOr0(user.getHeight()) ? user.getHeight() + "cm" : null;
	}

	private static String income(UserDo user) {
		return NumericUtil.isNotNullOr0(user.getIncome()) ? IncomeEnum.getIncome(user.getIncome()).value : null;
	}

	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts)
			if (p != null)
				sb.append(sb.length() > 0 ? " " : "").append(p);
		return sb.toString();
	}
}
