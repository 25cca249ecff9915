package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Host stand-in for the phone's media store (the "media" authority), which Robolectric lacks. It
 * answers the video query from the video files really present on external storage: each query
 * refills an in-memory SQLite table from the disk and applies the caller's selection, arguments and
 * order to it, so a deleted or newly written file shows at once.
 */
public class MediaStoreStandIn extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE video (" + MediaStore.Video.Media._ID + " INTEGER PRIMARY KEY, "
				+ MediaStore.Video.Media.DATA + " TEXT, " + MediaStore.Video.Media.DISPLAY_NAME + " TEXT, "
				+ MediaStore.Video.Media.DURATION + " INTEGER, " + MediaStore.Video.Media.ARTIST + " TEXT, "
				+ MediaStore.Video.Media.TAGS + " TEXT, " + MediaStore.Video.Media.DATE_TAKEN + " INTEGER)");
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		db.delete("video", null, null);
		addVideos(Environment.getExternalStorageDirectory());
		// Unlike the real media store, the uri is ignored: any query reads this one video table,
		// which fills only path, name and date taken.
		return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
	}

	private void addVideos(File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				addVideos(file);
			} else if (file.getName().matches(".*\\.(mp4|3gp|avi)")) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
				values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
				values.put(MediaStore.Video.Media.DATE_TAKEN, file.lastModified());
				db.insert("video", null, values);
			}
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Unlike the real store, insert, delete and update change nothing here.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
