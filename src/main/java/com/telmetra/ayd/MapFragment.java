/*
 * A map fragment that centers the camera when its view is created, then draws one titled marker
 * per AvmItem each time generateAndSetLocations is called. The GoogleMap from getMap is kept in
 * the public gMap, which AydActivity also uses to set an info-window listener, so onCreateView
 * must run before generateAndSetLocations.
 */
package com.telmetra.ayd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telmetra.ayd.model.AvmItem;
import com.telmetra.ayd.support.Params;
import com.telmetra.ayd.thirdparty.widget.SherlockMapFragment;

import java.util.List;

public class MapFragment extends SherlockMapFragment {
	
    public GoogleMap gMap;
    private List<AvmItem> avmList;
    /**
     * locations[i] is built from avmList.get(i), so one index gives a marker's position and its
     * title.
     */
    private LatLng[] locations;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState); 
        gMap = this.getMap();
        
        // center the camera over Turkey
        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
        		new LatLng(Params.GEO.MapViewCenterLatitude, Params.GEO.MapViewCenterLongitude),
        		Params.GEO.MapViewZoom));
        
        return v;
        
    }
    
    
    private void setUpMap() {
        
    	// clear existing markers
    	gMap.clear();
    	
    	if(locations != null) {

    		// generate markers
    		for(int i = 0; i < locations.length; i++) {
    			// add marker here for each position
   				gMap.addMarker(new MarkerOptions().position(locations[i]).title(avmList.get(i).name));
    		}

    	}
        
    }
    
    /**
     * An empty list gives a zero-length array and a cleared map with no markers.
     */
    public void generateAndSetLocations(List<AvmItem> aList) {
    	
    	// retrieve list from above
    	this.avmList = aList;
    	
    	// generate locations here
		this.locations = new LatLng[avmList.size()];

		for(int i = 0; i < locations.length; i++) {
			
			// build location for each item
			AvmItem avmItem = avmList.get(i);
			locations[i] = new LatLng(avmItem.latitude, avmItem.longitude);
			
		}
		
        // now set up the map
        setUpMap();

    }
    
}
