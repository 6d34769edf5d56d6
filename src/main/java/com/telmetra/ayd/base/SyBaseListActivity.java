/*
 * Base for list screens: onCreate requests the indeterminate progress feature, turns on the Up
 * button and starts with the spinner hidden, and startSpinner and stopSpinner then toggle it. Up
 * presses go to the activity in cls, isOnline reports connectivity, and the call methods show
 * fixed string resources through SyToaster.
 */
package com.telmetra.ayd.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telmetra.ayd.AydActivity;
import com.telmetra.ayd.R;
import com.telmetra.ayd.support.SyToaster;

public abstract class SyBaseListActivity extends SherlockListActivity {

	/**
	 * Default Up target; only setReturnActivity replaces it.
	 */
	protected Class<?> cls = AydActivity.class; // This is for returning default
												// intent

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// long overload routes the request through ActionBarSherlock
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Keeps the spinner hidden until startSpinner is called.
		stopSpinner();
	}

	protected void startSpinner() {
		setSupportProgressBarIndeterminateVisibility(true);
	}

	protected void stopSpinner() {
		setSupportProgressBarIndeterminateVisibility(false);
	}

	protected void setReturnActivity(Class<?> returnCls) {
		cls = returnCls;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed
			// in the Action Bar.
			Intent parentActivityIntent = new Intent(this, cls);
			// If cls is already in the task, the screens above it close and that instance is
			// reused through onNewIntent.
			parentActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(parentActivityIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	protected boolean isOnline() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		// False when no network is active; true both while connecting and when connected.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	protected void callNoInternetCondition() {
		// Any failure while showing the message is caught inside SyToaster.
		SyToaster.show(this, getString(R.string.no_internet_connection));		
	}

	protected void callNoGPSCondition() {
		SyToaster.show(this, getString(R.string.no_gps_connection));		
	}

	protected void callSomethingGoWrong() {
		SyToaster.show(this, getString(R.string.something_go_wrong));		
	}
}
