/*
 * Eight traits packed into one integer as bits, bit i meaning ITEMS[i]; DEFAULT lists them under
 * keys 1, 2, 4 up to 128 in order.
 */
package cn.com.tx.aus.dao.enums;

import java.util.LinkedHashMap;
import java.util.Map;

/** 个性特征 */
public class PersonalWrap {
	/** 选项，key为其位 */
	public static final Map<Integer, String> DEFAULT = new LinkedHashMap<Integer, String>();
	private static final String[] ITEMS = { "温柔", "开朗", "幽默", "稳重", "体贴", "浪漫", "独立", "善良" };
	static {
		for (int i = 0; i < ITEMS.length; i++)
			DEFAULT.put(1 << i, ITEMS[i]);
	}

	public static String getPersonalDesc(Integer personal) {
		StringBuilder sb = new StringBuilder();
		// E.g. 6, binary 110, yields the second and third traits joined by 、; a null personal
		// throws on unboxing.
		for (int i = 0; i < ITEMS.length; i++)
			if ((personal >> i & 1) == 1)
				sb.append(sb.length() > 0 ? "、" : "").append(ITEMS[i]);
		return sb.toString();
	}
}
