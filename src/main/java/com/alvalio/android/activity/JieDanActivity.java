/*
 * Shows the orders the runner has taken in a pull-to-refresh list and starts navigation for them.
 * Pull down reloads with getJieDan(true), pull up loads more with getJieDan(false), and a
 * successful return for request code 1 or 2 reloads. The start, end and way point lists are public
 * so other code given this activity can fill them before a route is calculated; the way point list
 * starts with the current city's centre from the application. As the AMapNavi listener, it toasts
 * the route length and starts GPS navigation on success, or toasts a failure.
 */
package com.alvalio.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalio.android.AlvaLioApplication;
import com.alvalio.android.R;
import com.alvalio.android.adapter.JieDanAdapter;
import com.alvalio.android.events.JieDanActEvents;
import com.alvalio.android.utils.map.ToastUtil;
import com.alvalio.android.utils.map.Utils;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * The runner's taken orders: sign, photograph, navigate (see JieDanAdapter).
 */
public class JieDanActivity extends BaseActivity implements AMapNaviListener {

	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.tv_empty)
	TextView tv_empty;
	@InjectView(id = R.id.lv_list)
	public PullToRefreshListView prelv_store;
	public JieDanAdapter adapter;
	JieDanActEvents events;

	public ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	public ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	// the runner's current position: the start of every route
	public ArrayList<NaviLatLng> mwayPoints = new ArrayList<NaviLatLng>();
	/**
	 * Created here with its message but not shown in this class; both route callbacks dismiss it.
	 */
	public ProgressDialog mRouteCalculatorProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		img_back.setVisibility(View.VISIBLE);
		tv_title.setText("我的接单");
		tv_empty.setText("暂无订单");
		prelv_store.setEmptyView(tv_empty);
		adapter = new JieDanAdapter(this);
		prelv_store.setMode(PullToRefreshBase.Mode.BOTH);
		prelv_store.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				events.getJieDan(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				events.getJieDan(false);
			}
		});
		prelv_store.getRefreshableView().setAdapter(adapter);
		double[] laToLng = ((AlvaLioApplication) getApplication()).getLaToLng();
		// laToLng is {lat, lng}, so index 0 is latitude and 1 longitude, matching NaviLatLng's
		// argument order.
		mwayPoints.add(new NaviLatLng(laToLng[0], laToLng[1]));
		mRouteCalculatorProgressDialog = new ProgressDialog(this);
		mRouteCalculatorProgressDialog.setMessage("正在计算路线");
		// AMapNavi.getInstance returns one shared navigator, so this listener must be removed in
		// onDestroy, as done below, or the navigator keeps calling a destroyed activity.
		AMapNavi.getInstance(this).setAMapNaviListener(this);
		events = new JieDanActEvents(this);
		events.getJieDan(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1: signed (QianDanActivity), 2: photographed (TakePhotoActivity)
		if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
			events.getJieDan(true);
		}
	}

	@Override
	public void onCalculateRouteSuccess() {
		mRouteCalculatorProgressDialog.dismiss();
		AMapNavi navi = AMapNavi.getInstance(this);
		// getAllLength gives the calculated path's total length, which Utils.getDisDsrc formats
		// for the toast.
		ToastUtil.show(this, "路线长度：" + Utils.getDisDsrc(navi.getNaviPath().getAllLength()));
		navi.startNavi(AMapNavi.GPSNaviMode);
	}

	@Override
	public void onCalculateRouteFailure(int arg0) {
		mRouteCalculatorProgressDialog.dismiss();
		ToastUtil.show(this, "路线计算失败");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
	}

	/**
	 * The remaining navigation callbacks are required by AMapNaviListener and do nothing here.
	 */
	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onArrivedWayPoint(int arg0) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {
	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onStartNavi(int arg0) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}
}
