/*
 * Shows the stored avm items as map markers and as auto-complete suggestions, and opens
 * AydDetailActivity for a picked item. On first run an AsyncTask runs InitialSettings and
 * downloads only if DbCreated is then true; otherwise onCreate downloads at once.
 * downloadAndSetAvm asks the server for items, sending the stored AvmVersion. Success, failure and
 * no connection all start RetrieveAllAvms. It parses any response, saves the new version, reloads
 * avmList from the database and builds suggestions off the UI thread, then sets markers and the
 * adapter on it. onStop sets isCancelledConnection so late HTTP callbacks start nothing.
 */
package com.telmetra.ayd;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmetra.ayd.base.SyBaseFragmentActivity;
import com.telmetra.ayd.model.AvmItem;
import com.telmetra.ayd.support.Params;
import com.telmetra.ayd.workers.InitialSettings;
import com.telmetra.ayd.workers.SyHttpClient;
import com.telmetra.ayd.workers.XMLParser;

import java.util.List;

public class AydActivity extends SyBaseFragmentActivity {


	/**************************************************************************
	 * INNER CLASSES FOR THIS ACTIVITY
	 * ************************************************************************
	 */

	private class RetrieveAllAvms extends AsyncTask<String, Void, Integer> {

		@Override
		protected void onPreExecute() {

			startSpinner();

		}

		/**
		 * The failure and offline paths call execute((String) null), which arrives here as a
		 * one-element array holding null, not as a null array. The list is always reloaded from
		 * the database, so stored items are shown even when no new data came.
		 */
		@Override
		protected Integer doInBackground(String... response) {

			int avm_version = 0;

			if(response != null) {

				// parse XML and populate database
				XMLParser xmlParser = new XMLParser();
				avm_version = xmlParser.parseAvmResponse(response[0]);
				
				// Only a positive version is saved; a zero result leaves AvmVersion, and so the
				// avm_version of the next request, unchanged.
				if(avm_version > 0) {
					
					// store to preferences avm_version
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt(Params.AVM_VERSION, avm_version);
					// commit writes synchronously, which blocks only this background thread.
					editor.commit();
					
				}

			}

			// retrieve list from database
			avmList = AvmItem.getAll();
			
			// generate suggestions
			generateSuggestions();

			// onPostExecute ignores this value and always rebuilds the map and suggestions.
			return avm_version;

		}

		@Override
		protected void onPostExecute(Integer result) {

			// Runs on the UI thread after doInBackground has set avmList and suggestions, so both
			// are ready for the map and the adapter.
			stopSpinner();

			// arrange maps fragment activity
			arrangeMapFragment();
			
			// set auto-complete text
			setAutoComplete();

		}

	}


	/**************************************************************************
	 * CLASS MEMBERS
	 * ************************************************************************
	 */

	public ProgressDialog progressDialog;

	/**
	 * Filled by RetrieveAllAvms; the click handlers search it by name, and suggestions is
	 * index-aligned with it.
	 */
	private List<AvmItem> avmList;
	
	/**
	 * Checked by the HTTP callbacks before they start RetrieveAllAvms; it is set to true in onStop
	 * and back to false only in the else branch of onCreate.
	 */
	private boolean isCancelledConnection;
	
	private MapFragment mapFragment;
	private SharedPreferences prefs;
	
	private AutoCompleteTextView textView;
	private String[] suggestions;


	/**************************************************************************
	 * OVERRIDDEN ACTIVITY FUNCTIONS
	 * ************************************************************************
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// hide the home(left-up) button of actionbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		// we can set the title in Actionbar, when custom layout is inflated, it overwrites the title
		getSupportActionBar().setTitle(R.string.app_name);

		// inflate activity layout
		setContentView(R.layout.ayd_main);
		
		mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		
		// AppSettings holds both DbCreated and AvmVersion; the background tasks read and write
		// this same object.
		prefs = getSharedPreferences(Params.PREFS_NAME, Context.MODE_PRIVATE);
		boolean isDatabaseCreated = prefs.getBoolean(Params.IS_DATABASE_CREATED, false);
		
		textView = (AutoCompleteTextView) findViewById(R.id.avmSuggestions); 
		
		if(!isDatabaseCreated) {
			
			new AsyncTask<Void, Void, Boolean>() {
				
				@Override
				protected void onPreExecute() {
					
					// Indeterminate and not cancelable, so the screen stays covered until first
					// setup ends.
					progressDialog = ProgressDialog.show(AydActivity.this, null,
							getText(R.string.initial_progress), true, false);
					
				}
				
				@Override
				protected Boolean doInBackground(Void... arg0) {

					// CALL initial loading worker here
					InitialSettings initialSettings = new InitialSettings(getApplicationContext());
					initialSettings.doJob();
					
					// after returning job done....
					return prefs.getBoolean(Params.IS_DATABASE_CREATED, false);
				}
				
				@Override
				protected void onPostExecute(Boolean result) {
					
					progressDialog.dismiss();
					// If the flag is still false, nothing is downloaded and no markers or
					// suggestions are set.
					if(result) {
						downloadAndSetAvm();	
					}
					
				}
			}.execute();

		} else {
			
			isCancelledConnection = false;
			downloadAndSetAvm();
			
		}

	}

	@Override
	public void onStart() {

		super.onStart();
		
		// clear the textView everytime Activity starts 
		textView.setText("");
		
	}

	@Override
	public void onStop() {

		super.onStop();
		
		stopSpinner();
		
		// Marks pending HTTP callbacks as stale so they do not parse or touch the UI of a stopped
		// screen.
		isCancelledConnection = true;
		
		// hide keyboard
		hideKeyboard();
		
		// cancel external activities
		SyHttpClient.cancel(getApplicationContext());
		
	}


	/**************************************************************************
	 * CLASS HELPERS
	 * ************************************************************************
	 */

