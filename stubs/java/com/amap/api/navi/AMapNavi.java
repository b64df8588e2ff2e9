// Stand-in for the AMap SDK's AMapNavi: a navigator whose driving route is the great-circle
// path from the start through the way points to the destination.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
	public static final int DrivingDefault = 0;
	public static final int GPSNaviMode = 1;
	private static final double EARTH_RADIUS = 6371000;
	private static AMapNavi instance;

	private AMapNaviListener listener;
	private AMapNaviPath path;

	/** One navigator per process. */
	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	/** Replaces the listener. */
	public void setAMapNaviListener(AMapNaviListener listener) {
		this.listener = listener;
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	/**
	 * Route from the first start point through the way points (may be null) to the last
	 * destination point. The listener hears of it on the main thread; false when a list is empty.
	 */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
			int strategy) {
		final boolean ok = from != null && !from.isEmpty() && to != null && !to.isEmpty();
		if (ok) {
			List<NaviLatLng> points = new ArrayList<NaviLatLng>();
			points.add(from.get(0));
			if (wayPoints != null) {
				points.addAll(wayPoints);
			}
			points.add(to.get(to.size() - 1));
			double length = 0;
			for (int i = 1; i < points.size(); i++) {
				length += distance(points.get(i - 1), points.get(i));
			}
			path = new AMapNaviPath((int) Math.round(length));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// the listener may have been removed meanwhile
				if (listener != null && ok) {
					listener.onCalculateRouteSuccess();
				} else if (listener != null) {
					listener.onCalculateRouteFailure(1);
				}
			}
		});
		return ok;
	}

	public AMapNaviPath getNaviPath() {
		return path;
	}

	/** Nothing to show here. */
	public boolean startNavi(int mode) {
		return true;
	}

	// Haversine distance in metres.
	private static double distance(NaviLatLng a, NaviLatLng b) {
		double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
