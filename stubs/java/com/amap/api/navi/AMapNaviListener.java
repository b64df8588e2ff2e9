// Stand-in for the AMap SDK's AMapNaviListener: the navigator's callbacks. Only the route
// calculation ones are ever called here.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

public interface AMapNaviListener {
	void onArriveDestination();

	void onArrivedWayPoint(int index);

	void onEndEmulatorNavi();

	void onGetNavigationText(int type, String text);

	void onGpsOpenStatus(boolean open);

	void onInitNaviFailure();

	void onInitNaviSuccess();

	void onLocationChange(AMapNaviLocation location);

	void onNaviInfoUpdate(NaviInfo info);

	void onNaviInfoUpdated(AMapNaviInfo info);

	void onReCalculateRouteForTrafficJam();

	void onReCalculateRouteForYaw();

	void onStartNavi(int type);

	void onCalculateRouteFailure(int errorCode);

	void onCalculateRouteSuccess();

	void onTrafficStatusUpdate();
}
