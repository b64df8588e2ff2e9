// Stand-in for the AMap SDK's NaviInfo (navigation guidance info): nothing is navigated here, so it carries nothing.
package com.amap.api.navi.model;

public class NaviInfo {
}
