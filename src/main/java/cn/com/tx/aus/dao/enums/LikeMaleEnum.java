/*
 * Same code range and getItem lookup as LikeFemaleEnum, but the labels differ, so one code means a
 * different type in each.
 */
package cn.com.tx.aus.dao.enums;

/** 喜欢的男生类型 */
public enum LikeMaleEnum {
	L1(1, "成熟稳重型"), L2(2, "阳光帅气型"), L3(3, "幽默风趣型"), L4(4, "温柔体贴型"), L5(5, "事业有成型");
	public final int key;
	public final String value;

	LikeMaleEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static LikeMaleEnum getItem(Integer key) {
		for (LikeMaleEnum e : values())
			if (key != null && e.key == key)
				return e;
		return null;
	}
}
