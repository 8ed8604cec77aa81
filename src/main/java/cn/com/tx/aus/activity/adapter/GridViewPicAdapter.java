/*
 * Shows a list of image URIs as round thumbnails, each cell sized by the LayoutParams given to the
 * constructor. getView loads the thumbnail for its position, rounds it, and gives position 0 a
 * selected background. onClick, for an ItemImage view, loads the stored URI again and shows it
 * without rounding.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.yh.aus.R;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GridViewPicAdapter extends BaseAdapter implements OnClickListener {
	private Context context = null;
	private Integer itemWidthHeight = 0;
	private List<String> stringUriList = null;
	Map<String, Bitmap> cache = new WeakHashMap<String, Bitmap>();
	private LayoutInflater mInflater;
	private RelativeLayout.LayoutParams params;

	public GridViewPicAdapter(Context context, List<String> stringUriList, RelativeLayout.LayoutParams params) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.stringUriList = stringUriList;
		this.params = params;
	}

	public int getCount() {
		// A null list counts as empty, but getView still needs a non-null list for every position
		// it is asked about.
		return stringUriList != null ? stringUriList.size() : 0;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String stringUri = stringUriList.get(position);

		Log.d("cccc", "stringUri " + stringUri);

		if (convertView == null) {
			// Layout params are applied once, when a cell is inflated, so every cell shares the
			// constructor's size.
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.gridview_pic_adapter, null);

			holder.limg = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.limg.setLayoutParams(params);

			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Decoded on every bind with the second argument set to 200 * 1024 = 204800; a null result
		// empties the cell.
		Bitmap face = ImageUtil.getThumbnailBitMap(stringUri, 200 * 1024);
		if (face != null) {
			// The URI is kept only when loading succeeds, so onClick's blank check skips cells
			// whose image failed.
			holder.face = stringUri;
			holder.limg.setImageBitmap(ImageUtil.toRoundBitmap(face));
			// Only position 0 gets the selected background; other positions clear it.
			if (position == 0) {
				holder.limg.setBackgroundResource(R.drawable.choose_face_selected_style);
			} else {
				holder.limg.setBackgroundResource(0);
			}
		} else {
			holder.face = null;
			holder.limg.setImageBitmap(null);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (R.id.ItemImage == v.getId()) {
			// Needs the ViewHolder as the clicked view's tag; the reloaded bitmap is set without
			// toRoundBitmap.
			ViewHolder holder = (ViewHolder) v.getTag();
			String face = holder.face;
			if (StringUtil.isNotBlank(face)) {
				Bitmap faceBit = ImageUtil.getThumbnailBitMap(face, 200 * 1024);
				if (faceBit != null) {
					holder.limg.setImageBitmap(faceBit);
				}
			}
		}
	}

	class ViewHolder {
		private ImageView limg;


		// 自己组装数据，方便小图切换为大图
		private String face;
	}
}
