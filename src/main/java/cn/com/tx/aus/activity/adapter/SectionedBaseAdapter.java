/*
 * Flattens sections into one list, where each section contributes a header row followed by its
 * items. locate turns a flat position into a section and an index within it, using -1 for the
 * header. getItem, getItemId, getItemViewType and getView all go through locate to the abstract
 * per-section methods, which subclasses implement along with the counts.
 */
package cn.com.tx.aus.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** 分组列表：每组一个标题行加若干项 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/** 返回{组, 组内位置}，标题行的组内位置为-1 */
	private int[] locate(int position) {
		// Subtracts each section's size plus one for its header. For counts [2, 3]: position 0
		// gives {0, -1}, 2 gives {0, 1}, 3 gives {1, -1} and 5 gives {1, 1}. Each call is linear
		// in the number of sections.
		for (int section = 0; section < getSectionCount(); section++) {
			int count = getCountForSection(section) + 1;
			if (position < count)
				return new int[] { section, position - 1 };
			position -= count;
		}
		// Positions at or past the total row count throw.
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int getCount() {
		// Every section adds its header row, so an empty section still shows a header.
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++)
			count += getCountForSection(section) + 1;
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] p = locate(position);
		return p[1] < 0 ? null : getItem(p[0], p[1]);
	}

	@Override
	public long getItemId(int position) {
		int[] p = locate(position);
		return p[1] < 0 ? -1 : getItemId(p[0], p[1]);
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is a header and type 1 is an item, so the list recycles views only into rows of
		// the same kind.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return locate(position)[1] < 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] p = locate(position);
		return p[1] < 0 ? getSectionHeaderView(p[0], convertView, parent) : getItemView(p[0], p[1], convertView, parent);
	}
}
