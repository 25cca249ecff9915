/*
 * Checks the downloads tab as a user drives it. Files are created on Robolectric's external
 * storage before open(), the tab strip's second child is clicked, and the assertions read the
 * tab's ListView adapter, the action bar menu, toasts and dialogs. The helpers share the activity
 * and list fields that open() sets, so each test must call open() before using them. The tests
 * expect only files inside DownloadAll to be listed, newest modification time first.
 */
package com.elredex.video.downloader.forall.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elredex.video.downloader.forall.free.adapter.FastItemVideoFolder;

import host.FastAppHost;
import host.VimeoStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest {
	private FastInitialActivity activity;
	private ListView list;

	/**
	 * Creates an empty file with a chosen modification time, so list order can be tested without
	 * video content; 2000000L sorts ahead of 1000000L.
	 */
	private static File video(String path, long modified) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		file.setLastModified(modified);
		return file;
	}

	private void open() {
		activity = FastAppHost.open();
		list = activity.findViewById(R.id.fastfolder_video_list);
		// Tab 1 is the downloads tab and tab 0 is search, as StartTest's titles show.
		selectTab(1);
	}

	private void selectTab(int tab) {
		((ViewGroup) activity.findViewById(R.id.tabviewstrip)).getChildAt(tab).performClick();
		// Runs the work the click posted, such as the menu swap, before any assertion.
		shadowOf(activity.getMainLooper()).idle();
	}

	private String listed() {
		StringBuilder names = new StringBuilder();
		// A hidden list counts as empty, so a tab showing its no-video text yields "" whatever the
		// adapter holds.
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
			names.append(((FastItemVideoFolder) list.getAdapter().getItem(i)).getName()).append(' ');
		}
		return names.toString().trim();
	}

	private CheckedTextView checkBox(int row) {
		// A fresh row is built with no recycled view, so the checkbox shows the item's current
		// state.
		return list.getAdapter().getView(row, null, list).findViewById(R.id.foldercheckbox);
	}

	private boolean ticked(int row) {
		// The item's check value of 1 and the built checkbox must agree, which catches a row view
		// that is not bound to its item.
		return ((FastItemVideoFolder) list.getAdapter().getItem(row)).getCheck() == 1 && checkBox(row).isChecked();
	}

	private void choose(int menuItem) {
		// Invokes the action bar item directly, as a tap would, then drains the main looper.
		FastAppHost.menu(activity).performIdentifierAction(menuItem, 0);
		shadowOf(activity.getMainLooper()).idle();
	}

	@Test
	public void listsOnlyTheSavedVideosNewestFirst() throws Exception {
		video("DownloadAll/old.mp4", 1000000L);
		video("DownloadAll/new.3gp", 2000000L);
		video("Movies/other.mp4", 3000000L);
		open();
		// other.mp4 is the newest file but lies outside DownloadAll, so it is left out; .mp4 and
		// .3gp both count.
		assertEquals("new.3gp old.mp4", listed());
		// The path label shows the folder with no trailing slash.
		assertEquals(Environment.getExternalStorageDirectory() + "/DownloadAll",
				((TextView) activity.findViewById(R.id.fastvideo_folder_path)).getText().toString());
	}

	@Test
	public void refreshShowsAVideoAddedSinceTheFirstLoad() throws Exception {
		open();
		TextView noVideo = activity.findViewById(R.id.folder_no_video);
		assertEquals(View.VISIBLE, noVideo.getVisibility());
		assertEquals("No video downloaded yet.", noVideo.getText().toString());

		video("DownloadAll/late.mp4", 1000000L);
		// late.mp4 was written after open() loaded the empty folder, so only a fresh scan can list
		// it.
		choose(R.id.action_refresh);
		// The refresh finishes in the background, so the looper is pumped until the list becomes
		// visible.
		FastAppHost.idleUntil(() -> list.getVisibility() == View.VISIBLE);
		assertEquals("late.mp4", listed());
		assertEquals(View.GONE, noVideo.getVisibility());
	}

	@Test
	public void tabsSwapTheActionBarMenu() {
		open();
		Menu menu = FastAppHost.menu(activity);
		assertEquals(4, menu.size());
		assertTrue(menu.findItem(R.id.action_refresh) != null && menu.findItem(R.id.delete) != null
				&& menu.findItem(R.id.markall) != null && menu.findItem(R.id.unmarkall) != null);

		// Switching to search replaces the menu rather than adding to it: four items become two.
		selectTab(0);
		assertEquals(2, menu.size());
		assertTrue(menu.findItem(R.id.action_search) != null && menu.findItem(R.id.action_down) != null);
	}

	@Test
	public void checkBoxAndMarkAllTickRows() throws Exception {
		video("DownloadAll/a.mp4", 1000000L);
		video("DownloadAll/b.mp4", 2000000L);
		open();
		// Rows are newest first, so row 0 is b.mp4.
		checkBox(0).performClick();
		assertTrue(ticked(0));
		assertFalse(ticked(1));
		// A second click clears the tick.
		checkBox(0).performClick();
		assertFalse(ticked(0));

		choose(R.id.markall);
		assertTrue(ticked(0) && ticked(1));
		choose(R.id.unmarkall);
		assertFalse(ticked(0) || ticked(1));
	}

	@Test
	public void markAllAndUnmarkAllWithNoVideoListed() {
		open();
		// With no rows, both actions must complete without error, and the list stays empty.
		choose(R.id.markall);
		choose(R.id.unmarkall);
		assertEquals("", listed());
	}

	@Test
	public void deleteRemovesOnlyTheTickedVideo() throws Exception {
		File kept = video("DownloadAll/keep.mp4", 1000000L);
		File gone = video("DownloadAll/gone.mp4", 2000000L);
		open();
		// With nothing ticked, delete shows only a toast and opens no dialog.
		choose(R.id.delete);
		assertEquals("No item selected", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestDialog());

		// Row 0 is gone.mp4, the newer file.
		checkBox(0).performClick();
		choose(R.id.delete);
		// Delete asks for confirmation first, and the file is removed only after Yes.
		FastAppHost.confirm(activity);
		assertFalse(gone.exists());
		assertTrue(kept.exists());
		assertEquals("keep.mp4", listed());
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappedRowPlaysItsVideo() throws Exception {
		File file = video("DownloadAll/play.mp4", 1000000L);
		open();
		// The row's item layout, not the list row, carries the click that starts the player.
		list.getAdapter().getView(0, null, list).findViewById(R.id.videolayoutitem).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(FastVideoStream.class.getName(), started.getComponent().getClassName());
		assertEquals(file.getAbsolutePath(), started.getStringExtra("video_url"));

		// The started intent is replayed into a real FastVideoStream to check that it plays the
		// same path.
		FastVideoStream player = Robolectric.buildActivity(FastVideoStream.class, started).setup().get();
		VideoView videoView = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(file.getAbsolutePath(), shadowOf(videoView).getVideoPath());
		// Robolectric's VideoView decodes nothing, so this checks that start() was called.
		assertTrue(videoView.isPlaying());
	}

	@Test
	public void finishedDownloadJoinsTheList() throws Exception {
		// The folder and file mirror the player URL's path below: video 555, file 640x360.mp4.
		File folder = new File(VimeoStandIn.root(), "555");
		folder.mkdirs();
		new File(folder, "640x360.mp4").createNewFile();
		open();
		// The download is saved under the id, so the list shows 555.mp4 rather than the URL's file
		// name.
		activity.downloadVideo("https://player.vimeo.com/video/555/640x360.mp4", "555");
		FastAppHost.completeDownload(activity);
		// There is no assertEquals here: idleUntil throws if the list never reads exactly 555.mp4
		// within its time limit.
		FastAppHost.idleUntil(() -> listed().equals("555.mp4"));
	}
}
