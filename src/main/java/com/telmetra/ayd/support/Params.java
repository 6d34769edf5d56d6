/*
 * App-wide constants: preference file and key names, language codes, map defaults, server paths,
 * timeouts and intent extra keys, grouped into nested classes and read as Params.Group.NAME.
 */
package com.telmetra.ayd.support;

public class Params {
	
	public static final String PREFS_NAME = "AppSettings";
	
	public static final String AVM_VERSION = "AvmVersion";
	public static final String APPID = "AppId";
	public static final String IS_DATABASE_CREATED = "DbCreated";
	public static final boolean NEW_DATABASE_WILL_BE_CREATED = true;
	
	public static final int TR_LANGUAGE = 0;
	public static final int ENG_LANGUAGE = 1;	
	
	/**
	 * The nested classes hold only compile-time constants, so their members are read statically
	 * without any instance of Params.
	 */
	public class GEO{
		public static final float MapViewCenterLatitude = 38.95940f;
		public static final float MapViewCenterLongitude = 34.32128f;
		public static final float MapViewZoom = 4.6f;
	}
	
	public class URLStrings{
		public static  final String BASE= "http://api.shopping.example";	
		/**
		 * Relative path, paired with BASE.
		 */
		public static  final String AVM_LIST = "/xml/shopping_malls";	
	}
	public class ConnectionSettings{
		/**
		 * Timeouts are in milliseconds: 10000 ms is the 10 seconds noted.
		 */
		public static final int CONNECTION_TIMEOUT = 10000; // 10 sec.
		public static final int CONNECTION_SOCKET_TIMEOUT = 15000; // 15 sec.
		public static final float LOCATION_TIMER = 6f;
	}
	public class IntentExtras{
		public static final String STARTER_ACTIVITY = "StarterActivity"; 
		public static final String SELECTED_AVM_ID = "SelectedAvmId";		
		public static final String REQUESTED_BIG_IMAGE_URL = "RequestedBigImageURL";
		/**
		 * An int, unlike the other members of this class, which are all string keys.
		 */
		public static final int NAVIGATION  = 11;
		public static final String LATITUDE= "Latitude";
		public static final String LONGITUDE= "Longitude";
		public static final String TITLE= "Title";
	}
}
