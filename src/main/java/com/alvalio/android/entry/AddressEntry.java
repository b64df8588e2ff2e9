/*
 * Holds a district's name, code and centre latitude and longitude. All are set once by the
 * constructor and only read afterwards.
 */
package com.alvalio.android.entry;

/** A district of city.json: name, adcode and centre. */
public class AddressEntry extends BaseEntry {
	private static final long serialVersionUID = 1L;
	private String name;
	private String code;
	private double latitude;
	private double longitude;

	public AddressEntry(String name, String code, double latitude, double longitude) {
		this.name = name;
		this.code = code;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
