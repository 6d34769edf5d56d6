/*
 * Opens AydDetailActivity for a mall id after InitialSettings has loaded the bundled malls. Checks
 * the fields it shows, the phone and web actions, the route search, the info menu action, and the
 * up navigation of both the detail and the info screen. The route tests work through the shadow
 * LocationManager: they enable providers, then feed or preset fixes. They then advance the main
 * looper past the 15 second wait and check which maps intent, dialog or toast follows.
 */
package com.telmetra.ayd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.telmetra.ayd.model.AvmItem;
import com.telmetra.ayd.workers.InitialSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AydDetailActivityTest {

	private Application app;
	/**
	 * Shadow of the app's location manager, kept to switch providers, simulate fixes and check
	 * which listeners are still registered.
	 */
	private ShadowLocationManager locations;

	@Before
	public void loadMalls() {
		app = RuntimeEnvironment.getApplication();
		// Runs before each test so the bundled malls, among them ids 5, 6 and 7, are in the
		// database the screen reads.
		new InitialSettings(app).doJob();
		locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	}

	private AydDetailActivity open(int avmid) {
		Intent intent = new Intent(app, AydDetailActivity.class).putExtra("SelectedAvmId", avmid);
		// setup() runs the activity through resume, so the views are filled before the tests read
		// them.
		return Robolectric.buildActivity(AydDetailActivity.class, intent).setup().get();
	}

	private static String text(AydDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheSelectedMall() {
		AydDetailActivity activity = open(7);
		assertEquals("Kanyon", text(activity, R.id.avmName));
		assertEquals("Büyükdere Cad., Levent, Beşiktaş, İstanbul", text(activity, R.id.avmAddress));
		assertEquals("0212 000 00 07", text(activity, R.id.avmPhone));
		assertEquals("www.kanyon.com.tr", text(activity, R.id.avmWebPage));
		assertEquals("37.500 m²", text(activity, R.id.leasableArea));
		assertEquals("2006", text(activity, R.id.openingYear));
	}

	@Test
	public void phoneDialsTheNumberWithoutSpaces() {
		AydDetailActivity activity = open(7);
		activity.findViewById(R.id.avmPhone).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The spaces of the shown "0212 000 00 07" are removed in the dial URI.
		assertEquals("tel:02120000007", call.getDataString());
	}

	@Test
	public void webOpensThePageAddingHttpOnlyWhenMissing() {
		AydDetailActivity activity = open(7);
		activity.findViewById(R.id.avmWebPage).performClick();
		assertEquals("http://www.kanyon.com.tr", shadowOf(activity).getNextStartedActivity().getDataString());

		activity = open(5);
		activity.findViewById(R.id.avmWebPage).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.forumistanbul.com.tr", web.getDataString());

		AvmItem secure = AvmItem.getOne(6);
		secure.webpage = "https://www.galleria.com.tr";
		// The stored page is changed to one that already has an https scheme and saved before
		// reopening id 6, so the screen must keep that scheme and add nothing.
		secure.save();
		activity = open(6);
		activity.findViewById(R.id.avmWebPage).performClick();
		assertEquals("https://www.galleria.com.tr", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	private static Location fix(String provider, double latitude, double longitude, long time) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Every fix gets the same accuracy of 20, so in the route tests only time and provider
		// tell fixes apart.
		location.setAccuracy(20);
		location.setTime(time);
		return location;
	}

	private void enableProviders(boolean gps, boolean network) {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
	}

	@Test
	public void routeUsesTheBestFixHeardInFifteenSeconds() {
		enableProviders(true, true);
		AydDetailActivity activity = open(7);
		activity.navigationTapped(null);
		// Tapping the route shows a progress dialog while fixes are collected.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		long now = System.currentTimeMillis();
		locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 41.0, 29.0, now));
		// The GPS fix is one second newer and just as accurate, so it counts as better, and its
		// 41.01,29.01 becomes saddr instead of the network fix.
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 41.01, 29.01, now + 1000));
		// 16 seconds takes the looper past the 15 second wait, after which the route starts and
		// the dialog closes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

		Intent route = shadowOf(activity).getNextStartedActivity();
		// daddr holds Kanyon's stored coordinates, and the intent names the Google Maps activity
		// class directly.
		assertEquals("http://maps.google.com/maps?daddr=41.0779,29.0108&saddr=41.01,29.01", route.getDataString());
		assertEquals("com.google.android.maps.MapsActivity", route.getComponent().getClassName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void routeFallsBackToTheNewestLastKnownFix() {
		enableProviders(true, true);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 40.0, 30.0, 1000));
		// With no live fix, the later of the two last-known fixes (time 2000 against 1000) becomes
		// the start point 39.0,32.0.
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 39.0, 32.0, 2000));
		AydDetailActivity activity = open(7);
		activity.navigationTapped(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals("http://maps.google.com/maps?daddr=41.0779,29.0108&saddr=39.0,32.0",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void leavingDuringTheWaitStopsTheRoute() {
		enableProviders(true, true);
		ActivityController<AydDetailActivity> controller = Robolectric.buildActivity(AydDetailActivity.class,
				new Intent(app, AydDetailActivity.class).putExtra("SelectedAvmId", 7)).setup();
		AydDetailActivity activity = controller.get();
		activity.navigationTapped(null);
		// Leaving the screen during the wait must close the dialog and drop the listeners on both
		// providers; the wait running out afterwards then starts nothing.
		controller.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		assertTrue(locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void routeToastsWithoutProviderOrFix() {
		enableProviders(false, false);
		AydDetailActivity activity = open(7);
		activity.navigationTapped(null);
		// With no provider enabled the screen toasts at once and never shows the dialog.
		assertEquals(app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// One provider is enabled but gives no fix and has no last-known fix, so after the wait no
		// route starts and a location_not_found toast is shown.
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		activity.navigationTapped(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// This toast uses the custom layout, so its text is read from the R.id.text view inside
		// it.
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		assertEquals(app.getString(R.string.location_not_found), toast.getText().toString());
	}

	@Test
	public void infoActionOpensTheInfoScreen() {
		AydDetailActivity activity = open(7);
		RoboMenu menu = new RoboMenu(activity);
		// The options menu is built through the panel hook; its item with id Menu.FIRST is the
		// info action, which carries the info icon.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		MenuItem info = menu.findItem(Menu.FIRST);
		assertEquals(R.drawable.info, shadowOf(info.getIcon()).getCreatedFromResId());
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, info);
		assertEquals(AydInfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void upReturnsToTheMainScreen() {
		Activity[] screens = { open(7), Robolectric.setupActivity(AydInfoActivity.class) };
		for (Activity screen : screens) {
			shadowOf(screen).clickMenuItem(android.R.id.home);
			Intent up = shadowOf(screen).getNextStartedActivity();
			assertEquals(AydActivity.class.getName(), up.getComponent().getClassName());
			// Both screens go up by starting AydActivity with CLEAR_TOP and SINGLE_TOP, so an
			// existing main screen is brought back rather than a new one stacked on top.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, up.getFlags());
		}
	}
}
