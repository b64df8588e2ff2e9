// Stand-in for the AMap SDK's AMapNaviInfo (navigation progress info): nothing is navigated here, so it carries nothing.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
