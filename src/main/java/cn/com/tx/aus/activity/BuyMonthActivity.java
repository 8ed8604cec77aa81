/*
 * Month-plan purchase screen that changes only the product kind filter and the title used by
 * BuyVipActivity.
 */
package cn.com.tx.aus.activity;

/** 购买包月服务 */
public class BuyMonthActivity extends BuyVipActivity {
	@Override
	protected String[] kind() {
		return new String[] { "month", "包月服务" };
	}
}
