/*
 * Wraps a Vimeo player config JSON and pulls video file entries out of its request.files section,
 * using the key names from FurkiJVKey. Callers call prepare with the parsed config, then
 * getInstance, then a getter. The instance is static, so a later prepare replaces the parser every
 * caller sees. getAllVideo reads the progressive list, while getVideoMobile and getVideoSd each
 * read one named entry under h264.
 */
package com.elredex.video.downloader.forall.free.task;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a Vimeo player config JSON. One shared instance is kept; each successful prepare()
 * replaces it, and a failed one clears it.
 */
public class JsonVimeoParserClass {
	
	private static JsonVimeoParserClass CLASS_INSTANCE = null;
	private JSONObject json_object;
	/**
	 * The request object, cached at construction so each getter starts from it.
	 */
	private JSONObject request;

	private JsonVimeoParserClass(JSONObject object) throws JSONException {
		this.json_object = object;
		// Throws JSONException when there is no request object, which prepare turns into a cleared
		// instance.
		this.request = json_object.getJSONObject(FurkiJVKey.REQUESTKEY);
	}

	/**
	 * The JSONException is swallowed. On failure CLASS_INSTANCE is cleared, so getInstance() throws
	 * rather than hand on the previous config's parser.
	 */
	public static void prepare(JSONObject json_object) {

		try {
			CLASS_INSTANCE = new JsonVimeoParserClass(json_object);
		} catch (JSONException e) {
			e.printStackTrace();
			CLASS_INSTANCE = null;
		}
	}

	// method get instance Json parser
	public static JsonVimeoParserClass getInstance() {

		if (CLASS_INSTANCE == null) {
			// Reached when the last prepare() failed or none has run.
			throw new IllegalAccessError(
					"JsonPaser has null data. Must call prepare() first");
		}
		return CLASS_INSTANCE;
	}
	/**
	 * Returns one map per progressive entry with url, width and height as strings; getString
	 * converts numbers, so a width of 1280 becomes "1280". Returns null if files, progressive or
	 * any field of any entry is missing, never a partial list.
	 */
	public ArrayList<HashMap<String, String>> getAllVideo(){
		ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();
		
		try {
			JSONObject mFiles=request.getJSONObject(FurkiJVKey.Request.FILEKEY);
			// An empty progressive array gives an empty list.
			JSONArray mProgress=mFiles.getJSONArray(FurkiJVKey.Request.Files.PROGRESSIVE);
			for (int i = 0; i < mProgress.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject object=mProgress.getJSONObject(i);
				String url=object.getString(FurkiJVKey.Request.Files.Progressive.URL);
				String width=object.getString(FurkiJVKey.Request.Files.Progressive.WIDTH);
				String height=object.getString(FurkiJVKey.Request.Files.Progressive.HEIGHT);		
				map.put(FurkiJVKey.Request.Files.Progressive.URL,url);
				map.put(FurkiJVKey.Request.Files.Progressive.WIDTH,width);
				map.put(FurkiJVKey.Request.Files.Progressive.HEIGHT,height);
				arr.add(map);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			arr=null;
		}
		
		return arr;
		
	}
	/**
	 * Returns the url, height and width of h264.mobile, or null when that entry is absent or any
	 * of those keys is missing. The loop runs once per key of the mobile object and writes the
	 * same three keys each time, so the map holds three entries; an empty mobile object gives an
	 * empty map.
	 */
	public HashMap<String, String> getVideoMobile(){
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject mFiles=request.getJSONObject(FurkiJVKey.Request.FILEKEY);
			JSONObject mH264=mFiles.getJSONObject(FurkiJVKey.Request.Files.H264KEY);
			if (mH264.has(FurkiJVKey.Request.Files.H264.MOBILEKEY)) {
				JSONObject mMobile=mH264.getJSONObject(FurkiJVKey.Request.Files.H264.MOBILEKEY);
				for (int i = 0; i < mMobile.length(); i++) {
					
					String url=mMobile.getString(FurkiJVKey.Request.Files.H264.Mobile.URLKEY);
					String height=mMobile.getString(FurkiJVKey.Request.Files.H264.Mobile.HEIGHTKEY);
					String width=mMobile.getString(FurkiJVKey.Request.Files.H264.Mobile.WIDTHKEY);
					map.put(FurkiJVKey.Request.Files.H264.Mobile.URLKEY,url);
					map.put(FurkiJVKey.Request.Files.H264.Mobile.HEIGHTKEY,height);
					map.put(FurkiJVKey.Request.Files.H264.Mobile.WIDTHKEY,width);
				}
				return map;
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		 return null;
		
	}
	/**
	 * Works like getVideoMobile but reads h264.sd; no method in this class reads the hd keys.
	 */
	public HashMap<String, String> getVideoSd(){
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject mFiles=request.getJSONObject(FurkiJVKey.Request.FILEKEY);
			JSONObject mH264=mFiles.getJSONObject(FurkiJVKey.Request.Files.H264KEY);
			if (mH264.has(FurkiJVKey.Request.Files.H264.SDKEY)) {
				JSONObject mSd=mH264.getJSONObject(FurkiJVKey.Request.Files.H264.SDKEY);
				for (int i = 0; i < mSd.length(); i++) {
					
					String url=mSd.getString(FurkiJVKey.Request.Files.H264.Sd.URLKEY);
					String height=mSd.getString(FurkiJVKey.Request.Files.H264.Sd.HEIGHTKEY);
					String width=mSd.getString(FurkiJVKey.Request.Files.H264.Sd.WIDTHKEY);
					map.put(FurkiJVKey.Request.Files.H264.Sd.URLKEY,url);
					map.put(FurkiJVKey.Request.Files.H264.Sd.HEIGHTKEY,height);
					map.put(FurkiJVKey.Request.Files.H264.Sd.WIDTHKEY,width);
				}
				return map;
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		 return null;
		
	}

}
