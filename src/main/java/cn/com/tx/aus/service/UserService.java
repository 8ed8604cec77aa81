package cn.com.tx.aus.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.util.JsonUtil;

public class UserService extends BaseService {
	private static UserService instance = new UserService();

	public static UserService getInstance() {
		return instance;
	}

	private UserService() {
	}

	/** 当前用户的uid和skey */
	private Map<String, String> userMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		return map;
	}

	/** 对象的非空字段转为参数 */
	private static void putAll(Map<String, String> map, Object obj) {
		for (Map.Entry<String, JsonElement> e : JsonUtil.Json2T(JsonUtil.Object2Json(obj), JsonObject.class).entrySet())
			map.put(e.getKey(), e.getValue().getAsString());
	}

	/** 送话费活动是否开始 */
	public AusResultDo phoneEvent() {
		return execute(phoneevent, new HashMap<String, String>());
	}

	/** 请求绑定手机的验证码 */
	public AusResultDo requestVaild(Integer uid, String skey, String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("phone", phone);
		return execute(request, map);
	}

	public AusResultDo bindPhone(String phone, String code) {
		Map<String, String> map = userMap();
		map.put("phone", phone);
		map.put("code", code);
		return execute(bindphone, map);
	}

	public AusResultDo login(long uid, String pwd) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("pwd", pwd);
		return execute(login, map);
	}

	/** 自动登录：有skey用skey，否则用密码 */
	public AusResultDo autoLogin(UserDo user) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", user.getUid().toString());
		map.put("skey", user.getSkey());
		map.put("pwd", user.getPassword());
		return execute(autoLogin, map);
	}

	public AusResultDo fastRegister(UserDo user) {
		Map<String, String> map = new HashMap<String, String>();
		putAll(map, user);
		map.put("channel", F.CHANNEL_ID);
		return execute(fastRegister, map);
	}

	public AusResultDo changePwd(String pwd) {
		Map<String, String> map = userMap();
		map.put("pwd", pwd);
		return execute(changepwd, map);
	}

	public AusResultDo retrieve(String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		return execute(retrieve, map);
	}

	/** 修改资料；file为头像或照片 */
	public AusResultDo amUser(UserDo user, UserWantDo want, File file) {
		Map<String, String> map = new HashMap<String, String>();
		if (user != null)
			putAll(map, user);
		if (want != null)
			map.put("want", JsonUtil.Object2Json(want));
		map.putAll(userMap());
		return executeWithFile(amUser, map, file);
	}

	public AusResultDo searchV2(SearchDo search, int page, int size) {
		Map<String, String> map = userMap();
		putAll(map, search);
		map.put("page", String.valueOf(page));
		map.put("size", String.valueOf(size));
		return execute(searchV2, map);
	}

	public AusResultDo recommendV2(int page) {
		Map<String, String> map = userMap();
		map.put("page", String.valueOf(page));
		return execute(recommendV2, map);
	}

	public AusResultDo lookme(long cursor, boolean vip) {
		Map<String, String> map = userMap();
		map.put("cursor", String.valueOf(cursor));
		map.put("vip", String.valueOf(vip));
		return execute(lookme, map);
	}

	public AusResultDo onlineList(long ctime) {
		Map<String, String> map = userMap();
		map.put("ctime", String.valueOf(ctime));
		return execute(onlineList, map);
	}

	public AusResultDo vipInfo() {
		return execute(vipInfo, userMap());
	}

	/** 用户的完整资料及照片，对方会记为看过他 */
	public AusResultDo friendInfo(Integer fuid) {
		Map<String, String> map = userMap();
		map.put("fuid", fuid.toString());
		return execute(friendInfo, map);
	}

	public AusResultDo changePhone(Integer tuid) {
		Map<String, String> map = userMap();
		map.put("tuid", tuid.toString());
		return execute(changePhone, map);
	}

	/** 上传一张自己的照片，返回其地址 */
	public AusResultDo addPhoto(File file) {
		Map<String, String> map = userMap();
		map.put("photo", "1");
		return executeWithFile(uploadPic, map, file);
	}

	public AusResultDo delPhoto(String url) {
		Map<String, String> map = userMap();
		map.put("url", url);
		return execute(delPhoto, map);
	}

	/** 上传身份证照片 */
	public AusResultDo postIdcard(File file) {
		return executeWithFile(upidcard, userMap(), file);
	}

	/** 我的互换手机号请求 */
	public AusResultDo myChangePhones() {
		return execute(getMyChangePhones, userMap());
	}

	public AusResultDo loveTree() {
		return execute(getLoveTree, userMap());
	}

	/** 得到话费的用户 */
	public AusResultDo rechargeUsers() {
		return execute(phonelist, userMap());
	}

	/** 上传聊天图片或语音 */
	public AusResultDo upload(File file, boolean pic) {
		return executeWithFile(pic ? uploadPic : uploadBinary, userMap(), file);
	}
}
