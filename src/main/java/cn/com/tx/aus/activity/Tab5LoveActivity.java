/*
 * Love tree list. The first visit shows a one-time explanation dialog, controlled by the
 * loveTreeTip flag. Every visit loads the entries from UserService on a worker thread and binds
 * them through LoveTreeAdapter. An error leaves the list empty without a message.
 */
package cn.com.tx.aus.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.com.tx.aus.activity.adapter.LoveTreeAdapter;
import cn.com.tx.aus.activity.widget.dialog.LoveTreeDialog;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.yh.aus.R;

/** 爱意树：用户、照片和一段话，可和其相亲；第一次进入时说明一次 */
public class Tab5LoveActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_screen);
		initTitle("爱意树");
		if (!PropertiesUtil.getInstance().getBoolean(SpKey.loveTreeTip, false)) {
			// The flag is set before the dialog is shown, so the tip counts as seen even if the
			// user leaves without pressing the button.
			PropertiesUtil.getInstance().setBoolean(SpKey.loveTreeTip, true);
			final LoveTreeDialog dialog = new LoveTreeDialog(this);
			dialog.setTip("爱意树");
			dialog.setContent("这里是想认真找对象的人，看中了就点“相亲”和TA聊聊吧");
			dialog.setButtonName("知道了");
			dialog.setOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.showTips();
		}
		// The fetch starts whether or not the dialog is showing, so the list can load behind it.
		new AsyncTask<Void, Void, AusResultDo>() {
			@Override
			protected AusResultDo doInBackground(Void... params) {
				return UserService.getInstance().loveTree();
			}

			@Override
			protected void onPostExecute(AusResultDo result) {
				if (result.isError())
					return;
				LoveTreeAdapter adapter = new LoveTreeAdapter(Tab5LoveActivity.this);
				// The result is serialized and parsed back as a list of LoveTreeDo for the
				// adapter.
				adapter.setData(JsonUtil.Json2List(JsonUtil.Object2Json(result.getResut()), LoveTreeDo.class));
				((ListView) findViewById(R.id.list)).setAdapter(adapter);
			}
		}.execute();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
