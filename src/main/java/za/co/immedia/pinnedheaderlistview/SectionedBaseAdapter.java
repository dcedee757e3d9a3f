package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays the sections out flat for the ListView: each section's header row, then its rows. Every
 * lookup is worked out from the current counts, so nothing goes stale after a data change.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int 类型_标题 = 0;
	private static final int 类型_项目 = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int 总数 = 0;
		int 节数 = getSectionCount();
		for (int i = 0; i < 节数; i++) {
			// One header row plus the section's rows.
			总数 += getCountForSection(i) + 1;
		}
		return 总数;
	}

	@Override
	public Object getItem(int position) {
		int[] 位置 = 定位(position);
		return 位置 == null || 位置[1] < 0 ? null : getItem(位置[0], 位置[1]);
	}

	@Override
	public long getItemId(int position) {
		int[] 位置 = 定位(position);
		return 位置 == null || 位置[1] < 0 ? 0 : getItemId(位置[0], 位置[1]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] 位置 = 定位(position);
		if (位置[1] < 0) {
			return getSectionHeaderView(位置[0], convertView, parent);
		}
		return getItemView(位置[0], 位置[1], convertView, parent);
	}

	// Header and row views are recycled apart, their holders differ.
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? 类型_标题 : 类型_项目;
	}

	/**
	 * The section of a flat position and the position inside it (-1 for its header row), or null
	 * when the position lies past the last row.
	 */
	private int[] 定位(int position) {
		int 开始 = 0;
		int 节数 = getSectionCount();
		for (int i = 0; i < 节数; i++) {
			int 大小 = getCountForSection(i) + 1;
			if (position >= 开始 && position < 开始 + 大小) {
				// 开始 itself is the header row.
				return new int[] { i, position - 开始 - 1 };
			}
			开始 += 大小;
		}
		return null;
	}

	/**
	 * The section a flat position falls in, or -1 when it lies past the last row.
	 */
	public int getSectionForPosition(int position) {
		int[] 位置 = 定位(position);
		return 位置 == null ? -1 : 位置[0];
	}

	/**
	 * The position inside its section, or -1 for a header row (or a position out of range).
	 */
	public int getPositionInSectionForPosition(int position) {
		int[] 位置 = 定位(position);
		return 位置 == null ? -1 : 位置[1];
	}

	public boolean isSectionHeader(int position) {
		int[] 位置 = 定位(position);
		return 位置 != null && 位置[1] == -1;
	}
}
