package com.telmetra.ayd.thirdparty.widget;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map fragment for Sherlock activities: a SupportMapFragment that a SherlockFragmentActivity
 * hosts.
 */
public class SherlockMapFragment extends SupportMapFragment {
}
