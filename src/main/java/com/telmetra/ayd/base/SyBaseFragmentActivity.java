/*
 * Fragment-capable base activity with the same Up navigation to cls, spinner toggling and network
 * check as the other base activities. Here onCreate leaves the Up button as the action bar sets
 * it, and the three messages go through SyToaster.
 */
package com.telmetra.ayd.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telmetra.ayd.AydActivity;
import com.telmetra.ayd.R;
import com.telmetra.ayd.support.SyToaster;

public abstract class SyBaseFragmentActivity extends SherlockFragmentActivity {

	/**
	 * Up target, AydActivity by default; setReturnActivity must run before Up is pressed to change
	 * it.
	 */
	protected Class<?> cls = AydActivity.class; // This is for returning default
												// intent

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void setReturnActivity(Class<?> returnCls) {
		cls = returnCls;
	}

	protected void startSpinner() {
		setSupportProgressBarIndeterminateVisibility(true);
	}

	protected void stopSpinner() {
		setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed
			// in the Action Bar.
			Intent parentActivityIntent = new Intent(this, cls);
			// Brings an existing cls instance to the front, finishing the activities above it and
			// delivering the intent to onNewIntent instead of recreating it.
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
		// A null NetworkInfo means no active network; a connection that is still being set up
		// counts as online.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	protected void callNoInternetCondition(){
		String mystring = getString(R.string.no_internet_connection);
		// SyToaster catches any exception from building or showing the toast, so a failed message
		// is silent.
		SyToaster.show(this, mystring);
	}
	
	protected void callNoGPSCondition(){
		String mystring = getString(R.string.no_gps_connection);
		SyToaster.show(this, mystring);
	}
	protected void callSomethingGoWrong(){
		String mystring = getString(R.string.something_go_wrong);
		SyToaster.show(this, mystring);
	}
}
