/*
 * Eight interests share one integer as a bit set, bit i meaning ITEMS[i]; getInterestDesc joins
 * the labels of set bits with 、.
 */
package cn.com.tx.aus.dao.enums;

import java.util.LinkedHashMap;
import java.util.Map;

/** 兴趣爱好 */
public class InterestWrap {
	/** 选项，key为其位 */
	public static final Map<Integer, String> DEFAULT = new LinkedHashMap<Integer, String>();
	private static final String[] ITEMS = { "旅游", "音乐", "电影", "运动", "美食", "阅读", "摄影", "游戏" };
	static {
		for (int i = 0; i < ITEMS.length; i++)
			DEFAULT.put(1 << i, ITEMS[i]);
	}

	public static String getInterestDesc(Integer interest) {
		StringBuilder sb = new StringBuilder();
		// E.g. 5, binary 101, gives the first and third labels; bits above 7 are ignored, and a
		// null interest throws on unboxing.
		for (int i = 0; i < ITEMS.length; i++)
			if ((interest >> i & 1) == 1)
				sb.append(sb.length() > 0 ? "、" : "").append(ITEMS[i]);
		return sb.toString();
	}
}
