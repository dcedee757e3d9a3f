/*
 * Supplies a pinned-header list with section headers and rows taken from two parallel structures:
 * sectionList holds one map per section, and list holds, at the same index, that section's row
 * maps. Header and row views are inflated once and then reused, with their TextViews cached in a
 * ViewHold set as the view's tag. Of the three add methods only listadd notifies the list, so
 * after sectionList or list1add a caller must call shuaxin to refresh.
 */
package com.talraro.pinnedsectiondemo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.zuowen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class MyPinnedListViewAdapter extends SectionedBaseAdapter {
	

	/**
	 * Index i here pairs with index i of list; getSectionCount reads this size while
	 * getCountForSection reads list, so both must keep the same length.
	 */
	private List<Map<String, Object>> sectionList;
	private List<List<Map<String, Object>>> list;
    private Context context;

	public MyPinnedListViewAdapter(Context context,List<Map<String, Object>> sectionList, List<List<Map<String, Object>>> list) {
       
		this.sectionList =sectionList;

		this.list = list;
        this.context=context;
    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return sectionList.size();
    }

    @Override
    public int getCountForSection(int section) {
        return list.get(section).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {


		ViewHold vh;
        if (convertView == null) {
			vh=new ViewHold();
            // A new view is inflated only when none is offered for reuse; a reused view already
            // carries its ViewHold, so the lookups are skipped.
            convertView = LinearLayout.inflate(context, R.layout.list_item, null);
			vh.tv_item1=(TextView) convertView.findViewById(R.id.tv_item1);
			vh.tv_item2=(TextView) convertView.findViewById(R.id.tv_item2);
			
			convertView.setTag(vh);
		}else {
			
			vh=(ViewHold) convertView.getTag();
		}
		// The "标题" value is parsed as HTML markup, so tags in it are rendered rather than shown as
		// text.
		vh.tv_item1.setText(Html.fromHtml(list.get(section).get(position).get("标题").toString()));

		vh.tv_item2.setText(list.get(section).get(position).get("时间").toString());
		// The "标记" value must parse as an integer, or parseInt throws; 1 centres the title both
		// ways, and any other number only centres it vertically.
		if(Integer.parseInt(list.get(section).get(position).get("标记").toString())==1){
			vh.tv_item1.setGravity(Gravity.CENTER);	
		}else{
			vh.tv_item1.setGravity(Gravity.CENTER_VERTICAL);
		}
        
        
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

		ViewHold vh;
        if (convertView == null) {
			vh=new ViewHold();
            convertView = LinearLayout.inflate(context, R.layout.section_item, null);
			vh.tv_section=(TextView) convertView.findViewById(R.id.tv_section_item);
			convertView.setTag(vh);
		}else {

			vh=(ViewHold) convertView.getTag();

		}
		// Headers show the "标题" entry of the section map, as plain text rather than HTML.
		vh.tv_section.setText(sectionList.get(section).get("标题").toString());


        return convertView;
    }
	/**
	 * Adds a header without notifying the list; a matching row list must also be added so both
	 * lists keep equal lengths.
	 */
	public void sectionList(Map<String, Object> section) {
		sectionList.add(section);
	}
	public void listadd(List<Map<String, Object>> section) {
		list.add(section);
		// This uses notifyDataSetInvalidated rather than notifyDataSetChanged.
		notifyDataSetInvalidated();
	}
	public void shuaxin() {
		
		notifyDataSetChanged();
	}
	public void list1add(Map<String, Object> item) {
		// Appends to the last section without notifying. With no section yet, an empty one is
		// made first.
		int xihao=list.size() - 1;
		if(xihao<0){
			xihao=0;
			list.add(new ArrayList<Map<String, Object>>());
		}
		list.get(xihao).add(item);
		
		
	}
	/**
	 * One holder type serves both layouts: row views fill tv_item1 and tv_item2, header views fill
	 * only tv_section.
	 */
	class ViewHold {
		private TextView tv_item1;
		private TextView tv_item2;
		private TextView tv_section;
	}

}
