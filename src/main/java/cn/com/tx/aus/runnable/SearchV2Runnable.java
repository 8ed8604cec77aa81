package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

/** 搜索用户：成功发送what=1及用户列表 */
public class SearchV2Runnable implements Runnable {
	private Handler handler;
	private SearchDo search;
	private int page;
	private int size;

	public SearchV2Runnable(Handler handler, SearchDo search, int page, int size) {
		this.handler = handler;
		this.search = search;
		this.page = page;
		this.size = size;
	}

	@Override
	public void run() {
		AusResultDo result = UserService.getInstance().searchV2(search, page, size);
		send(handler, result, 0);
	}

	/** 用户列表结果发给handler：what=1成功（obj为列表），0失败 */
	static void send(Handler handler, AusResultDo result, int arg1) {
		Object obj = result.isError() ? result.getErrorMessage() : JsonUtil.Json2List(JsonUtil.Object2Json(result.getResut()), UserDo.class);
		handler.obtainMessage(result.isError() ? 0 : 1, arg1, 0, obj).sendToTarget();
	}
}
