/*
 * Builds parameter maps for the ad endpoints and posts them through BaseService.execute, which
 * adds the server URL in front of the path and turns the JSON reply into an AusResultDo. Every
 * request carries the same fixed app and os fields. Methods then add uid, an id list, an ad id,
 * weight or size as the endpoint needs. A single eagerly created instance is shared, and since it
 * has no mutable state its methods can be called in any order.
 */
package cn.com.tx.aus.service;

import java.util.HashMap;
import java.util.Map;

public class ADService extends BaseService {
	/**
	 * Created when the class loads, so getInstance never returns null and needs no lazy check.
	 */
	private static ADService instance = new ADService();

	public static ADService getInstance() {
		return instance;
	}

	private ADService() {
	}

	/**
	 * 获取最新首页广告
	 * 
	 * @return
	 */
	public AusResultDo getADList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("app", "xunai");
		map.put("os", "1");
		return execute(ADList, map);
	}

	/**
	 * 上传被点击的AD下载ID列表
	 * 
	 * @return
	 */
	public AusResultDo uploadInstall(Integer uid, String skey, String idList) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("app", "xunai");
		map.put("os", "1");
		// uid is unboxed with toString, so a null uid throws NullPointerException before any
		// request is sent.
		map.put("uid", uid.toString());
		// idList is sent as one string exactly as given; uploadADRunnable passes its single
		// install ID here.
		map.put("idList", idList);
		return execute(installAD, map);
	}

	/**
	 * 拉取静默安装列表
	 * 
	 * @return
	 */
	public AusResultDo getSilentAD() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("app", "xunai");
		map.put("os", "1");
		return execute(silentAD, map);
	}

	/**
	 * 上报给服务器点击的广告ID
	 * 
	 * @return
	 */
	public AusResultDo uploadSilentAD(Integer id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("app", "xunai");
		map.put("os", "1");
		// As with uid elsewhere, a null id throws here rather than sending an empty field.
		map.put("id", id.toString());
		return execute(uploadAd, map);
	}

	/**
	 * 获取退出播放广告列表
	 * 
	 * @param spkey
	 * @return
	 */
	public AusResultDo getExitAD(Integer uid, String spkey) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("app", "xunai");
		map.put("os", "1");
		return execute(exitAD, map);
	}

	/**
	 * 获取开屏广告
	 * 
	 * @return
	 */
	public AusResultDo getStartAD(Integer weight) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("app", "xunai");
		map.put("os", "1");
		// size is fixed at one, so the start-screen request asks for a single ad; only weight
		// comes from the caller.
		map.put("size", "1");
		map.put("weight", weight.toString());
		return execute(startAD, map);
	}

	/**
	 * 获取用户列表广告
	 * 
	 * @return
	 */
	public AusResultDo getUserListAD(Integer weight, Integer size) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("app", "xunai");
		map.put("os", "1");
		// Both Integer arguments go through toString, so a null size or weight throws before the
		// post.
		map.put("size", size.toString());
		map.put("weight", weight.toString());
		return execute(userListAD, map);
	}

	
	/**
	 * 查询抽奖广告状态
	 * @return
	 */
	public AusResultDo isLotteryAD(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("app", "xunai");
		map.put("os", "1");
		return execute(lotteryAD, map);
	}
}
