/*
 * Feeds XMLParser.parseAvmResponse with XML built by avms and avm, then checks its return value
 * and the rows AvmItem reads back. A valid response returns its version and merges into the
 * database: new ids are inserted, known ids are updated, and a name of DELETED removes the row. A
 * null response returns NO_INTERNET and a malformed one returns 0; neither changes the stored
 * rows.
 */
package com.telmetra.ayd.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telmetra.ayd.model.AvmItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {

	private static String avms(int version, String... avms) {
		StringBuilder xml = new StringBuilder("<AVMS version=\"" + version + "\">");
		for (String avm : avms) {
			xml.append("<AVM>").append(avm).append("</AVM>");
		}
		return xml.append("</AVMS>").toString();
	}

	private static String avm(int id, String name) {
		// Every field except id and name is fixed, so each test varies only those two.
		return "<ID>" + id + "</ID><CODE>34</CODE><NAME>" + name + "</NAME><ADDRESS>Street</ADDRESS>"
				+ "<PHONE>0212</PHONE><WEBPAGE>www.x.tr</WEBPAGE><LATITUDE>41.5</LATITUDE>"
				+ "<LONGITUDE>29.25</LONGITUDE><OPENING_YEAR>2001</OPENING_YEAR>"
				+ "<RENTABLE_AREA>10.000 m²</RENTABLE_AREA>";
	}

	private static List<String> stored() {
		List<String> rows = new ArrayList<String>();
		for (AvmItem item : AvmItem.getAll()) {
			rows.add(item.avmid + ":" + item.name);
		}
		return rows;
	}

	@Test
	public void mergesInsertsUpdatesAndDeletes() {
		XMLParser parser = new XMLParser();
		assertEquals(5, parser.parseAvmResponse(avms(5, avm(1, "Beta"), avm(2, "Alpha"))));
		// Alpha, inserted second, is listed first, so getAll does not return rows in insertion
		// order.
		assertEquals(Arrays.asList("2:Alpha", "1:Beta"), stored());
		AvmItem alpha = AvmItem.getOne(2);
		assertEquals(41.5, alpha.latitude, 0);
		assertEquals(2001, alpha.opening_year);
		assertEquals("10.000 m²", alpha.rentable_area);

		// Version 6 renames id 1, removes id 2, and does not insert id 3, which was marked DELETED
		// without ever having been stored.
		assertEquals(6, parser.parseAvmResponse(avms(6, avm(1, "Gamma"), avm(2, "DELETED"), avm(3, "DELETED"))));
		assertEquals(Arrays.asList("1:Gamma"), stored());
		assertNull(AvmItem.getOne(3));
	}

	@Test
	public void nullOrMalformedResponseChangesNothing() {
		XMLParser parser = new XMLParser();
		parser.parseAvmResponse(avms(5, avm(1, "Beta")));
		assertEquals(XMLParser.NO_INTERNET, parser.parseAvmResponse(null));
		// The unclosed NAME element makes the XML malformed, so 0 is returned and Alpha is never
		// stored.
		assertEquals(0, parser.parseAvmResponse("<AVMS version=\"7\"><AVM><ID>2</ID><NAME>Alpha</AVM>"));
		assertEquals(Arrays.asList("1:Beta"), stored());
	}
}
