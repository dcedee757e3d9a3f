package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A plain ListView over a SectionedBaseAdapter whose clicks come back as section and position.
 * The header is not drawn pinned.
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * Rows before the adapter's first row (the screens' header views plus the pull-down header).
	 */
	private int 偏移 = 0;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public void set偏移(int 偏移) {
		this.偏移 = 偏移;
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				SectionedBaseAdapter adapter = get分节适配器();
				if (adapter == null) {
					return;
				}
				int 位置 = position - 偏移;
				// Header and footer views lie outside the adapter's rows and give nothing.
				if (位置 < 0 || 位置 >= adapter.getCount()) {
					return;
				}
				int section = adapter.getSectionForPosition(位置);
				if (adapter.isSectionHeader(位置)) {
					listener.onSectionClick(adapterView, view, section, id);
				} else {
					listener.onItemClick(adapterView, view, section,
							adapter.getPositionInSectionForPosition(位置), id);
				}
			}
		});
	}

	/**
	 * The list's adapter is wrapped in a HeaderViewListAdapter once header or footer views exist.
	 */
	private SectionedBaseAdapter get分节适配器() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionedBaseAdapter) {
			return (SectionedBaseAdapter) adapter;
		}
		return null;
	}

	public static abstract class OnItemClickListener {

		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
	}
}
