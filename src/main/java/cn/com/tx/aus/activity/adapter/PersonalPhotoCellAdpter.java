/*
 * Adapter for the user's photo grid: one cell per photo plus a trailing add cell that shows the
 * default drawable. The static image helper builds the square, center-cropped ImageView used by
 * both this adapter and PhotoGalleryAdpter.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.yh.aus.R;

/** 我的相册，最后一格为添加照片 */
@SuppressWarnings("deprecation")
public class PersonalPhotoCellAdpter extends BaseAdapter {
	private Context context;
	private List<UserPhotoDo> photos;

	public PersonalPhotoCellAdpter(Context context, List<UserPhotoDo> photos) {
		this.context = context;
		this.photos = photos;
	}

	@Override
	public int getCount() {
		// The extra cell is the add cell, so an empty list still gives one cell.
		return photos.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no backing photo, so it returns null.
		return position < photos.size() ? photos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < photos.size())
			return image(context, convertView, photos.get(position).getUrl());
		// Built without a convertView, so the add cell never takes over a recycled photo view.
		ImageView add = image(context, null, null);
		add.setImageResource(R.drawable.photo_default);
		return add;
	}

	/** 画廊中的一张图 */
	static ImageView image(Context context, View convertView, String url) {
		// Reuses convertView only when it is already an ImageView; otherwise it creates a new one.
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// Converts 80 dp to pixels. For example, a density of 2.0 gives 160 px per side.
		int size = (int) (80 * context.getResources().getDisplayMetrics().density);
		view.setLayoutParams(new Gallery.LayoutParams(size, size));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// With a null URL no image is loaded; the add cell sets its own drawable afterwards.
		if (url != null)
			ImageUtil.setImageFast(url, view, ImageUtil.PhotoType.SMALL);
		return view;
	}
}
