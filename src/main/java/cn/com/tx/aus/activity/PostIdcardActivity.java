/*
 * Identity check screen. The user picks an ID card image, which is copied to a fixed local file
 * and uploaded through UserService on a worker thread. On success the user is marked verified both
 * in the local database and in the in-memory F.user, then the screen closes. On error the server
 * message is shown and the screen stays open.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.yh.aus.R;

/** 身份认证：选身份证照片提交，通过后记为已认证 */
public class PostIdcardActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_idcard);
		((TextView) findViewById(R.id.title_name)).setText("身份认证");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.pick).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only back and pick are registered, so any click that is not pick closes the screen.
		if (v.getId() == R.id.pick)
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		else
			finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fixed name idcard.jpg means each submission overwrites the previous local copy.
		final File file = new File(F.USER_PIC_LOCAL, "idcard.jpg");
		// Nothing is uploaded unless the picked image was copied successfully.
		if (!NewImageUtil.copy(this, resultCode, data, file))
			return;
		showLoadingDialog("提交中...");
		new AsyncTask<Void, Void, AusResultDo>() {
			@Override
			protected AusResultDo doInBackground(Void... params) {
				return UserService.getInstance().postIdcard(file);
			}

			@Override
			protected void onPostExecute(AusResultDo result) {
				dismissLoadingDialog();
				if (result.isError()) {
					showToast(PostIdcardActivity.this, result.getErrorMessage());
					return;
				}
				// The update object carries only the uid and the verified flag.
				UserDo update = new UserDo();
				update.setUid(F.user.getUid());
				update.setVId(true);
				new UserDao(PostIdcardActivity.this).updateUser(update);
				// Also set in memory so that screens reading F.user see the new flag without
				// reloading from the database.
				F.user.setVId(true);
				showToast(PostIdcardActivity.this, "已提交，认证通过");
				finish();
			}
		}.execute();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
