package com.dailymotion.websdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the unserved Dailymotion web SDK's video view: a plain WebView from a layout.
 */
public class DMWebVideoView extends WebView {

	public DMWebVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
