// Stand-in for the AMap SDK's UiSettings: map controls (this map shows none).
package com.amap.api.maps;

public class UiSettings {
	public void setZoomControlsEnabled(boolean enabled) {
	}
}
