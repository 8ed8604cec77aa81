/*
 * Four options coded 1 to 4; getHouse returns the matching constant, e.g. 3 gives PARENT, or null
 * for null or unknown codes.
 */
package cn.com.tx.aus.dao.enums;

/** 住房情况 */
public enum HouseEnum {
	OWN(1, "已购房"), RENT(2, "租房"), PARENT(3, "与父母同住"), DORM(4, "单位宿舍");
	public final int key;
	public final String value;

	HouseEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static HouseEnum getHouse(Integer key) {
		for (HouseEnum e : values())
			if (key != null && e.key == key)
				return e;
		return null;
	}
}
