/*
 * Sets up ActiveAndroid and AQuery's network and bitmap-cache limits when the process starts. It
 * releases them on termination, and on low memory it drops the bitmap cache.
 */
package com.telmetra.ayd;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;

public class SyApplication extends Application {

	public void onCreate() {

		super.onCreate();
		
		// Initialized here, before any activity runs, so database access works from the first
		// screen.
		ActiveAndroid.initialize(this);

		// set the urlconnection max level
		AjaxCallback.setNetworkLimit(4);

		// set cache limit in cache
		BitmapAjaxCallback.setCacheLimit(200);

		// set pixel limit for a processed images
		BitmapAjaxCallback.setPixelLimit(3844001);

	}

	public void onTerminate() {

		ActiveAndroid.dispose();
		// Clean up some expired and oversized cache files
		// when the application is terminating.

		long expiredCacheSize = 20000000L;
		long targetCacheSize = expiredCacheSize / 2;
		// The cleanup starts once the cache passes 20000000 bytes and trims it down to 10000000.
		AQUtility.cleanCacheAsync(this, expiredCacheSize, targetCacheSize);

		super.onTerminate();

	}

	public void onLowMemory() {

		// When the low memory of available mobile device is experienced by app,
		// Limiting cache size to prevent a possible out of memory crash
		
		BitmapAjaxCallback.clearCache();
		
	}

}
