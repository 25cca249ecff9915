/*
 * Shared constants, picked up by classes that implement this interface: start indexes, an ads
 * switch, a Vimeo search URL, ad unit ids, and a default URL that is that search URL followed by
 * the query "funny".
 */
package com.elredex.video.downloader.forall.free.constutils;

public interface FastICloudMediaPlayerConstantUtils {
	public static int START_INDEX = 0;
	public static int START_HIT_INDEX = 1;
	public static boolean SHOW_ADs = true;
	public static String url_vimeo_search = "https://vimeo.com/search/page:1/sort:relevance?q=";
	public static String default_url = url_vimeo_search+"funny";
	public static String ADMOB_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static String ADMOB_INTERTESTIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
}
