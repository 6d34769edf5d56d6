/*
 * Static helpers that build a SyToast and show it with a short or long duration, using the default
 * or a given layout.
 */
package com.telmetra.ayd.support;

import android.app.Activity;

public class SyToaster {

	public static void show(Activity activity, String msg) {
		// Any exception from inflating or showing is caught and dropped, so callers never see a
		// failure.
		try {
			new SyToast(activity, msg).showWithOptions();
		} catch (Exception e) {
		}
	}

	public static void show(Activity activity, String msg, int layout_id) {
		try {
			new SyToast(activity, msg, layout_id).showWithOptions();
		} catch (Exception e) {
		}
	}
	public static void showLong(Activity activity, String msg) {
		try {
			new SyToast(activity, msg).showLongWithOptions();
		} catch (Exception e) {
		}
	}

	public static void showLong(Activity activity, String msg, int layout_id) {
		try {
			new SyToast(activity, msg, layout_id).showLongWithOptions();
		} catch (Exception e) {
		}
	}
}
