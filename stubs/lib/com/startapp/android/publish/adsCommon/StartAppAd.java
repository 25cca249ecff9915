package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp ad service: showAd shows no ad.
 */
public class StartAppAd {

	/**
	 * The StartApp SDK displays an ad at this call, while this stub's body is empty.
	 */
	public static void showAd(Context context) {
	}
}
