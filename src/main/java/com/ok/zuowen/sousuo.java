/*
 * Runs a keyword search against a mobile essay site and shows the results in a pinned-section list
 * inside a pull-to-refresh wrapper. The keyword arrives as the "biaoti" extra and is GBK
 * URL-encoded into a "keyword=" POST body. Each request goes through OK302, and the result comes
 * back to Onfanhui with the id it was given: 0 for a first or retyped search, 3 for a refresh, 4
 * for a further page. Onfanhui cuts the result block out of the HTML and turns each heading into
 * an item map. Pull gestures post messages to a handler so fetches start on the main thread, and
 * taps open either an article screen or a list screen.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.e4a2.文件操作;
import com.e4a2.文本操作;
import com.talraro.pinnedsectiondemo.ScaleInAnimationAdapter;
import com.talraro.pinnedsectiondemo.adapter.MyPinnedListViewAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
 * Serves as the OK302 result listener, the click listener for the close icon and the listener for
 * the wrapper's pull-down and pull-up gestures.
 */
public class sousuo extends Activity implements Onyoukufanhui2, View.OnClickListener,
		Okxiala.IWaterDropListViewListener {

	EditText editText;
	RelativeLayout xiaofenlei;
	RelativeLayout xiaofenlei2;
	RelativeLayout adLayout;
	RelativeLayout adLayout2;
	AdView adView, adView2;
	Okxiala waterDropListView;
	MyPinnedListViewAdapter adapter;
	List<Map<String, Object>> sectionList;
	/**
	 * Holds one list of item maps per section, so list.get(section).get(position) is how a tapped
	 * row finds its link and title.
	 */
	List<List<Map<String, Object>>> list;
	List<Map<String, Object>> list1;
	GridView xiaoGridView;
	GridView xiaoGridView2;
	/**
	 * Item maps read by position in the two grid click listeners; each full load resets them to
	 * empty lists.
	 */
	List<Map<String, Object>> 小分类G1;
	List<Map<String, Object>> 小分类G2;
	PinnedHeaderListView listview;
	SubCategory x小分类1, x小分类2;
	String 标题;
	String 网站;
	ImageView fang;
	/**
	 * The plain search URL gives the first results, so paging starts at pg_2.
	 */
	int 序号 = 2;
	/**
	 * Message 1 starts a refresh and 2 a load-more; onRefresh and onLoadMore post these from a
	 * worker thread, so the fetches are issued on the main thread that owns this handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				开始下拉();
				break;
			case 2:
				开始上拉();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		上下文操作.置全局上下文(this);
		setContentView(R.layout.sousuo);
		// Registers this screen so the close icon's 关闭所有窗口 can finish it along with the others.
		WindowStack.add窗口(this);

		waterDropListView = (Okxiala) findViewById(R.id.xiala);

		listview = new PinnedHeaderListView(this);
		// The pinned list is built in code and handed to the wrapper here, before any adapter or
		// listener is set on the wrapper.
		waterDropListView.initWithContext(this, listview);

		adLayout = new RelativeLayout(this);
		adLayout2 = new RelativeLayout(this);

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

		xiaofenlei = new RelativeLayout(this);
		xiaofenlei2 = new RelativeLayout(this);

		// Header and footer are added before setAdapter below, which older ListView versions
		// require.
		listview.addFooterView(adLayout);
		listview.addHeaderView(adLayout2);

		listview.set偏移(2);

		AppActivity.getActionBarColorTheme().setBackgroundColor(
				Color.parseColor("#8766C5"));
		AppActivity.getActionBarColorTheme().setTitleColor(
				Color.parseColor("#ffffff"));
		AppActivity.getActionBarColorTheme().setCloseColor(
				Color.parseColor("#ffffff"));

		// Both banners use the same placement id; only the first gets a listener, and it just logs
		// each ad event.
		adView = new AdView(this, "YOUR_AD_PLACE_ID");
		adView2 = new AdView(this, "YOUR_AD_PLACE_ID");

		adView.setListener(new AdViewListener() {
			public void onAdSwitch() {
				Log.w("", "onAdSwitch");
			}

			public void onAdShow(JSONObject info) {
				Log.w("", "onAdShow " + info.toString());
			}

			public void onAdReady(AdView adView) {
				Log.w("", "onAdReady " + adView);
			}

			public void onAdFailed(String reason) {
				Log.w("", "onAdFailed " + reason);
			}

			public void onAdClick(JSONObject info) {
				Log.w("", "onAdClick " + info.toString());
			}

		});

		set显示广告();

		waterDropListView.setAdapter();
		waterDropListView.setWaterDropListViewListener(this);
		// Load-more is enabled, but both gestures stay off until results arrive; Onfanhui turns
		// pull-up on when a page holds at least one item.
		waterDropListView.setPullLoadEnable(true);
		waterDropListView.set可否上拉(false);
		waterDropListView.set可否下拉(false);

		listview.setDividerHeight(0);

		// Starts with an empty adapter so the list is valid before the first response; Onfanhui
		// replaces the lists and adapter on every full load.
		sectionList = new ArrayList<Map<String, Object>>();
		list = new ArrayList<List<Map<String, Object>>>();

		adapter = new MyPinnedListViewAdapter(this, sectionList, list);
		ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(
				adapter, 0.00f);
		animationAdapter.setListView(listview);
		listview.setAdapter(animationAdapter);
		editText = (EditText) findViewById(R.id.bianjikuang);
		fang = (ImageView) findViewById(R.id.fang);
		fang.setOnClickListener(this);

		try {
			// A missing extras bundle or biaoti key throws here and is treated the same as a null
			// title.
			标题 = getIntent().getExtras().get("biaoti").toString();
		} catch (Exception e) {

			e.printStackTrace();
			标题 = null;
		}
		if (标题 != null) {
			editText.setText(标题);
			隐藏输入法(editText);

		} else {

			// With no keyword there is nothing to search, so the screen closes without a request;
			// the return stops the rest of setup.
			finish();
			return;
		}

		String[] 协议头1 = new String[2];
		String[] 协议值1 = new String[2];
		// The keyboard action hides the keyboard and, for a non-empty entry, reruns the search
		// with id 0 so the results replace the list; an empty entry still consumes the action.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				隐藏输入法(editText);

				String 关键词 = editText.getText().toString();
				if (关键词.length() > 0) {
					标题 = 关键词;

					String[] 协议头1 = new String[2];
					String[] 协议值1 = new String[2];

					协议头1[1] = "User-Agent";
					协议值1[1] = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36 SE 2.X MetaSr 1.0";
					协议头1[0] = "Referer";
					协议值1[0] = 网站;

					// Typing a new keyword replaces 标题 and starts paging again from page 2, so later
					// paging posts the new keyword.
					序号 = 2;
					String 内容 = "keyword=" + URL编码(标题, "GBK");
					取网页源码(0, "http://m.tag.zuowen.com/search/",
							内容.getBytes(), 协议头1, 协议值1, "utf-8", 500,
							"POST", true);
				}
				return true;
			}
		});
		// Index 0 carries the Referer and index 1 the User-Agent; every request method builds the
		// same pairing.
		协议头1[1] = "User-Agent";
		协议值1[1] = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36 SE 2.X MetaSr 1.0";
		协议头1[0] = "Referer";
		协议值1[0] = 网站;

		String 内容 = "keyword=" + URL编码(标题, "GBK");
		// Id 0 makes Onfanhui treat this as a full reload.
		取网页源码(0, "http://m.tag.zuowen.com/search/", 内容.getBytes(), 协议头1,
				协议值1, "utf-8", 500, "POST", true);
		listview.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int section, int position, long id) {
				String 网址 = list.get(section).get(position).get("网址")
						.toString();
				// A 0 result opens the article in zhengwen with the title "keyword●item". Any
				// other link opens in fenlei, which loads the list page at that link.
				if (文本操作.寻找文本(网址,
						"http://m.zuowen.com/e", 0) == 0) {
					Intent intent = new Intent(sousuo.this, zhengwen.class);
					intent.putExtra("dizhi", 网址);
					intent.putExtra(
							"biaoti",
							标题
									+ "●"
									+ list.get(section).get(position)
											.get("标题").toString());
					startActivity(intent);

				} else if (文本操作.寻找文本(网址,
						"http://m.zuowen.com/e", 0) != 0) {
					Intent intent = new Intent(sousuo.this, fenlei.class);
					intent.putExtra("dizhi", 网址);
					intent.putExtra("biaoti", 标题);
					startActivity(intent);
				}
			}

			@Override
			public void onSectionClick(AdapterView<?> parent, View view,
					int section, long id) {
			}

		});
		// Grid taps follow the same prefix rule as list rows, but a non-article link opens another
		// sousuo with the cell title as its keyword.
		xiaoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String 网址 = 小分类G1.get(position).get("网址").toString();
				if (文本操作.寻找文本(网址,
						"http://m.zuowen.com/e", 0) == 0) {
					Intent intent = new Intent(sousuo.this, zhengwen.class);
					intent.putExtra("dizhi", 网址); // 把变量数据 网址放进意图
					intent.putExtra(
							"biaoti",
							标题
									+ "●"
									+ 小分类G1.get(position).get("标题").toString());
					startActivity(intent); // 打开 意图
				} else if (文本操作.寻找文本(网址,
						"http://m.zuowen.com/e", 0) != 0) {
					Intent intent = new Intent(sousuo.this, sousuo.class);
					intent.putExtra("dizhi", 网址); // 把变量数据 网址放进意图
					intent.putExtra("biaoti", 小分类G1.get(position).get("标题")
							.toString());
					startActivity(intent); // 打开 意图
				}
			}
		});
		xiaoGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String 网址 = 小分类G2.get(position).get("网址").toString();
				if (文本操作.寻找文本(网址,
						"http://m.zuowen.com/e", 0) == 0) {
					Intent intent = new Intent(sousuo.this, zhengwen.class);
					intent.putExtra("dizhi", 网址); // 把变量数据 网址放进意图
					intent.putExtra(
							"biaoti",
							标题
									+ "●"
									+ 小分类G2.get(position).get("标题").toString());
					startActivity(intent); // 打开 意图
				} else if (文本操作.寻找文本(网址,
						"http://m.zuowen.com/e", 0) != 0) {
					Intent intent = new Intent(sousuo.this, sousuo.class);
					intent.putExtra("dizhi", 网址); // 把变量数据 网址放进意图
					intent.putExtra("biaoti", 小分类G2.get(position).get("标题")
							.toString());
					startActivity(intent); // 打开 意图
				}
			}
		});

	}

	/**
	 * On an unknown charset the exception is swallowed and an empty string is returned, giving a
	 * "keyword=" body with no value; for example "a b" encodes to "a+b".
	 */
	public static String URL编码(String str, String 编码) {
		String ss = "";
		try {
			ss = URLEncoder.encode(str, 编码);
		} catch (UnsupportedEncodingException e1) {
		}
		return ss;
	}

	public void 显示输入法(EditText kj) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(kj, 0);
	}

	public void 隐藏输入法(EditText kj) {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(kj.getApplicationWindowToken(),
				0);
	}

	/**
	 * One params object with a bottom-align rule is shared by both ads; each banner fills its
	 * container's width.
	 */
	public void set显示广告() {
		@SuppressWarnings({ "deprecation" })
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // 这里是设置在布局中的位置。
		adLayout.addView(adView, rllp);
		adLayout2.addView(adView2, rllp);
	}

	/**
	 * Each call builds a new OK302; Onfanhui tells responses apart by the id passed here.
	 */
	public void 取网页源码(int id, String 网址, byte[] 内容, String[] 协议头,
			String[] 协议值, String 编码, int 超时, String 请求类型, boolean 跟随) {
		new OK302(id, 网址, 内容, 协议头, 协议值, 编码, 超时, this, 请求类型,
				跟随);
	}

	/**
	 * Shorter form with no body or headers and a fixed timeout of 500; refresh uses it with id 3.
	 */
	public void 取网页源码2(String 网址, String 编码, int id) {
		new OK302(id, 网址, 编码, 500, this);
	}

	/**
	 * 标记 is 0 for normal rows and 1 for the extra link row; section headers reuse this map with
	 * empty time and link.
	 */
	public Map<String, Object> getData2(String 标题, String 时间, String 网址,
			int 标记) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("标题", 标题);
		map.put("时间", 时间);
		map.put("网址", 文本操作.子文本替换(网址, "www.zuowen.com/",
				"m.zuowen.com/"));
		map.put("标记", 标记);
		return map;
	}

	/**
	 * Ids 0 and 3 rebuild the list; id 4 appends to the current adapter. A null response or one of
	 * 100 characters or fewer counts as failure.
	 */
	public void Onfanhui(String 返回, String k, int xxid) {
		if (xxid == 3 || xxid == 0) {
			waterDropListView.stopRefresh();
			// Replacing the lists and adapter drops old results, so a new search or refresh never
			// mixes with earlier pages.
			sectionList = new ArrayList<Map<String, Object>>();
			list = new ArrayList<List<Map<String, Object>>>();
			adapter = new MyPinnedListViewAdapter(sousuo.this, sectionList,
					list);
			ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(
					adapter, 0.00f);
			animationAdapter.setListView(listview);
			listview.setAdapter(animationAdapter);
			小分类G1 = new ArrayList<Map<String, Object>>();
			小分类G2 = new ArrayList<Map<String, Object>>();

		}
		if (xxid == 4) {
			waterDropListView.stopLoadMore();
		}
		if (返回 != null) {
			if (返回.length() > 100) {
				// Rows are only searched inside the text between the count marker and the pagenav
				// marker.
				String 内容咧 = 文本操作.取中间文本(返回, "count\">",
						"class=\"pagenav\"");
				文件操作.写出文本文件("/sdcard/211.txt", 返回, "utf-8");
				String 网址;
				// This local 标题 hides the field, so parsing never changes the keyword used for
				// paging and tap titles.
				String 标题;
				if (xxid != 4) {
					// A full load starts a new section headed by the first text between a ">" and
					// a "<" in the cut block.
					adapter.sectionList(getData2(
							文本操作.取中间文本2(内容咧, ">", "<"), "",
							"", 0));
				}
				// The data-mod news link and its anchor text form one extra row, added below only
				// when both are non-empty.
				网址 = 文本操作.取中间文本(内容咧,
						"data-mod=\"news\" href=\"", "\">");
				标题 = 文本操作.取中间文本(内容咧, 网址 + "\">", "</a>");

				list1 = new ArrayList<Map<String, Object>>();

				// Splitting on <h2> leaves the text before the first heading at index 0, so the
				// loop starts at 1; a block with two headings splits into three parts and yields
				// two rows.
				String[] 分割项目 = 文本操作.分割文本(内容咧, "<h2>");

				for (int j = 1; j < 分割项目.length; j++) {
					String 分割项目2 = "<h2>" + 分割项目[j];
					String 标题1 = 文本操作.取中间文本(分割项目2,
							"<h2>", "</h2>");
					String 时间 = "";
					String 网址1 = 文本操作.取中间文本(分割项目2,
							"href=\"", "\"");
					// Removes the href attribute text from the heading so the row title keeps no
					// link markup.
					标题1 = 文本操作
							.子文本替换(标题1, "href=\"" + 网址1 + "\"", ""); // 处理
																					// 标题

					list1.add(getData2(标题1, 时间, 网址1, 0));

					// 开始放入 adapter
					if (xxid == 4) {
						// Load-more rows go straight into the adapter's current section; list1 is
						// still built but not handed over for id 4, so the 标记 1 row appears only
						// on full loads.
						adapter.list1add(getData2(标题1, 时间, 网址1, 0));
					}
				}

				if (标题.length() > 0 && 网址.length() > 0) {
					list1.add(getData2(标题, "", 网址, 1));
				}

				if (xxid != 4) {
					adapter.listadd(list1);
				}

				// Pull-up stays on only while a page yields at least one heading; a page with none
				// ends paging.
				if (分割项目.length > 1) {
					waterDropListView.set可否上拉(true);
				} else {
					waterDropListView.set可否上拉(false);
				}

				adapter.shuaxin();
			} else {

				if (xxid == 4) {
					// For example, page 2 was requested, 开始上拉 moved 序号 to 3, and this puts it back
					// to 2 so the next pull asks for page 2 again.
					序号--;
				}
				Toast.makeText(this, "连接服务器失败", 500).show();
			}
		} else {
			if (xxid == 4) {
				序号--;
			}
			Toast.makeText(this, "连接服务器失败", 500).show();
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.fang:
			// The close icon finishes every registered screen, not just this one.
			WindowStack.关闭所有窗口();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {

		// Each pull creates its own single-thread executor, shut down once its one task is given. It
		// only posts a message, so the fetch starts from the handler on the main thread.
		ExecutorService singleThreadExecutor = Executors
				.newSingleThreadExecutor();
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		});
		singleThreadExecutor.shutdown();
	}

	@Override
	public void onLoadMore() {

		// Same route as onRefresh, but posts message 2 to start a load-more.
		ExecutorService singleThreadExecutor = Executors
				.newSingleThreadExecutor();
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(2);
			}
		});
		singleThreadExecutor.shutdown();
	}

	private void 开始下拉() {
		// Refetches 网站 as GBK with id 3, so Onfanhui rebuilds the list from scratch.
		取网页源码2(网站, "GBK", 3);

	}

	String 下一页 = "";

	private void 开始上拉() {

		String[] 协议头1 = new String[2];
		String[] 协议值1 = new String[2];

		协议头1[1] = "User-Agent";
		协议值1[1] = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36 SE 2.X MetaSr 1.0";
		协议头1[0] = "Referer";
		协议值1[0] = 网站;

		String 内容 = "keyword=" + URL编码(标题, "GBK");
		// 序号 advances right after the request is issued, so the next pull asks for the following
		// page. A failed load-more takes it back in Onfanhui.
		取网页源码(4, "http://m.tag.zuowen.com/search/pg_" + 序号, 内容.getBytes(),
				协议头1, 协议值1, "utf-8", 500, "POST", true);
		序号++;
	}

	/**
	 * The byte form of the callback does nothing here; results are handled only by the String
	 * overload above.
	 */
	public void Onfanhui(byte[] 返回, String k, int h) {

	}
}
