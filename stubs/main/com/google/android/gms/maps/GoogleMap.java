/*
 * Stand-in for Google Maps' GoogleMap: draws nothing, keeps the camera, the markers and the
 * info-window listener it is handed, where a caller can read them.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public LatLng cameraTarget;
	public float cameraZoom;
	public final List<Marker> markers = new ArrayList<Marker>();
	public OnInfoWindowClickListener onInfoWindowClickListener;

	public final void moveCamera(CameraUpdate update) {
		cameraTarget = update.target;
		cameraZoom = update.zoom;
	}

	public final void clear() {
		markers.clear();
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getPosition(), options.getTitle());
		markers.add(marker);
		return marker;
	}

	public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}
}
