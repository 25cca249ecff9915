package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner view: the app only declares a field of it, and no ad is
 * shown.
 */
public class AdView {
}
