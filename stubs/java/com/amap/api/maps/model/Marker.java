// Stand-in for the AMap SDK's Marker: a marker kept by the map.
package com.amap.api.maps.model;

public class Marker {
	private final LatLng position;
	private final String title;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
