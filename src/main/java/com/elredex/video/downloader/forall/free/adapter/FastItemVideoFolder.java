/*
 * Holds one row of the saved-video list: display name, file path kept in the data field, duration,
 * artist, tag, a check flag and a thumbnail bitmap. FastDownloadFragment builds each item from a
 * MediaStore cursor row with the check set to 0. VideoFolderAdapter reads the name, bitmap and
 * path, and flips the check between 0 and 1.
 */
package com.elredex.video.downloader.forall.free.adapter;

import android.graphics.Bitmap;

public class FastItemVideoFolder {

	String fast_name;
	String fast_data;
	String fast_tag;
	String fast_artist;
	String fast_duration;
	/**
	 * Selection flag where 1 means marked for bulk deletion; the adapter and fragment treat any
	 * other value as unmarked.
	 */
	int fast_check;
	Bitmap fast_bitmap;

	/**
	 * The argument order differs from the field order, because duration comes before artist and
	 * tag.
	 */
	public FastItemVideoFolder(String d_name, String d_data, String d_duration, String d_artist, String d_tag, int d_check, Bitmap d_bitmap) {
		fast_name = d_name;
		fast_data = d_data;
		fast_duration = d_duration;
		fast_check = d_check;
		fast_bitmap = d_bitmap;
		fast_artist = d_artist;
		fast_tag = d_tag;
	}

	public void setName(String d_name) {
		fast_name = d_name;
	}

	public void setData(String d_data) {
		fast_data = d_data;
	}

	public void setDuration(String d_duration) {
		fast_duration = d_duration;
	}

	public void setCheck(int d_check) {
		fast_check = d_check;
	}

	public void setBitmap(Bitmap d_bitmap) {
		fast_bitmap = d_bitmap;
	}

	public String getName() {
		return fast_name;
	}

	public String getData() {
		return fast_data;
	}

	public String getDuration() {
		return fast_duration;
	}

	public int getCheck() {
		return fast_check;
	}

	public Bitmap getBitmap() {
		return fast_bitmap;
	}
}
