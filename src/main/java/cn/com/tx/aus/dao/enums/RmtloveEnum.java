/*
 * Answers coded 1 to 3, yes, no and depends; getRmtLove scans values() and returns null for null
 * or unmatched codes.
 */
package cn.com.tx.aus.dao.enums;

/** 异地恋 */
public enum RmtloveEnum {
	YES(1, "能接受"), NO(2, "不能接受"), DEPEND(3, "视情况而定");
	public final int key;
	public final String value;

	RmtloveEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static RmtloveEnum getRmtLove(Integer key) {
		for (RmtloveEnum e : values())
			if (key != null && e.key == key)
				return e;
		return null;
	}
}
