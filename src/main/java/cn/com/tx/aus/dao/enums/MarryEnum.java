/*
 * Three states coded 1 to 3; getMarry returns null for null or any other code, e.g. 2 gives
 * DIVORCED.
 */
package cn.com.tx.aus.dao.enums;

/** 婚姻状况 */
public enum MarryEnum {
	SINGLE(1, "未婚"), DIVORCED(2, "离异"), WIDOWED(3, "丧偶");
	public final int key;
	public final String value;

	MarryEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static MarryEnum getMarry(Integer key) {
		for (MarryEnum e : values())
			if (key != null && e.key == key)
				return e;
		return null;
	}
}
