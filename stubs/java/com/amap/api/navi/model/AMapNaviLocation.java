// Stand-in for the AMap SDK's AMapNaviLocation (navigation location): nothing is navigated here, so it carries nothing.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
