/*
 * Robolectric tests for the helpers the screens call. They cover HTTP fetches, both callback-based
 * (OK302, OK302by) and blocking (OK302jing). They also cover DownloadHelper's progress reports
 * through DownloadShadow, SettingsStore, Shuqian's history and favourites, and 系统相关类's resource
 * lookup and dp conversion. Answers that arrive later are waited for with Wait.until.
 */
package com.ok.zuowen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.df.zuowen.R;
import com.e4a.runtime.上下文操作;
import com.e4a.runtime.系统相关类;
import com.torveria.Shuqian;

import app.download.DownloadHelper;
import app.download.SettingsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ok.jiexi.OK302;
import ok.jiexi.OK302by;
import ok.jiexi.OK302jing;
import ok.jiexi.Onyoukufanhui2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadShadow.class)
public class CallersTest {
	final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Records string answers as requestId:header length:content so tests can find them by id. Byte
	 * answers are stored as the raw array, null included.
	 */
	static class Answers implements Onyoukufanhui2 {
		final List<Object> got = new ArrayList<>();

		public void Onfanhui(String content, String headers, int requestId) {
			got.add(requestId + ":" + headers.length() + ":" + content);
		}

		public void Onfanhui(byte[] content, String headers, int requestId) {
			got.add(content);
		}
	}

	@Test
	public void httpHelpersFetchAsyncAndBlocking() throws Exception {
		String[] names = { "User-Agent" };
		String[] values = { "test" };
		Answers answers = new Answers();
		// Request 7 posts a form body and expects a result count in the page; its header string
		// must be non-empty.
		new OK302(7, "http://m.tag.zuowen.com/search/", "keyword=%B4%BA%CC%EC".getBytes(), names, values,
				"utf-8", 5000, answers, "POST", true);
		new OK302by(8, "http://m.zuowen.com/xiaoxue/", "GBK", 5000, answers);
		// With three answers and requests 7 and 8 both matched as strings, the null entry can only
		// be request 9's byte answer.
		new OK302by(9, "http://m.zuowen.com/no-such-category/", null, names, values, "GBK", 5000, answers, "GET", true);
		// The constructors return before their answers arrive, so the test polls until all three
		// are in.
		assertTrue(Wait.until(() -> answers.got.size() == 3));
		String search = answers.got.stream().filter(o -> String.valueOf(o).startsWith("7:")).findFirst().get().toString();
		assertTrue(search, search.contains("共找到 5 篇"));
		assertFalse(search.startsWith("7:0:"));
		// The short constructor gives an empty header string, hence the prefix 8:0:.
		assertTrue(answers.got.stream().anyMatch(o -> String.valueOf(o).startsWith("8:0:") && String.valueOf(o).contains("写景作文")));
		assertTrue(answers.got.contains(null));

		// The blocking call returns the body together with the headers, which the content-type
		// check shows. A missing page gives "" here but null from the byte variant below.
		String page = OK302jing.OK302jing2("http://m.zuowen.com/e/201503/1001.shtml", null, names, values, "GBK", 5000, "GET", true);
		assertTrue(page.contains("柳树姑娘") && page.toLowerCase().contains("content-type"));
		assertEquals("", OK302jing.OK302jing2("http://m.zuowen.com/nothing/", null, names, values, "GBK", 5000, "GET", true));
		byte[] image = OK302jing.OK302jing3("http://m.zuowen.com/img/spring.png", null, names, values, "GBK", 5000, "GET", true);
		// Bytes 1 to 3 of the PNG file signature read PNG.
		assertEquals("PNG", new String(image, 1, 3));
		assertNull(OK302jing.OK302jing3("http://m.zuowen.com/nothing/", null, names, values, "GBK", 5000, "GET", true));
	}

