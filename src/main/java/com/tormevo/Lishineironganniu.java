/*
 * Builds a tappable row from one layout holding three text views: a mark, an HTML-rendered main
 * text and a plain second text. Taps and long presses go to an optional listener along with the
 * row itself and all three current texts. The background is chosen from the shared SDK level at
 * construction, as in the icon button.
 */
package com.tormevo;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.zuowen.R;

public class Lishineironganniu extends LinearLayout implements android.view.View.OnClickListener,android.view.View.OnLongClickListener {
	
	TextView textView1;
	TextView textView2;
	TextView biaojitext;
	OnLishineironganniu onLishineironganniu;
	
	public Lishineironganniu(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.lishi_tubiaoanniu, this, true);
		textView1=(TextView)findViewById(R.id.lishi_biaotiqian_text1);
		textView2=(TextView)findViewById(R.id.lishi_biaotiqian_text2);
		biaojitext=(TextView)findViewById(R.id.lishi_biaotiqian_biaoji);
		settexiao();
	}
	
	public Lishineironganniu(Context context, AttributeSet attrs) {
		
			super(context, attrs);
			LayoutInflater.from(context).inflate(R.layout.lishi_tubiaoanniu, this, true);
			textView1=(TextView)findViewById(R.id.lishi_biaotiqian_text1);
			textView2=(TextView)findViewById(R.id.lishi_biaotiqian_text2);
			biaojitext=(TextView)findViewById(R.id.lishi_biaotiqian_biaoji);
			settexiao();
	}
			
		/**
		 * Puts s in the mark view, renders s1 as HTML and shows s2 as plain text. settext1 later
		 * sets plain text with no HTML parsing.
		 */
		public Lishineironganniu(Context context,String s,String s1,String s2) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.lishi_tubiaoanniu, this, true);
			textView1=(TextView)findViewById(R.id.lishi_biaotiqian_text1);
			textView2=(TextView)findViewById(R.id.lishi_biaotiqian_text2);
			biaojitext=(TextView)findViewById(R.id.lishi_biaotiqian_biaoji);
		
			textView1.setText( Html.fromHtml(s1));
			textView2.setText(s2);
			biaojitext.setText(s);
			settexiao();
	}
		/**
		 * Click handlers are attached only here, so the row ignores both gestures until a listener
		 * is set. Passing null still attaches them, and the gestures then do nothing.
		 */
		public void setOnLishineironganniu(OnLishineironganniu o){
			this.onLishineironganniu = o;
			this.setOnClickListener(this);
			this.setOnLongClickListener(this);
		}
		
	public String getbiaoji(){
		
		return	 biaojitext.getText().toString();
		}
	
	public void settext2(String s){
		textView2.setText(s);
	}
	public void settext1(String s){
		textView1.setText(s);
	}

	/**
	 * Only this row registers itself as the click handler, so v is always this row and the cast
	 * holds. The main text passed is its displayed text, so with HTML input the tags are already
	 * stripped.
	 */
	@Override
	public void onClick(View v) {
		if (onLishineironganniu != null) {
			onLishineironganniu.On单击((Lishineironganniu)v,biaojitext.getText().toString(),textView1.getText().toString(),textView2.getText().toString());
		}
	}

	/**
	 * Returning true consumes the long press even when no listener is set, so no ordinary click
	 * follows it.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (onLishineironganniu != null) {
			onLishineironganniu.On长按((Lishineironganniu)v,biaojitext.getText().toString(),textView1.getText().toString(),textView2.getText().toString());
		}
		return true;
	}
	/**
	 * Uses the same rule as the icon button: SDK level above 20 selects the _te drawable. The
	 * level is 0 unless setSDK版本 ran earlier.
	 */
	public void settexiao(){
		if(SDK版本.版本>20){
		this.setBackgroundResource(R.drawable.zidingyi_anniu_style2_te);
		}else{
		this.setBackgroundResource(R.drawable.zidingyi_anniu_style2);	
		}
	}

}