	private void arrangeMapFragment() {
		
		// CALL HERE SETTING Up MAP
		mapFragment.generateAndSetLocations(avmList);
		
		// Markers carry only a title, so the clicked item is found again by matching that title
		// against avmList.
		mapFragment.gMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            
            @Override
            public void onInfoWindowClick(Marker marker) {
                    
                String avmName = marker.getTitle();
                AvmItem avmItem = null;
                
                // Linear search by name: with duplicate names the first match wins, and with no
                // match avmItem ends as null and nothing opens.
                for(int i = 0; i < avmList.size(); i++) {
                	avmItem = avmList.get(i);
                	if(avmItem.name.equals(avmName)) {
                		break;
                	} else {
                		avmItem = null;
                	}
                }
                
                if(avmItem != null) {
                	
                	// now I have avmItem corresponding to clicked Infowindow
                	openAvmDetail(avmItem);
                	
                }
                
            }
            
		});
		
	}

	private void downloadAndSetAvm() {

		// start activity spinner
		startSpinner();

		if(isOnline()) {
			
			// Sends avm_version from getRequestParams; the response body is handed to RetrieveAllAvms
			// as a string.
			SyHttpClient.get(this.getApplicationContext(), Params.URLStrings.AVM_LIST,
					getRequestParams(), new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {

					stopSpinner();
					
					// A response that arrives after onStop is dropped, so no parsing or UI work
					// follows.
					if(!isCancelledConnection) {

						// following is working on background thread
						new RetrieveAllAvms().execute(response);
						
					}

				}

				@Override
				public void onFailure(Throwable e, String response) {

					if(!isCancelledConnection) {

						// following is working on background thread
						stopSpinner();
						// The cast selects the String varargs call with one null element, so
						// RetrieveAllAvms still shows stored items.
						new RetrieveAllAvms().execute((String) null);
						
					}

				}

			});
			
		} else {
			
			// following is working on background thread
			stopSpinner();
			new RetrieveAllAvms().execute((String) null);
			
		}

	}
	
	/**
	 * Called from doInBackground after avmList is loaded; suggestions[i] is the name of avmList
	 * item i.
	 */
	private void generateSuggestions() {
		
    	// generate textview suggestions from list
		suggestions = new String[avmList.size()];
		for(int i = 0; i < suggestions.length; i++) {
			suggestions[i] = avmList.get(i).name;
		}
		
	}
	
	private void setAutoComplete() {
		
		// populate autotextview with above String[] array
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, suggestions);
		
		//assign the adapter to textView
		textView.setAdapter(adapter);
		
		// set click listener, when user selects an item
        textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, 
                        int position, long id) {
                    
                // get selected item (str)
                String avmName = (String) parent.getItemAtPosition(position);
                // match that string with avmList
                AvmItem avmItem = null;
                // Same name match as the info-window handler: first match wins, and no match opens
                // nothing.
                for(int i = 0; i < avmList.size(); i++) {
                	avmItem = avmList.get(i);
                	if(avmItem.name.equals(avmName)) {
                		break;
                	} else {
                		avmItem = null;
                	}
                }
                
                if(avmItem != null) {
                	openAvmDetail(avmItem);	
                }
                
            }
            
        });
        
        textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
		        // Only the search action is consumed, after hiding the keyboard; other actions
		        // return false and keep their default handling.
		        if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {

		        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        	imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);

		            handled = true;
		        }
		        return handled;
			}
		});
		
	}

	private RequestParams getRequestParams() {

		RequestParams params = new RequestParams();
		// Defaults to 100 when AvmVersion was never saved; after a parse that returned 120, the
		// next request sends avm_version=120.
		params.put("avm_version", Integer.toString(prefs.getInt(Params.AVM_VERSION, 100)));
		return params;

	}
	
	private void hideKeyboard() {
		
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
		
	}
	

	/**
	 * Passes only avmid; the detail screen reads SelectedAvmId and loads the row itself.
	 */
	public void openAvmDetail(AvmItem avmItem) {

		Intent intent = new Intent(this.getApplicationContext(), AydDetailActivity.class);
		intent.putExtra(Params.IntentExtras.SELECTED_AVM_ID, avmItem.avmid);
		startActivity(intent);

	}

}
