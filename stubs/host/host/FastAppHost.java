package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.ListView;
import android.widget.TextView;

import com.elredex.video.downloader.forall.free.FastInitialActivity;
import com.elredex.video.downloader.forall.free.R;
import com.elredex.video.downloader.forall.free.adapter.FastItemVideoFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * The app's host here: Robolectric plays the phone. start() opens the real FastInitialActivity as
 * the launcher would, with the media store and Vimeo stand-ins, and prints what its screen shows.
 * With -Dvisit=PAGE_URL it first captures that page's files, downloads the first and completes the
 * download. The other members are the acts of the phone and its user that Robolectric lacks: the
 * browser's page visit, the taps on the download button and on Yes, and DownloadManager's transfer.
 * Run by the README's start command; the tests open the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class FastAppHost {

	@Test
	public void start() throws Exception {
		FastInitialActivity activity = open();
		String page = System.getProperty("visit");
		if (page != null) {
			ListView qualities = capture(activity, page);
			for (int i = 0; i < qualities.getAdapter().getCount(); i++) {
				System.out.println("choice: " + ((TextView) qualities.getAdapter().getView(i, null, qualities)).getText());
			}
			qualities.performItemClick(null, 0, 0);
			confirm(activity);
			completeDownload(activity);
			idleUntil(() -> activity.findViewById(R.id.fastfolder_video_list).getVisibility() == View.VISIBLE);
		}
		ViewGroup tabs = activity.findViewById(R.id.tabviewstrip);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			System.out.println("tab: " + ((TextView) tabs.getChildAt(i)).getText());
		}
		Menu menu = menu(activity);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("menu: " + menu.getItem(i).getTitle());
		}
		System.out.println("web view: " + FastInitialActivity.dmWebView.getUrl());
		System.out.println("folder: " + ((TextView) activity.findViewById(R.id.fastvideo_folder_path)).getText());
		ListView list = activity.findViewById(R.id.fastfolder_video_list);
		if (list.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println("video: " + ((FastItemVideoFolder) list.getAdapter().getItem(i)).getName());
			}
		} else {
			System.out.println("list: " + ((TextView) activity.findViewById(R.id.folder_no_video)).getText());
		}
	}

	/** Starts the app and waits until the downloads tab has loaded. */
	public static FastInitialActivity open() {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		VimeoStandIn.start();
		final FastInitialActivity activity = Robolectric.buildActivity(FastInitialActivity.class).setup().get();
		idleUntil(() -> ((TextView) activity.findViewById(R.id.fastvideo_folder_path)).length() > 0);
		return activity;
	}

	/** Runs the main looper until the condition holds, while background work finishes. */
	public static void idleUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new IllegalStateException("the app did not reach the awaited state");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The action bar's menu, as its ActionMenuView holds it. */
	public static Menu menu(Activity activity) {
		return findMenuView(activity.getWindow().getDecorView()).getMenu();
	}

	private static ActionMenuView findMenuView(View view) {
		if (view instanceof ActionMenuView) {
			return (ActionMenuView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ActionMenuView found = findMenuView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The browser's act: the web view goes to a page and loads one of its resources. */
	public static void visit(String pageUrl) {
		FastInitialActivity.dmWebView.loadUrl(pageUrl);
		// Unlike a real WebView, no page is fetched, and onLoadResource fires once for a player.js
		// URL built from the page address rather than for the resources a page really loads.
		shadowOf(FastInitialActivity.dmWebView).getWebViewClient().onLoadResource(FastInitialActivity.dmWebView, pageUrl + "/player.js");
	}

	/**
	 * Visits a video page, then the user taps the download button once the link is captured;
	 * returns the quality dialog's list.
	 */
	public static ListView capture(Activity activity, String pageUrl) {
		visit(pageUrl);
		idleUntil(() -> ShadowToast.showedToast("Link captured please press download button to download file."));
		menu(activity).performIdentifierAction(R.id.action_down, 0);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.videoqualitieslist);
	}

	/** The user's Yes in the latest confirmation dialog. */
	public static void confirm(Activity activity) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
	}

	/**
	 * DownloadManager's act: fetches the enqueued request, writes its destination and announces
	 * it with its id.
	 */
	public static void completeDownload(Context context) throws Exception {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor request = manager.query(new DownloadManager.Query());
		// Only the first queued request is completed, whereas a real DownloadManager finishes
		// every enqueued download.
		request.moveToFirst();
		File destination = new File(Uri.parse(request.getString(request.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
		// The transfer runs synchronously in the calling thread through URL.openStream, where
		// DownloadManager downloads in the background.
		try (InputStream in = new URL(request.getString(request.getColumnIndex(DownloadManager.COLUMN_URI))).openStream()) {
			Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		long id = request.getLong(request.getColumnIndex(DownloadManager.COLUMN_ID));
		request.close();
		context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
	}
}
