// Stand-in for the AMap SDK's AMapNaviPath: the calculated route (only its length here).
package com.amap.api.navi.model;

public class AMapNaviPath {
	private final int allLength;

	public AMapNaviPath(int allLength) {
		this.allLength = allLength;
	}

	/** Metres. */
	public int getAllLength() {
		return allLength;
	}
}
