/*
 * Shows one category page of the site. The page address and title come in as intent extras, and
 * the HTML is fetched through OK302 with this activity as the callback. Onfanhui splits the HTML
 * into two grids of sub-category links, placed as list header and footer, and into titled sections
 * of entries for the pinned list. Every fetch carries an id that Onfanhui branches on: 0 for the
 * first load, 3 for refresh and 4 for load-more. 下一页 and 序号 carry the next-page link from one
 * response to the next load-more.
 */
package com.ok.zuowen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.df.zuowen.R;
import com.e4a.runtime.上下文操作;
import com.e4a.runtime.系统相关类;
import com.e4a2.文本操作;
import com.talraro.pinnedsectiondemo.ScaleInAnimationAdapter;
import com.talraro.pinnedsectiondemo.adapter.MyPinnedListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import medusa.theone.waterdroplistview.view.Okxiala;

import ok.jiexi.OK302;
import ok.jiexi.Onyoukufanhui2;

import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * Serves as its own fetch callback, as the click listener for the two top images and as the
 * refresh and load-more listener of the Okxiala wrapper.
 */
public class fenlei extends Activity implements Onyoukufanhui2,View.OnClickListener,Okxiala.IWaterDropListViewListener
		 {
	
	AdView adView;
	AdView adView2;
	/**
	 * 被声明组件
	 */
	Okxiala waterDropListView;
	
	
	/**
	 * fan (R.id.hou) finishes only this activity, while fang calls WindowStack.关闭所有窗口.
	 */
	ImageView fan,fang;
	
	/**
	 * xiaofenlei is a list header that holds the first grid, and xiaofenlei2 is a list footer that
	 * holds the second grid.
	 */
	RelativeLayout xiaofenlei,xiaofenlei2;
	
	RelativeLayout adLayout;
	RelativeLayout adLayout2;
	MyPinnedListViewAdapter adapter;
	PinnedHeaderListView listview;
	/**
	 * sectionList and list go to the adapter together. The entry list at index n of list belongs
	 * to the section header at index n.
	 */
	List<Map<String, Object>> sectionList;
	List<List<Map<String, Object>>> list;
	/**
	 * Replaced by a new list for each section that Onfanhui parses.
	 */
	List<Map<String, Object>> list1;
	/**
	 * Starts at 2 because the first response builds the "_2" page link.
	 */
	int 序号 = 2;
	String 标题,网站;
	TextView textView;
	
	SubCategory x小分类1 ;
	SubCategory x小分类2 ;
	
	GridView xiaoGridView;
	GridView xiaoGridView2;
	/**
	 * Both lists are recreated only for ids 0 and 3. The grid adapters and click handlers index
	 * them by the same positions.
	 */
	List<Map<String, Object>> 小分类G1;//生成动态数组 
	List<Map<String, Object>> 小分类G2;//生成动态数组 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		上下文操作.置全局上下文(this);
		
	setContentView(R.layout.fenlei);
	WindowStack.add窗口(this);
		waterDropListView = (Okxiala) findViewById(R.id.xiala);
		// The PinnedHeaderListView is built in code and handed to Okxiala, which wraps it. Every
		// call below that configures the list goes to this inner view.
		listview = new PinnedHeaderListView(this);
		waterDropListView.initWithContext(this, listview);
		
		adLayout=new RelativeLayout(this);
		adLayout2=new RelativeLayout(this);
		xiaoGridView = new GridView(this);
		xiaoGridView2 = new GridView(this);
		xiaoGridView.setBackgroundColor(Color.parseColor("#ffffff"));
			xiaoGridView.setNumColumns(5);				
			xiaoGridView.setPadding(0, 0, 0, 0);
			xiaoGridView.setVerticalSpacing(0);
			xiaoGridView.setHorizontalSpacing(0);
			xiaoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
			
		xiaoGridView2.setBackgroundColor(Color.parseColor("#ffffff"));
			xiaoGridView2.setNumColumns(5);				
			xiaoGridView2.setPadding(0, 0, 0, 0);
			xiaoGridView2.setVerticalSpacing(0);
			xiaoGridView2.setHorizontalSpacing(0);
			xiaoGridView2.setSelector(new ColorDrawable(Color.TRANSPARENT)); 	
			
	
		xiaofenlei=new RelativeLayout(this);
		xiaofenlei2=new RelativeLayout(this);
		// Headers go in the order xiaofenlei then adLayout2, and footers in the order xiaofenlei2
		// then adLayout.
		listview.addHeaderView(xiaofenlei);
		listview.addFooterView(xiaofenlei2);
		listview.addFooterView(adLayout);
		listview.addHeaderView(adLayout2);
		
		listview.set偏移(3);
		
		
		

    	AppActivity.getActionBarColorTheme().setBackgroundColor(Color.parseColor("#8766C5"));
		AppActivity.getActionBarColorTheme().setTitleColor(Color.parseColor("#ffffff"));
		AppActivity.getActionBarColorTheme().setCloseColor(Color.parseColor("#ffffff"));
		
		// Two AdView objects are needed because a view can have only one parent, and each ad
		// layout gets its own. Only adView gets a listener, and that listener only logs.
		adView = new AdView(this, "YOUR_AD_PLACE_ID");
		adView2 = new AdView(this, "YOUR_AD_PLACE_ID");
		
		// 请在 AdViewListener() 实现 回调接口
		adView.setListener(new AdViewListener() {

			@Override
			public void onAdSwitch() {
				Log.w("", "onAdSwitch");
			}
			@Override
			public void onAdShow(JSONObject info) {
				Log.w("", "onAdShow " + info.toString());
			}

			@Override
			public void onAdReady(AdView adView) {
				Log.w("", "onAdReady " + adView);
			}

			@Override
			public void onAdFailed(String reason) {
				Log.w("", "onAdFailed " + reason);
				
				
			}

			@Override
			public void onAdClick(JSONObject info) {
				Log.w("", "onAdClick " + info.toString());
			}
		});
		
		set显示广告();
		waterDropListView.setAdapter();
		/**
		 * 设置ListView的头部和尾部监听器
		 */
		waterDropListView.setWaterDropListViewListener(this);
		
		/**
		 * 是否需要上拉 加载更多
		 */
		waterDropListView.setPullLoadEnable(true);
		// Load-more is enabled and then switched off. Onfanhui turns pull-up back on only when it
		// finds a next-page link. Pull-down stays false everywhere in this class.
		waterDropListView.set可否上拉(false);
		waterDropListView.set可否下拉(false);
		
		listview.setDividerHeight(0); 
		
		sectionList = new ArrayList<Map<String, Object>>();
		list = new ArrayList<List<Map<String, Object>>>();
		adapter = new MyPinnedListViewAdapter(fenlei.this, sectionList, list);
		ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(adapter, 0.0f);
        scaleInAnimationAdapter.setListView(listview);
		listview.setAdapter(scaleInAnimationAdapter);
		
		textView = (TextView) findViewById(R.id.biaoti);
		
		fan = (ImageView) findViewById(R.id.hou);
		fang = (ImageView) findViewById(R.id.fang);
		
		fan.setOnClickListener(this);
		fang.setOnClickListener(this);
		
		

// When the extras or either key is missing, toString throws inside this try. Both fields are then
// set to null, which leads to finish().
try{
	Bundle bundle = getIntent().getExtras(); // 获取Bundle对象
	
	标题 = bundle.get("biaoti").toString(); // 获取传过来的文本值
	网站 = bundle.get("dizhi").toString(); // 获取传过来的文本值

 

}catch( Exception e ){
e.printStackTrace();
标题= null;
网站 = null;
}

if ((标题 == null) || (网站 == null)){
	
	finish();
	
}else{
	
		textView.setText(标题);
	
}


// First fetch of the category page, with id 0 and GBK decoding.
取网页源码2(网站,"GBK",0);
listview.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

	@Override
	public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int section,int position, long id) {
		
		
		
		// Positions from the pinned list index straight into list, which Onfanhui filled in the
		// same order as the section headers.
		String 网址1 = list.get(section).get(position).get("网址").toString();
		
		// A return of 0 from 寻找文本 opens the article screen. Any other result opens a new fenlei
		// for that address.
		if(文本操作.寻找文本(网址1,"http://m.zuowen.com/e",0)==0){

	Intent intent = new Intent(fenlei.this, zhengwen.class); // 创建Intent对象
	
	intent.putExtra("dizhi",网址1); // 把字符串保存到Intent
	// The article title is made of this page's title, "●" and the entry's title.
	intent.putExtra("biaoti",标题+"●"+list.get(section).get(position).get("标题").toString()); // 把字符串保存到Intent
	startActivity(intent); // 启动intent
	
		}else if(文本操作.寻找文本(网址1,"http://m.zuowen.com/e",0)!=0){
			Intent intent = new Intent(fenlei.this, fenlei.class); // 创建Intent对象
			
			intent.putExtra("dizhi",网址1); // 把字符串保存到Intent
			// A sub-list opened from the main list keeps this page's title, while a grid tap
			// passes the tapped item's own title.
			intent.putExtra("biaoti",标题); // 把字符串保存到Intent
			
			startActivity(intent); // 启动intent
			
		}
	}
});
///////////////////////////////////包含子网页面
xiaoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		String 网址 = 小分类G1.get(position).get("网址").toString();
		
		if(文本操作.寻找文本(网址,"http://m.zuowen.com/e",0)==0){
		Intent intent = new Intent(fenlei.this, zhengwen.class); // 创建Intent对象
		
		intent.putExtra("dizhi",网址); // 把字符串保存到Intent
		intent.putExtra("biaoti",标题+"●"+小分类G1.get(position).get("标题").toString());
		startActivity(intent); // 启动intent
		
		}else if(文本操作.寻找文本(网址,"http://m.zuowen.com/e",0)!=0){
			Intent intent = new Intent(fenlei.this, fenlei.class); // 创建Intent对象
			
			intent.putExtra("dizhi",网址); // 把字符串保存到Intent
			intent.putExtra("biaoti",小分类G1.get(position).get("标题").toString()); // 把字符串保存到Intent
			
			
			startActivity(intent); // 启动intent
		}
		
		
				
	}
	
});
xiaoGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		String 网址 = 小分类G2.get(position).get("网址").toString();
		
		if(文本操作.寻找文本(网址,"http://m.zuowen.com/e",0)==0){
		Intent intent = new Intent(fenlei.this, zhengwen.class); // 创建Intent对象
		
		intent.putExtra("dizhi",网址); // 把字符串保存到Intent
		intent.putExtra("biaoti",标题+"●"+小分类G2.get(position).get("标题").toString());
		startActivity(intent); // 启动intent
		
		}else if(文本操作.寻找文本(网址,"http://m.zuowen.com/e",0)!=0){
			Intent intent = new Intent(fenlei.this, fenlei.class); // 创建Intent对象
			
			intent.putExtra("dizhi",网址); // 把字符串保存到Intent
			intent.putExtra("biaoti",小分类G2.get(position).get("标题").toString()); // 把字符串保存到Intent
			
			
			startActivity(intent); // 启动intent
		}
		
		
				
	}
	
});
	
	}
	
