/*
 * Cubic ease-out curve that moves fast at first and slows near duration.
 */
package com.telmetra.ayd.thirdparty.imagezoom;

public class Cubic {

	public static float easeOut(float time, float start, float end, float duration) {
		// end acts as a change: time 0 gives start, half gives start+0.875*end, duration gives
		// start+end.
		return end * ((time = time / duration - 1) * time * time + 1) + start;
	}
}
