/*
 * Three answers coded 1 yes, 2 no, 3 depends; getMsex returns the constant, or null for null or
 * unknown codes.
 */
package cn.com.tx.aus.dao.enums;

/** 婚前性行为 */
public enum MsexEnum {
	YES(1, "同意"), NO(2, "不同意"), DEPEND(3, "视情况而定");
	public final int key;
	public final String value;

	MsexEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static MsexEnum getMsex(Integer key) {
		for (MsexEnum e : values())
			if (key != null && e.key == key)
				return e;
		return null;
	}
}
