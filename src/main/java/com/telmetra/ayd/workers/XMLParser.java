package com.telmetra.ayd.workers;

import com.telmetra.ayd.model.AvmItem;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLParser {
	public static final int NO_INTERNET = -1;
	//temporary item to hold value in memory while parsing
	private class AvmTMPItem{
		public String  name;
		public int     avmid;
		public String  address;
		public String  phone;
		public String  webpage;
		public Double  latitude;
		public Double  longitude;
		public int     opening_year;
		public String  rentable_area;
		public int     code;
		
	}
	
	/**
	 * Parsing AVM xml response and save the response to the local 
	 * sqlite database
	 * */
	public int parseAvmResponse(String response){
		
		int version = 0;
		
		if (response == null){
			return NO_INTERNET;
		}
		
		List<AvmTMPItem> list = new ArrayList<AvmTMPItem>();
		AvmTMPItem item = null;
		
 		try {
 			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
 			pullParserFactory.setNamespaceAware(true);
 			XmlPullParser parser = pullParserFactory.newPullParser();
 		
 			parser.setInput(new StringReader(response));

 			//reference to the last tag
 			String text=null;
 			int eventType = parser.getEventType();
 			while (eventType != XmlPullParser.END_DOCUMENT) {
 				 
 				 if(eventType == XmlPullParser.START_TAG) {
 					text = parser.getName();
 					if (parser.getName().equalsIgnoreCase("AVMS")){
 						// Reads the first attribute by position, not by name.
 						version = Integer.parseInt(parser.getAttributeValue(0));
 					}
 					if (parser.getName().equalsIgnoreCase("AVM")){
 						item = new AvmTMPItem();
 					}
 				 } 
 				 
 				 else if(eventType == XmlPullParser.END_TAG) {
 					// Clearing the tag name here keeps whitespace text between tags from being
 					// assigned to a field.
 					text = null;
 					if (parser.getName().equalsIgnoreCase("AVM")){
 						if (item != null){
 							list.add(item);
 						}
 						item = null;
 					}
 				 } 
 				 
 				 else if(eventType == XmlPullParser.TEXT) {
 					if (text != null){
 						if (text.equalsIgnoreCase("ID")){
 							// Assumes these elements appear only inside AVM; outside one, item is
 							// null and the exception aborts the whole parse.
 							item.avmid = Integer.parseInt(parser.getText());
 						} else if (text.equalsIgnoreCase("NAME")){
 							item.name = parser.getText();
 						} else if (text.equalsIgnoreCase("ADDRESS")){
 							item.address = parser.getText();
 						} else if (text.equalsIgnoreCase("PHONE")){
 							item.phone = parser.getText();
 						} else if (text.equalsIgnoreCase("WEBPAGE")){
 							item.webpage = parser.getText();
 						} else if (text.equalsIgnoreCase("LATITUDE")){
 							item.latitude = Double.parseDouble(parser.getText());
 						} else if (text.equalsIgnoreCase("LONGITUDE")){
 							item.longitude = Double.parseDouble(parser.getText());
 						} else if (text.equalsIgnoreCase("OPENING_YEAR")){
 							item.opening_year = Integer.parseInt(parser.getText());
 						} else if (text.equalsIgnoreCase("RENTABLE_AREA")){
 							item.rentable_area = parser.getText();
 						} else if (text.equalsIgnoreCase("CODE")){
 							item.code = Integer.parseInt(parser.getText());
 						}
 					}
 				 } 
 				 
 				 eventType = parser.next();
 				
 			}
 			
 			List<AvmItem> listItem = AvmItem.getAll();
 			
 			// Must be reset per parsed item, which happens at the end of the outer loop.
 			boolean itemInDb = false;
 			/**
 			 * merge into the stored items based on the avm id
 			 * */
 			//first compare to the AVM tables indexed by avmid
 			for (AvmTMPItem tmpItem : list ){
 				//we need to update it
 				
 				for (AvmItem avmItem : listItem){
 					// An item named DELETED is removed from the database if present and never
 					// inserted; a null name throws and ends the merge.
 					if (tmpItem.name.equalsIgnoreCase("DELETED") && tmpItem.avmid == avmItem.avmid){
 						//item is marked as deleted and it is in the database, so delete it
 						itemInDb = true;
 						avmItem.delete();
 						continue;
 					}else if (!tmpItem.name.equalsIgnoreCase("DELETED") && tmpItem.avmid == avmItem.avmid){
 						//not deleted and in database, update those values
 						itemInDb = true;
 						
 						avmItem.name = tmpItem.name;
 						avmItem.avmid = tmpItem.avmid;
 						avmItem.address = tmpItem.address;
 						avmItem.phone = tmpItem.phone;
 						avmItem.webpage = tmpItem.webpage;
 						avmItem.latitude = tmpItem.latitude;
 						avmItem.longitude = tmpItem.longitude;
 						avmItem.opening_year = tmpItem.opening_year;
 						avmItem.rentable_area = tmpItem.rentable_area;
 						avmItem.code = tmpItem.code;
 						avmItem.save();
 					}
 				}
 				
 				
 				// Items whose avmid matches no stored row are inserted as new.
 				if (!itemInDb && !tmpItem.name.equalsIgnoreCase("DELETED")){
 					//there is no item in the database which means this is a new item
 					AvmItem avmItemInserted = new AvmItem();
 					avmItemInserted.name = tmpItem.name;
 					avmItemInserted.avmid = tmpItem.avmid;
 					avmItemInserted.address = tmpItem.address;
 					avmItemInserted.phone = tmpItem.phone;
 					avmItemInserted.webpage = tmpItem.webpage;
 					avmItemInserted.latitude = tmpItem.latitude;
 					avmItemInserted.longitude = tmpItem.longitude;
 					avmItemInserted.opening_year = tmpItem.opening_year;
 					avmItemInserted.rentable_area = tmpItem.rentable_area;
 					avmItemInserted.code = tmpItem.code;
 					avmItemInserted.save();
 				}
 				
 				//reset for the next item
 				itemInDb = false;
 			}
 			
 		} catch (Exception e) {
 			version = 0;
			e.printStackTrace();
		}
 		
 		//return to the caller
 		return version;
 		
	}
}
