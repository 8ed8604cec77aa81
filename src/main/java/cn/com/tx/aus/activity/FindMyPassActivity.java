/*
 * Password recovery form: validates the phone number locally and submits it in the background
 * under a loading dialog. It then shows either the server's error or a notice whose OK button
 * closes the screen.
 */
package cn.com.tx.aus.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.yh.aus.R;

/** 找回密码：新密码以短信发到账号绑定的手机 */
public class FindMyPassActivity extends BaseActivity implements View.OnClickListener {
	private EditText phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pass);
		((TextView) findViewById(R.id.title_name)).setText("找回密码");
		phone = (EditText) findViewById(R.id.phone);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.post).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		final String number = phone.getText().toString().trim();
		// Invalid numbers are rejected here and never reach the server.
		if (!StringUtil.isMobileNO(number)) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoadingDialog("提交中...");
		new AsyncTask<Void, Void, AusResultDo>() {
			@Override
			protected AusResultDo doInBackground(Void... params) {
				return UserService.getInstance().retrieve(number);
			}

			@Override
			protected void onPostExecute(AusResultDo result) {
				// The loading dialog is closed before either outcome is shown.
				dismissLoadingDialog();
				if (result.isError()) {
					// On error the screen stays open so the number can be corrected.
					DialogUtil.newAlertDialog(FindMyPassActivity.this, result.getErrorMessage());
					return;
				}
				// Pressing OK on this notice finishes the activity.
				new AlertDialog(FindMyPassActivity.this).builder().setTitle("提示").setMsg("新密码已通过短信发送至" + number + "，请查收后登录")
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						}).show();
			}
		}.execute();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
