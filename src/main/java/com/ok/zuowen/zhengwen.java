/*
 * Shows one article: the title and address come from Intent extras, the pair is added to browsing
 * history through Shuqian, and the page is fetched with OK302 in GBK encoding. OK302 hands the
 * page back through Onfanhui, which cuts the article body out of the HTML between fixed markers,
 * strips notice phrases and renders it with network images. A SeekBar sets the text size, which
 * SettingsStore keeps between runs. A favourites button toggles rows through Shuqian. Interstitial
 * ads may show at start and then every 100 seconds from a self-reposting handler, which onDestroy
 * stops.
 */
package com.ok.zuowen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.df.zuowen.R;
import com.e4a2.文本操作;
import com.torveria.Shuqian;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import app.download.SettingsStore;
import ok.jiexi.OK302;
import ok.jiexi.Onyoukufanhui2;

public class zhengwen extends Activity implements View.OnClickListener, Onyoukufanhui2

{
	TextView zhengwen_2;
	String 网站, 标题;
	TextView textView;
	ImageView fan, fang;

	/**
	 * Set to 1 when an ad should appear as soon as one is ready; onAdReady shows it and resets the
	 * flag to 0.
	 */
	int 展平 = 0;




	SeekBar bar;
	/**
	 * Text size passed to setTextSize, never below 5 once read or changed.
	 */
	int 字体大小;
	Shuqian shuqian;



	SettingsStore ok读取保存;

	ImageButton shouchang;//使用该类创建收藏按钮

	/**
	 * True when the current title already has rows from get浏览收藏1; decides the button image and
	 * which action a tap takes.
	 */
	boolean 收藏按钮 = false;

	InterstitialAd interAd;

