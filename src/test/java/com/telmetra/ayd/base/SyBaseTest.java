/*
 * Checks what the three base classes share: the toasts built by SyToast and SyToaster, the
 * condition toasts each base offers, the list base's window setup and up navigation, and isOnline.
 * ListScreen is an empty subclass of the list base, so the list base can be started on its own.
 * Every toast check reads the R.id.text view inside the latest toast's custom view, because both
 * toast helpers put the message there.
 */
package com.telmetra.ayd.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.telmetra.ayd.AydActivity;
import com.telmetra.ayd.AydInfoActivity;
import com.telmetra.ayd.R;
import com.telmetra.ayd.support.SyToast;
import com.telmetra.ayd.support.SyToaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyBaseTest {

	/** Stands for a list screen: the first commit has none. */
	public static class ListScreen extends SyBaseListActivity {
	}

	private static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void toastsShowTheirMessageShortOrLong() {
		Activity activity = Robolectric.setupActivity(AydInfoActivity.class);
		// showWithOptions shows a short toast and showLongWithOptions a long one; the
		// three-argument constructor takes the layout to inflate.
		new SyToast(activity, "short").showWithOptions();
		assertEquals("short", toastText());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		new SyToast(activity, "long", R.layout.toast_layout).showLongWithOptions();
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		SyToaster.show(activity, "one");
		assertEquals("one", toastText());
		SyToaster.show(activity, "two", R.layout.toast_layout);
		assertEquals("two", toastText());
		SyToaster.showLong(activity, "three");
		assertEquals("three", toastText());
		SyToaster.showLong(activity, "four", R.layout.toast_layout);
		assertEquals("four", toastText());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		// a layout without @id/text fails quietly
		SyToaster.show(activity, "lost", R.layout.ayd_info);
		SyToaster.showLong(activity, "lost", R.layout.ayd_info);
		// The latest toast still reads "four", so neither show nor showLong with that layout
		// produced a toast.
		assertEquals("four", toastText());
	}

	@Test
	public void basesShowTheirConditionToasts() {
		SyBaseActivity plain = Robolectric.setupActivity(AydInfoActivity.class);
		// buildActivity without setup gives an AydActivity that has not been created; the
		// condition calls still toast on it.
		SyBaseFragmentActivity fragment = Robolectric.buildActivity(AydActivity.class).get();
		SyBaseListActivity list = Robolectric.setupActivity(ListScreen.class);
		Runnable[] calls = { plain::callNoInternetCondition, fragment::callNoInternetCondition,
				list::callNoInternetCondition, plain::callNoGPSCondition, fragment::callNoGPSCondition,
				list::callNoGPSCondition, plain::callSomethingGoWrong, fragment::callSomethingGoWrong,
				list::callSomethingGoWrong };
		// The calls come in groups of three per condition, so texts[i / 3] matches each call to
		// its message; for example, call 4 gives 4 / 3 = 1, no_gps_connection.
		int[] texts = { R.string.no_internet_connection, R.string.no_gps_connection, R.string.something_go_wrong };
		for (int i = 0; i < calls.length; i++) {
			calls[i].run();
			assertEquals(RuntimeEnvironment.getApplication().getString(texts[i / 3]), toastText());
		}
	}

	@Test
	public void listBaseEnablesUpAndReturns() {
		ListScreen screen = Robolectric.setupActivity(ListScreen.class);
		// The list base asks for the indeterminate progress window feature but leaves the spinner
		// hidden.
		assertTrue(screen.getWindow().hasFeature(Window.FEATURE_INDETERMINATE_PROGRESS));
		// The spinner is the framework's android:id/progress_circular, looked up by name since
		// there is no R constant for it here.
		int spinner = screen.getResources().getIdentifier("progress_circular", "id", "android");
		assertEquals(View.GONE, screen.getWindow().getDecorView().findViewById(spinner).getVisibility());
		assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(screen).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(screen).getNextStartedActivity();
		assertEquals(AydActivity.class.getName(), up.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, up.getFlags());
	}

	@Test
	public void onlineWhenConnectedOrConnecting() {
		SyBaseActivity plain = Robolectric.setupActivity(AydInfoActivity.class);
		SyBaseListActivity list = Robolectric.setupActivity(ListScreen.class);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(plain.isOnline());
		// A network that is still CONNECTING already counts as online, not only a connected one.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTING));
		assertTrue(list.isOnline());
		// With no active network both bases report offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(plain.isOnline());
		assertFalse(list.isOnline());
	}
}
