package cn.com.tx.aus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import cn.com.tx.aus.F;

public class ImageUtil {
	public enum PhotoType {
		SMALL, BIG
	}

	public static void setViewImage(ImageView view, String url, int defRes) {
		Glide.with(view.getContext()).load(url == null ? null : F.url(url)).placeholder(defRes).error(defRes).into(view);
	}

	public static void setLocalImage(ImageView view, String path, int defRes) {
		Glide.with(view.getContext()).load(new File(path)).placeholder(defRes).error(defRes).into(view);
	}

	public static void setImageFast(String url, ImageView view, PhotoType type) {
		int size = type == PhotoType.SMALL ? 200 : 800;
		Glide.with(view.getContext()).load(url == null ? null : F.url(url)).override(size, size).into(view);
	}

	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
	}

	/** 按最大字节数采样解码 */
	public static Bitmap getThumbnailBitMap(String path, int maxSize) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		opt.inSampleSize = 1;
		while ((long) opt.outWidth * opt.outHeight * 4 / (opt.inSampleSize * opt.inSampleSize) > maxSize)
			opt.inSampleSize *= 2;
		opt.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opt);
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}
}
