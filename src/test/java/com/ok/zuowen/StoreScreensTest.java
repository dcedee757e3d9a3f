package com.ok.zuowen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.zuowen.R;
import com.tormevo.Lishineironganniu;
import com.torveria.Shuqian;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {

	static String daysAgo(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -days);
		return new SimpleDateFormat("yyyy-M-d").format(day.getTime());
	}

	static void after200ms() {
		ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
	}

	static void answer(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void historyIsGroupedByDayFoldsOpensAndDeletes() {
		// Shuqian dates rows by Robolectric's clock, lishi groups them by the JDK's: align the two.
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		Shuqian store = new Shuqian(RuntimeEnvironment.getApplication());
		int[] ages = { 0, 1, 2, 6, 7, 29, 30 };
		for (int age : ages) {
			store.插入记录("liulanjilu", "null,'第" + age + "天','http://m.zuowen.com/e/" + age + ".shtml','" + daysAgo(age) + "'");
		}
		store.set插入浏览记录("小学", "http://m.zuowen.com/xiaoxue/");
		lishi a = Robolectric.buildActivity(lishi.class).setup().get();
		LinearLayout[] groups = { a.listLayout1, a.listLayout2, a.listLayout3, a.listLayout4, a.listLayout5 };
		int[] counts = { 2, 1, 2, 2, 1 };
		for (int i = 0; i < 5; i++) {
			assertEquals("group " + (i + 1), counts[i], groups[i].getChildCount());
		}
		Lishineironganniu yesterday = (Lishineironganniu) a.listLayout2.getChildAt(0);
		assertEquals("第1天", ((TextView) yesterday.findViewById(R.id.lishi_biaotiqian_text1)).getText().toString());

		ImageView icon = (ImageView) a.lishiTubiaoanniu2.findViewById(R.id.lishi_tubiaoanniu_img);
		a.lishiTubiaoanniu2.performClick();
		after200ms();
		assertEquals(View.GONE, a.listLayout2.getVisibility());
		assertEquals(R.drawable.bookmark_unexpand_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		a.lishiTubiaoanniu2.performClick();
		after200ms();
		assertEquals(View.VISIBLE, a.listLayout2.getVisibility());
		assertEquals(R.drawable.bookmark_expand_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

		a.listLayout1.getChildAt(0).performClick();
		after200ms();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(fenlei.class.getName(), list.getComponent().getClassName());
		assertEquals("小学", list.getStringExtra("biaoti"));
		yesterday.performClick();
		yesterday.performClick();
		after200ms();
		assertEquals(zhengwen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(a).getNextStartedActivity());

		yesterday.performLongClick();
		answer(R.id.cancel_button);
		assertEquals(8, store.get浏览记录().size());
		yesterday.performLongClick();
		answer(R.id.confirm_button);
		assertEquals(7, store.get浏览记录().size());
		assertEquals(View.GONE, yesterday.getVisibility());
		for (java.util.Map<String, Object> row : store.get浏览记录()) {
			assertNotEquals("第1天", row.get("biaoti"));
		}
		Lishineironganniu today = (Lishineironganniu) a.listLayout1.getChildAt(0);
		today.setOnLishineironganniu(null);
		today.performClick();
		today.performLongClick();
		after200ms();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void favouritesNewestFirstOpenAndDelete() {
		Shuqian store = new Shuqian(RuntimeEnvironment.getApplication());
		store.set插入收藏记录("小学●春天来了", "http://m.zuowen.com/e/201503/1001.shtml");
		store.set插入收藏记录("小学", "http://m.zuowen.com/xiaoxue/");
		Shoucang a = Robolectric.buildActivity(Shoucang.class).setup().get();
		Lishineironganniu newest = (Lishineironganniu) a.listLayout1c.getChildAt(0);
		Lishineironganniu older = (Lishineironganniu) a.listLayout1c.getChildAt(1);
		assertEquals(2, a.listLayout1c.getChildCount());

		newest.performClick();
		after200ms();
		assertEquals(fenlei.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		older.performClick();
		after200ms();
		Intent essay = shadowOf(a).getNextStartedActivity();
		assertEquals(zhengwen.class.getName(), essay.getComponent().getClassName());
		assertEquals("小学●春天来了", essay.getStringExtra("biaoti"));

		older.performLongClick();
		answer(R.id.cancel_button);
		assertEquals(View.VISIBLE, older.getVisibility());
		older.performLongClick();
		answer(R.id.confirm_button);
		assertEquals(View.GONE, older.getVisibility());
		assertEquals(1, store.get收藏记录().size());
		assertEquals("小学", store.get收藏记录().get(0).get("biaoti"));
	}
}
