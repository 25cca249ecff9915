/*
 * Unit tests of JsonVimeoParserClass through its static prepare-then-getInstance pair. Each parse
 * builds a JSON config, hands it to prepare and reads the instance back, so results depend on
 * prepare having run first. The tests pin how progressive entries, h264 mobile and sd entries, and
 * missing keys come out as string maps.
 */
package com.elredex.video.downloader.forall.free.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

public class JsonVimeoParserClassTest {

	private static JsonVimeoParserClass parse(String json) throws Exception {
		// Each prepare must replace what the previous parse left, as the h264 test's second parse
		// shows.
		JsonVimeoParserClass.prepare(new JSONObject(json));
		return JsonVimeoParserClass.getInstance();
	}

	@Test
	public void progressiveEntriesBecomeMapsInOrder() throws Exception {
		ArrayList<HashMap<String, String>> videos = parse("{\"request\":{\"files\":{\"progressive\":["
				+ "{\"url\":\"https://v/1.mp4\",\"width\":640,\"height\":360},"
				+ "{\"url\":\"https://v/2.mp4\",\"width\":1280,\"height\":720}]}}}").getAllVideo();
		assertEquals(2, videos.size());
		assertEquals("https://v/1.mp4", videos.get(0).get("url"));
		// Numbers come back as strings: width 640 reads "640".
		assertEquals("640", videos.get(0).get("width"));
		assertEquals("360", videos.get(0).get("height"));
		assertEquals("https://v/2.mp4", videos.get(1).get("url"));
	}

	@Test(expected = IllegalAccessError.class)
	public void configWithoutRequestLeavesNoInstance() throws Exception {
		// The test passes if either call throws IllegalAccessError; the second config has no
		// request key at all.
		parse("{\"request\":{}}");
		parse("{\"video\":{}}");
	}

	@Test
	public void progressiveEntryMissingAKeyGivesNull() throws Exception {
		// One missing height makes the whole result null rather than a shorter list.
		assertNull(parse("{\"request\":{\"files\":{\"progressive\":[{\"url\":\"https://v/1.mp4\",\"width\":640}]}}}")
				.getAllVideo());
	}

	@Test
	public void h264MobileAndSdWhenPresentAndAbsent() throws Exception {
		JsonVimeoParserClass parser = parse("{\"request\":{\"files\":{\"h264\":{"
				+ "\"mobile\":{\"url\":\"https://v/m.mp4\",\"width\":480,\"height\":270}}}}}");
		HashMap<String, String> mobile = parser.getVideoMobile();
		assertEquals("https://v/m.mp4", mobile.get("url"));
		assertEquals("480", mobile.get("width"));
		assertEquals("270", mobile.get("height"));
		// An absent h264 entry gives null rather than an empty map.
		assertNull(parser.getVideoSd());

		parser = parse("{\"request\":{\"files\":{\"h264\":{"
				+ "\"sd\":{\"url\":\"https://v/s.mp4\",\"width\":960,\"height\":540}}}}}");
		assertEquals("https://v/s.mp4", parser.getVideoSd().get("url"));
		assertEquals("540", parser.getVideoSd().get("height"));
		assertNull(parser.getVideoMobile());
	}
}