public void set显示广告(){
		
		// One LayoutParams object pins each AdView full-width to the bottom of its wrapper.
		RelativeLayout.LayoutParams rllp = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adLayout.addView(adView, rllp);
		adLayout2.addView(adView2, rllp);
		
	}
	
	/**
	 * Hands every request option to OK302, with this activity as the object that receives
	 * Onfanhui.
	 */
	public void 取网页源码(int 任务id,String 地址,byte[] 数据,String[] 协议头,String[] 协议值,String 编码,int 超时,String 类型,boolean 重定向) {
	new OK302(任务id,地址,数据,协议头,协议值,编码,超时,this,类型,重定向);
	}
	/**
	 * Short form used by every fetch in this class. The id comes back to Onfanhui as its branch
	 * key.
	 */
	public void 取网页源码2(String 地址,String 编码,int id){
	new OK302(id,地址,编码, 500,this);
	}
	
	public Map<String, Object> getData2(String 标题,String 时间,String 网址,int 标记) //初始化数据 
	{ 
		Map<String, Object> map = new HashMap<String, Object>(); 
		map.put("标题", 标题);
		map.put("时间", 时间);
		map.put("网址", 文本操作.子文本替换(网址,"www.zuowen.com/","m.zuowen.com/"));
		map.put("标记", 标记);
		return map; 
	} 
	public void Onfanhui(String yuanma,String cook,int id){
		
		// The first load and a refresh stop the refresh indicator and start both grid lists empty,
		// before the grids are rebuilt below.
		if(id==3|id==0){//3代表下拉刷新
			waterDropListView.stopRefresh();
			小分类G1 = new ArrayList<Map<String, Object>>(); 
			小分类G2 = new ArrayList<Map<String, Object>>(); 
		
		} 
		if(id==4){//4代表上拉加载
			waterDropListView.stopLoadMore();
		}
		
		if (yuanma!=null) {
			// A response of 100 characters or fewer is handled like a null one: a toast is shown,
			// and on load-more 序号 is taken back.
			if (yuanma.length()>100) {
				String 内容咧 = 文本操作.取中间文本(yuanma,"--列表内容--","-- 底部搜索 --");
				
				String 导航上 = 文本操作.取中间文本(yuanma,"class=\"main-nav\"","header>");
				String 导航下 = 文本操作.取中间文本(yuanma,"class=\"expand-mod\"","<footer>");
				
				int i;

				if(id==3|id==0){
					
					RelativeLayout.LayoutParams rllp1 = 
							new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
					RelativeLayout.LayoutParams rllp2 = 
							new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					// Splitting on href=" leaves the text before the first link at index 0, so the
					// loops start at 1. Each piece gets href=" put back in front so that the
					// address can be cut out again.
					String [] 分割导航上 = 文本操作.分割文本(导航上,"href=\"");
					String [] 分割导航下 = 文本操作.分割文本(导航下,"href=\"");
					
					for (i = 1;i<分割导航上.length;i++){
						String 分割2 = 分割导航上[i];
						分割2 = "href=\""+分割2;
						分割2 = 文本操作.取中间文本2(分割2,"title=\"","/a>");

						小分类G1.add(getData2(文本操作.取中间文本(分割2,">","<"),""
								,文本操作.取中间文本("href=\""+分割导航上[i],"href=\"","\""),0)); 
					}
					
					for (i = 1;i<分割导航下.length;i++){
						String 分割2 = 分割导航下[i];
						分割2 = "href=\""+分割2;
						
						分割2 = 文本操作.取中间文本2(分割2,"title=\"","/a>");

						
								小分类G2.add(getData2(文本操作.取中间文本(分割2,">","<"),""
										,文本操作.取中间文本("href=\""+分割导航下[i],"href=\"","\""),0)); 
					}
					
					
					
					//grid1
					int hh = 0;
					
					// Over 5 entries the grid gets two rows of size/2 columns, rounded up, so 7 or 8
					// entries give 4 columns and a height of 2*35 passed through 取绝度像素. Otherwise
					// everything goes on one row.
					if (小分类G1.size()>5) {
						xiaoGridView.setNumColumns((小分类G1.size()+1)/2);
						hh = 2;
					}else {
						xiaoGridView.setNumColumns(小分类G1.size());
						hh = 1;
					}
					rllp1.height = 系统相关类.取绝度像素(hh*35);
					
					
					// The same grid object is added again on every refresh. A view that still has
					// a parent can't be added, so the old one is removed first.
					if (xiaofenlei.getChildCount() > 0) {
						xiaofenlei.removeAllViews();
					}
					xiaofenlei.addView(xiaoGridView,rllp1);
					//grid2
					if (小分类G2.size()>5) {
						xiaoGridView2.setNumColumns((小分类G2.size()+1)/2);
						hh = 2;
					}else {
						xiaoGridView2.setNumColumns(小分类G2.size());
						hh = 1;
					}
					
					rllp2.height = 系统相关类.取绝度像素(hh*35); //这个影响分割线之间的高度
					
					
					if (xiaofenlei2.getChildCount() > 0) {
						xiaofenlei2.removeAllViews();
					}
					xiaofenlei2.addView(xiaoGridView2,rllp2);
					// New adapters wrap the lists that were just built, so the grids and the click
					// handlers read the same data.
					x小分类1 = new SubCategory(this, 小分类G1);
					x小分类2 = new SubCategory(this, 小分类G2);
	
					xiaoGridView.setAdapter(x小分类1);
					xiaoGridView2.setAdapter(x小分类2);

				}
				

				String [] 分割类别; 
					// Each piece after index 0 is one section module.
					分割类别 = 文本操作.分割文本(内容咧,"<div id=\"mod-news\" class=\"module\">");
					
				
			for (int z = 1; z < 分割类别.length; z++){
				String 分割1 = 分割类别[z];
				// Normalises "shtml\" >" to "shtml\">", so the title lookups with "shtml\">" match
				// both spellings.
				分割1 = 文本操作.子文本替换(分割1, "shtml\" >", "shtml\">");
				
				// Section headers and whole entry lists are added only for ids 0 and 3. On
				// load-more, each entry goes to adapter.list1add instead, and no new section is
				// made.
				if(id!=4){
						
						adapter.sectionList(getData2(文本操作.取中间文本2(文本操作.取中间文本2(分割1,"<h3>","</h3>"),"\">","<"),""
					  	,文本操作.取中间文本(分割1,"data-mod=\"news\" href=\"","\">"),0)); 
						
			}
			
				String 网址 = 文本操作.取中间文本(分割1,"data-mod=\"news\" href=\"","\">");
				// 更多 is the text of the section's own link. When it and 网址 are both non-empty, a
				// row with 标记 1 is added at the end of the section.
				String 更多 = 文本操作.取中间文本(分割1,网址+"\">","</a>");
				
				list1 = new ArrayList<Map<String, Object>>();
				
				
				
				String [] 分割项目 = 文本操作.分割文本(分割1,"<li>");
				
				for (int j = 1; j < 分割项目.length; j++){
					
					String 分割2 = 分割项目[j];

					分割2 = "<li>" + 分割2;

						分割2 = 文本操作.取中间文本(分割2,"<li>","</li>");
						
						分割2 = 分割2 + "</li>";
						String[] 链接段 = 文本操作.分割文本(分割2, "href=\"");
						
								
						// An item with two links splits into three or more parts. For example,
						// "<li><a href=\"a\">x</a><a href=\"b\">y</a></li>" gives three parts, and
						// only the part after the second href=" is kept, behind the prefix that
						// 项目网址 looks for.
						if(链接段.length>2){
						
						分割2 = "class=\"\" href=\""+链接段[2];
						
						}
									/////////////////以下是正文接口///////////////////////////////////
					String 项目标题 = 文本操作.取中间文本(分割2,"shtml\">","</a>");//标题
					String 评论数 = 文本操作.取中间文本(分割2,"cmt-num\">","</span>");//评论数
					String 项目网址 =文本操作.取中间文本(分割2,"class=\"\" href=\"","\">");//网址
					

					if(文本操作.寻找文本(项目网址,"http://m.zuowen.com",0)==-1){
					项目网址="http://m.zuowen.com"+文本操作.取中间文本(分割2,"class=\"\" href=\"","\">");
					}
					
					// When no title follows "shtml\">", the lookups are repeated with "blank\">"
					// and a plain href=" pattern.
					if (项目标题.length()==0){
								
								项目标题 = 文本操作.取中间文本(分割2,"blank\">","</a>");//标题
								评论数 = 文本操作.取中间文本(分割2,"cmt-num\">","</span>");//评论数
								项目网址 =文本操作.取中间文本(分割2,"href=\"","\"");//网址

							}

							list1.add(getData2(项目标题,评论数,项目网址,0));
							
							if(id==4){
								adapter.list1add(getData2(项目标题,评论数,项目网址,0));
							}
					
				}
				
				if(更多.length()>0&网址.length()>0){
					list1.add(getData2(更多,"",网址,1));}

				if(id!=4){					
					adapter.listadd(list1);
					}
				}	
			
					////////////以下是 下一页
				
				
				String xiayeString = "";
				
				// The next-page link is the first href found after "pagenav\">", with the "shtml"
				// the cut removed put back.
				xiayeString = 文本操作.取中间文本(内容咧,"pagenav\">","shtml\"");
				if (xiayeString.length()>0) {
					
						xiayeString = xiayeString + "shtml";
						xiayeString = 文本操作.取中间文本(xiayeString,"href=\"","shtml")+"shtml";
							
							String fenyeString = 文本操作.取中间文本(xiayeString, "index",".shtml");
					
							// When nothing lies between "index" and ".shtml", "_序号" goes in front
							// of ".shtml": with 序号 2, ".../list.shtml" becomes ".../list_2.shtml".
							// Otherwise that middle text plus ".shtml" is replaced, so "_5" in
							// ".../index_5.shtml" turns the link into ".../index_2.shtml".
							if (fenyeString.length() == 0) {
								fenyeString = 文本操作.子文本替换(xiayeString,".shtml", "_"+序号+".shtml");
								
								下一页 = fenyeString;
								waterDropListView.set可否上拉(true);
							}else {
								文本操作.子文本替换(fenyeString,"_","");
								fenyeString = 文本操作.子文本替换(xiayeString,fenyeString+".shtml", "_"+序号+".shtml");
								
								下一页 = fenyeString;
								waterDropListView.set可否上拉(true);
							}

				}else {
					// No page link means this is the last page, so pull-up is switched off.
					waterDropListView.set可否上拉(false);
				}
				
				// Called once, after every section and entry of this response has been handed to
				// the adapter.
				adapter.shuaxin();
				
				
			}else{
			if(id==4){序号 = 序号 - 1;}
			Toast.makeText(this, "连接服务器失败", 500).show();}
		}else{
			if(id==4){序号 = 序号 - 1;}
			Toast.makeText(this, "连接服务器失败", 500).show();}
	
		
	}

	@Override
	public void Onfanhui(byte[] yuanma, String cook, int id) {
		
	}
	@Override
	public void onClick(View v) {
		
		
		switch(v.getId()){
		 
	    case R.id.hou:
	    	finish();
			break;
			
	    case R.id.fang:
	    	WindowStack.关闭所有窗口();
		break;

		default:
		break;
		}
		
	}

	@Override
	public void onRefresh() {
		// The worker thread only posts a message, and its executor is shut down once the task is
		// given. The fetch itself starts from the handler's thread.
		ExecutorService executorService = Executors
				.newSingleThreadExecutor();
		
		executorService.execute(new Runnable() {
			
			public void run() {
				
				handler.sendEmptyMessage(1);
			}
		});
		executorService.shutdown();
		
	}


	@Override
	public void onLoadMore() {
		
		ExecutorService executorService = Executors
				.newSingleThreadExecutor();
		
		executorService.execute(new Runnable() {

		
			public void run() {
				handler.sendEmptyMessage(2);
				
			}
		});
		executorService.shutdown();
		
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so 开始下拉 and 开始上拉 run there.
	 * Message 1 means refresh and message 2 means load-more.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:// 刷新
					开始下拉();
								
				break;

			case 2:// 加载更多
					开始上拉();

				break;

			default:
				break;
			}

		}

	};
	
	/**
	 * Stays empty until a response finds a page link. While it is empty, load-more only stops its
	 * indicator.
	 */
	String 下一页 = "";
	private void 开始下拉(){
		
		// Refetches the same address with id 3, which rebuilds both grids and adds the sections
		// again.
		取网页源码2(网站,"GBK",3);
		
		
	}

	/**
	 * 序号 is raised only after the request is sent. The response then builds the following page
	 * link with the new value. For example, the first load builds "_2", load-more fetches "_2", 序号
	 * becomes 3, and that response builds "_3". A failed load-more takes 序号 back, so a retry
	 * asks for the same page.
	 */
	private void 开始上拉(){
		
		if (下一页.length()>0) {
		
			取网页源码2(下一页,"GBK",4);
			

			
		序号 = 序号 + 1;
			
			}else {
			
			// Stops the load-more indicator so it does not keep spinning when there is no page to
			// fetch.
			waterDropListView.stopLoadMore();	
			
		}		
		
	}
	
}
