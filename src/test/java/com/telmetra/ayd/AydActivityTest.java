package com.telmetra.ayd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AydActivityTest {

	@Test
	public void firstStartShowsBundledMalls() throws Exception {
		System.setProperty("ayd.base.url", "http://127.0.0.1:1");
		ActivityController<AydActivity> controller = Robolectric.buildActivity(AydActivity.class).setup();
		final AydActivity activity = controller.get();
		final AutoCompleteTextView box = (AutoCompleteTextView) activity.findViewById(R.id.avmSuggestions);
		Waits.until(() -> box.getAdapter() != null);
		GoogleMap map = ((MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).gMap;
		assertEquals(7, map.markers.size());
		assertEquals(7, box.getAdapter().getCount());
		assertEquals("Akmerkez", box.getAdapter().getItem(0));
		assertEquals("ANKAmall", box.getAdapter().getItem(1));
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AppSettings", 0);
		assertTrue(prefs.getBoolean("DbCreated", false));
		assertEquals(100, prefs.getInt("AvmVersion", 0));
	}
}
