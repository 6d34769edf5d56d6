package com.telmetra.ayd;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, as the launcher would, and prints what the main screen shows.
 * Not part of the test pass: mvn test -Dtest=AydLaunch (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AydLaunch {

	@Test
	public void launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		AydActivity activity = Robolectric.buildActivity(AydActivity.class, intent).setup().get();
		AutoCompleteTextView box = (AutoCompleteTextView) activity.findViewById(R.id.avmSuggestions);
		Waits.until(() -> box.getAdapter() != null);
		GoogleMap map = ((MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).gMap;
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		for (Marker marker : map.markers) {
			System.out.println("Marker: " + marker.getTitle() + " at " + marker.getPosition());
		}
		ListAdapter suggestions = box.getAdapter();
		for (int i = 0; i < suggestions.getCount(); i++) {
			System.out.println("Suggestion: " + suggestions.getItem(i));
		}
	}
}
