/*
 * ActiveAndroid model mapped to the AvmItem table, one row per record keyed by avmid, with two
 * static queries: a lookup by avmid and a full list sorted by name.
 */
package com.telmetra.ayd.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "AvmItem")
public class AvmItem extends Model {
    @Column(name = "avmid")
    public int avmid;
    @Column(name = "code")
    public int code;
    @Column(name = "name")
    public String name;
    @Column(name = "address")
    public String address;
    @Column(name = "phone")
    public String phone;
    @Column(name = "rentable_area")
    public String rentable_area;
    @Column(name = "opening_year")
    public int opening_year;
    /**
     * Boxed Double, so a missing coordinate is stored and read back as null rather than zero.
     */
    @Column(name = "latitude")
    public Double latitude;
    @Column(name = "longitude")
    public Double longitude;
    @Column(name = "webpage")
    public String webpage;
    
    
    /**
     * executeSingle returns the first matching row, or null when no row has this avmid.
     */
    public static AvmItem getOne(int avmid) {
    	return new Select()
        	.from(AvmItem.class)
        	.where("avmid = ?", avmid)
        	.executeSingle();
    }
    /**
     * COLLATE LOCALIZED sorts names by the device locale's rules rather than by raw character
     * value.
     */
    public static List<AvmItem> getAll() {
		return new Select()
    	.from(AvmItem.class)
    	.orderBy("name COLLATE LOCALIZED ASC")
    	.execute();
    }
}