	// ----------------------------------------------------------------------



	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhengwen);

		// Registering here lets WindowStack.关闭所有窗口 close this screen along with the others.
		WindowStack.add窗口(this);
		shuqian = new Shuqian(this);

		ok读取保存 = new SettingsStore();
		//进度条
		bar = (SeekBar) findViewById(R.id.media_progress);
		shouchang = (ImageButton) findViewById(R.id.shouchang);
		//--------------获取字体大小---------------------------------------------------------------------------------------------------------------------------------------
		字体大小 = ok读取保存.读取设置2(zhengwen.this, "zhengwen", "字体大小");

		// A stored 0 is replaced by the default 18 and saved back; other values below 5 are
		// raised, so 3 becomes 5 before it is shown and saved.
		if (字体大小 == 0)
		{
			字体大小 = 18;
			bar.setProgress(字体大小);
			ok读取保存.保存设置2(zhengwen.this, "zhengwen", "字体大小", 字体大小);
		}
		else
		{
			if (字体大小 < 5)
			{
				字体大小 = 5;
			}
			bar.setProgress(字体大小);
			ok读取保存.保存设置2(zhengwen.this, "zhengwen", "字体大小", 字体大小);

		}
		zhengwen_2 = findViewById(R.id.list);

		zhengwen_2.setTextSize(字体大小);//设置字体大小

		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// The progress travels as the message's what field and is applied 100 ms later by
				// 设置字体; dragging to 24 posts what=24.
				设置字体.sendEmptyMessageDelayed(progress, 100);
			}
		});
		// -----------------------------------------------------------------------------

		textView = findViewById(R.id.biaoti);
		fan = findViewById(R.id.hou);
		fang = findViewById(R.id.fang);

		// ----设置监听----------------------------------------------------------
		fan.setOnClickListener(this);
		fang.setOnClickListener(this);

		//--------------------------
		//设置标题


		try
		{

			// Missing extras make getExtras() or get() yield null, so toString throws; the catch
			// then sets both fields to null and the screen closes below.
			标题 = getIntent().getExtras().get("biaoti").toString();
			网站 = getIntent().getExtras().get("dizhi").toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			标题 = null;
			网站 = null;
		}

		if (标题 != null && 网站 != null)
		{
			textView.setText(Html.fromHtml(标题));
		}
		else
		{
			// finish() only schedules closing, so the steps below are skipped: no history row and
			// no request for a null address.
			finish();
			return;
		}





		// Reads back the plain text of the HTML-rendered title, so history and favourites are
		// keyed without markup.
		标题 = textView.getText().toString();
		//--------------------添加浏览记录-------------------------
		shuqian.set插入浏览记录(标题, 网站);
		//--------------------查询浏览记录----------------------------------------

		List<Map<String, Object>> jillu = shuqian.get浏览收藏1(标题);

		if (jillu.size() > 0)
		{
			//若浏览数据表中存在此组合条件的数据，则说明已收藏
			收藏按钮 = true;
		}

		//-------------------是否收藏---------------------------------------------------
		set收藏按钮();



		shouchang.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v)
				{
					// The flag flips first, so the branch below acts on the new state.
					收藏按钮 = !收藏按钮;


					if (收藏按钮)
					{
						shuqian.set插入收藏记录(标题, 网站);
						Toast.makeText(zhengwen.this, "已添加到收藏", 1000).show();
					}
					else
					{
						// set删除收藏 deletes by row id, so the ids of this title's rows are handed on.
						for (Map<String, Object> 收藏 : shuqian.get浏览收藏1(标题))
						{
							shuqian.set删除收藏(收藏.get("id").toString());
						}
						Toast.makeText(zhengwen.this, "已取消收藏", 1000).show();
					}
					set收藏按钮();



                }});

		// ------------------------启用超链接--------------------

		zhengwen_2.setMovementMethod(LinkMovementMethod.getInstance());
		//-----------------------广告--------------------------------------------------------------------------------------------------------------------------------

		初始插屏("2450446");
		//设置随机显示广告
		int 随机广告 = 取随机数(1, 3);

		// 取随机数(1, 3) yields 1, 2 or 3, so about one launch in three asks for an ad; 展平 is set
		// first so onAdReady can show it if it is still loading.
		if (随机广告 == 2)
		{
			展平 = 1;
			展示插屏();
		}

		//设置定时展示广告
		加载广告.sendEmptyMessageDelayed(0x1, 1000 * 100);




		//-----------------向服务器发送请求---------------------------------------------------------
		取网页源码2(网站, "GBK");
	}

	//判断是否收藏，设置收藏按钮的图片
	public void set收藏按钮()
	{
		if (收藏按钮)
		{
			shouchang.setImageResource(R.drawable.shoucang_z);//添加图片源
		}
		else
		{
			shouchang.setImageResource(R.drawable.shoucang_j);//添加图片源
		}
	}

	//--------------------------------------------------------------------------------------------------------
	Handler 设置字体 = new Handler()
	{
		public void handleMessage(Message msg)
		{

			// Progress values below 5 are raised to 5 so the text stays readable, then saved.
			字体大小 = msg.what;
			//防止字体设置过小时不显示内容


			if (字体大小 < 5)
			{
				字体大小 = 5;
			}
			zhengwen_2.setTextSize(字体大小);
			//更新字体大小
			ok读取保存.保存设置2(zhengwen.this, "zhengwen", "字体大小", 字体大小);
		}
	};

	/**
	 * Link span drawn in the given colour without an underline; a tap opens another zhengwen,
	 * passing only the type as an extra.
	 */
	class NoLineClickSpan extends ClickableSpan
	{


		//接收类型

		int type;

		int showcolor;

		//构造方法
		public NoLineClickSpan(int type, int cl)
		{
			super();
			this.type = type;
			showcolor = cl;

		}

		//略过下划线
		@Override
		public void updateDrawState(TextPaint ds)
		{
			ds.setColor(showcolor);
			ds.setUnderlineText(false);
		}


		//点击该超链接后执行的内容
		@Override
		public void onClick(View widget)
		{
			Log.e("onclick", "已经被点击");
			//此处开启对应文章
            Intent intent = new Intent(widget.getContext(), zhengwen.class);
            intent.putExtra("type", type);
            widget.getContext().startActivity(intent);
		}


	}

	public static int 取随机数(int 初始数, int 尾数)
	{
		if (初始数 > 尾数 || 初始数 < 0 || 尾数 < 0)
		{
			return -1;
		}
		// Math.random() is in [0, 1), so for (1, 3) the value lies in [1, 4) and truncates to 1, 2
		// or 3; a reversed or negative range returns -1.
		return (int) (Math.random() * (尾数 - 初始数 + 1) + 初始数);
	}

	public void 初始插屏(String 广告位ID)
	{
		// Loading starts at once; the listener below shows a pending ad when ready and reloads
		// after each dismissal so a later showAd has one.
		interAd = new InterstitialAd(this, 广告位ID);
		interAd.setListener(new InterstitialAdListener(){
				@Override
				public void onAdClick(InterstitialAd ad)
				{
				}

				@Override
				public void onAdReady()
				{

					if (展平 == 1)
					{//如果处于展平状态。则开始展平
						展平 = 0;
						展示插屏();

					}
				}

				@Override
				public void onAdPresent()
				{
				}

				@Override
				public void onAdFailed(String reason)
				{
				}

				@Override
				public void onAdDismissed()
				{
					interAd.loadAd();
				}
			});
		interAd.loadAd();
	}

	public void 展示插屏()
	{
		interAd.showAd(this);
	}


	public void 取网页源码(int 任务id, String 地址, byte[] 数据, String[] 协议头1, String[] 协议值1, String 编码, int 超时, String 类型, boolean 重定)
	{
		// Passing this makes the Activity the receiver of the results through Onfanhui.
		new OK302(任务id, 地址, 数据, 协议头1, 协议值1, 编码, 超时, this, 类型, 重定);
	}


	public void 取网页源码2(String 地址, String 编码)
	{

		// Short form with task id 0 and timeout 500; the text result arrives in Onfanhui(String,
		// String, int).
		new OK302(0, 地址, 编码, 500, this);
	}
	public void 加载超文本(String 超文本)
	{
		// LinkMovementMethod also scrolls, so links in the article can be tapped.
		zhengwen_2.setMovementMethod(LinkMovementMethod.getInstance());
		// Html.fromHtml calls imgGetter once for each img source in the text.
		zhengwen_2.setText(Html.fromHtml(超文本, imgGetter, null));
	}
	Html.ImageGetter imgGetter = new Html.ImageGetter()
	{
		// Opens the URL and decodes it on the calling thread; any bad URL or read error gives
		// null, and the image is then left out.
		public Drawable getDrawable(String source)
		{

			Log.i("RG", "source---?>>>" + source);
			Drawable drawable = null;
			URL url;
			try
			{
				url = new URL(source);
				Log.i("RG", "url---?>>>" + url);
				try (InputStream in = url.openStream())
				{
					drawable = Drawable.createFromStream(in, "");  // 获取网路图片
				}


			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
			// Data that cannot be decoded gives no drawable.
			if (drawable == null)
			{
				return null;
			}
			// A new Drawable has empty bounds and would draw nothing, so it is sized to its own
			// width and height.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			Log.i("RG", "url---?>>>" + url);


			return drawable;

		}
	};
	Handler 加载广告 = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{

			// Only 5 out of 1..6 shows an ad, about one in six; the message reposts itself, so the
			// loop runs until onDestroy removes it.
			int 随机广告 = 取随机数(1, 6);
			if (随机广告 == 5)
			{
				展示插屏();
			}


			//延时继续展示广告
			加载广告.sendEmptyMessageDelayed(0x1, 1000 * 100);

		}
	};
	@Override
	public void Onfanhui(byte[] 源码, String 链接, int id)
	{
	}


	@Override
	public void Onfanhui(String 源码, String 链接, int id)
	{
		if (源码 != null)
		{
			// An empty result means the markers were not found and is reported as a connection
			// failure.
			String 内容咧 = 文本操作.取中间文本(源码, "<div class=\"from\">", "<div id=\"share-area\" class=\"share-area\">");

			if (内容咧.length() > 0)
			{
				// Narrows the body twice, between </div> and a centred paragraph and then between
				// </div> and </article>, then removes three phrases; the third is contained in the
				// first two, so removing it last leaves none of their leading parts behind.
				内容咧 = 文本操作.子文本替换(文本操作.子文本替换(文本操作.子文本替换(文本操作.取中间文本2(文本操作.取中间文本2(内容咧, "</div>", "<p style=\"text-align: center"), "</div>", "</article>"), "作文网专稿 未经允许不得转载", ""), "作文网专稿未经允许不得转载", ""), "未经允许不得转载", "");
				加载超文本(内容咧);
			}
			else
			{
				Toast.makeText(this, "连接服务器失败", 500).show();
			}

		}
		else
		{
			Toast.makeText(this, "连接服务器失败", 500).show();
		}
	}
	@Override
    public void onClick(View view)
	{


        int id = view.getId(); // 获取按钮ID
        // hou closes only this screen, while fang closes every window registered with WindowStack.
        switch (id)
		{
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
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops the pending ad message so the 100-second loop stops reposting itself once the
		// screen is gone.
		加载广告.removeMessages(0x1);
	}
}
