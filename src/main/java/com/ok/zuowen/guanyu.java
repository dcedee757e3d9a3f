/*
 * About screen: it registers with WindowStack when created; one button closes only this screen,
 * the other calls WindowStack.关闭所有窗口.
 */
package com.ok.zuowen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.df.zuowen.R;

/**
 * 关于
 */
public class guanyu extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanyu);
		WindowStack.add窗口(this);
		findViewById(R.id.hou).setOnClickListener(this);
		findViewById(R.id.fang).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
}
