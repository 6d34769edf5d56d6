/*
 * Shows one web image full screen with the action bar hidden, loading the URL from the
 * RequestedBigImageURL extra through AQuery while a progress view spins. When offline it reports
 * this through the base class and calls finish.
 */
package com.telmetra.ayd;

import android.os.Bundle;
import android.view.WindowManager;

import com.androidquery.AQuery;
import com.telmetra.ayd.base.SyBaseActivity;
import com.telmetra.ayd.support.Params;

public class FullScreenImageActivity extends SyBaseActivity {

	private AQuery aq;
	private String requestedBigImageURL;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // No Internet, then finish activity
        if(!isOnline()) {
        	super.callNoInternetCondition();
        	// finish only marks the activity to close; the rest of onCreate still runs.
        	finish();
        }
        
        // Go Full-Screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        
        // Inflate Layout
        setContentView(R.layout.full_screen_image);
        
        requestedBigImageURL = getIntent().getExtras()
        		.getString(Params.IntentExtras.REQUESTED_BIG_IMAGE_URL);
        
        // Without the extra nothing is loaded and the empty layout stays on screen.
        if(requestedBigImageURL != null) {
        	
        	// Create AQuery Object
        	aq = new AQuery(this);
        	
            // now load the external big image asynchronously
        	aq.id(R.id.fullScreenImage).progress(R.id.fullScreenProgress)
        		.webImage(requestedBigImageURL);
        	
        }
        
    }
	
	@Override
    protected void onStart() {
        super.onStart(); 
    }

    @Override
    protected void onStop() {
        super.onStop();  
    }
	
}
