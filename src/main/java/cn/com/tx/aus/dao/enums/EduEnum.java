/*
 * Codes 1 to 6 with labels; getEdu tests key for null before unboxing it, so null and unknown keys
 * both return null.
 */
package cn.com.tx.aus.dao.enums;

/** 学历 */
public enum EduEnum {
	HIGH(1, "高中及以下"), TECH(2, "中专"), COLLEGE(3, "大专"), BACHELOR(4, "本科"), MASTER(5, "硕士"), DOCTOR(6, "博士");
	public final int key;
	public final String value;

	EduEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static EduEnum getEdu(Integer key) {
		for (EduEnum e : values())
			if (key != null && e.key == key)
				return e;
		return null;
	}
}
