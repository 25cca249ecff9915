/*
 * Lists the videos that MediaStore reports under a path containing DownloadAll, and lets the user
 * mark, unmark and delete them. findView calls openVideoFolder, which queries MediaStore and
 * builds thumbnails on a background thread. Back on the UI thread it either attaches a
 * VideoFolderAdapter or shows the empty message. That adapter shares the arrayAllVideo list, so
 * markAll, unMarkAll and deleteVideo change the items in place and then ask it to redraw. The
 * loading dialog appears only on loads after the first one.
 */
package com.elredex.video.downloader.forall.free.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elredex.video.downloader.forall.free.FastInitialActivity;
import com.elredex.video.downloader.forall.free.R;
import com.elredex.video.downloader.forall.free.adapter.FastItemVideoFolder;
import com.elredex.video.downloader.forall.free.adapter.VideoFolderAdapter;
import com.elredex.video.downloader.forall.free.constutils.FastICloudMediaPlayerConstantUtils;
import com.google.android.gms.ads.InterstitialAd;
import com.ypyproductions.abtractclass.fragment.DBFragment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class FastDownloadFragment extends DBFragment implements FastICloudMediaPlayerConstantUtils {
	private ArrayList<FastItemVideoFolder> arrayAllVideo;
	public boolean isFrameFolderShow = false;
	private TextView noVideo;
	private VideoFolderAdapter videoFolderAdapter;
	private FastInitialActivity context;
	View rootview;
	/**
	 * The first load runs without the loading dialog, and every later load shows and dismisses it.
	 */
	private boolean isFirst = true;
	private InterstitialAd mInterstitialAd;
	private ListView listView;
	private TextView videoPath;
	private Activity activity;

	@Override
	public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootview is kept so that findView can look up further views from it.
		rootview = inflater.inflate(R.layout.fastdownload_fragment, container, false);
		listView = (ListView) rootview.findViewById(R.id.fastfolder_video_list);
		videoPath = (TextView) rootview.findViewById(R.id.fastvideo_folder_path);
		activity = getActivity();
		return rootview;
	}

	@Override
	public void findView() {
		// This cast requires the host activity to be a FastInitialActivity.
		context = (FastInitialActivity) getActivity();
		noVideo = (TextView) rootview.findViewById(R.id.folder_no_video);
		openVideoFolder();
	}

	public void openVideoFolder() {
		new AsyncTask<Void, Void, ArrayList<FastItemVideoFolder>>() {
			@Override
			protected ArrayList<FastItemVideoFolder> doInBackground(Void... params) {
				// The field is reset and then replaced by the query result. The adapter built in
				// onPostExecute shares that same list.
				arrayAllVideo = new ArrayList<FastItemVideoFolder>();
				isFrameFolderShow = true;
				if (!isFirst) {
					// doInBackground runs off the UI thread, so showing the dialog is posted to
					// the UI thread.
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							context.setUpLoadingDialog();
						}
					});

				}

				arrayAllVideo = getAllVideo(context);
				return arrayAllVideo;
			}

			@Override
			protected void onPostExecute(ArrayList<FastItemVideoFolder> folderItems) {
				// The label always shows the external storage root plus /DownloadAll, whatever the
				// query found.
				videoPath.setText(Environment.getExternalStorageDirectory() + "/DownloadAll");
				if (arrayAllVideo.size() > 0) {
					noVideo.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// A new adapter is made on each load that finds videos. It uses the
					// application context to inflate rows and the activity to launch the player.
					videoFolderAdapter = new VideoFolderAdapter(context, context.getApplicationContext(), arrayAllVideo);
					videoFolderAdapter.notifyDataSetChanged();
					listView.setAdapter(videoFolderAdapter);
				} else {
					noVideo.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				// The dismiss happens under the same condition as the show in doInBackground, and
				// isFirst turns false only after the first load finishes.
				if (!isFirst) {
					context.setUpDismissLoading();
				}
				isFirst = false;

				super.onPostExecute(folderItems);
			}
		}.execute(null, null, null);
	}

	public ArrayList<FastItemVideoFolder> getAllVideo(FastInitialActivity mainActivity) {
		ArrayList<FastItemVideoFolder> ORG_ITEMS = new ArrayList<FastItemVideoFolder>();

		// The pattern %DownloadAll% matches the text anywhere in the path. For example it matches
		// /sdcard/DownloadAll/a.mp4, and also a file named xDownloadAllx.mp4 in another folder.
		String selection = MediaStore.Video.Media.DATA + " like?";
		// selection argument
		String[] selectionArgs = { "%DownloadAll%" };
		// The cursor indexes below depend on this order: 1 is the path, 2 the display name, 3 the
		// duration, 4 the artist and 5 the tags.
		String[] proj = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.TAGS };
		// Rows come newest first by DATE_TAKEN.
		Cursor videocursor = mainActivity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, selection, selectionArgs, MediaStore.Video.Media.DATE_TAKEN + " DESC");
		if (videocursor.moveToFirst()) {
			do {
				// Each item starts unchecked. The thumbnail is built here for every row, so load
				// time grows with the number of videos.
				ORG_ITEMS.add(new FastItemVideoFolder(videocursor.getString(2), videocursor.getString(1),
						videocursor.getString(3), videocursor.getString(4), videocursor.getString(5), 0, getVideoThumbnail(videocursor.getString(1))));

			} while (videocursor.moveToNext());
		}
		return ORG_ITEMS;
	}

	/**
	 * Returns true when at least one item has its check set to 1.
	 */
	public boolean isVideoCheck() {
		int check = 0;
		for (int i = 0; i < arrayAllVideo.size(); i++) {
			if (arrayAllVideo.get(i).getCheck() == 1) {
				check++;
			}
		}
		return check > 0;
	}

	public void markAll() {
		for (int i = 0; i < arrayAllVideo.size(); i++) {
			arrayAllVideo.get(i).setCheck(1);
		}
		// The adapter is made only once a load finds videos.
		if (videoFolderAdapter != null) {
			videoFolderAdapter.notifyDataSetChanged();
		}
	}

	public void unMarkAll() {
		for (int i = 0; i < arrayAllVideo.size(); i++) {
			arrayAllVideo.get(i).setCheck(0);
		}
		if (videoFolderAdapter != null) {
			videoFolderAdapter.notifyDataSetChanged();
		}
	}

	public void deleteVideo() {
		try {
			// Removing at index i shifts later items down, so i is decremented to examine the same
			// index again. For example, with A and B marked at 0 and 1, removing A moves B to 0,
			// and the loop checks 0 again.
			for (int i = 0; i < arrayAllVideo.size(); i++) {
				if (arrayAllVideo.get(i).getCheck() == 1) {
					File file = new File(arrayAllVideo.get(i).getData());
					file.delete();
					// The broadcast asks the media scanner to rescan the deleted path, so that
					// MediaStore can drop the entry before the next load.
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(arrayAllVideo.get(i).getData()))));
					arrayAllVideo.remove(i);
					i--;
				}
			}
			videoFolderAdapter.notifyDataSetChanged();
			Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tries a micro thumbnail from ThumbnailUtils first. If that yields null, it falls back to
	 * MediaMetadataRetriever; otherwise it returns null.
	 */
	public static Bitmap getVideoThumbnail(String videoPath) {
		Bitmap bitmap = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
			if (bitmap != null) {
				return bitmap;
			}
		}

		// Fall back to MediaMetadataRetriever through reflection
		Class<?> clazz = null;
		Object instance = null;
		try {
			// The class and its methods are reached by name at run time rather than through a
			// direct reference.
			clazz = Class.forName("android.media.MediaMetadataRetriever");
			instance = clazz.newInstance();

			Method method = clazz.getMethod("setDataSource", String.class);
			method.invoke(instance, videoPath);

			// The method name changes between API Level 9 and 10.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
				bitmap = (Bitmap) clazz.getMethod("captureFrame").invoke(instance);
			} else {
				// Newer levels prefer the embedded cover art and use a frame only when no
				// decodable picture exists.
				byte[] data = (byte[]) clazz.getMethod("getEmbeddedPicture").invoke(instance);
				if (data != null) {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
				if (bitmap == null) {
					bitmap = (Bitmap) clazz.getMethod("getFrameAtTime").invoke(instance);
				}
			}
		} catch (Exception e) {
			// Any failure in the fallback gives a null bitmap, so the row shows no image.
			bitmap = null;
		} finally {
			// The retriever is released whenever it was created, even after a failure, and errors
			// from release are ignored.
			try {
				if (instance != null) {
					clazz.getMethod("release").invoke(instance);
				}
			} catch (Exception ignored) {
			}
		}
		return bitmap;
	}
}
