/*
 * Main screen of the app: category buttons open list screens, the search box opens a search
 * screen, and on start it posts a version request whose reply drives an update flow. The reply
 * bytes come back through Onfanhui, are RC4-decrypted with a fixed key and parsed as JSON, and a
 * differing version shows a warning dialog. Confirming the dialog starts a download, and a
 * per-download broadcast receiver then moves the APK into files/update and launches the installer.
 * The fields banben2 and 下载地址 carry the parsed reply from Onfanhui to the dialog callback and the
 * receiver.
 */
package com.ok.zuowen;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.widget.Ok弹出返回;
import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.df.zuowen.R;

import java.io.File;

import app.download.DownloadCallback;
import app.download.DownloadHelper;
import ok.jiexi.OK302by;
import ok.jiexi.Onyoukufanhui2;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements Onyoukufanhui2,
		View.OnClickListener, DownloadCallback {
	EditText editText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The global context and SDK version are stored before any view or network work, so
		// helpers called later can already read them.
		com.e4a.runtime.上下文操作.置全局上下文(this);
		com.tormevo.SDK版本.setSDK版本(getAndroidSDKVersion());
		setContentView(R.layout.activity_main);
		ok下载 = new DownloadHelper(this, this);
		String 数值 = "mark=202";
		String[] 协议头1 = new String[3];
		String[] 协议值1 = new String[3];
		协议头1[0] = "Connection";
		协议值1[0] = "keep-alive";
		协议头1[1] = "Content-Type";
		协议值1[1] = "application/x-www-form-urlencoded";
		协议头1[2] = "User-Agent";
		协议值1[2] = "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0";

		// Task id 0 tags this request; the reply comes back to this activity through the
		// Onyoukufanhui2 callback, since OK302by is given this as its listener.
		取网页源码(0, "https://softapi.example/api/softmark", 数值.getBytes(), 协议头1,
				协议值1, "GBK", 5000, "POST", true);

		findViewById(R.id.button).setOnClickListener(this);
		findViewById(R.id.a1).setOnClickListener(this);
		findViewById(R.id.a2).setOnClickListener(this);
		findViewById(R.id.a3).setOnClickListener(this);
		findViewById(R.id.a4).setOnClickListener(this);
		findViewById(R.id.a5).setOnClickListener(this);
		findViewById(R.id.a6).setOnClickListener(this);
		findViewById(R.id.a7).setOnClickListener(this);
		findViewById(R.id.a8).setOnClickListener(this);
		findViewById(R.id.a9).setOnClickListener(this);
		findViewById(R.id.a10).setOnClickListener(this);
		findViewById(R.id.a11).setOnClickListener(this);
		findViewById(R.id.a12).setOnClickListener(this);

		editText = (EditText) findViewById(R.id.bianjikuang);
		// Every editor action hides the keyboard and is consumed by returning true; the search
		// screen opens only for non-empty text.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				隐藏输入法(editText);
				String 关键词 = editText.getText().toString();
				if (关键词.length() > 0) {
					Intent intent = new Intent(MainActivity.this, sousuo.class);
					intent.putExtra("biaoti", 关键词);
					startActivity(intent);
				}
				return true;
			}
		});
	}

	/**
	 * Builds an OK302by with this activity as the listener, so each result arrives in Onfanhui
	 * carrying the same task id.
	 */
	public void 取网页源码(int 任务id, String 地址, byte[] 数据, String[] 协议头1,
			String[] 协议值1, String bianma, int 超时时间, String 类型, boolean 重定) {
		new OK302by(任务id, 地址, 数据, 协议头1,
				协议值1, bianma, 超时时间, this, 类型, 重定);
	}

	public String RC4解密(byte[] 待解密字节, String 编码格式, String 密码) {
		return RC4解密2(待解密字节, 编码格式, 密码);
	}

	/**
	 * Returns null when data or key is null, or when decoding or charset conversion throws; the
	 * stack trace is printed and nothing else signals the failure.
	 */
	public static String RC4解密2(byte[] data, String 编码, String key) {
		String mResult = null;
		if (null != data && key != null) {
			try {
				mResult = new String(RC4Base(data, key, 编码), 编码);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mResult;
	}

	/**
	 * RC4 output step: x steps through the state from 1, y accumulates state[x], the two entries
	 * are swapped, and the byte at state[x]+state[y] (mod 256) is XORed into the input. The same
	 * call both encrypts and decrypts, and result always has the input's length.
	 */
	private static byte[] RC4Base(byte[] input, String 密码, String 编码) {
		int x = 0;
		int y = 0;
		byte[] key = initKey(密码, 编码);
		byte[] result = new byte[input.length];
		for (int i = 0; i < input.length; i++) {
			// Masking with 0xff keeps both indexes in 0..255, so state lookups cannot go out of
			// range.
			x = (x + 1) & 0xff;
			y = ((key[x] & 0xff) + y) & 0xff;
			byte tmp = key[x];
			key[x] = key[y];
			key[y] = tmp;
			int xorIndex = ((key[x] & 0xff) + (key[y] & 0xff)) & 0xff;
			result[i] = (byte) (input[i] ^ key[xorIndex]);
		}
		return result;
	}

	/**
	 * RC4 key schedule: fills state with 0..255, then swaps each entry with one chosen from the
	 * running index2 and the cycling key byte. With a 3-byte key, index1 goes 0,1,2,0,1,2 across
	 * the 256 rounds. Returns null for an empty key or an unknown charset.
	 */
	private static byte[] initKey(String aKey, String 编码) {
		try {
			byte[] b_key = aKey.getBytes(编码);
			byte state[] = new byte[256];

			int i;
			for (i = 0; i < 256; i++) {
				state[i] = (byte) i;
			}
			int index1 = 0;
			int index2 = 0;
			// This check comes after the identity fill, so an empty key still returns null and not
			// a partly built table.
			if (b_key == null || b_key.length == 0) {
				return null;
			}
			for (i = 0; i < 256; i++) {
				index2 = ((b_key[index1] & 0xff) + (state[i] & 0xff) + index2) & 0xff;
				byte tmp = state[i];
				state[i] = state[index2];
				state[index2] = tmp;
				index1 = (index1 + 1) % b_key.length;
			}
			return state;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getAndroidSDKVersion() {
		int version = 0;
		try {
			// Build.VERSION.SDK is a string; if it is not numeric the result stays 0.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {

		}
		return version;
	}

	/**
	 * Each byte becomes two uppercase hex digits, high nibble first. For a byte of -1 the shift
	 * sign-extends to -1, and masking with 0x0f gives 15, so the output is "FF".
	 */
	public static String 字节集到十六进制(byte[] b) {
		byte[] hex = "0123456789ABCDEF".getBytes();
		byte[] buff = new byte[2 * b.length];
		for (int i = 0; i < b.length; i++) {
			buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
			buff[2 * i + 1] = hex[b[i] & 0x0f];
		}
		return new String(buff);
	}

	/**
	 * Returns "0" when the package is not installed, so callers always get a string to compare.
	 */
	public String 取应用版本(String packagename) {
		PackageInfo localPackageInfo;
		String versionName = "0";
		try {
			localPackageInfo = getPackageManager().getPackageInfo(packagename,
					0);
			versionName = localPackageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "0";
			e.printStackTrace();
		}
		return versionName;
	}

	public void 显示输入法(EditText view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	public void 隐藏输入法(EditText view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}

	/**
	 * The fenlei intent is built before the switch and shared by buttons a1 to a10, which differ
	 * only in the list URL and title extras; button, a11 and a12 build their own intents.
	 */
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(MainActivity.this, fenlei.class);
		switch (arg0.getId()) {
		case R.id.button:
			Intent intent4 = new Intent(MainActivity.this, guanyu.class);
			startActivity(intent4);
			break;
		case R.id.a1:
			intent.putExtra("dizhi", "http://m.zuowen.com/xiaoxue/");
			intent.putExtra("biaoti", "小学");
			startActivity(intent);
			break;
		case R.id.a2:
			intent.putExtra("dizhi", "http://m.zuowen.com/chuzhong/");
			intent.putExtra("biaoti", "初中");
			startActivity(intent);
			break;
		case R.id.a3:
			intent.putExtra("dizhi", "http://m.zuowen.com/gaozhong/");
			intent.putExtra("biaoti", "高中");
			startActivity(intent);
			break;
		case R.id.a4:
			intent.putExtra("dizhi", "http://m.zuowen.com/xsczw/");
			intent.putExtra("biaoti", "小考");
			startActivity(intent);
			break;
		case R.id.a5:
			intent.putExtra("dizhi", "http://m.zuowen.com/zhongkaozw/");
			intent.putExtra("biaoti", "中考");
			startActivity(intent);
			break;
		case R.id.a6:
			intent.putExtra("dizhi", "http://m.zuowen.com/gaokaozw/");
			intent.putExtra("biaoti", "高考");
			startActivity(intent);
			break;
		case R.id.a7:
			intent.putExtra("dizhi", "http://m.zuowen.com/redianhuti/");
			intent.putExtra("biaoti", "话题");
			startActivity(intent);
			break;
		case R.id.a8:
			intent.putExtra("dizhi", "http://m.zuowen.com/danyuanzw/");
			intent.putExtra("biaoti", "单元");
			startActivity(intent);
			break;
		case R.id.a9:
			intent.putExtra("dizhi", "http://m.zuowen.com/sucai/");
			intent.putExtra("biaoti", "素材");
			startActivity(intent);
			break;
		case R.id.a10:
			intent.putExtra("dizhi", "http://m.zuowen.com/xiezuozd/");
			intent.putExtra("biaoti", "指导");
			startActivity(intent);
			break;
		case R.id.a11:
			Intent intent2 = new Intent(MainActivity.this, Shoucang.class);
			startActivity(intent2);
			break;
		case R.id.a12:
			Intent intent3 = new Intent(MainActivity.this, lishi.class);
			startActivity(intent3);
			break;
		}
	}

	/**
	 * These three fields are set in onCreate and Onfanhui and later read from the dialog and
	 * download-receiver callbacks.
	 */
	DownloadHelper ok下载;
	String 下载地址;
	String banben2;

	/**
	 * The string form of the reply does nothing; the update check runs only in the byte form
	 * below.
	 */
	@Override
	public void Onfanhui(String yuanma, String cook, int id) {

	}

	@Override
	public void Onfanhui(byte[] 源码, String cook, int id) {
		// The hex text serves only to test that bytes arrived; decryption below works on the raw
		// bytes.
		String 返回文本 = "";
		String banben = 取应用版本(getPackageName());
		String 密钥 = "RC4_KEY_PLACEHOLDER";
		if (源码 != null) {
			返回文本 = 字节集到十六进制(源码);
		}
		if (返回文本.length() > 0) {
			返回文本 = RC4解密(源码, "GBK", 密钥);
			try {
				JSONObject jsonObject = new JSONObject(返回文本);
				JSONObject dataObject = jsonObject.getJSONObject("data");
				banben2 = dataObject.getString("version");
				下载地址 = dataObject.getString("url");
				String 更新日志 = dataObject.getString("log");
				String 备注 = dataObject.getString("remark");

				// Any nonzero comparison result, older or newer, shows the update dialog; JSON
				// without data, version, url, log or remark throws JSONException and no dialog
				// appears.
				if (com.e4a2.文本操作.文本比较(banben2, banben) != 0) {
					警告信息框(0, "更新提示", "软件有新版本\n当前版本已停用.请下载新版本!\n最新版本V"
							+ banben2 + ",当前版本V" + banben + "\n更新日志:\n"
							+ 更新日志, "确定", "取消");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public void 警告信息框(int id, String 信息, String 信息2, String 信息3, String 信息4) {
		SweetAlertDialog pDialog = new SweetAlertDialog(this,
				SweetAlertDialog.WARNING_TYPE);
		Ok弹出返回 弹出返回 = new Ok弹出返回() {

			@Override
			public void On确定() {
				// 添加下载 first deletes any earlier copy in files/update, so the rename in the
				// receiver does not meet an existing file.
				final int 任务id = 添加下载(下载地址, "/", "ExampleAppV" + banben2 + ".apk", "");
				IntentFilter filter = new IntentFilter(
						DownloadManager.ACTION_DOWNLOAD_COMPLETE);
				BroadcastReceiver receiver = new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						long reference = intent.getLongExtra(
								DownloadManager.EXTRA_DOWNLOAD_ID, -1);
						// The broadcast's long id is compared with the int task id; completions of
						// other downloads are ignored, and the receiver stays registered for them.
						if (reference == 任务id) {
							if (!com.e4a2.文件操作
									.是否为目录("/sdcard/Android/data/"
											+ getPackageName() + "/files/update")) {
								com.e4a2.文件操作.创建目录("/sdcard/Android/data/"
										+ getPackageName() + "/files/update");
							}
							// The download lands in files/ and is moved into files/update,
							// creating that directory first, before the installer is given the new
							// path.
							com.e4a2.文件操作.修改文件名("/sdcard/Android/data/"
									+ getPackageName() + "/files/ExampleAppV"
									+ banben2 + ".apk",
									"/sdcard/Android/data/" + getPackageName()
											+ "/files/update/ExampleAppV" + banben2
											+ ".apk");
							安装应用("/sdcard/Android/data/"
									+ getPackageName() + "/files/update/ExampleAppV"
									+ banben2 + ".apk");
							ok下载.删除任务(任务id);
							// Each confirmation registers its own receiver, which unregisters itself once
							// its download is done.
							unregisterReceiver(this);
						}
					}

				};
				registerReceiver(receiver, filter);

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

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the installer start even when the method is reached from a
	 * broadcast receiver callback; the APK is passed as a plain file Uri.
	 */
	public void 安装应用(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		MainActivity.this.startActivity(intent);
	}

	/**
	 * Returns the helper's task id, which the completion receiver matches against the broadcast's
	 * download id.
	 */
	public int 添加下载(String 下载地址, String 保存地址, String 保存名称, String cookie) {
		if (com.e4a2.文件操作.文件是否存在("/sdcard/Android/data/" + getPackageName()
				+ "/files/update/ExampleAppV" + banben2 + ".apk")) {
			com.e4a2.文件操作.删除文件("/sdcard/Android/data/" + getPackageName()
					+ "/files/update/ExampleAppV" + banben2 + ".apk");
		}
		return ok下载.xiazai(下载地址, 保存地址, 保存名称, cookie);
	}

	@Override
	public void On返回(int 任务, int 状态, int 下载大小, int 文件长度) {

	}
}
