/*
 * Checks the category, search and essay screens, both on the pages they load themselves and on
 * pages fed straight into Onfanhui. It covers which rows the lists show and which screen a tapped
 * row opens with which extras. It also covers how footer taps load further pages until none is
 * left, and how short or failed pages end in the connection-error toast. The helpers go through
 * the list's wrapping adapter, so positions count the header rows ahead of the screen's own rows
 * and the footer after them.
 */
package com.ok.zuowen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.df.zuowen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	static <T extends android.app.Activity> T open(Class<T> screen, String dizhi, String biaoti) {
		Intent intent = new Intent().putExtra("dizhi", dizhi).putExtra("biaoti", biaoti);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The texts the list shows (as many rows as it was told of), one per row after its header rows. */
	static String shown(android.widget.ListView list, int offset) {
		// Once header and footer views are added, getAdapter returns the wrapper, so position 0 is
		// the first header view; offset skips those rows and the footer count is left off the end.
		ListAdapter adapter = list.getAdapter();
		StringBuilder rows = new StringBuilder();
		for (int i = offset; i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.tv_item1);
			// Essay rows carry tv_item1; a row that is itself a TextView is a section header and
			// gets a leading #, so "#写景\n春天\n" reads as a header and then one essay.
			rows.append(title != null ? title.getText() : "#" + ((TextView) row).getText()).append('\n');
		}
		return rows.toString();
	}

	static Intent tap(android.app.Activity screen, android.widget.ListView list, int position) {
		// The result is null when the tap started no screen.
		list.performItemClick(null, position, 0);
		return shadowOf(screen).getNextStartedActivity();
	}

	static int rows(java.util.List<? extends java.util.List<?>> sections) {
		int rows = 0;
		for (java.util.List<?> section : sections) {
			rows += section.size();
		}
		return rows;
	}

	static void tapFooter(android.widget.ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The footer is the wrapper's last position; clicking its content asks Okxiala for the
		// next page, which it ignores while a load is still running.
		adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.waterdroplistview_footer_content).performClick();
	}

	@Test
	public void categoryShowsGridsSectionsRowsAndLoadsMore() throws Exception {
		fenlei a = open(fenlei.class, "http://m.zuowen.com/xiaoxue/", "小学");
		// The first page arrives after setup, so the test waits for sections before reading rows.
		assertTrue(Wait.until(() -> a.sectionList.size() > 0));
		String page1 = shown(a.listview, 3);
		assertEquals("三年级", a.小分类G1.get(0).get("标题"));
		assertTrue(page1.startsWith("#"));
		assertEquals("http://m.zuowen.com/xiaoxue/index_2.shtml", a.下一页);

		// With three rows ahead of the adapter's, position 3 is the first section's header and
		// position 4 its first essay, hence the title from list.get(0).get(0).
		Intent essay = tap(a, a.listview, 4);
		assertEquals(zhengwen.class.getName(), essay.getComponent().getClassName());
		assertTrue(essay.getStringExtra("dizhi").startsWith("http://m.zuowen.com/e/"));
		assertEquals("小学●" + a.list.get(0).get(0).get("标题"), essay.getStringExtra("biaoti"));

		a.xiaoGridView.performItemClick(null, 0, 0);
		Intent sub = shadowOf(a).getNextStartedActivity();
		assertEquals(fenlei.class.getName(), sub.getComponent().getClassName());
		assertEquals("三年级", sub.getStringExtra("biaoti"));

		int before = rows(a.list);
		tapFooter(a.listview);
		// Each footer tap appends a page and moves 下一页 on, here from index_2 to index_3.
		assertTrue(Wait.until(() -> a.下一页.endsWith("index_3.shtml") && rows(a.list) > before));
		assertTrue(shown(a.listview, 3).contains("秋天的果园"));
		int twoPages = rows(a.list);
		tapFooter(a.listview);
		assertTrue(Wait.until(() -> rows(a.list) > twoPages));
		int lastPage = rows(a.list);
		// On the last page a tap adds nothing: the wait's result is ignored and the count must
		// stay as it was.
		tapFooter(a.listview);
		Wait.until(() -> rows(a.list) > lastPage);
		assertEquals(lastPage, rows(a.list));
	}

	@Test
	public void searchListsHitsPagesAndSearchesAgain() throws Exception {
		// No dizhi is given; the search works from the keyword in biaoti.
		sousuo a = open(sousuo.class, null, "我们");
		assertTrue(Wait.until(() -> a.sectionList.size() > 0));
		// The search list has two rows ahead of its own, so the hit-count header sits at offset 2
		// and the first hit at position 3.
		String page1 = shown(a.listview, 2);
		assertTrue(page1, page1.startsWith("#共找到 17 篇"));
		assertEquals(10, a.list.get(0).size());
		Intent essay = tap(a, a.listview, 3);
		assertEquals(zhengwen.class.getName(), essay.getComponent().getClassName());
		assertTrue(essay.getStringExtra("dizhi").startsWith("http://m.zuowen.com/e/"));
		assertTrue(essay.getStringExtra("biaoti").startsWith("我们●"));

		// The first page gave 10 hits; one footer tap brings the section to all 17.
		tapFooter(a.listview);
		assertTrue(Wait.until(() -> a.list.get(0).size() == 17));

		EditText box = (EditText) a.findViewById(R.id.bianjikuang);
		box.setText("天");
		// A new search replaces the hits instead of adding to them: the header counts 14 and the
		// section drops back to 10.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(Wait.until(() -> shown(a.listview, 2).startsWith("#共找到 14 篇")));
		assertEquals(10, a.list.get(0).size());
		tapFooter(a.listview);
		assertTrue(Wait.until(() -> a.list.get(0).size() == 14));
	}

	@Test
	public void searchHitOutsideTheEssaysOpensItsListAndPagingOutlivesAFailedSearch() throws Exception {
		sousuo a = open(sousuo.class, null, "我们");
		assertTrue(Wait.until(() -> a.sectionList.size() > 0));
		// A hand-made result page whose only hit links to a list, not an essay, so the tap opens
		// the category screen with the keyword as its title.
		a.Onfanhui("<div class=\"count\"><span>共找到 1 篇与“我们”相关的作文</span></div>\n<div class=\"list\">\n"
				+ "<h2><a href=\"http://m.zuowen.com/xiaoxue/\">小学作文</a></h2>\n</div>\n<div class=\"pagenav\"></div>", "", 0);
		Intent list = tap(a, a.listview, 3);
		assertEquals(fenlei.class.getName(), list.getComponent().getClassName());
		assertEquals("http://m.zuowen.com/xiaoxue/", list.getStringExtra("dizhi"));
		assertEquals("我们", list.getStringExtra("biaoti"));

		// A null response must not stop paging: the next footer tap still loads rows, seven in
		// all.
		a.Onfanhui((String) null, "", 0);
		tapFooter(a.listview);
		assertTrue(Wait.until(() -> rows(a.list) == 7));
	}

	@Test
	public void aShortOrFailedPageShowsTheConnectionError() throws Exception {
		// Each ShadowToast.reset lets the next wait see a fresh toast rather than the one from the
		// step before.
		fenlei a = open(fenlei.class, "http://m.zuowen.com/no-such-category/", "无");
		assertTrue(Wait.until(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast())));
		ShadowToast.reset();
		// The fed page is 6 + 87 + 7 = 100 characters and still counts as failed, leaving no
		// sections.
		a.Onfanhui("<html>" + "x".repeat(87) + "</html>", "", 0);
		assertTrue(Wait.until(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, a.sectionList.size());
		ShadowToast.reset();
		zhengwen e = open(zhengwen.class, "http://m.zuowen.com/e/000000/0.shtml", "无");
		assertTrue(Wait.until(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast())));
		ShadowToast.reset();
		// An essay page without its article markers fails the same way.
		e.Onfanhui("<html><body>no article markers here</body></html>", "", 0);
		assertTrue(Wait.until(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * One module headed 写景 holds a tagged essay with an absolute link, an essay with a relative
	 * link and a more-link row, followed by a page-nav link.
	 */
	static final String PAGE = "<html><body><!--列表内容--><div id=\"mod-news\" class=\"module\"><h3>写景</h3><ul>"
			+ "<li><a href=\"http://m.zuowen.com/xiaoxue/sannianji/\" class=\"tag\">[三年级]</a>"
			+ "<a class=\"\" href=\"http://m.zuowen.com/e/201501/1.shtml\">春天</a><span class=\"cmt-num\">3</span></li>"
			+ "<li><a class=\"\" href=\"/e/201501/2.shtml\" >夏天</a><span class=\"cmt-num\">1</span></li></ul>"
			+ "<a data-mod=\"news\" href=\"http://m.zuowen.com/xiaoxue/sannianji/\">更多写景</a></div>"
			+ "<div class=\"pagenav\"><a href=\"http://m.zuowen.com/xiaoxue/index.shtml\">下一页</a></div>"
			+ "<!-- 底部搜索 --></body></html>";

	@Test
	public void rowsTakeTheirEssayLinkAndOpenEssayOrList() throws Exception {
		fenlei a = open(fenlei.class, "http://m.zuowen.com/no-such-category/", "小学");
		// Waiting for the first load's toast means that load is over before PAGE is fed in, so it
		// cannot overwrite PAGE's rows later.
		assertTrue(Wait.until(() -> ShadowToast.getTextOfLatestToast() != null));
		a.Onfanhui(PAGE, "", 0);
		assertEquals("#写景\n春天\n夏天\n更多写景\n", shown(a.listview, 3));
		// The relative link comes out absolute, and the cmt-num figure lands under 时间.
		assertEquals("http://m.zuowen.com/e/201501/1.shtml", a.list.get(0).get(0).get("网址"));
		assertEquals("3", a.list.get(0).get(0).get("时间"));
		assertEquals("http://m.zuowen.com/e/201501/2.shtml", a.list.get(0).get(1).get("网址"));
		assertEquals("http://m.zuowen.com/xiaoxue/index_2.shtml", a.下一页);

		// Position 5 is adapter row 2, the second essay; position 6 is the more-link row, which
		// opens its list; position 3 is the header, which starts nothing.
		Intent essay = tap(a, a.listview, 5);
		assertEquals(zhengwen.class.getName(), essay.getComponent().getClassName());
		assertEquals("http://m.zuowen.com/e/201501/2.shtml", essay.getStringExtra("dizhi"));
		assertEquals("小学●夏天", essay.getStringExtra("biaoti"));
		Intent more = tap(a, a.listview, 6);
		assertEquals(fenlei.class.getName(), more.getComponent().getClassName());
		assertEquals("http://m.zuowen.com/xiaoxue/sannianji/", more.getStringExtra("dizhi"));
		assertNull(tap(a, a.listview, 3));
	}
}
