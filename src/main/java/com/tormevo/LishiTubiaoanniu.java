/*
 * Builds an icon-and-label button by inflating a layout into itself and filling its image and text
 * views. Every constructor ends by choosing a background from the shared SDK level, so that level
 * must be set beforehand.
 */
package com.tormevo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.zuowen.R;

public  class LishiTubiaoanniu extends LinearLayout {
	ImageView imageView;
	TextView textView;
	public LishiTubiaoanniu(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.lishi_biaotiqian, this, true);
		imageView=(ImageView)findViewById(R.id.lishi_tubiaoanniu_img);
		textView=(TextView)findViewById(R.id.lishi_tubiaoanniu_text);
		settexiao();
	}
	
	public LishiTubiaoanniu(Context context, AttributeSet attrs) {
		
			super(context, attrs);
			LayoutInflater.from(context).inflate(R.layout.lishi_biaotiqian, this, true);
			imageView=(ImageView)findViewById(R.id.lishi_tubiaoanniu_img);
			textView=(TextView)findViewById(R.id.lishi_tubiaoanniu_text);
			settexiao();
	}
			
		/**
		 * Sets the icon from drawable resource id i and the label from s at construction. The
		 * other constructors leave both as the layout defines them.
		 */
		public LishiTubiaoanniu(Context context,int i,String s) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.lishi_biaotiqian, this, true);
			
			imageView=(ImageView)findViewById(R.id.lishi_tubiaoanniu_img);
			textView=(TextView)findViewById(R.id.lishi_tubiaoanniu_text);
			imageView.setImageResource(i);
			textView.setText(s);
			settexiao();
	}
	public void setimg(int i){
		imageView.setImageResource(i);
	}
	public void settext(String s){
		textView.setText(s);
	}
	/**
	 * Reads the static SDK level, which stays 0 until set. Level 21 or higher selects the _te
	 * drawable; otherwise the older drawable applies.
	 */
	public void settexiao(){
		if(SDK版本.版本>20){
		this.setBackgroundResource(R.drawable.zidingyi_anniu_style2_te);
		}else{
		this.setBackgroundResource(R.drawable.zidingyi_anniu_style2);	
		}
	}

}
