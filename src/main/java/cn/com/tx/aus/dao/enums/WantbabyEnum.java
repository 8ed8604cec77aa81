/*
 * Answers coded 1 yes, 2 no, 3 depends; getWantBaby returns the matching constant or null, so 0
 * yields null.
 */
package cn.com.tx.aus.dao.enums;

/** 是否要孩子 */
public enum WantbabyEnum {
	YES(1, "想要"), NO(2, "不想要"), DEPEND(3, "视情况而定");
	public final int key;
	public final String value;

	WantbabyEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static WantbabyEnum getWantBaby(Integer key) {
		for (WantbabyEnum e : values())
			if (key != null && e.key == key)
				return e;
		return null;
	}
}
