/*
 * Checks two imagezoom helpers: BitmapUtils.resizeBitmap and Cubic.easeOut.
 */
package com.telmetra.ayd.thirdparty.imagezoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	private static String size(Bitmap bitmap) {
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	@Test
	public void resizeBitmapKeepsFittingAndScalesToTheBound() {
		Bitmap fits = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		// A bitmap that already fits the 800x600 bound comes back as the same object, not a copy.
		assertSame(fits, BitmapUtils.resizeBitmap(fits, 800, 600));
		Bitmap landscape = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
		// 2000x1000 is bound by width (800 / 2000 = 0.4), giving 800x400; 1000x3000 is bound by
		// height (600 / 3000 = 0.2), giving 200x600.
		assertEquals("800x400", size(BitmapUtils.resizeBitmap(landscape, 800, 600)));
		Bitmap portrait = Bitmap.createBitmap(1000, 3000, Bitmap.Config.ARGB_8888);
		assertEquals("200x600", size(BitmapUtils.resizeBitmap(portrait, 800, 600)));
	}

	@Test
	public void easeOutRunsFromStartToStartPlusEnd() {
		// At time 0 the curve gives the start value 10, and at a time equal to the duration 2 it
		// gives 10 + 5.
		assertEquals(10f, Cubic.easeOut(0, 10, 5, 2), 1e-6);
		assertEquals(15f, Cubic.easeOut(2, 10, 5, 2), 1e-6);
	}
}
