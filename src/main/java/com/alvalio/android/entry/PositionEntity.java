package com.alvalio.android.entry;

import java.io.Serializable;

/** A picked address: position, address text and the codes of its city and district. */
public class PositionEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public double latitue;
	public double longitude;
	public String address;
	public String detAddress;
	public String cityCode;
	public String adCode;

	public double getLatitue() {
		return latitue;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}

	public String getDetAddress() {
		return detAddress;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}
}
