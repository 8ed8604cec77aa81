/*
 * Answers coded 1 to 3, yes, no and depends; getWithFamily scans values() and gives null for null
 * or unknown codes.
 */
package cn.com.tx.aus.dao.enums;

/** 和父母同住 */
public enum WithfamilyEnum {
	YES(1, "愿意"), NO(2, "不愿意"), DEPEND(3, "视情况而定");
	public final int key;
	public final String value;

	WithfamilyEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static WithfamilyEnum getWithFamily(Integer key) {
		for (WithfamilyEnum e : values())
			if (key != null && e.key == key)
				return e;
		return null;
	}
}
