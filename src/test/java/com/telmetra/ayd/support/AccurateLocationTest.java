/*
 * Checks AccurateLocation.isBetterLocation(candidate, current) against a current GPS fix taken at
 * minute ten with 50 m accuracy. Each fix carries only a provider, a time and an accuracy. The
 * cases split by the gap in age: beyond two minutes the newer fix wins outright, and within two
 * minutes accuracy, recency and provider decide.
 */
package com.telmetra.ayd.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccurateLocationTest {

	/**
	 * One minute in milliseconds, the unit of Location times.
	 */
	private static final long MINUTE = 60 * 1000;

	private static Location fix(String provider, long time, float accuracy) {
		Location location = new Location(provider);
		location.setTime(time);
		location.setAccuracy(accuracy);
		return location;
	}

	private final Location current = fix("gps", 10 * MINUTE, 50);

	@Test
	public void anyFixBeatsNone() {
		assertTrue(AccurateLocation.isBetterLocation(fix("gps", 0, 1000), null));
	}

	@Test
	public void ageOverTwoMinutesDecides() {
		// Three minutes newer wins even at 5000 m, and three minutes older loses even at 1 m.
		assertTrue(AccurateLocation.isBetterLocation(fix("network", 13 * MINUTE, 5000), current));
		assertFalse(AccurateLocation.isBetterLocation(fix("gps", 7 * MINUTE, 1), current));
	}

	@Test
	public void withinTwoMinutesAccuracyAndProviderDecide() {
		// more accurate, even if older
		assertTrue(AccurateLocation.isBetterLocation(fix("network", 9 * MINUTE, 40), current));
		// newer and not less accurate
		assertTrue(AccurateLocation.isBetterLocation(fix("network", 11 * MINUTE, 50), current));
		// newer, less accurate by up to 200 m: only from the same provider
		assertTrue(AccurateLocation.isBetterLocation(fix("gps", 11 * MINUTE, 250), current));
		// 250 m is exactly 200 m worse than 50 m, which is accepted from gps, the current fix's
		// provider, but not from network.
		assertFalse(AccurateLocation.isBetterLocation(fix("network", 11 * MINUTE, 250), current));
		// newer but over 200 m less accurate
		assertFalse(AccurateLocation.isBetterLocation(fix("gps", 11 * MINUTE, 251), current));
		// older and less accurate
		assertFalse(AccurateLocation.isBetterLocation(fix("gps", 9 * MINUTE, 60), current));
	}
}
