/*
 * Builds payment and VIP purchase requests for the logged-in user and posts them to the pay
 * endpoints through BaseService.execute. Every request takes uid and skey from F.user. Order and
 * card requests add sellId, the channel and a fixed pack name, and the Alipay and WeChat order
 * requests also send a fixed packId. The instance is created lazily and holds no state of its own.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.F;
import cn.com.tx.aus.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付处理类
 */
public class PayService extends BaseService {

	/**
	 * Set on the first getInstance call and reused after that.
	 */
	private static PayService instance;

	public static PayService getInstance() {
		if (instance == null)
			instance = new PayService();
		return instance;
	}

	private PayService() {

	}

	/**
	 * 信用卡支付
	 * 
	 * @param sellId
	 * @param couponId
	 * @return
	 */
	public AusResultDo payByCredit(int sellId,String couponId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		// sellId is sent as its decimal string, e.g. 12 becomes "12".
		map.put("sellId", "" + sellId);
		map.put("pack", "同城激情婚恋");
		map.put("channel", F.CHANNEL_ID);

		// couponId is sent only when it is not blank; null or whitespace leaves the key out, so
		// the request carries no coupon.
		if (StringUtil.isNotBlank(couponId))
			map.put("couponId", couponId);

		return execute(payByCredit, map);
	}

	/**
	 * 借记卡支付
	 * 
	 * @param sellId
	 * @param couponId
	 * @return
	 */
	public AusResultDo payByDebit(int sellId,String couponId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("sellId", "" + sellId);
		map.put("pack", "同城激情婚恋");
		map.put("channel", F.CHANNEL_ID);

		if (StringUtil.isNotBlank(couponId))
			map.put("couponId", couponId);

		return execute(payByDebit, map);
	}

	/**
	 * 获取订单信息
	 */
	public AusResultDo getOrderInfo(int sellId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("sellId", "" + sellId);
		map.put("channel", F.CHANNEL_ID);
		map.put("pack", "同城激情婚恋");
		// The same packId value is sent with both the Alipay and the WeChat order requests.
		map.put("packId", "15");
		return execute(orderInfo, map);
	}
	
	
	/**
	 * 获取微信订单信息
	 */
	public AusResultDo getWxInfo(int sellId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("sellId", "" + sellId);
		map.put("channel", F.CHANNEL_ID);
		map.put("pack", "同城激情婚恋");
		map.put("packId", "15");
		return execute(wxInfo, map);
	}
	
	/**
	 * 第三方支付api
	 */
	public AusResultDo payByNonBank(int sellId,String amt,String card,String pwd,String frp,String couponId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("sellId", "" + sellId);
		// amt is passed through as given, with no format check here.
		map.put("amt", amt);
		map.put("card", card);
		map.put("pwd", pwd);
		map.put("frp", frp);
		map.put("pack", "同城激情婚恋");
		map.put("channel", F.CHANNEL_ID);
		
		// Same coupon rule as the card payments: the key is present only for a non-blank id.
		if (StringUtil.isNotBlank(couponId))
			map.put("couponId", couponId);
		return execute(payByNonBank, map);
	}
	
	
	/**
	 * 获取新订单号
	 */
	public AusResultDo newOrder(int sellId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("sellId", "" + sellId);
		map.put("channel", F.CHANNEL_ID);
		map.put("pack", "同城激情婚恋");
		return execute(newOrder, map);
	}

	/**
	 * 获取VIP价格信息
	 */
	public AusResultDo price(int uid , String skey , long ctime) {
		Map<String, String> map = new HashMap<>();
		// The request uses F.user's uid and skey rather than the uid and skey arguments; ctime is
		// sent as its decimal string.
		map.put("uid", String.valueOf(F.user.getUid()));
		map.put("skey", F.user.getSkey());
		map.put("ctime", "" + ctime);
		return execute(price, map);
	}

	/**
	 * VIP服务器更新时间
	 */
	public AusResultDo sellUpdate(int uid, String skey ,int jumpId) {
		Map<String, String> map = new HashMap<>();
		// As in price, uid and skey come from F.user; only jumpId is taken from the arguments.
		map.put("uid", String.valueOf(F.user.getUid()));
		map.put("skey", F.user.getSkey());
		map.put("jumpId" , "" + jumpId);
		return execute(sellUpdate, map);
	}

}
