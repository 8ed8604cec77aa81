/*
 * Holds the server base addresses, the endpoint path constants and the request helpers that every
 * service subclass calls. The two-argument execute puts SERVER_URL in front of a relative path,
 * and executeWithFile does the same for uploads that carry a file. The three-argument execute
 * posts to a full URL given by the caller and parses the reply into NewAdResultDao. Each helper
 * posts the map through HttpUtil and parses the JSON with JsonUtil, and none of them ever returns
 * null: a blank reply or a failed parse becomes a result marked as failed with a fixed message.
 * Subclasses only build parameter maps and pick a path constant; this class keeps no mutable
 * state.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.dao.NewAdResultDao;
import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.io.File;
import java.util.Map;

@SuppressWarnings("unused")
public abstract class BaseService {
	
	// 服务器信息
	private static final String SERVER_URL = "https://api-server.example/aus";
	private static final String AD_SERVER_URL = "https://ad-server.example";
	
	/** 广告曝光上报地址 */
	protected static final String newExposeRecord = "https://ad-server.example/api/advert/expose/record";
	
	/** 登录 */
	public static final String login = "/user/login";
	/**
	 * Same path string as loginbytoken; the two names point at one endpoint, one public and one
	 * protected.
	 */
	public static final String isloginbyToken = "/user/login/token";
	/** 注册 */
	protected static final String register = "/user/register";
	/** token注册 */
	protected static final String registerbytoken = "/user/register/token";
	/** 登陆 */
	protected static final String loginbytoken = "/user/login/token";
	/** 快速注册 */
	protected static final String fastRegister = "/user/fastReg";
	/** 加密快速注册 */
	protected static final String enFastRegister = "/user/encrypt/fastReg";
	/** 注销 */
	protected static final String logout = "/user/logout";
	/** 取回密码 */
	protected static final String retrieve = "/user/recover/phone";
	/** 请求修改密码 */
	protected static final String request = "/user/phone/req";
	/** 请求修改密码 */
	protected static final String enRequest = "/user/encrypt/phone/req";
	/** 修改密码 */
	protected static final String changepwd = "/user/pwd/change/only";
	/** 加密修改密码 */
	protected static final String enChangepwd = "/user/encrypt/pwd/change/only";
	/** 上传图片 */
	protected static final String uploadPic = "/aus/common/uploadPic";
	/** 上传其他 */
	protected static final String uploadBinary = "/aus/common/uploadBinary";
	/** 检查版本更新 */
	protected static final String checkUpdate = "/aus/common/checkUpdate";
	/** 注册车辆信息 */
	protected static final String upCar = "/user/car/post";
	/** 注册学历信息 */
	protected static final String upEdu = "/user/edu/post";
	/** 注册房产信息 */
	protected static final String upHouse = "/user/house/post";
	/** 注册身份证信息 */
	protected static final String upidcard = "/user/idcard/post";
	/** 自动登陆接口 */
	protected static final String autoLogin = "/user/at";
	protected static final String amUser = "/user/amUser";
	/**新领取奖品是否可领*/
	protected static final String askaward = "/act/nyr/me";
	/**新领取奖品*/
	protected static final String askdraw = "/act/nyr";
	/** 写说说 */
	protected static final String saysns = "/sns/r/uid";
	/** 关注摇一摇 */
	protected static final String payAttention = "/sns/online/notice";
	/** 关注摇一摇 */
	protected static final String payAttentionBack = "/sns/online/black";
	/** 轰炸 */
	protected static final String bomb = "/sns/bomb";
	/** 朋友信息 */
	protected static final String friendInfo = "/sns/uid";
	
	/** 好友简要信息 */
	protected static final String simpleFriendInfo = "/sns/s/uid";
	
	/** 删除图片 */
	protected static final String delPhoto = "/user/delPhoto";
	/** 搜索 */
	protected static final String search = "/sns/search";
	/** 搜索 */
	protected static final String searchV2 = "/sns/search/v2";
	/** 附近的人 */
	protected static final String nearby = "/sns/search/range";
	
	/** 修改手机号 */
	protected static final String changePhone = "/user/changePhone";
	/** 我修改手机号所有记录 */
	protected static final String getMyChangePhones = "/user/changePhone/me";
	/** 查看我 */
	protected static final String lookme = "/sns/lookme";
	/** 获取爱意树图标 */
	protected static final String getLoveTree = "/sns/lovetree";
	/** 日常推荐 */
	protected static final String recommend = "/sns/recommend";
	/** 发送爱意树 */
	protected static final String addLoveTree = "/sns/lovetree/add";
	/** 绑定手机 */
	protected static final String bindphone = "/user/phone/bind";
	/** 微信获取支付信息 */
	protected static final String wxInfo = "/pay/order/place/wepay";
	/** 支付费用信息 */
	protected static final String orderInfo = "/pay/order/place/alipay";
	/** 信用卡支付 */
	protected static final String payByCredit = "/pay/credit";
	/** 借记卡支付 */
	protected static final String payByDebit = "/pay/debit";
	/** 非银行卡支付 */
	protected static final String payByNonBank = "/pay/nonBank";
	/** 请求举报人 */
	protected static final String report = "/report/suspect";
	/** 增加举报记录 */
	protected static final String addReport = "/report/add";
	/** 获取在线用户列表 */
	protected static final String onlineList = "/msn/online/users";
	/** 阅读好友消息 */
	protected static final String readFriendMessage = "/chat/read";
	/** 设置VIP服务器更新信息 */
	protected static final String sellUpdate = "/pay/jumpSell";
	/** vip购买信息 */
	protected static final String price = "/pay/sells";
	/**用来代替原有的推荐接口和路人接口*/
	 protected static final String recommendV2 = "/sns/search/vip/v2";
	/**随机获取VIP用户 */
	protected static final String searchRandomVipV2 = "/sns/search/vip/v2/random";
	 
	 /******************广告接口***********************/
	
	/**
	 * 开屏广告列表
	 */
	protected static final String startAD = "/advert/screen/ad/list";


	/**
	 * 上传点击信息
	 */
	protected static final String installAD = "/advert/user/install/update";


	/**
	 * 获取最新广告列表
	 */
	protected static final String ADList = "/advert/push/list";

	/**
	 *退出播放广告
	 */
	protected static final String exitAD = "/advert/user/logout";

	/**
	 * vip信息
	 */
	protected static final String vipInfo = "/user/vip";

	/**
	 * 静默安装列表下载
	 */
	protected static final String silentAD = "/advert/default/install";

	/**
	 * 汇报静默安装点击记录
	 */
	protected static final String uploadAd = "/advert/reduce";


	/**
	 * 查询首页还是用户列表广告
	 */
	protected static final String userListAD = "/advert/user/ad/list";

	/**
	 * 抽奖广告状态
	 */
	protected static final String lotteryAD ="/advert/lottery/ad/status";
	
	protected static final String phonelist = "/pre/getRechargeUsers";
	protected static final String phoneevent = "/pre/hasBegin";
	
	/**
	 * 查询聊天权限
	 */
	protected static final String hasLink = "/chat/link";
	
	/**
	 * 续费
	 */
	protected static final String buyLink = "/chat/buyLink";
	
	/**获取计费的新信息 */
	protected static final String newOrder = "/pay/order/new";
	

	/**
	 * aus接口与ad接口
	 * @param method
	 * @param map
	 */

	protected AusResultDo execute(String method, Map<String, String> map) {
		// The path is appended with no separator, which is why every path constant starts with a
		// slash, e.g. ADList gives SERVER_URL followed by /advert/push/list.
		return executeUri(SERVER_URL + method, map);
	}
	
	/**
	 * Unlike the two-argument form, method is used as the whole URL with nothing added in front,
	 * so callers pass a full address such as newExposeRecord; isAD only selects this overload and
	 * is not read.
	 */
	protected NewAdResultDao execute(String method, Map<String, String> map,boolean isAD) {
		 return executeUri(method,map,isAD);
	}
	/** 执行网络访问 */
	protected NewAdResultDao executeUri(String str, Map<String, String> map,boolean isAD) {
		// The string returned by HttpUtil.post is treated as the raw JSON body; a blank one means
		// no usable reply.
		String json = HttpUtil.post(str, map);
		NewAdResultDao aprd;
		// A blank reply and unparseable JSON both end as a NewAdResultDao with ok false and the
		// network-error tip, so callers test isOk instead of checking for null.
		if (StringUtil.isBlank(json)) {
			aprd = new NewAdResultDao();
			aprd.setOk(false);
			aprd.setTips("网络异常");
		} else {
			// A null from Json2T is taken as a parse failure and handled the same way as a blank
			// reply below.
			aprd = JsonUtil.Json2T(json, NewAdResultDao.class);
			if (aprd == null) {
				aprd = new NewAdResultDao();
				aprd.setOk(false);
				aprd.setTips("网络异常");
			}
		}
		return aprd;
	}
	
	/** 执行网络访问 */
	protected AusResultDo executeUri(String str, Map<String, String> map) {
		String json = HttpUtil.post(str, map);
		AusResultDo aprd;
		// Same fallback as the NewAdResultDao version, but failure is signalled through the error
		// flag and the server-response error message.
		if (StringUtil.isBlank(json)) {
			aprd = new AusResultDo();
			aprd.setError(true);
			aprd.setErrorMessage("服务端响应异常");
		} else {
			// Parsing into AusResultDo: a null result means the body was not valid for that type.
			aprd = JsonUtil.Json2T(json, AusResultDo.class);
			if (aprd == null) {
				aprd = new AusResultDo();
				aprd.setError(true);
				aprd.setErrorMessage("服务端响应异常");
			}
		}
		return aprd;
	}

	/**
	 * 执行网络访问,支持文件上传
	 * 
	 * @param args
	 * @param file
	 * @return
	 */
	protected AusResultDo executeWithFile(String method,
			Map<String, String> args, File file) {
		// Same URL rule as execute: the relative path is appended to SERVER_URL, and the file is
		// sent along with the parameters.
		return executeUriWithFile(SERVER_URL + method, args, file);
	}

	/**
	 * 执行文件上传
	 * 
	 * @param str
	 * @param map
	 * @param file
	 * @return
	 */
	protected AusResultDo executeUriWithFile(String str,
			Map<String, String> map, File file) {
		// Uses the post overload that takes a file; reply handling matches executeUri, so a failed
		// upload shows up as the same error flag and message.
		String json = HttpUtil.post(str, map, file);
		AusResultDo aprd;
		if (StringUtil.isBlank(json)) {
			aprd = new AusResultDo();
			aprd.setError(true);
			aprd.setErrorMessage("服务端响应异常");
		} else {
			aprd = JsonUtil.Json2T(json, AusResultDo.class);
			if (aprd == null) {
				aprd = new AusResultDo();
				aprd.setError(true);
				aprd.setErrorMessage("服务端响应异常");
			}
		}
		return aprd;
	}

}
