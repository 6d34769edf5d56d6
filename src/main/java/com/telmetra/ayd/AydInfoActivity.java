/*
 * Shows the app's info text; opened from the details' info action.
 */
package com.telmetra.ayd;

import android.os.Bundle;

import com.telmetra.ayd.base.SyBaseActivity;

public class AydInfoActivity extends SyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayd_info);
	}

}
