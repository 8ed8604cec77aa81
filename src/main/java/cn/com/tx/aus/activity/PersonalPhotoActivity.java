/*
 * Shows the signed-in user's photos from the local store in a grid, with one extra cell at the end
 * that opens the device image picker. Tapping any other cell asks for confirmation and then
 * deletes that photo. Uploads and deletes both go through post, which calls UserService on a
 * worker thread; on success it changes the local store and calls refresh to rebuild the grid. The
 * photos field must stay the same list the adapter was built from, because onItemClick maps grid
 * positions straight onto it.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.List;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PersonalPhotoCellAdpter;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.yh.aus.R;

/** 我的相册：点照片可删除，最后一格添加照片 */
public class PersonalPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private List<UserPhotoDo> photos;
	private GridView grid;
	private UserPhotoDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_photo);
		initTitle("我的相册");
		dao = new UserPhotoDao(this);
		grid = (GridView) findViewById(R.id.grid);
		grid.setOnItemClickListener(this);
		refresh();
	}

	/**
	 * Re-reads the photos from the DAO and binds a new adapter over that same list. This keeps the
	 * photos field and the grid cells aligned. It runs once on create and again after each
	 * successful upload or delete.
	 */
	private void refresh() {
		photos = dao.getUserPhotos(F.user.getUid());
		grid.setAdapter(new PersonalPhotoCellAdpter(this, photos));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter appends one add cell after the photos. For example, with 3 photos, positions
		// 0–2 are photos and position 3 opens the picker.
		if (position == photos.size()) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			return;
		}
		final UserPhotoDo photo = photos.get(position);
		showConfirmDialog(null, "删除这张照片？", "删除", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post(photo, null);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each pick is copied to a new file named by the current milliseconds, so earlier local
		// copies are not overwritten. The upload starts only when copy returns true.
		File file = new File(F.USER_PIC_LOCAL, System.currentTimeMillis() + ".jpg");
		if (NewImageUtil.copy(this, resultCode, data, file))
			post(null, file);
	}

	/** 上传file，或删除photo；成功后更新本地相册 */
	private void post(final UserPhotoDo photo, final File file) {
		// Exactly one of photo and file is non-null. A non-null file means upload; otherwise the
		// call deletes photo.
		showLoadingDialog(file != null ? "照片上传中..." : "删除中...");
		new AsyncTask<Void, Void, AusResultDo>() {
			@Override
			protected AusResultDo doInBackground(Void... params) {
				// Deletion identifies the photo to the server only by its URL.
				return file != null ? UserService.getInstance().addPhoto(file) : UserService.getInstance().delPhoto(photo.getUrl());
			}

			@Override
			protected void onPostExecute(AusResultDo result) {
				dismissLoadingDialog();
				if (result.isError()) {
					showToast(PersonalPhotoActivity.this, result.getErrorMessage());
					return;
				}
				if (file != null) {
					UserPhotoDo added = new UserPhotoDo();
					// On upload, the server's result object, turned into a string, becomes the new
					// photo's URL in the local store.
					added.setUrl(result.getResut().toString());
					dao.addUserPhoto(F.user.getUid(), added);
				} else
					dao.delUserPhoto(F.user.getUid(), photo);
				// Runs only after the local store has changed, so the rebuilt grid reflects the
				// server's answer. Error results return earlier and leave the grid untouched.
				refresh();
			}
		}.execute();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
