package cn.com.tx.aus.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.tx.aus.dao.AdvertsDo;
import cn.com.tx.aus.service.ADService;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.BaseService;

/** 信息流广告：本地缓存与曝光上报 */
public class AdvertUtil extends BaseService {
	private static AdvertUtil instance = new AdvertUtil();
	private List<AdvertsDo> feedAds = new ArrayList<AdvertsDo>();

	public static AdvertUtil getInstance() {
		return instance;
	}

	/** 返回已缓存的广告，并在后台更新缓存 */
	public List<AdvertsDo> getLocalFeedAD() {
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				AusResultDo result = ADService.getInstance().getUserListAD(0, 3);
				if (!result.isError() && result.getResut() != null) {
					List<AdvertsDo> ads = JsonUtil.Json2List(JsonUtil.Object2Json(result.getResut()), AdvertsDo.class);
					if (ads != null)
						feedAds = ads;
				}
			}
		});
		return feedAds;
	}

	public void sendAdExport(Context context, final List<AdvertsDo> ads) {
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("app", "xunai");
				map.put("os", "1");
				map.put("adverts", JsonUtil.Object2Json(ads));
				execute(newExposeRecord, map, true);
			}
		});
	}
}
