/*
 * Drives AydActivity under Robolectric and checks the main screen's mall list, both as search box
 * suggestions and as map markers. The bundled malls show on a first start, and server changes show
 * once an update has been merged. Every test points the app at its server through the ayd.base.url
 * system property before starting the screen. startAndLoad then idles the main looper until the
 * search box has an adapter, which is the sign that loading has ended. Helpers read the
 * suggestions, the marker titles and the AppSettings preferences, where the app records DbCreated
 * and the mall data version.
 */
package com.telmetra.ayd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.google.android.gms.maps.GoogleMap;

import mallserver.AvmServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AydActivityTest {

	/**
	 * The order the screen is expected to list the bundled malls in; the seventh entry, Kanyon, is
	 * the mall with id 7 that the map and search tests open.
	 */
	static final List<String> BUNDLED = Arrays.asList("Akmerkez", "ANKAmall", "Armada", "Cevahir",
			"Forum İstanbul", "Galleria Ataköy", "Kanyon");

	/**
	 * Set only by the test that serves real data, and stopped after it; it stays null in every
	 * other test.
	 */
	private AvmServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Points the app at a closed loopback port, starts AydActivity and waits for its list. */
	static ActivityController<AydActivity> startOffServer() throws Exception {
		// System properties are process-wide, so each test sets this one before starting the
		// screen rather than relying on a value left by an earlier test.
		System.setProperty("ayd.base.url", "http://127.0.0.1:1");
		return startAndLoad();
	}

	static ActivityController<AydActivity> startAndLoad() throws Exception {
		// setup() takes the activity through create, start and resume; the list loads in the
		// background, so the helper polls the main looper instead of reading the box at once.
		ActivityController<AydActivity> controller = Robolectric.buildActivity(AydActivity.class).setup();
		AutoCompleteTextView box = box(controller.get());
		Waits.until(() -> box.getAdapter() != null);
		return controller;
	}

	static AutoCompleteTextView box(AydActivity activity) {
		return (AutoCompleteTextView) activity.findViewById(R.id.avmSuggestions);
	}

	static GoogleMap map(AydActivity activity) {
		// The fragment in R.id.map exposes its GoogleMap as gMap, whose markers, camera and
		// listener fields the tests read directly.
		return ((MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).gMap;
	}

	static List<String> suggestions(AydActivity activity) {
		ListAdapter adapter = box(activity).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each adapter item is a mall name string, collected in adapter order so it can be
			// compared with a whole expected list.
			names.add((String) adapter.getItem(i));
		}
		return names;
	}

	static List<String> markerTitles(AydActivity activity) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < map(activity).markers.size(); i++) {
			titles.add(map(activity).markers.get(i).getTitle());
		}
		return titles;
	}

	private static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE; the same file the app writes, so the tests see its flags and
		// stored version.
		return RuntimeEnvironment.getApplication().getSharedPreferences("AppSettings", 0);
	}

	@Test
	public void firstStartShowsBundledMalls() throws Exception {
		AydActivity activity = startOffServer().get();
		assertEquals(BUNDLED, suggestions(activity));
		assertEquals(BUNDLED, markerTitles(activity));
		assertTrue(prefs().getBoolean("DbCreated", false));
		// 100 is the version recorded for the bundled data on a first start with no server.
		assertEquals(100, prefs().getInt("AvmVersion", 0));
	}

	@Test
	public void updateMergesServerChanges() throws Exception {
		// Port 0 lets the server take a free port, read back through port() for the base URL.
		server = new AvmServer(0, "stubs/server/mallserver/avms_101.xml");
		System.setProperty("ayd.base.url", "http://127.0.0.1:" + server.port());
		AydActivity activity = startAndLoad().get();
		// Expected merge of the version 101 data: Galleria Ataköy is gone, Cevahir is replaced by
		// İstanbul Cevahir, and Forum Bornova is added.
		List<String> merged = Arrays.asList("Akmerkez", "ANKAmall", "Armada", "Forum Bornova",
				"Forum İstanbul", "İstanbul Cevahir", "Kanyon");
		assertEquals(merged, suggestions(activity));
		assertEquals(merged, markerTitles(activity));
		assertEquals(101, prefs().getInt("AvmVersion", 0));

		startAndLoad();
		// lastAsked holds the version the app sent on its latest request, so 101 shows that the
		// second start reported the version stored by the first update.
		assertEquals(101, server.lastAsked);
	}

	@Test
	public void failureAndOfflineShowStoredMalls() throws Exception {
		startOffServer();
		// The version is pinned at 100 here so the last assertion shows that neither the failed
		// start nor the offline start changed it.
		prefs().edit().putInt("AvmVersion", 100).commit();
		// failure: the server is down
		assertEquals(BUNDLED, suggestions(startAndLoad().get()));
		// offline: no active network
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app treats itself as offline and still shows the stored
		// malls.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(BUNDLED, markerTitles(startAndLoad().get()));
		assertEquals(100, prefs().getInt("AvmVersion", 0));
	}

	@Test
	public void stoppedScreenDropsLateAnswers() throws Exception {
		startOffServer();
		// A loopback socket with a backlog of one accepts the app's request, but the test holds
		// back the answer until the screen has stopped.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("ayd.base.url", "http://127.0.0.1:" + socket.getLocalPort());
			ActivityController<AydActivity> controller = Robolectric.buildActivity(AydActivity.class).setup();
			// accept blocks until the activity's request arrives, so the stop below happens while
			// that request is still open.
			Socket request = socket.accept();
			controller.pause().stop();
			// A valid, empty answer with version 101; had it been applied, the box would have an
			// adapter and the stored version would read 101.
			String body = "<AVMS version=\"101\"></AVMS>";
			request.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length()
					+ "\r\nConnection: close\r\n\r\n" + body).getBytes("UTF-8"));
			request.close();
			// Five rounds of a 200 ms sleep followed by a looper idle, about one second in all,
			// give the late answer time to reach the main thread.
			for (int i = 0; i < 5; i++) {
				Thread.sleep(200);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNull(box(controller.get()).getAdapter());
			assertEquals(100, prefs().getInt("AvmVersion", 0));
		}
	}

	@Test
	public void mapCentresOnTurkeyAndInfoWindowOpensDetails() throws Exception {
		AydActivity activity = startOffServer().get();
		GoogleMap map = map(activity);
		assertEquals(38.9594, map.cameraTarget.latitude, 1e-4);
		assertEquals(34.3213, map.cameraTarget.longitude, 1e-4);
		// Zoom is compared with a delta of 0, so it must be exactly 4.6.
		assertEquals(4.6f, map.cameraZoom, 0f);

		// Marker 6 is Kanyon, the seventh bundled mall; clicking its info window opens the detail
		// screen for id 7.
		map.onInfoWindowClickListener.onInfoWindowClick(map.markers.get(6));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AydDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(7, started.getIntExtra("SelectedAvmId", 0));
	}

	@Test
	public void searchBoxPicksSearchesAndClears() throws Exception {
		ActivityController<AydActivity> controller = startOffServer();
		AydActivity activity = controller.get();
		AutoCompleteTextView box = box(activity);

		box.requestFocus();
		box.setText("Kan");
		// Filtering runs off the main thread, so the test waits until "Kan" narrows the list to
		// its single match, Kanyon.
		Waits.until(() -> box.getAdapter().getCount() == 1);
		box.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		box.setListSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Completing the selected suggestion opens the detail screen for that mall, as the info
		// window does.
		box.performCompletion();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AydDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(7, started.getIntExtra("SelectedAvmId", 0));

		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(box, 0);
		// The search action on the keyboard must hide the soft input that was just shown.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFalse(shadowOf(imm).isSoftInputVisible());

		// Restarting the screen clears the box, so the completed text is gone.
		controller.pause().stop().restart().start();
		assertEquals("", box.getText().toString());
	}
}
