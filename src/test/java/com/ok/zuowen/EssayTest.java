/*
 * Robolectric tests of the zhengwen essay screen, opened with an intent that carries dizhi and
 * biaoti. They check that the fetched essay is shown as text with its image and that the visit
 * lands in Shuqian's history. They also check that the favourite button toggles both its image and
 * the stored favourite, that reprint notices are removed, and that the font size is clamped and
 * kept in SettingsStore.
 */
package com.ok.zuowen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.df.zuowen.R;
import com.torveria.Shuqian;

import app.download.SettingsStore;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EssayTest {
	static final String URL = "http://m.zuowen.com/e/201503/1001.shtml";

	static zhengwen open(String dizhi, String biaoti) {
		Intent intent = new Intent().putExtra("dizhi", dizhi).putExtra("biaoti", biaoti);
		// setup drives the activity to resumed; the essay text arrives later, hence the waits.
		return Robolectric.buildActivity(zhengwen.class, intent).setup().get();
	}

	static int shownImage(zhengwen a) {
		// The drawable's source resource id tells which favourite image is shown.
		return shadowOf(((ImageButton) a.findViewById(R.id.shouchang)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void essayIsShownRecordedAndFavourited() throws Exception {
		zhengwen a = open(URL, "小学●春天来了");
		assertTrue(Wait.until(() -> a.zhengwen_2.getText().length() > 0));
		String text = a.zhengwen_2.getText().toString();
		assertTrue(text, text.contains("柳树姑娘梳着长长的辫子"));
		// Markup and the date line must not reach the shown text.
		assertFalse(text.contains("<p>") || text.contains("2015-03-20"));
		ImageSpan[] images = ((Spanned) a.zhengwen_2.getText()).getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, images.length);
		// The image span keeps its source address and shows the loaded image at an intrinsic width
		// of 240.
		assertEquals("http://m.zuowen.com/img/spring.png", images[0].getSource());
		assertEquals(240, images[0].getDrawable().getIntrinsicWidth());

		Shuqian store = new Shuqian(a);
		assertEquals("小学●春天来了", store.get浏览记录().get(0).get("biaoti"));
		assertEquals(URL, store.get浏览记录().get(0).get("wangzhi"));

		assertEquals(R.drawable.shoucang_j, shownImage(a));
		a.findViewById(R.id.shouchang).performClick();
		assertTrue(Wait.until(() -> "已添加到收藏".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(R.drawable.shoucang_z, shownImage(a));
		assertEquals(URL, store.get收藏记录().get(0).get("wangzhi"));
		// A newly opened screen for the same address starts with the favourite image, so the state
		// comes from the store, not from the earlier activity.
		assertEquals(R.drawable.shoucang_z, shownImage(open(URL, "小学●春天来了")));

		a.findViewById(R.id.shouchang).performClick();
		assertTrue(Wait.until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(R.drawable.shoucang_j, shownImage(a));
		assertEquals(0, store.get收藏记录().size());
		assertEquals(R.drawable.shoucang_j, shownImage(open(URL, "小学●春天来了")));
	}

	@Test
	public void reprintNoticesAreRemovedWhole() throws Exception {
		zhengwen a = open(URL, "小学●春天来了");
		assertTrue(Wait.until(() -> a.zhengwen_2.getText().length() > 0));
		// Feeds a page straight into the callback. All three notice forms, with the site name and
		// a space, with the site name only, and bare, must go whole while each paragraph's own
		// text stays.
		a.Onfanhui("<article><div class=\"from\">2015-03-20</div><div class=\"content\">"
				+ "<p>一段。作文网专稿 未经允许不得转载</p><p>二段。作文网专稿未经允许不得转载</p><p>三段。未经允许不得转载</p>"
				+ "</div></article><div id=\"share-area\" class=\"share-area\">", "", 0);
		String text = a.zhengwen_2.getText().toString();
		assertTrue(text, text.contains("一段。") && text.contains("二段。") && text.contains("三段。"));
		assertFalse(text, text.contains("作文网") || text.contains("转载") || text.contains("2015"));
	}

	@Test
	public void fontSizeDefaultsTo18HasAFloorOf5AndIsKept() throws Exception {
		SettingsStore settings = new SettingsStore();
		zhengwen a = open(URL, "小学●春天来了");
		float density = a.getResources().getDisplayMetrics().scaledDensity;
		// With nothing saved yet, opening the screen stores 18 as the default.
		assertEquals(18, settings.读取设置2(a, "zhengwen", "字体大小"));
		// getTextSize is in pixels, so sp is multiplied by scaledDensity.
		assertEquals(18 * density, a.zhengwen_2.getTextSize(), 0.01);
		((SeekBar) a.findViewById(R.id.media_progress)).setProgress(2);
		// Runs main-looper tasks due within 200 ms, giving the seek change time to be applied.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(5, settings.读取设置2(a, "zhengwen", "字体大小"));
		assertEquals(5 * density, a.zhengwen_2.getTextSize(), 0.01);

		// A stored 3 is raised to 5 when the screen opens, and the seek bar shows 5; a stored 30
		// is above the floor and is used as it is.
		settings.保存设置2(RuntimeEnvironment.getApplication(), "zhengwen", "字体大小", 3);
		zhengwen b = open(URL, "小学●春天来了");
		assertEquals(5, ((SeekBar) b.findViewById(R.id.media_progress)).getProgress());
		assertEquals(5 * density, b.zhengwen_2.getTextSize(), 0.01);
		settings.保存设置2(RuntimeEnvironment.getApplication(), "zhengwen", "字体大小", 30);
		assertEquals(30 * density, open(URL, "小学●春天来了").zhengwen_2.getTextSize(), 0.01);
	}
}
