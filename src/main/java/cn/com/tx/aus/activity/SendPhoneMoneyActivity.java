/*
 * Lists the users who received phone credit. A worker thread first checks the credit event, and
 * only if that succeeds fetches the recharged users. An error from either call is shown as a
 * toast. On success, each user object becomes one line showing nick, phone and amount in a simple
 * list.
 */
package cn.com.tx.aus.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.yh.aus.R;

/** 送话费：活动进行中时列出得到话费的用户 */
public class SendPhoneMoneyActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_screen);
		initTitle("送话费");
		new AsyncTask<Void, Void, AusResultDo>() {
			@Override
			protected AusResultDo doInBackground(Void... params) {
				AusResultDo event = UserService.getInstance().phoneEvent();
				// On error the event result itself is returned, so its message reaches the toast.
				// On success it is discarded in favor of the user list.
				return event.isError() ? event : UserService.getInstance().rechargeUsers();
			}

			@Override
			protected void onPostExecute(AusResultDo result) {
				if (result.isError()) {
					showToast(SendPhoneMoneyActivity.this, result.getErrorMessage());
					return;
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(SendPhoneMoneyActivity.this, android.R.layout.simple_list_item_1);
				// The result is serialized and parsed back as JsonObjects so fields can be read by
				// name. Each object needs nick, phone and amount: get returns null for a missing
				// key, and getAsString on it then throws.
				for (JsonObject user : JsonUtil.Json2List(JsonUtil.Object2Json(result.getResut()), JsonObject.class))
					adapter.add(user.get("nick").getAsString() + "（" + user.get("phone").getAsString() + "）获得话费" + user.get("amount").getAsString() + "元");
				((ListView) findViewById(R.id.list)).setAdapter(adapter);
			}
		}.execute();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
