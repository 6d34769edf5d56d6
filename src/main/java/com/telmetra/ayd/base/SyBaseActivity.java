/*
 * Shared base for action-bar screens: it turns on the Up button, sends Up presses to the activity
 * held in cls, toggles the action-bar progress spinner, checks network state, and shows three
 * fixed string-resource messages through SyToast. Subclasses call setReturnActivity to change
 * where Up leads, and can check isOnline before network work and call callNoInternetCondition when
 * it returns false.
 */
package com.telmetra.ayd.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telmetra.ayd.AydActivity;
import com.telmetra.ayd.R;
import com.telmetra.ayd.support.SyToast;

public abstract class SyBaseActivity extends SherlockActivity {

	/**
	 * Up target; it starts as AydActivity and changes only through setReturnActivity.
	 */
	protected Class<?> cls = AydActivity.class; // This is for returning default
												// intent

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
			// With CLEAR_TOP and SINGLE_TOP, if an instance of cls is already in the task, the
			// activities above it are finished and that instance receives onNewIntent instead of a
			// fresh copy being created.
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
		// getActiveNetworkInfo returns null when no network is active; a connection still being
		// set up counts as online.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	protected void callNoInternetCondition(){
		String mystring = getString(R.string.no_internet_connection);
		// SyToast is built and shown directly here, so an exception from inflating its layout
		// reaches the caller.
		SyToast toast = new SyToast(this, mystring, R.layout.toast_layout);
		toast.showWithOptions();
	}
	
	protected void callNoGPSCondition(){
		String mystring = getString(R.string.no_gps_connection);
		SyToast toast = new SyToast(this, mystring, R.layout.toast_layout);
		toast.showWithOptions();
	}
	protected void callSomethingGoWrong(){
		String mystring = getString(R.string.something_go_wrong);
		SyToast toast = new SyToast(this, mystring, R.layout.toast_layout);
		toast.showWithOptions();
	}
}
