/*
 * Twelve jobs coded 1 to 12; getJob scans values() and returns null for null or unknown codes, so
 * 6 gives J6.
 */
package cn.com.tx.aus.dao.enums;

/** 职业 */
public enum JobEnum {
	J1(1, "学生"), J2(2, "教师"), J3(3, "医生"), J4(4, "护士"), J5(5, "工程师"), J6(6, "IT/互联网"), J7(7, "公务员"), J8(8, "销售"), J9(9, "财务/金融"), J10(10, "个体经营"), J11(11, "服务业"), J12(12, "其他");
	public final int key;
	public final String value;

	JobEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static JobEnum getJob(Integer key) {
		for (JobEnum e : values())
			if (key != null && e.key == key)
				return e;
		return null;
	}
}
