package cn.com.tx.aus.runnable;

import java.util.List;

import cn.com.tx.aus.dao.domain.AppAdvertDo;
import cn.com.tx.aus.service.ADService;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

/** 上报开屏广告曝光，并缓存下次开屏的广告（没有则清除） */
public class StartADRunnable implements Runnable {
	private Integer weight;

	public StartADRunnable(Integer weight) {
		this.weight = weight;
	}

	@Override
	public void run() {
		AusResultDo result = ADService.getInstance().getStartAD(weight);
		if (result.isError())
			return;
		List<AppAdvertDo> ads = JsonUtil.Json2List(JsonUtil.Object2Json(result.getResut()), AppAdvertDo.class);
		if (ads == null || ads.isEmpty())
			PropertiesUtil.getInstance().remove(SpKey.Start_AD);
		else
			PropertiesUtil.getInstance().setString(SpKey.Start_AD, JsonUtil.Object2Json(ads.get(0)));
	}
}
