/*
 * Drives the home screen under Robolectric, with DownloadShadow in place of the download manager.
 * The update check opens a dialog, downloads the new version and hands the file to the installer,
 * and the dialog appears only when the decrypted version differs. The home buttons and search box
 * start other screens, and the back and close-all buttons finish one screen or every open one.
 * Each test builds its own screens and reads started screens from the queue of started intents,
 * where each read takes the next intent off the queue.
 */
package com.ok.zuowen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.df.zuowen.R;
import com.tormevo.Lishineironganniu;
import com.tormevo.SDK版本;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadShadow.class)
public class HomeTest {

	/**
	 * Starts the app the way the launcher does: the assertion first proves the manifest's launcher
	 * entry is MainActivity, then setup runs the screen through create, start and resume.
	 */
	MainActivity home() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void updateCheckOffersTheNewVersionAndInstallsTheDownload() throws Exception {
		MainActivity a = home();
		// The update dialog comes only after setup, so the test waits for it before reading its
		// texts.
		assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("更新提示", text(dialog, R.id.title_text));
		assertTrue(text(dialog, R.id.content_text).contains("最新版本V1.1,当前版本V1.0"));

		// Confirming closes the dialog and enqueues the download; DownloadShadow kept the
		// request's title, which is the apk's file name.
		dialog.findViewById(R.id.confirm_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("ExampleAppV1.1.apk", DownloadShadow.title.toString());

		// The test writes the downloaded file itself, one byte under the app's files directory,
		// before the completion broadcast names the id the shadow returned on enqueue.
		File files = new File("/sdcard/Android/data/com.df.zuowen/files");
		// Read before mkdirs, so the cleanup knows whether /sdcard existed before this test made
		// anything.
		boolean hadCard = new File("/sdcard").exists();
		try {
			files.mkdirs();
			Files.write(new File(files, "ExampleAppV1.1.apk").toPath(), new byte[] { 1 });
			a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
					.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, DownloadShadow.id));
			Wait.until(() -> true);
			// The completion handler must have put the file under update/, asked to view it as a
			// package archive, and left no request with the download manager.
			assertTrue(new File(files, "update/ExampleAppV1.1.apk").exists());
			Intent installer = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			assertEquals("application/vnd.android.package-archive", installer.getType());
			assertEquals(0, shadowOf(a.getSystemService(DownloadManager.class)).getRequestCount());
		} finally {
			// Sorting the paths in reverse puts each file before its directory, so every directory
			// is empty when its turn comes; without a card beforehand the whole /sdcard tree the
			// test made goes, otherwise only the app's data directory.
			Files.walk(new File(hadCard ? "/sdcard/Android/data/com.df.zuowen" : "/sdcard").toPath())
					.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	@Test
	public void updateDialogOnlyWhenTheDecryptedVersionDiffers() throws Exception {
		MainActivity a = home();
		assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != null));
		// With the dialog record cleared, any dialog found later must come from the responses
		// below.
		ShadowDialog.reset();
		// Version 1.0 equals the running version, an empty object has no data, and null bytes give
		// nothing to decrypt; none of the three may open the dialog.
		a.Onfanhui(encrypted("{\"data\":{\"version\":\"1.0\",\"url\":\"u\",\"log\":\"l\",\"remark\":\"r\"}}"), "", 0);
		a.Onfanhui(encrypted("{}"), "", 0);
		a.Onfanhui((byte[]) null, "", 0);
		assertNull(ShadowDialog.getLatestDialog());
		// Only a differing version, here 2.0, opens it, and its content names that version.
		a.Onfanhui(encrypted("{\"data\":{\"version\":\"2.0\",\"url\":\"u\",\"log\":\"新版\",\"remark\":\"r\"}}"), "", 0);
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.content_text).contains("V2.0"));
	}

	// RC4 is its own inverse; ISO-8859-1 carries the bytes through the String unchanged.
	static byte[] encrypted(String json) throws Exception {
		return MainActivity.RC4解密2(json.getBytes("GBK"), "ISO-8859-1", "RC4_KEY_PLACEHOLDER").getBytes("ISO-8859-1");
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		MainActivity a = home();
		// getNextStartedActivity takes each intent off the queue, so every check sees only the
		// click just made.
		a.findViewById(R.id.a1).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(fenlei.class.getName(), next.getComponent().getClassName());
		assertEquals("http://m.zuowen.com/xiaoxue/", next.getStringExtra("dizhi"));
		assertEquals("小学", next.getStringExtra("biaoti"));
		a.findViewById(R.id.a10).performClick();
		assertEquals("指导", shadowOf(a).getNextStartedActivity().getStringExtra("biaoti"));
		a.findViewById(R.id.a11).performClick();
		assertEquals(Shoucang.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.a12).performClick();
		assertEquals(lishi.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchBoxOpensSearchOnlyWithAKeyword() {
		MainActivity a = home();
		EditText box = (EditText) a.findViewById(R.id.bianjikuang);
		// With the box still empty the search action starts nothing.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(shadowOf(a).getNextStartedActivity());
		box.setText("春天");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(sousuo.class.getName(), next.getComponent().getClassName());
		assertEquals("春天", next.getStringExtra("biaoti"));
	}

	@Test
	public void aboutScreenOpensFromHomeAndClosesWithBackOrCloseAll() {
		MainActivity a = home();
		a.findViewById(R.id.button).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(guanyu.class.getName(), next.getComponent().getClassName());
		// Two about screens share one intent: back pressed on the upper one must leave below open,
		// while close-all pressed on a third copy must finish below too.
		guanyu below = Robolectric.buildActivity(guanyu.class, next).setup().get();
		guanyu about = Robolectric.buildActivity(guanyu.class, next).setup().get();
		assertNotNull(about.findViewById(R.id.hou));
		about.findViewById(R.id.hou).performClick();
		assertTrue(about.isFinishing());
		assertFalse(below.isFinishing());
		guanyu again = Robolectric.buildActivity(guanyu.class, next).setup().get();
		again.findViewById(R.id.fang).performClick();
		assertTrue(again.isFinishing());
		assertTrue(below.isFinishing());
	}

	@Test
	public void backClosesOneScreenAndCloseAllEveryScreen() {
		// lie is static and outlives other tests, so it is emptied first for the final count to
		// cover just these three screens.
		WindowStack.lie.clear();
		Intent intent = new Intent().putExtra("dizhi", "http://m.zuowen.com/xiaoxue/").putExtra("biaoti", "小学");
		fenlei list = Robolectric.buildActivity(fenlei.class, intent).setup().get();
		fenlei other = Robolectric.buildActivity(fenlei.class, intent).setup().get();
		guanyu about = Robolectric.buildActivity(guanyu.class).setup().get();
		list.findViewById(R.id.hou).performClick();
		assertTrue(list.isFinishing());
		assertFalse(other.isFinishing() || about.isFinishing());
		// Close-all on one list screen also finishes the about screen, which is a different class.
		other.findViewById(R.id.fang).performClick();
		assertTrue(other.isFinishing());
		assertTrue(about.isFinishing());
		// The finished screens are still counted in lie.
		assertEquals(3, WindowStack.lie.size());
	}

	@Test
	public void rowsBuiltAfterStartTakeTheBackgroundForTheRunningSdk() {
		// 版本 is set to 0 before the screen starts; the row built afterwards must still get the
		// style2_te background.
		SDK版本.版本 = 0;
		MainActivity a = home();
		Lishineironganniu row = new Lishineironganniu(a, "1", "春天", "http://m.zuowen.com/e/1.shtml");
		assertEquals(R.drawable.zidingyi_anniu_style2_te, shadowOf(row.getBackground()).getCreatedFromResId());
	}
}
