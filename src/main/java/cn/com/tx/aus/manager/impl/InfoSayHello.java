package cn.com.tx.aus.manager.impl;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.NumericUtil;

/** 打招呼的话 */
public class InfoSayHello {
	public static String greetSb(UserDo me) {
		String age = NumericUtil.isNotNullOr0(me.getBirth()) ? "，今年" + DateUtil.birth2Age(me.getBirth()) + "岁" : "";
		return "你好，我是" + me.getNick() + age + "，很高兴认识你，可以聊聊吗？";
	}
}