	@Test
	public void downloadProgressReportsEachState() {
		List<String> states = new ArrayList<>();
		DownloadHelper helper = new DownloadHelper(app, (task, state, done, total) -> states.add(task + ":" + state + ":" + done + "/" + total));
		int task = helper.xiazai("https://softapi.example/apk/zuowen-1.1.apk", "/", "a.apk", "");
		// Asks for progress, then drains the main looper so the report has reached the listener
		// before the next state is set.
		Runnable poll = () -> {
			helper.获取下载进度(task);
			ShadowLooper.idleMainLooper();
		};
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(app.getSystemService(DownloadManager.class)).getRequest(task));
		request.setStatus(DownloadManager.STATUS_PAUSED);
		request.setBytesSoFar(10);
		request.setTotalSize(100);
		poll.run();
		request.setStatus(DownloadManager.STATUS_RUNNING);
		request.setTotalSize(-1);
		poll.run();
		request.setTotalSize(100);
		poll.run();
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		request.setBytesSoFar(100);
		poll.run();
		// The helper must close each query cursor after reading it.
		assertTrue(DownloadShadow.cursor.isClosed());
		request.setStatus(DownloadManager.STATUS_FAILED);
		poll.run();
		helper.删除任务(task);
		poll.run();
		// Traced: paused at 10/100 gives state 1, and running with total -1 gives 2:0/0. Running
		// at 10/100 gives 2:10/100, success gives 3:100/100, and failure gives 5 with the last
		// counts. After 删除任务, the poll reports 4 with 0/0.
		assertEquals(List.of(task + ":1:10/100", task + ":2:0/0", task + ":2:10/100", task + ":3:100/100", task + ":5:100/100",
				task + ":4:0/0"), states);
		assertTrue(DownloadShadow.cursor.isClosed());
		// A null last argument makes xiazai refuse and return -1.
		assertEquals(-1, helper.xiazai("https://softapi.example/a.apk", "/", "a.apk", null));
	}

	@Test
	public void settingsKeepStringsAndInts() {
		SettingsStore settings = new SettingsStore();
		settings.保存设置1(app, "s", "name", "作文");
		settings.保存设置2(app, "s", "size", 18);
		assertEquals("作文", settings.读取设置1(app, "s", "name"));
		assertEquals(18, settings.读取设置2(app, "s", "size"));
		assertEquals("", settings.读取设置1(app, "s", "missing"));
		assertEquals(0, settings.读取设置2(app, "s", "missing"));
		// Reading a key with the other type's getter gives that getter's default, "" or 0, rather
		// than throwing.
		assertEquals("", settings.读取设置1(app, "s", "size"));
		assertEquals(0, settings.读取设置2(app, "s", "name"));
	}

	@Test
	public void storeKeepsHistoryAndFavourites() {
		Shuqian store = new Shuqian(app);
		store.set插入浏览记录("小学●我的同桌'小书虫'", "http://m.zuowen.com/e/201503/1011.shtml");
		store.set插入浏览记录("初中", "http://m.zuowen.com/chuzhong/");
		store.set插入浏览记录("小学●我的同桌'小书虫'", "http://m.zuowen.com/e/201503/1011.shtml");
		List<Map<String, Object>> history = store.get浏览记录();
		// Inserting the same title and address again adds no row, and the first entry stays at
		// index 0; the quote marks check that such titles are stored intact.
		assertEquals(2, history.size());
		assertEquals("小学●我的同桌'小书虫'", history.get(0).get("biaoti"));
		assertEquals("初中", history.get(1).get("biaoti"));
		// Column 1 of the raw cursor is the title; the caller closes the cursor.
		Cursor cursor = store.get浏览记录1();
		assertTrue(cursor.moveToFirst());
		assertEquals("小学●我的同桌'小书虫'", cursor.getString(1));
		cursor.close();

		store.set插入收藏记录("小学●我的同桌'小书虫'", "http://m.zuowen.com/e/201503/1011.shtml");
		List<Map<String, Object>> favourite = store.get浏览收藏1("小学●我的同桌'小书虫'");
		assertEquals(1, favourite.size());
		assertEquals(0, store.get浏览收藏1("初中").size());
		// Rows are deleted by the id string taken from their map.
		store.set删除收藏(favourite.get(0).get("id").toString());
		assertEquals(0, store.get收藏记录().size());

		store.set删除记录(history.get(1).get("id").toString());
		assertEquals(1, store.get浏览记录().size());
		store.get清除所有记录();
		assertEquals(0, store.get浏览记录().size());
		// A fresh Shuqian sees the cleared table, so clearing reaches storage and not just this
		// instance.
		assertEquals(0, new Shuqian(app).get浏览记录().size());
	}

	@Test
	public void resourceIdsByNameAndDpToPixels() {
		// Both helpers read the global context, so it must be set first.
		上下文操作.置全局上下文(app);
		assertEquals(R.layout.fenlei, 系统相关类.取资源索引("fenlei", "layout"));
		assertEquals(R.drawable.shoucang_z, 系统相关类.取资源索引("shoucang_z", "drawable"));
		// An unknown name gives 0, as Resources.getIdentifier does.
		assertEquals(0, 系统相关类.取资源索引("no_such", "layout"));
		float density = app.getResources().getDisplayMetrics().density;
		// Uses the helper's rounding: at density 1.5, 35 dp gives 52.5 + 0.5, which is 53.
		assertEquals((int) (35 * density + 0.5f), 系统相关类.取绝度像素(35));
	}
}
