/*
 * Five types coded 1 to 5; getItem returns the match by linear scan, e.g. 4 gives L4, and null for
 * null or unknown codes.
 */
package cn.com.tx.aus.dao.enums;

/** 喜欢的女生类型 */
public enum LikeFemaleEnum {
	L1(1, "温柔体贴型"), L2(2, "活泼可爱型"), L3(3, "知性优雅型"), L4(4, "性感妩媚型"), L5(5, "贤惠持家型");
	public final int key;
	public final String value;

	LikeFemaleEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static LikeFemaleEnum getItem(Integer key) {
		for (LikeFemaleEnum e : values())
			if (key != null && e.key == key)
				return e;
		return null;
	}
}
