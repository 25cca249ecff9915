package com.elredex.video.downloader.forall.free;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: a support FragmentActivity, so they can host support fragments
 * through getSupportFragmentManager().
 */
public class FastFragmentActivity extends FragmentActivity {
}
