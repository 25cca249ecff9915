/*
 * Checks start-up once. With one file in DownloadAll before launch, the app must show the SEARCH
 * and DOWNLOADS tabs in that order, load the default search for funny in the shared web view, and
 * list that one file.
 */
package com.elredex.video.downloader.forall.free;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elredex.video.downloader.forall.free.adapter.FastItemVideoFolder;

import host.FastAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsBothTabsTheSearchPageAndTheSavedVideo() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "DownloadAll");
		folder.mkdirs();
		new File(folder, "123.mp4").createNewFile();

		// open() returns only after the downloads tab has filled its folder label, so the list
		// below is already loaded.
		FastInitialActivity activity = FastAppHost.open();

		ViewGroup tabs = activity.findViewById(R.id.tabviewstrip);
		assertEquals(2, tabs.getChildCount());
		assertEquals("SEARCH", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("DOWNLOADS", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertEquals("https://vimeo.com/search/page:1/sort:relevance?q=funny", FastInitialActivity.dmWebView.getUrl());
		ListView list = activity.findViewById(R.id.fastfolder_video_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("123.mp4", ((FastItemVideoFolder) list.getAdapter().getItem(0)).getName());
	}
}
