/*
 * One constant, SINGLE, whose int value 1 is read through getValue.
 */
package cn.com.tx.aus.dao.enums;

/** 互换手机号状态 */
public enum ChangePhoneStateEnum {
	SINGLE(1);
	private final int value;

	ChangePhoneStateEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
