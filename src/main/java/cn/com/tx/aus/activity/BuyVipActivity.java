/*
 * Loads the price list in the background, keeps only items whose kind matches kind()[0], and lists
 * them as single-choice rows. A pay button places an order for the checked item through Alipay or
 * WeChat. Alipay results come back through payHandler, which refreshes VIP info on success.
 * Subclasses change only kind().
 */
package cn.com.tx.aus.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import cn.com.tx.aus.F;
import cn.com.tx.aus.handler.VipInfoHandler;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.alipay.AlipayUtil;
import cn.com.yh.aus.R;

/** 购买VIP：选一项，用支付宝或微信支付。包月和SVIP的购买页同此，只是商品种类不同 */
public class BuyVipActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Parallel to the adapter rows: index i in sells is row i in the list, which onClick relies on
	 * when it reads the checked position.
	 */
	private List<JsonObject> sells = new ArrayList<JsonObject>();
	private ListView list;

	/** 商品种类和标题 */
	protected String[] kind() {
		// Index 0 is matched against each item's "kind" field; index 1 is the screen title.
		return new String[] { "vip", "VIP会员" };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy);
		((TextView) findViewById(R.id.title_name)).setText(kind()[1]);
		list = (ListView) findViewById(R.id.list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		for (int id : new int[] { R.id.back, R.id.alipay, R.id.wxpay })
			findViewById(id).setOnClickListener(this);
		new AsyncTask<Void, Void, AusResultDo>() {
			@Override
			protected AusResultDo doInBackground(Void... params) {
				return PayService.getInstance().price(F.user.getUid(), F.user.getSkey(), 0);
			}

			@Override
			protected void onPostExecute(AusResultDo result) {
				if (result.isError()) {
					showToast(BuyVipActivity.this, result.getErrorMessage());
					return;
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(BuyVipActivity.this, android.R.layout.simple_list_item_single_choice);
				// Items of other kinds are skipped for both sells and the adapter, keeping the two
				// aligned.
				for (JsonObject sell : JsonUtil.Json2List(JsonUtil.Object2Json(result.getResut()), JsonObject.class)) {
					if (kind()[0].equals(sell.get("kind").getAsString())) {
						sells.add(sell);
						adapter.add(sell.get("name").getAsString() + "  ￥" + sell.get("amount").getAsString());
					}
				}
				list.setAdapter(adapter);
				// Pre-checks the first row so a pay tap has a selection.
				list.setItemChecked(0, true);
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Taps before the list loads, or after a failed load, do nothing.
		if (sells.isEmpty())
			return;
		final int sellId = sells.get(list.getCheckedItemPosition()).get("id").getAsInt();
		final boolean alipay = v.getId() == R.id.alipay;
		showLoadingDialog("下单中...");
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				// The branches return different types: an order string, checked for null, for
				// Alipay, and an AusResultDo for WeChat. onPostExecute casts by the same flag.
				return alipay ? AlipayUtil.getPayInfo(sellId) : PayService.getInstance().getWxInfo(sellId);
			}

			@Override
			protected void onPostExecute(Object order) {
				dismissLoadingDialog();
				if (alipay && order != null) {
					new AlipayUtil(BuyVipActivity.this, payHandler, (String) order).start();
				} else if (!alipay && !((AusResultDo) order).isError()) {
					PayReq req = new PayReq();
					// The WeChat request carries only the prepayId read from the order result.
					req.prepayId = JsonUtil.Json2T(JsonUtil.Object2Json(((AusResultDo) order).getResut()), JsonObject.class).get("prepayId").getAsString();
					WXAPIFactory.createWXAPI(BuyVipActivity.this, "YOUR_WX_APP_ID").sendReq(req);
				} else
					showToast(BuyVipActivity.this, "下单失败");
			}
		}.execute();
	}

	/** 支付宝的结果：9000为成功，刷新会员状态；其余为失败 */
	private final Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ignores any message other than the Alipay SDK result.
			if (msg.what != AlipayUtil.SDK_PAY_FLAG)
				return;
			if (String.valueOf(msg.obj).contains("resultStatus={9000}")) {
				showToast(BuyVipActivity.this, "购买成功");
				// Re-fetches VIP status on a worker thread; VipInfoHandler receives it on the main
				// looper.
				ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(Looper.getMainLooper(), BuyVipActivity.this)));
			} else
				showToast(BuyVipActivity.this, "购买失败");
		}
	};

	@Override
	public void receiveMessage(Object msg) {
	}
}
