/*
 * Checks one bit each of a nullable flag value. Null is false for every check, and 5 (1 | 4)
 * passes the VIP and SVIP checks but not the monthly one.
 */
package cn.com.tx.aus.util;

/** vip为会员位标志：1 VIP，2 包月，4 SVIP */
public class VipUtil {
	public static boolean isVipUser(Integer vip) {
		return vip != null && (vip & 1) != 0;
	}

	public static boolean isMonthUser(Integer vip) {
		return vip != null && (vip & 2) != 0;
	}

	public static boolean isSvipUser(Integer vip) {
		return vip != null && (vip & 4) != 0;
	}
}
