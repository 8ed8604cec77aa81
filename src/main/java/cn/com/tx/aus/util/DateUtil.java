package cn.com.tx.aus.util;

import java.util.Calendar;

public class DateUtil {
	private static final String[] STARS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座" };
	private static final int[] STAR_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	public static String getStarByBirth(long birth) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(birth);
		int month = c.get(Calendar.MONTH);
		int i = c.get(Calendar.DAY_OF_MONTH) < STAR_DAYS[month] ? month : (month + 1) % 12;
		return STARS[i];
	}

	public static byte birth2Age(long birth) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(birth);
		int age = now.get(Calendar.YEAR) - c.get(Calendar.YEAR);
		if (now.get(Calendar.DAY_OF_YEAR) < c.get(Calendar.DAY_OF_YEAR))
			age--;
		return (byte) age;
	}
}
