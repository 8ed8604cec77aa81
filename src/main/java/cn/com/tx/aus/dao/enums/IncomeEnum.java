/*
 * Five bands coded 1 to 5 with range labels; getIncome maps 2 to I2 and returns null for null or
 * any code outside 1 to 5.
 */
package cn.com.tx.aus.dao.enums;

/** 月收入 */
public enum IncomeEnum {
	I1(1, "2000元以下"), I2(2, "2000-5000元"), I3(3, "5000-10000元"), I4(4, "10000-20000元"), I5(5, "20000元以上");
	public final int key;
	public final String value;

	IncomeEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static IncomeEnum getIncome(Integer key) {
		for (IncomeEnum e : values())
			if (key != null && e.key == key)
				return e;
		return null;
	}
}
