/*
 * Tests the search tab's flow. A submitted query loads a search page in the shared static web
 * view, and a visited video page is captured into a quality list. A chosen quality is enqueued
 * with DownloadManager, and Back walks the web view's history. setUp places two files for video
 * 11111 under VimeoStandIn.root() and opens the app before every test.
 */
package com.elredex.video.downloader.forall.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import host.FastAppHost;
import host.VimeoStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {
	private static final String VIDEO_ID = "11111";
	private FastInitialActivity activity;

	@Before
	public void setUp() throws Exception {
		File folder = new File(VimeoStandIn.root(), VIDEO_ID);
		folder.mkdirs();
		// Two sizes give the quality dialog two rows.
		new File(folder, "640x360.mp4").createNewFile();
		new File(folder, "1280x720.mp4").createNewFile();
		activity = FastAppHost.open();
	}

	@Test
	public void submittedQueryLoadsItsSearchPage() {
		Menu menu = FastAppHost.menu(activity);
		MenuItem item = menu.findItem(R.id.action_search);
		item.expandActionView();
		((SearchView) item.getActionView()).setQuery("cats", true);
		assertEquals("https://vimeo.com/search/page:1/sort:relevance?q=cats", FastInitialActivity.dmWebView.getUrl());
	}

	@Test
	public void visitedVideoPageOffersItsFilesOnce() throws Exception {
		ListView qualities = FastAppHost.capture(activity, "https://vimeo.com/" + VIDEO_ID);
		assertEquals(2, qualities.getAdapter().getCount());
		TextView first = (TextView) qualities.getAdapter().getView(0, null, qualities);
		TextView second = (TextView) qualities.getAdapter().getView(1, null, qualities);
		// Each label swaps the file's two numbers, so 1280x720 reads 720x1280 and is listed first.
		assertEquals("720x1280", first.getText().toString());
		assertEquals("360x640", second.getText().toString());

		// Visiting the same page again must not repeat the link-captured toast, so the toast count
		// stays unchanged.
		int toasts = ShadowToast.shownToastCount();
		FastAppHost.visit("https://vimeo.com/" + VIDEO_ID);
		awaitFetch();
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void failedConfigFetchOffersNoEarlierChoices() throws Exception {
		FastAppHost.capture(activity, "https://vimeo.com/" + VIDEO_ID);
		int toasts = ShadowToast.shownToastCount();
		// setUp prepared files only for 11111, and the test expects this config fetch to fail.
		FastAppHost.visit("https://vimeo.com/22222");
		awaitFetch();
		assertEquals(toasts, ShadowToast.shownToastCount());
		// The earlier capture of 11111 must be gone, so download asks for a video as if none had
		// been captured.
		FastAppHost.menu(activity).performIdentifierAction(R.id.action_down, 0);
		assertEquals("Please choose Video first.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadBeforeCaptureAsksForAVideo() {
		FastAppHost.menu(activity).performIdentifierAction(R.id.action_down, 0);
		assertEquals("Please choose Video first.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void confirmedQualityIsEnqueuedUnderDownloadAll() {
		ListView qualities = FastAppHost.capture(activity, "https://vimeo.com/" + VIDEO_ID);
		// Row 1 is 360x640, so the 640x360.mp4 file is the one enqueued.
		qualities.performItemClick(qualities.getAdapter().getView(1, null, qualities), 1, 1);
		FastAppHost.confirm(activity);

		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(manager).getRequestCount());
		Cursor request = manager.query(new DownloadManager.Query());
		request.moveToFirst();
		assertEquals("https://player.vimeo.com/video/" + VIDEO_ID + "/640x360.mp4",
				request.getString(request.getColumnIndex(DownloadManager.COLUMN_URI)));
		// The file is saved as DownloadAll/<id>.mp4 on external storage, whatever the source file
		// name.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "DownloadAll/" + VIDEO_ID + ".mp4"),
				new File(Uri.parse(request.getString(request.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath()));

		activity.downloadVideo("https://player.vimeo.com/video/22222/file", "22222");
		assertEquals(1, shadowOf(manager).getRequestCount());
	}

	@Test
	public void backStepsThroughWebHistoryThenLeaves() {
		// Two history entries make the web view able to go back, so the first Back steps through
		// history instead of leaving.
		shadowOf(FastInitialActivity.dmWebView).pushEntryToHistory("https://vimeo.com/1");
		shadowOf(FastInitialActivity.dmWebView).pushEntryToHistory("https://vimeo.com/2");
		pressBack();
		assertEquals(1, shadowOf(FastInitialActivity.dmWebView).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		// With no history left, Back falls through to the activity, which finishes.
		shadowOf(FastInitialActivity.dmWebView).setCanGoBack(false);
		pressBack();
		assertTrue(activity.isFinishing());
	}

	/** Waits for the config fetches already started, which run one at a time, and their results. */
	private void awaitFetch() throws InterruptedException {
		CountDownLatch fetched = new CountDownLatch(1);
		// Only tasks on SERIAL_EXECUTOR are waited for, since this countdown runs after everything
		// queued there before it; a fetch on another executor would not be waited for.
		AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
		fetched.await();
		shadowOf(activity.getMainLooper()).idle();
	}

	private void pressBack() {
		// A full press is sent, as a device sends it: Activity's default back handling acts on the
		// up event that follows a tracked down.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
