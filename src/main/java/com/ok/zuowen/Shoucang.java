/*
 * Favourites screen: loads saved records from Shuqian at creation and adds one Lishineironganniu
 * row per record to a vertical layout. A tap on a row opens either the article screen or the
 * category list, chosen by the saved URL, after a 200-unit Handler delay. A long press asks for
 * confirmation, deletes the record and hides its row. The back and home buttons are debounced
 * through the same kind of delayed message.
 */
package com.ok.zuowen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.pedant.SweetAlert.widget.Ok弹出返回;
import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.df.zuowen.R;
import com.tormevo.Lishineironganniu;
import com.tormevo.OnLishineironganniu;
import com.torveria.Shuqian;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class Shoucang extends Activity implements View.OnClickListener,
		OnLishineironganniu {
	ScrollView shou;
	ImageView fan;
	ImageView fang;
	LinearLayout listLayout1c;
	Shuqian shuqian;
	List<Map<String, Object>> listc;
	Lishineironganniu vs;
	/**
	 * Filled by On单击 and read by yanchi2 when its delayed message fires, so only the last tap
	 * inside the delay takes effect.
	 */
	String wangzhistring = "";
	String biaotistring = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lishi_lishi_bujv);
		// The activity is registered in WindowStack so that the fang button's 关闭所有窗口 call can
		// reach it along with the other registered screens.
		WindowStack.add窗口(this);
		com.e4a.runtime.上下文操作.置全局上下文(this);
		shuqian = new Shuqian(this);
		shou = (ScrollView) findViewById(R.id.ScrollView_shou);
		fan = (ImageView) findViewById(R.id.hou);
		fang = (ImageView) findViewById(R.id.fang);
		fan.setOnClickListener(this);
		fang.setOnClickListener(this);
		listLayout1c = (LinearLayout) findViewById(R.id.lishi_liulan_list1_s);
		listc = shuqian.get收藏记录();
		zairu收藏(listc);
	}

	protected void onResume() {
		super.onResume();
		// The global context is set again on resume, so it points at whichever screen is in front.
		com.e4a.runtime.上下文操作.置全局上下文(this);
	}

	/**
	 * Each record needs id, biaoti and wangzhi entries, because toString is called on each value;
	 * rows appear in list order.
	 */
	private void zairu收藏(List<Map<String, Object>> 记录) {
		for (int i = 0; i < 记录.size(); i++) {
			String biaojiString = 记录.get(i).get("id").toString();
			String biaotiString = 记录.get(i).get("biaoti").toString();
			String wangzhiString = 记录.get(i).get("wangzhi").toString();
			Lishineironganniu lishineironganniu = new Lishineironganniu(this,
					biaojiString, biaotiString, wangzhiString);
			lishineironganniu.setOnLishineironganniu(this);
			listLayout1c.addView(lishineironganniu);
		}
	}

	public void 保存设置(String name, String value) {
		// getPreferences is private to this activity, and commit writes synchronously before
		// returning.
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(name, value);
		editor.commit();
	}

	/**
	 * Parses only yyyy-MM-dd text and turns a ParseException into an IllegalArgumentException, so
	 * a bad string stops the caller instead of returning a default.
	 */
	public Calendar set到时间(String value) {
		Calendar date = new GregorianCalendar();
		try {
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			date.setTime(dateFormat.parse(value));
		} catch (ParseException e) {
			throw new IllegalArgumentException(
					"illegal date/time format in function DateValue()");
		}
		return date;

	}

	/**
	 * tian shifts today by whole days, negative for past dates; jinge separates the fields. For
	 * example, -1 with "-" gives yesterday as yyyy-MM-dd, followed by the trailing space from the
	 * pattern.
	 */
	public String get取历史时间(int tian, String jinge) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, tian);
		return new SimpleDateFormat("yyyy" + jinge + "MM" + jinge
				+ "dd ").format(cal.getTime());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {// 判断是否为按下返回键
			// Repeats of a held back key are still consumed below, but only the first press
			// finishes the screen.
			finish();
		}
		// Only the back key is taken here; volume and the other keys go on to the system.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View arg0) {
		// Removing pending messages for this view id before re-posting collapses rapid taps into a
		// single action 200 after the last one.
		int id = arg0.getId();
		yanchi.removeMessages(id);
		yanchi.sendEmptyMessageDelayed(id, 200);
	}

	Handler yanchi = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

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
	};
	/**
	 * msg.what is ignored; the target comes from the shared fields, so messages 1 and 2 behave the
	 * same.
	 */
	Handler yanchi2 = new Handler() {
		public void handleMessage(Message msg) {
			String 网址 = wangzhistring;
			String 标题 = biaotistring;
			// URLs for which 寻找文本 reports 0 for this prefix open the article screen; every other
			// URL opens a category list.
			if (com.e4a2.文本操作.寻找文本(网址, "http://m.zuowen.com/e", 0) == 0) {
				Intent intent = new Intent(Shoucang.this, zhengwen.class);
				intent.putExtra("dizhi", 网址);
				intent.putExtra("biaoti", 标题);
				startActivity(intent);
			} else {
				Intent intent = new Intent(Shoucang.this, fenlei.class);
				intent.putExtra("dizhi", 网址);
				intent.putExtra("biaoti", 标题);
				startActivity(intent);
			}
		}
	};

	String biaoji;
	SweetAlertDialog menuWindow;
	private View.OnClickListener quxiaoon = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
		}
	};

	@Override
	public void On单击(Lishineironganniu v, String biaoji, String biaoti,
			String wangzhi) {
		if (shou.getVisibility() == View.GONE) {
			wangzhistring = wangzhi;
			biaotistring = biaoti;
			yanchi2.removeMessages(1);
			yanchi2.sendEmptyMessageDelayed(1, 200);
		} else {
			wangzhistring = wangzhi;
			biaotistring = biaoti;
			yanchi2.removeMessages(2);
			yanchi2.sendEmptyMessageDelayed(2, 200);
		}
	}

	@Override
	public void On长按(Lishineironganniu v, String biaojic, String biaoti,
			String wangzhi) {
		// The row and its record id are kept in fields because the dialog's confirm callback reads
		// them when it runs, not when the dialog opens.
		biaoji = biaojic;
		vs = v;
		if (shou.getVisibility() == View.GONE) {
			警告信息框(2, "提示", "是否删除\n" + biaoti + "\n这条记录", "确定", "取消");
		} else {

			警告信息框(3, "提示", "是否删除\n" + biaoti + "\n这条记录", "确定", "取消");
		}
	}

	public void 警告信息框(int id, String 信息, String 信息2, String 信息3, String 信息4) {
		SweetAlertDialog pDialog = new SweetAlertDialog(this,
				SweetAlertDialog.WARNING_TYPE);
		Ok弹出返回 弹出返回 = new Ok弹出返回() {

			@Override
			public void On确定() {
				// Both branches delete the same record, so the id passed in changes nothing here.
				if (id == 2) {
					shuqian.set删除收藏(biaoji);
				} else {
					shuqian.set删除收藏(biaoji);
				}
				// The row is hidden, not removed, so it stays in the layout until the screen is
				// rebuilt.
				vs.setVisibility(View.GONE);
			}

			@Override
			public void On取消() {

			}
		};
		pDialog.seton弹出返回(弹出返回);
		pDialog.setTitleText(信息);
		if (信息2.length() > 0) {
			pDialog.setContentText(信息2);
		}
		pDialog.setCancelText(信息4);
		pDialog.setConfirmText(信息3);
		pDialog.showCancelButton(true);
		pDialog.show();
	}

}
