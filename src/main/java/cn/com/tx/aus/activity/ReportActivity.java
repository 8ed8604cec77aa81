/*
 * Feedback form. It trims the input and rejects empty text with a toast. Otherwise it sends the
 * text with the current user's uid and skey on a worker thread. Success shows a thank-you and
 * closes the screen; an error shows the server message and keeps the text for another try.
 */
package cn.com.tx.aus.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ReportService;
import cn.com.yh.aus.R;

/** 意见反馈 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {
	private EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		((TextView) findViewById(R.id.title_name)).setText("意见反馈");
		text = (EditText) findViewById(R.id.text);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.post).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only back and post are registered, so any click other than post closes the screen.
		if (v.getId() != R.id.post) {
			finish();
			return;
		}
		final String content = text.getText().toString().trim();
		// The check runs after trim, so text made only of whitespace counts as empty.
		if (content.isEmpty()) {
			showToast(this, "请输入反馈内容");
			return;
		}
		new AsyncTask<Void, Void, AusResultDo>() {
			@Override
			protected AusResultDo doInBackground(Void... params) {
				return ReportService.getInstance().addReport(F.user.getUid(), F.user.getSkey(), content);
			}

			@Override
			protected void onPostExecute(AusResultDo result) {
				// Shows exactly one toast either way. The screen closes only on success.
				showToast(ReportActivity.this, result.isError() ? result.getErrorMessage() : "感谢您的反馈");
				if (!result.isError())
					finish();
			}
		}.execute();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
