/*
 * Shows users linked to me by phone-exchange requests in a grid, fetching the list again on every
 * onResume so it stays current after returning from another screen.
 */
package cn.com.tx.aus.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.GridView;

import cn.com.tx.aus.activity.adapter.FaceAdapter;
import cn.com.tx.aus.dao.domain.ChangePhoneLink;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.yh.aus.R;

/** 互换手机号：与我有互换请求的用户，点头像同意对方的请求或看其资料 */
public class ExchangePhoneActivity extends BaseActivity {
	private FaceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiubo);
		initTitle("互换手机号");
		adapter = new FaceAdapter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns to the foreground, not only on first creation.
		new AsyncTask<Void, Void, AusResultDo>() {
			@Override
			protected AusResultDo doInBackground(Void... params) {
				return UserService.getInstance().myChangePhones();
			}

			@Override
			protected void onPostExecute(AusResultDo result) {
				// A failed fetch leaves the previous grid as it was, with no message.
				if (result.isError())
					return;
				// The adapter is attached only after data arrives; the same adapter is reused on
				// later resumes.
				adapter.setData(JsonUtil.Json2List(JsonUtil.Object2Json(result.getResut()), ChangePhoneLink.class));
				((GridView) findViewById(R.id.grid)).setAdapter(adapter);
			}
		}.execute();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
