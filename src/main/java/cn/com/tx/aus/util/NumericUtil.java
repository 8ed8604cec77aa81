/*
 * Treats null, and any number whose long value is 0, as absent.
 */
package cn.com.tx.aus.util;

public class NumericUtil {
	public static boolean isNotNullOr0(Number n) {
		return n != null && n.longValue() != 0;
	}
}
