package com.alvalio.android.entry;

/** A home banner picture. */
public class HDEntry {
	private String pic_url;

	public String getPic_url() {
		return pic_url;
	}
}
