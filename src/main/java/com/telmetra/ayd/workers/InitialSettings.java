package com.telmetra.ayd.workers;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmetra.ayd.R;
import com.telmetra.ayd.support.Params;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InitialSettings {
	private Context context;
	
	public InitialSettings(Context c){
		context = c;
		
	}
	
	/**
	 * Preferences are written only when parsing yields a positive version, so a failed or
	 * versionless parse leaves earlier settings unchanged.
	 */
	public void doJob(){
		//get preferences
		SharedPreferences pref = context.getSharedPreferences(Params.PREFS_NAME, Context.MODE_PRIVATE);
		//get editor
		SharedPreferences.Editor editor = pref.edit();
		
		//parse avm raw 
		int version = parseAvmRaw();
		if (version > 0){
			editor.putBoolean(Params.IS_DATABASE_CREATED, true);
			editor.putInt(Params.AVM_VERSION, version);
			editor.commit();
			
		}
	}
	/**
	 * Parsing the avms file which is in resource raw folder
	 * */
	private int parseAvmRaw(){
		// Stays 0 if reading or parsing throws, which doJob treats as no update.
		int version = 0;
		try {
			//open the file to read
			StringBuffer sbFileBuffer = new StringBuffer();
			InputStream is = context.getResources().openRawResource(R.raw.avms);
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8")); 
	        String content = null;
	        
	        //try to read and append it to the string buffer
	        while ((content = reader.readLine()) != null) {
	            // Lines are joined without separators, so line breaks inside text content are
	            // lost.
	            sbFileBuffer.append(content);
	        }
	        reader.close();
	        
		 
	        //run the parser
	       XMLParser avmParser = new XMLParser();
	       //get response which consists of AVMS tag attribute version
	       version = avmParser.parseAvmResponse(sbFileBuffer.toString());
		
	    } catch (Exception e) {
			e.printStackTrace();
		}
		
		return version;
		
	}
}
