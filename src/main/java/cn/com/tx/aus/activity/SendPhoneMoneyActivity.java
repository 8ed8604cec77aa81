package cn.com.tx.aus.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
		((TextView) findViewById(R.id.title_name)).setText("送话费");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new AsyncTask<Void, Void, AusResultDo>() {
			@Override
			protected AusResultDo doInBackground(Void... params) {
				AusResultDo event = UserService.getInstance().phoneEvent();
				return event.isError() ? event : UserService.getInstance().rechargeUsers();
			}

			@Override
			protected void onPostExecute(AusResultDo result) {
				if (result.isError()) {
					showToast(SendPhoneMoneyActivity.this, result.getErrorMessage());
					return;
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(SendPhoneMoneyActivity.this, android.R.layout.simple_list_item_1);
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
