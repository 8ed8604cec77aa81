/*
 * Image helpers that pick an output file, build a crop request, shrink and recompress a bitmap,
 * copy a returned content Uri into a file and write a bitmap as JPEG. Each works on its own
 * arguments, with no shared state between them.
 */
package cn.com.tx.aus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.com.tx.aus.F;

public class NewImageUtil {
	/** 裁剪输出的临时文件 */
	public static File getCaptureTempFile() {
		// The millisecond timestamp keeps names distinct between calls made in different
		// milliseconds.
		return new File(F.USER_PIC_LOCAL, "face_" + System.currentTimeMillis() + ".jpg");
	}

	public static Intent getCropIntent(Uri src, Uri out, boolean scale, int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", scale);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		// With return-data false, the cropped image is requested through the out Uri rather than
		// inside the result Intent, so out must point somewhere writable.
		intent.putExtra("return-data", false);
		return intent;
	}

	/** 缩放到width*height以内，并按quality压缩 */
	public static Bitmap zipImage(String path, float width, float height, int quality) {
		Bitmap src = BitmapFactory.decodeFile(path);
		if (src == null)
			return null;
		// The factor never exceeds 1, so images are only ever shrunk. For example, 1200x800 into
		// 600x600 gives min(1, min(0.5, 0.75)) = 0.5 and a 600x400 result.
		float scale = Math.min(1f, Math.min(width / src.getWidth(), height / src.getHeight()));
		// Math.max keeps each side at least 1 pixel for very thin images, where the product would
		// truncate to 0.
		Bitmap b = Bitmap.createScaledBitmap(src, Math.max(1, (int) (src.getWidth() * scale)), Math.max(1, (int) (src.getHeight() * scale)), true);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		// Decoding the compressed bytes returns a bitmap that already carries the JPEG loss of the
		// chosen quality. The result is null if decoding fails.
		return BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.size());
	}

	/** 选图或录音界面返回的文件复制到file；没有返回文件时为false，读取失败时还提示 */
	public static boolean copy(Context context, int resultCode, Intent data, File file) {
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
			return false;
		try {
			InputStream in = context.getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			out.close();
			return true;
		} catch (IOException e) {
			Toast.makeText(context, "文件读取失败", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	public static void saveJPEG(Bitmap bitmap, String path) {
		try {
			FileOutputStream fos = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
