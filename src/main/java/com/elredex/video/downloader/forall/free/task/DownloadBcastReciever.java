/*
 * Acts only on DownloadManager's completion broadcast and ignores every other action. The id from
 * the intent selects one download row, and that row's local file URI goes to the media scanner
 * through the activity. The activity's downloads fragment then reloads its folder.
 */
package com.elredex.video.downloader.forall.free.task;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.elredex.video.downloader.forall.free.FastInitialActivity;
import com.elredex.video.downloader.forall.free.adapter.FastItemVideoFolder;

import java.util.ArrayList;

/**
 * On a finished DownloadManager download, asks the media scanner to scan the new file and reloads
 * the downloads tab, so the video shows in the list.
 */
public class DownloadBcastReciever extends BroadcastReceiver {
	private FastInitialActivity activity;
	private ArrayList<FastItemVideoFolder> arrayList;

	public DownloadBcastReciever(FastInitialActivity mainActivity, ArrayList<FastItemVideoFolder> videos) {
		activity = mainActivity;
		arrayList = videos;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			return;
		}
		// The default -1 applies when the extra is absent; a filter on it matches no row, so only
		// the reload below runs.
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
		if (cursor.moveToFirst()) {
			String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			if (localUri != null) {
				activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(localUri)));
			}
		}
		// The folder is reloaded even when no row or no local URI was found.
		cursor.close();
		activity.getFragmentDownload().openVideoFolder();
	}
}
