/*
 * Codes 1 and 2 with labels; getSex returns null for null or any other code.
 */
package cn.com.tx.aus.dao.enums;

import java.util.LinkedHashMap;
import java.util.Map;

/** 性别 */
public enum SexEnum {
	MALE(1, "男"), FEMALE(2, "女");
	public final int key;
	public final String value;
	public static final Map<Integer, String> DEFAULT = new LinkedHashMap<Integer, String>();
	static {
		// Enum constants are created before this static block runs, so values() is complete and
		// DEFAULT gets 1 then 2 in order.
		for (SexEnum e : values())
			DEFAULT.put(e.key, e.value);
	}

	SexEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static SexEnum getSex(Integer key) {
		for (SexEnum e : values())
			if (key != null && e.key == key)
				return e;
		return null;
	}
}
