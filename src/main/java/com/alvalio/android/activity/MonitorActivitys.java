/*
 * Map screen that centres an AMap view on a point passed in the intent and asks MonitorEvent to
 * load a list for the given city. The MapView has to be driven through its own onCreate, onResume,
 * onPause and onDestroy, and each lifecycle method here forwards to it. init wires the map, hides
 * zoom controls, registers this activity as load and camera listener, and starts the camera move
 * and the list request. The map and the centre point are public fields, so other classes can reach
 * them.
 */
package com.alvalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.alvalio.android.R;
import com.alvalio.android.events.MonitorEvent;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class MonitorActivitys extends BaseActivity implements
		AMap.OnMapLoadedListener, AMap.OnCameraChangeListener {
	private MapView mMapView;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_name;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	MonitorEvent event;
	private LatLng mStartPosition;
	public AMap mAmap;
	/**
	 * Default centre, replaced in init by the "centerPoint" extra.
	 */
	public LatLonPoint mCenterPoint = new LatLonPoint(39.911823, 116.394829);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor);
		init(savedInstanceState);
		tv_name.setText("导航监控");
		tv_right.setVisibility(View.GONE);
		img_back.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init(Bundle savedInstanceState) {
		mMapView = (MapView) findViewById(R.id.map);
		// The saved state must reach MapView.onCreate before getMap is used, as the AMap map view
		// needs its lifecycle onCreate first.
		mMapView.onCreate(savedInstanceState);
		mAmap = mMapView.getMap();
		mAmap.getUiSettings().setZoomControlsEnabled(false);
		// Sets zoom 5 first; the animation below reads the camera's current zoom instead of a
		// fixed level.
		mAmap.moveCamera(CameraUpdateFactory.zoomTo(5));
		mAmap.setOnMapLoadedListener(this);
		mAmap.setOnCameraChangeListener(this);
		event = new MonitorEvent(this);
		// The city must be set on the event before getList is called at the end of init.
		event.city = getIntent().getStringExtra("city");
		// Callers must put a LatLonPoint under "centerPoint"; without it this is null and the
		// getLatitude call below throws.
		mCenterPoint = (LatLonPoint) getIntent().getParcelableExtra("centerPoint");
		mStartPosition = new LatLng(mCenterPoint.getLatitude(),
				mCenterPoint.getLongitude());
		CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(
				mStartPosition, mAmap.getCameraPosition().zoom);
		mAmap.animateCamera(cameraUpate);
		event.getList();
	}

	/*
	 * 监听放大缩小事件
	 * @see com.amap.api.maps.AMap.OnCameraChangeListener#onCameraChange(com.amap.api.maps.model.CameraPosition)
	 */
	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	/*
	 * 监听放大缩小事件完成后的动作
	 * @see com.amap.api.maps.AMap.OnCameraChangeListener#onCameraChangeFinish
	 * (com.amap.api.maps.model.CameraPosition)
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
	}

	/**
	 * 地图加载初始化完成事件
	 */
	@Override
	public void onMapLoaded() {
	}
}
