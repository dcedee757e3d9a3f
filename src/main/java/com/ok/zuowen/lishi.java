/*
 * Shows the stored browsing history as five collapsible date groups: today, yesterday, the rest of
 * the last week, the rest of the last month, and older. onCreate loads the records from Shuqian
 * and files each one as a row view into its group's layout. Taps on the header buttons and the
 * back/home images pass through the yanchi handler after a 200 ms delay, and that handler toggles
 * a group or closes windows. A tap on a row stores its URL and title in fields and opens a detail
 * screen through yanchi2. A long press stores the row and its id, then asks whether to delete that
 * record.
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
import com.e4a.runtime.上下文操作;
import com.e4a2.文本操作;
import com.tormevo.LishiTubiaoanniu;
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

public class lishi extends Activity implements View.OnClickListener,OnLishineironganniu{
	ImageView fan;
	ImageView fang;
	ScrollView shou;

	LishiTubiaoanniu lishiTubiaoanniu1;
	LishiTubiaoanniu lishiTubiaoanniu2;
	LishiTubiaoanniu lishiTubiaoanniu3;
	LishiTubiaoanniu lishiTubiaoanniu4;
	LishiTubiaoanniu lishiTubiaoanniu5;

	LinearLayout listLayout1;
	LinearLayout listLayout2;
	LinearLayout listLayout3;
	LinearLayout listLayout4;
	LinearLayout listLayout5;
	SweetAlertDialog menuWindow;
	Shuqian shuqian;
	List<Map<String,Object>> list;

	/**
	 * Set by On长按 and read later by the dialog's confirm callback, so a long press must come
	 * before the delete it confirms.
	 */
	String biaoji;
	Lishineironganniu vs;
	/**
	 * Written by On单击 and read when yanchi2 fires; a second tap inside the 200 ms delay overwrites
	 * these before the first message is handled.
	 */
	String wangzhistring="";
	String biaotistring="";

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lishi_shoucheng_bujv);
		// Registers this screen so that WindowStack.关闭所有窗口, reached from the fang image, can close
		// it with the others.
		WindowStack.add窗口(lishi.this);
		上下文操作.置全局上下文(lishi.this);
		shuqian=new Shuqian(lishi.this);
		shou=(ScrollView)findViewById(R.id.ScrollView_liu);
		fan=(ImageView)findViewById(R.id.hou);
		fang=(ImageView)findViewById(R.id.fang);
		fan.setOnClickListener(this);
		fang.setOnClickListener(this);

		lishiTubiaoanniu1=(LishiTubiaoanniu)findViewById(R.id.lishi_liulan_imt1);
		lishiTubiaoanniu2=(LishiTubiaoanniu)findViewById(R.id.lishi_liulan_imt2);
		lishiTubiaoanniu3=(LishiTubiaoanniu)findViewById(R.id.lishi_liulan_imt3);
		lishiTubiaoanniu4=(LishiTubiaoanniu)findViewById(R.id.lishi_liulan_imt4);
		lishiTubiaoanniu5=(LishiTubiaoanniu)findViewById(R.id.lishi_liulan_imt5);

		lishiTubiaoanniu1.setOnClickListener(this);
		lishiTubiaoanniu2.setOnClickListener(this);
		lishiTubiaoanniu3.setOnClickListener(this);
		lishiTubiaoanniu4.setOnClickListener(this);
		lishiTubiaoanniu5.setOnClickListener(this);

		// The header text is built with "." as the separator, e.g. "今天(yyyy.MM.dd )", and keeps
		// the trailing space that get取历史时间's pattern adds.
		lishiTubiaoanniu1.settext("今天("+get取历史时间(0,".")+")");
		lishiTubiaoanniu2.settext("昨天("+get取历史时间(-1,".")+")");
		lishiTubiaoanniu3.settext("3到7天前");
		lishiTubiaoanniu4.settext("7到30天前");
		lishiTubiaoanniu5.settext("更早");

		listLayout1=(LinearLayout)findViewById(R.id.lishi_liulan_list1);
		listLayout2=(LinearLayout)findViewById(R.id.lishi_liulan_list2);
		listLayout3=(LinearLayout)findViewById(R.id.lishi_liulan_list3);
		listLayout4=(LinearLayout)findViewById(R.id.lishi_liulan_list4);
		listLayout5=(LinearLayout)findViewById(R.id.lishi_liulan_list5);

		// The five list layouts must be looked up before this point, because zairu历史 adds rows to
		// them straight away.
		list=shuqian.get浏览记录();
		zairu历史(list);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Sets the global context back to this screen when the user returns from a screen opened
		// from a row.
		上下文操作.置全局上下文(lishi.this);
	}




	//按日期把浏览记录分到各个分组里
	private void zairu历史(List<Map<String, Object>> 记录){
		// Each bound is midnight of its day, because parsing keeps only the date part. Example: a
		// record from 3 days ago is earlier than yesterday's bound and not earlier than the -6
		// bound, so it goes to group 3. A record from 7 days ago goes to group 4, and one from 30
		// days ago goes to group 5.
		Calendar jintian=set到时间(get取历史时间(0,"-"));
		Calendar zuotian=set到时间(get取历史时间(-1,"-"));
		Calendar santian=set到时间(get取历史时间(-6,"-"));
		Calendar qitian=set到时间(get取历史时间(-29,"-"));

		// The first bound a record meets decides its group. A "shijian" value that does not parse
		// throws IllegalArgumentException and stops the loop, and a missing key makes toString
		// throw.
		for (int i = 0; i < 记录.size(); i++) {
			String shijString=记录.get(i).get("shijian").toString();
			Calendar riqDate=set到时间(shijString);
			String biaojiString=记录.get(i).get("id").toString();
			String biaotiString=记录.get(i).get("biaoti").toString();
			String wangzhiString=记录.get(i).get("wangzhi").toString();

			Lishineironganniu lishineironganniu=new Lishineironganniu(lishi.this,biaojiString,biaotiString,wangzhiString);
			lishineironganniu.setOnLishineironganniu(this);
			if (riqDate.getTime().getTime()>=jintian.getTime().getTime()){
				listLayout1.addView(lishineironganniu);
			}else if (riqDate.getTime().getTime()>=zuotian.getTime().getTime()){
				listLayout2.addView(lishineironganniu);
			}else if (riqDate.getTime().getTime()>=santian.getTime().getTime()){
				listLayout3.addView(lishineironganniu);
			}else if (riqDate.getTime().getTime()>=qitian.getTime().getTime()){
				listLayout4.addView(lishineironganniu);
			}else {
				listLayout5.addView(lishineironganniu);
			}
		}
	}
	//保存一个字符串设置
	public void 保存设置(String name,String value){
		// Writes to this activity's own preferences file; commit saves synchronously before it
		// returns.
		SharedPreferences preferences=getPreferences(MODE_PRIVATE) ;
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString(name, value);
		editor.commit();
	}
	//取时间
	public Calendar set到时间(String shijianString) {
		Calendar date = new GregorianCalendar();

		try {
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// parse reads only the leading "yyyy-MM-dd", so trailing text such as a time or the
			// space from get取历史时间 is ignored.
			date.setTime(dateFormat.parse(shijianString));
		} catch (ParseException e) {
			throw new IllegalArgumentException(
					"illegal date/time format in function DateValue()");
		}
		return date;
	}
	//取历史时间
	public String get取历史时间(int mtian,String fuhao){
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, mtian);
		// With "-" this gives text that set到时间 can parse, and with "." it gives display text. A
		// negative mtian moves the date back that many days.
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy"+fuhao+"MM"+fuhao+"dd ");
		return simpledateformat.format(cal.getTime());
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Only the first back event finishes the screen. The return value still reports repeated
		// back events as handled, so they do nothing.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
		}
		// Only the back key is taken here; volume and the other keys go on to the system.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}



	@Override
	public void onClick(View v) {
		int abv=v.getId();

		// Debounces taps: a new tap on the same view drops its pending message, so quick repeats
		// within 200 ms end in one action. The view id serves as the message code that the yanchi
		// switch reads.
		yanchi.removeMessages(abv);
		yanchi.sendEmptyMessageDelayed(abv, 200);
	}
	Handler yanchi=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
				case R.id.hou:
					finish();
					break;
				case R.id.fang:
					WindowStack.关闭所有窗口();
					break;
				case R.id.lishi_liulan_imt1:
					// Each group starts open or closed as the layout sets it. A tap flips its
					// visibility and swaps the header icon to match.
					if (listLayout1.getVisibility()==View.GONE){
						listLayout1.setVisibility(View.VISIBLE);
						lishiTubiaoanniu1.setimg(R.drawable.bookmark_expand_icon);
					}else {
						listLayout1.setVisibility(View.GONE);
						lishiTubiaoanniu1.setimg(R.drawable.bookmark_unexpand_icon);
					}
					break;
				case R.id.lishi_liulan_imt2:
					if (listLayout2.getVisibility()==View.GONE){
						listLayout2.setVisibility(View.VISIBLE);
						lishiTubiaoanniu2.setimg(R.drawable.bookmark_expand_icon);
					}else {
						listLayout2.setVisibility(View.GONE);
						lishiTubiaoanniu2.setimg(R.drawable.bookmark_unexpand_icon);
					}
					break;
				case R.id.lishi_liulan_imt3:
					if (listLayout3.getVisibility()==View.GONE){
						listLayout3.setVisibility(View.VISIBLE);
						lishiTubiaoanniu3.setimg(R.drawable.bookmark_expand_icon);
					}else {
						listLayout3.setVisibility(View.GONE);
						lishiTubiaoanniu3.setimg(R.drawable.bookmark_unexpand_icon);
					}
					break;
				case R.id.lishi_liulan_imt4:
					if (listLayout4.getVisibility()==View.GONE){
						listLayout4.setVisibility(View.VISIBLE);
						lishiTubiaoanniu4.setimg(R.drawable.bookmark_expand_icon);
					}else {
						listLayout4.setVisibility(View.GONE);
						lishiTubiaoanniu4.setimg(R.drawable.bookmark_unexpand_icon);
					}
					break;
				case R.id.lishi_liulan_imt5:
					if (listLayout5.getVisibility()==View.GONE){
						listLayout5.setVisibility(View.VISIBLE);
						lishiTubiaoanniu5.setimg(R.drawable.bookmark_expand_icon);
					}else {
						listLayout5.setVisibility(View.GONE);
						lishiTubiaoanniu5.setimg(R.drawable.bookmark_unexpand_icon);
					}
					break;
			}
		}
	};

	@Override
	public void On单击(Lishineironganniu v, String biaoji, String biaoti, String wangzhi) {
		// Both branches store the same values and differ only in the message code. yanchi2 ignores
		// that code, so either one opens the same screen.
		if (shou.getVisibility()==View.GONE){
			wangzhistring=wangzhi;
			biaotistring=biaoti;
			yanchi2.removeMessages(1);
			yanchi2.sendEmptyMessageDelayed(1, 200);
		}else {
			wangzhistring=wangzhi;
			biaotistring=biaoti;
			yanchi2.removeMessages(2);
			yanchi2.sendEmptyMessageDelayed(2, 200);
		}

	}

	@Override
	public void On长按(Lishineironganniu v, String biaojic, String biaoti, String wangzhi) {
		biaoji=biaojic;
		vs=v;
		// The dialog id (2 or 3) follows the scroll view's visibility, but the confirm callback
		// deletes the record the same way for both.
		if (shou.getVisibility()==View.GONE){
			警告信息框(2,"提示","是否删除\n"+biaoti+"\n这条记录","确定","取消");
		}else {
			警告信息框(3,"提示","是否删除\n"+biaoti+"\n这条记录","确定","取消");
		}

	}
	Handler yanchi2=new Handler(){
		public void handleMessage(android.os.Message msg) {
			String 网址=wangzhistring;
			String 标题=biaotistring;
			// URLs for which 文本操作.寻找文本 returns 0 for the fixed prefix open zhengwen, and all
			// others open fenlei. Both get the URL as "dizhi" and the title as "biaoti".
			if (文本操作.寻找文本(网址,"http://m.zuowen.com/e",0)==0){
				Intent intent=new Intent(lishi.this,zhengwen.class);
				intent.putExtra("dizhi",网址);
				intent.putExtra("biaoti",标题);
				startActivity(intent);
			}else {

				Intent intent1=new Intent(lishi.this,fenlei.class);
				intent1.putExtra("dizhi",网址);
				intent1.putExtra("biaoti",标题);
				startActivity(intent1);
			}
		}
	};
	private View.OnClickListener quxiaoon = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
		}
	};
	/**
	 * 警告信息框
	 */
	public void 警告信息框(final int ids,String 信息, String 信息2, String 信息3, String 信息4) {
		// 信息 is the title, 信息2 the body (shown only when not empty, and it must not be null), 信息3
		// the confirm label and 信息4 the cancel label.
		SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(lishi.this,SweetAlertDialog.WARNING_TYPE);
		sweetAlertDialog.seton弹出返回(new Ok弹出返回() {
			@Override
			public void On确定() {
				if (ids==2){
					shuqian.set删除记录(biaoji);
				}else {
					shuqian.set删除记录(biaoji);
				}
				// The row is only hidden, not removed or reloaded, so the group keeps its other
				// rows in their places and the deleted one stays gone until the screen is rebuilt.
				vs.setVisibility(View.GONE);
			}

			@Override
			public void On取消() {
			}
		});
		sweetAlertDialog.setTitleText(信息);
		if (信息2.length() > 0) {
			sweetAlertDialog.setContentText(信息2);
		}
		sweetAlertDialog.setCancelText(信息4);
		sweetAlertDialog.setConfirmText(信息3);
		sweetAlertDialog.showCancelButton(true);
		sweetAlertDialog.show();
	}
}
