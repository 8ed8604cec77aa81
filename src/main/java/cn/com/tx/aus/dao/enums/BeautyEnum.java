/*
 * Pairs codes 1 to 7 with labels; getBeauty scans values() and returns the match or null, e.g. 3
 * gives SMILE while 8 or null gives null.
 */
package cn.com.tx.aus.dao.enums;

/** 魅力部位 */
public enum BeautyEnum {
	EYE(1, "眼睛"), LIP(2, "嘴唇"), SMILE(3, "笑容"), HAIR(4, "长发"), HAND(5, "手"), LEG(6, "腿"), VOICE(7, "声音");
	public final int key;
	public final String value;

	BeautyEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static BeautyEnum getBeauty(Integer key) {
		for (BeautyEnum e : values())
			if (key != null && e.key == key)
				return e;
		return null;
	}
}
