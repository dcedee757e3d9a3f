/*
 * Adapter that turns a list of maps into TextView cells for a grid, using each position as its
 * item id. A cell is inflated only when there is no recycled view to reuse.
 */
package com.ok.zuowen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.df.zuowen.R;

import java.util.List;
import java.util.Map;

/**
 * Cells of the sub-category grids: one per map, showing its "标题".
 */
public class SubCategory extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public SubCategory(Context context, List<Map<String, Object>> list) {
		this.context = context;
		// The list is kept by reference, so changes to it show after notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			// The layout's root must itself be a TextView, as both casts assume.
			tv = (TextView) LayoutInflater.from(context).inflate(R.layout.xiaofenlei_list, parent, false);
		} else {
			tv = (TextView) convertView;
		}
		// Every map needs a non-null "标题" value, since its toString is what the cell shows.
		tv.setText(list.get(position).get("标题").toString());
		return tv;
	}
}
