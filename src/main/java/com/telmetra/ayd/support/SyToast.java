/*
 * Toast subclass that inflates a custom layout, writes the message into its text view, and shows
 * it centred vertically with a short or long duration.
 */
package com.telmetra.ayd.support;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telmetra.ayd.R;

public class SyToast extends Toast {

	Activity activity;
	View layout;

	public SyToast(Activity activity, String msg) {
		this(activity, msg, R.layout.toast_layout);
	}

	public SyToast(Activity activity, String msg, int layout_id) {
		super(activity.getApplicationContext());
		this.activity = activity;
		LayoutInflater inflater = this.activity.getLayoutInflater();
		// The parent is looked up by id in the activity's current view tree; the inflated layout
		// must contain a TextView with id text, or the next lines throw.
		layout = inflater.inflate(layout_id,
				(ViewGroup) activity.findViewById(R.id.big_toast_layout));
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(msg);
	}

	public void showWithOptions() {
		setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		setDuration(Toast.LENGTH_SHORT);
		// The custom view has to be attached before show, or the toast has no content to display.
		setView(layout);
		show();
	}
	public void showLongWithOptions() {
		setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		setDuration(Toast.LENGTH_LONG);
		setView(layout);
		show();
	}
}
