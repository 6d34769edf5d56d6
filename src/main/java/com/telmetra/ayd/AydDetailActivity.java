/*
 * Shows one item's details, loaded by the id in the SelectedAvmId extra, and offers call, web and
 * route actions from tapped views. The route action listens to the enabled GPS and network
 * providers, and both listeners keep the best fix in currentBestLocation as judged by
 * AccurateLocation.isBetterLocation. A 15-second CountDownTimer ends the wait: onFinish removes
 * the listeners and falls back to the newest last known location if no update came. It then opens
 * Maps with directions from that position to the item. A progress dialog covers the wait and is
 * dismissed in onFinish. onDestroy ends a wait still running, so nothing follows the screen.
 */
package com.telmetra.ayd;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;
import com.telmetra.ayd.base.SyBaseActivity;
import com.telmetra.ayd.model.AvmItem;
import com.telmetra.ayd.support.AccurateLocation;
import com.telmetra.ayd.support.Params;
import com.telmetra.ayd.support.SyToaster;

public class AydDetailActivity extends SyBaseActivity {

	// aQuery for asynchronous responses
	private AQuery aq;

	// references to data retrieved from database
	private AvmItem avmItem;

	private LocationManager locationManager;
	private LocationListener locationListenerGps;
	private LocationListener locationListenerNetwork;
	private CountDownTimer locationtimer;
	private ProgressDialog progressDialog;
	
	

	/**
	 * Copied from avmItem in onCreate and again on each navigation tap; used as daddr in the
	 * directions URL.
	 */
	double destinationLatitude;
	double destinationLongitude;
	/**
	 * Null until a listener delivers a fix or getLocation finds a last known one;
	 * showInMapsActivity treats null as no location.
	 */
	private Location currentBestLocation;
	
	/**
	 * Set on each navigation tap; if isProviderEnabled throws, the field keeps its previous value,
	 * which starts as false.
	 */
	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// inflate activity layout
		setContentView(R.layout.ayd_detail);
		
		// set return activity
		setReturnActivity(AydActivity.class);

		// check for the extras from previous intent
		int avmid = getIntent().getExtras().getInt(Params.IntentExtras.SELECTED_AVM_ID);

		// retrieve corresponding item details from database
		avmItem = AvmItem.getOne(avmid);
		
		// create an object of AQuery
		aq = new AQuery(this);
		
		// set avm name in textview
		aq.id(R.id.avmName).text(avmItem.name);
		
		// set avm address in textview
		aq.id(R.id.avmAddress).text(avmItem.address);
		
		// set avm phone in textview
		aq.id(R.id.avmPhone).text(avmItem.phone);
		
		// set avm webpage in textview
		aq.id(R.id.avmWebPage).text(avmItem.webpage);
		
		// set avm rentable area in textview
		aq.id(R.id.leasableArea).text(avmItem.rentable_area);
		
		// set opening year in textview
		aq.id(R.id.openingYear).text(String.valueOf(avmItem.opening_year));
		
