/*
 * Super-member purchase screen that changes only the product kind filter and the title used by
 * BuyVipActivity.
 */
package cn.com.tx.aus.activity;

/** 购买超级会员 */
public class BuySvipActivity extends BuyVipActivity {
	@Override
	protected String[] kind() {
		return new String[] { "svip", "超级会员" };
	}
}
