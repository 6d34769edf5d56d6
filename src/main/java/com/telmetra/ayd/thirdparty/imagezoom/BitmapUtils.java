package com.telmetra.ayd.thirdparty.imagezoom;

import android.graphics.Bitmap;

public class BitmapUtils {

	/**
	 * Returns the source itself when it already fits within maxW by maxH; otherwise a new scaled
	 * copy keeping the aspect ratio.
	 */
	public static Bitmap resizeBitmap(Bitmap sourceBM, int maxW, int maxH){
		
		int desired_width = sourceBM.getWidth();
    	int desired_height = sourceBM.getHeight();
    	boolean resizeOn = false;
    	
    	if (desired_width > maxW || desired_height > maxH){
    		/* if maxW limits the width more than maxH limits the height, rescale using width: desire width;
    		 * otherwise rescale using height, so both sides fit
    		 * */
    		resizeOn = true;
    		// E.g. 2000x1000 with maxW 800 and maxH 500 gives 800x400; with maxH 300 it gives 600x300.
    		if ((float)maxW / desired_width < (float)maxH / desired_height){
    			float ratio = (float)maxW / (float)desired_width;
    			desired_width = maxW;
    			desired_height = (int)(desired_height * ratio);
    		} else {
    			float ratio  = (float)maxH / (float) desired_height;
    			desired_height = maxH;
    			desired_width = (int)(desired_width * ratio);
    		}
    	}
    	
    	//return to the caller
    	return (resizeOn) ? Bitmap.createScaledBitmap(sourceBM, desired_width, desired_height, true) : sourceBM;
	}
}