		// for navigator
		destinationLatitude = avmItem.latitude;
		destinationLongitude = avmItem.longitude;
		
		

	}

	@Override
	protected void onDestroy() {
		if (locationtimer != null) {
			locationtimer.cancel();
			locationManager.removeUpdates(locationListenerGps);
			locationManager.removeUpdates(locationListenerNetwork);
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.FIRST is the id matched in onOptionsItemSelected to open AydInfoActivity.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "info")
				.setIcon(R.drawable.info).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case Menu.FIRST:
			Intent infoIntent = new Intent(getApplicationContext(),AydInfoActivity.class);
			startActivity(infoIntent);
			break;
		default:
			break;

		}

		// The base class still receives every item, including the info item handled above.
		return super.onOptionsItemSelected(item);

	}


	/**************************************************************************
	 * OUR CUSTOM EVENT TAPPERS
	 * ************************************************************************
	 */

	public void phoneTapped(View v) {

		String phone = avmItem.phone;
		// All whitespace is removed before the tel: URI is built, e.g. "12 34" becomes "tel:1234";
		// ACTION_CALL places the call without first showing the dialer.
		phone = phone.replaceAll("\\s","");
		phone="tel:" + phone;
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse(phone));
		startActivity(callIntent);
		
	}
	
	public void webTapped(View v) {

		String webAddress = avmItem.webpage;
		if(!webAddress.startsWith("http://") && !webAddress.startsWith("https://")) {
			webAddress = "http://" + webAddress;
		}
		
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse(webAddress));
		startActivity(browserIntent);
		
	}
	
	public void navigationTapped(View v) {
		
		// CALL MAPS NAVIGATOR HERE
		
		destinationLatitude = avmItem.latitude;
		destinationLongitude = avmItem.longitude;
		
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		
		// getSystemService may return null; the user then gets only a toast.
		if (locationManager == null) {

				Toast.makeText(getApplicationContext(), "Location Manager Not Available", Toast.LENGTH_SHORT).show();

		} else {

			// Each provider is checked in its own try so an exception from one still lets the
			// other be checked.
			try {
				gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (Exception ex) {
			}
			try {
				networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex) {
			}
			
			// When no provider is enabled, only a toast is shown and no listener, dialog or timer
			// is started.
			if (!networkEnabled && !gpsEnabled) {
				Toast.makeText(getApplicationContext(), getResources().getText(R.string.no_connection), Toast.LENGTH_LONG).show();
			}

			else {
				
				// Both listeners write the shared currentBestLocation, so a better fix from either
				// provider replaces the current one.
				locationListenerGps = new LocationListener() {
					public void onStatusChanged(String provider, int status,
							Bundle extras) {
					}
					public void onProviderEnabled(String provider) {
					}
					public void onProviderDisabled(String provider) {
					}
					public void onLocationChanged(Location location) {
						if(AccurateLocation.isBetterLocation(location, currentBestLocation)) {

							currentBestLocation = location;

						}
					}};

					locationListenerNetwork = new LocationListener() {
						public void onStatusChanged(String provider, int status,
								Bundle extras) {
						}
						public void onProviderEnabled(String provider) {
						}
						public void onProviderDisabled(String provider) {
						}
						public void onLocationChanged(Location location) {
							if(AccurateLocation.isBetterLocation(location, currentBestLocation)) {

								currentBestLocation = location;

							}
					}};

					// Dismissed in the timer's onFinish, after the 15-second wait, or in onDestroy.
					progressDialog = ProgressDialog.show(this, null,getText(R.string.location_being_updated));
					
					
					// A minTime and minDistance of 0 ask for updates as often as the provider
					// delivers them.
					if(gpsEnabled) {
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,  
								0, 0,locationListenerGps);
					}
					
					if(networkEnabled) {
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 
								0,0,locationListenerNetwork);
					}

					// wait 15 seconds for location updates, then fall back to the last known location
					locationtimer = new CountDownTimer(15000, 1000) {

						// Fallback used when no listener delivered a fix: it compares the enabled
						// providers' last known locations. E.g. GPS time 1000 and network 2000
						// returns the network fix; if only one exists it is returned, and if none
						// exist, null.
						private Location getLocation() {

							locationManager.removeUpdates(locationListenerGps);
							locationManager.removeUpdates(locationListenerNetwork);

							Location gps_loc = null;
							Location net_loc = null;

							if(gpsEnabled)
								gps_loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

							if(networkEnabled)
								net_loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

							//if there are both values use the latest one
							if(gps_loc != null && net_loc != null){
								if(gps_loc.getTime() > net_loc.getTime())
									return gps_loc;
								else
									return net_loc;
							}

							if(gps_loc != null){
								return gps_loc;
							}

							if(net_loc != null){
								return net_loc;
							}

							return null;


						}

						// Per-second ticks are ignored; only the end of the wait matters.
						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							if(currentBestLocation == null)
								currentBestLocation = getLocation();

							// Removing updates here also covers the case where a listener already
							// set currentBestLocation and getLocation was not called.
							locationManager.removeUpdates(locationListenerNetwork);
							locationManager.removeUpdates(locationListenerGps);
							progressDialog.dismiss();
							
							// CALL HERE SHOW LOCATION IN MAPS
							showInMapsActivity();
							
						}

					};

					locationtimer.start();

			}
		}
		
	}


	/**************************************************************************
	 * OUR CUSTOM ACTIVITY HELPERS
	 * ************************************************************************
	 */

	private void showInMapsActivity() {

		// Null means neither updates nor last known locations were available, so only a toast is
		// shown.
		if(currentBestLocation == null) {

			SyToaster.show(AydDetailActivity.this, getString(R.string.location_not_found));

		} else {

			// Double.toString always uses a dot as the decimal separator, whatever the locale,
			// which keeps the URL parseable.
			String source_lat = Double.toString(currentBestLocation.getLatitude());
			String source_long = Double.toString(currentBestLocation.getLongitude());
			String dest_lat = Double.toString(destinationLatitude);
			String dest_long = Double.toString(destinationLongitude);

			// Get the Intent of Google Maps 
			String directionweburl = "http://maps.google.com/maps?daddr=" + dest_lat +","
					+ dest_long + "&saddr=" + source_lat + "," + source_long;

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(directionweburl));
			// Targets the Maps app's activity directly; startActivity throws
			// ActivityNotFoundException if that app or class is not installed.
			intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

			startActivity(intent);

			
		}

	}
	
}
