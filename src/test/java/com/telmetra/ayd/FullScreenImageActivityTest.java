/*
 * Checks FullScreenImageActivity, started with an image URL in the RequestedBigImageURL extra, and
 * what the application does on low memory and on termination. The image tests look only at the
 * state the screen sets up while its load is under way, or at what it does when offline. The last
 * two tests reach the image cache and the database directly to see the application's cleanup.
 */
package com.telmetra.ayd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.telmetra.ayd.model.AvmItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12, the full-screen image, and job 1's housekeeping of the image cache and the database. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenImageActivityTest {

	/**
	 * A loopback address with port 1, the same closed port the main screen tests use for a server
	 * that is down.
	 */
	private static final String URL = "http://127.0.0.1:1/big.png";

	private static FullScreenImageActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class)
				.putExtra("RequestedBigImageURL", URL);
		return Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
	}

	@Test
	public void loadsTheImageFullScreenWithProgress() {
		FullScreenImageActivity activity = start();
		assertFalse(activity.getSupportActionBar().isShowing());
		// AQuery tags the image view with the URL it is loading, so the tag shows that the load
		// for this URL began.
		assertEquals(URL, activity.findViewById(R.id.fullScreenImage).getTag(AQuery.TAG_URL));
		// The progress view stays visible while the load has not finished.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fullScreenProgress).getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void offlineToastsAndCloses() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen toasts no_internet_connection and finishes while
		// starting.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		FullScreenImageActivity activity = start();
		assertTrue(activity.isFinishing());
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		assertEquals(activity.getString(R.string.no_internet_connection), toast.getText().toString());
	}

	@Test
	public void lowMemoryDropsTheImageCache() {
		new BitmapAjaxCallback() {
			{
				// The anonymous subclass's initializer calls memPut to put a 10x10 bitmap in
				// AQuery's memory cache under the URL, so there is something for onLowMemory to
				// drop.
				memPut(URL, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
			}
		};
		assertNotNull(BitmapAjaxCallback.getMemoryCached(URL, 0));
		// The application's onLowMemory empties the memory cache, so the same lookup now returns
		// null.
		RuntimeEnvironment.getApplication().onLowMemory();
		assertNull(BitmapAjaxCallback.getMemoryCached(URL, 0));
	}

	@Test
	public void terminateClosesTheDatabase() {
		// The first getAll succeeds; after onTerminate closes the database, the same query throws.
		AvmItem.getAll();
		RuntimeEnvironment.getApplication().onTerminate();
		assertThrows(RuntimeException.class, AvmItem::getAll);
	}
}
