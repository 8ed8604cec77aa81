/*
 * String checks and formatting: blank and pattern tests, a readable form of chat message JSON, a
 * profile completeness score for F.user, HTML stripping and date formatting.
 */
package cn.com.tx.aus.util;

import com.google.gson.JsonObject;

import android.content.Context;
import android.text.Html;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.UserDo;

public class StringUtil {
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/** 聊天内容的可读形式：文字原样，图片和语音为其地址，打招呼为问候语，爱心为[心动] */
	public static String chatText(String content) {
		JsonObject json = JsonUtil.Json2T(content, JsonObject.class);
		// Text that Json2T cannot read as an object, or JSON without a type field, is returned
		// unchanged.
		if (json == null || !json.has("type"))
			return content;
		if (json.has("url"))
			return (json.get("type").getAsString().equals("photo") ? "[图片] " : "[语音] ") + json.get("url").getAsString();
		return json.has("content") ? json.get("content").getAsString() : "[心动]";
	}

	/** 全为数字（空串不算） */
	public static boolean isNumeric(String s) {
		return s != null && s.matches("\\d+");
	}

	public static boolean isMobileNO(String s) {
		// Eleven digits, starting with 1 and with a second digit from 3 to 9. For example,
		// 13800138000 matches and 1380013 does not.
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	/** 只含字母和数字 */
	public static boolean isPassWord(String s) {
		return s != null && s.matches("[0-9a-zA-Z]+");
	}

	/** 资料填写数（满分37） */
	public static int percent(Context context) {
		UserDo u = F.user;
		Object[] items = { u.getNick(), u.getFace(), u.getSummary(), u.getBirth(), u.getProvince(), u.getCity(), u.getHeight(), u.getWeight(),
				u.getBlood(), u.getEdu(), u.getJob(), u.getIncome(), u.getBeauty(), u.getHouse(), u.getMarry(), u.getWantBaby(), u.getRmtLove(),
				u.getMsex(), u.getWithFamily(), u.getLike(), u.getInterest(), u.getPersonal() };
		int n = 0;
		for (int i = 0; i < items.length; i++) {
			Object o = items[i];
			// Null, the empty string and an Integer zero count as unfilled. The first 15 items
			// score 2 each and the last 7 score 1 each, so all 22 filled gives 30 + 7 = 37.
			if (o != null && !"".equals(o) && !Integer.valueOf(0).equals(o))
				n += i < 15 ? 2 : 1;
		}
		return n;
	}

	public static String deHtml(String s) {
		return s == null ? "" : Html.fromHtml(s).toString();
	}

	public static String getFormatDate(Long time) {
		return time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
