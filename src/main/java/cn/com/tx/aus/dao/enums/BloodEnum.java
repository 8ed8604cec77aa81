/*
 * Codes 1 to 5 with labels; getEdu here looks up a blood type by linear scan, so 4 gives AB and 6
 * gives null.
 */
package cn.com.tx.aus.dao.enums;

/** 血型 */
public enum BloodEnum {
	A(1, "A型"), B(2, "B型"), O(3, "O型"), AB(4, "AB型"), OTHER(5, "其他");
	public final int key;
	public final String value;

	BloodEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static BloodEnum getEdu(Integer key) {
		for (BloodEnum e : values())
			if (key != null && e.key == key)
				return e;
		return null;
	}
}
