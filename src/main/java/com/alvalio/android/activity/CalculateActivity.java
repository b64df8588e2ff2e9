/*
 * Prices a delivery order from the driving route between its pickup and drop-off points, shows the
 * fee with an optional coupon deduction, and takes payment through the chosen method. onCreate
 * reads the DeliverMsg from the intent and asks AMapNavi for a driving route.
 * onCalculateRouteSuccess feeds the route length into setCalculate, which writes the fee and
 * distance back into that same DeliverMsg. onClick hands the message, the coupon flag and the
 * selected pay row to CalculateEvents. submit then starts an asynchronous BCPay request whose
 * callback moves on to FaDanActivity, or for balance payment moves on directly.
 */
package com.alvalio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.alvalio.android.AlvaLioApplication;
import com.alvalio.android.R;
import com.alvalio.android.entry.OrderReSultEntry;
import com.alvalio.android.entry.params.DeliverMsg;
import com.alvalio.android.events.CalculateEvents;
import com.alvalio.android.pay.PayMethodListItem;
import com.alvalio.android.utils.map.Utils;
import com.alvalio.android.views.CustomListView;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.activity.ActivityTack;
import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.PreferenceUtils;

/**
 * Registered as the navigation listener so that the route result arrives in
 * onCalculateRouteSuccess.
 */
public class CalculateActivity extends BaseActivity implements
		AMapNaviListener {

	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;

	@InjectView(id = R.id.img_back)
	ImageView img_back;

	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;

	@InjectView(id = R.id.tv_goods_name)
	public TextView tv_goods_name;

	@InjectView(id = R.id.tv_distance)
	public TextView tv_distance;

	@Inject
	public DhDB db;

	@InjectView(id = R.id.ck_yhq_is)
	public CheckBox ck_yhq_is;

	@InjectView(id = R.id.tv_peisong_price)
	public TextView tv_peisong_price;

	@InjectView(id = R.id.sp_yhq_type)
	public Spinner sp_yhq_type;

	@InjectView(id = R.id.ll_ck)
	public LinearLayout ll_ck;

	@InjectView(id = R.id.sl_calculate)
	ScrollView sl;

	private AMapNavi mAMapNavi;// 导航

	/**
	 * Each list holds one point, added in onCreate, because calculateDriveRoute takes lists of
	 * start and end points.
	 */
	public ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();

	public ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();

	/**
	 * Shared order state. It is filled from the intent, updated with price and distance once the
	 * route returns, and passed on unchanged to submitOrder.
	 */
	DeliverMsg delivermsg;// 跑腿信息

	CalculateEvents events;
	
	/**
	 * Holds the selected payment row. Positions 0, 1 and 2 match the order of the arrays built in
	 * onCreate, and submit branches on them.
	 */
	PayMethodListItem adapter;

	private CustomListView payMethod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculate);
		// Every later step reads delivermsg, including initView two lines down, so it must be read
		// from the intent first.
		delivermsg = (DeliverMsg) getIntent().getSerializableExtra("delivermsg");
		tv_goods_name.setText(delivermsg.getPgoods());
		mAMapNavi = AMapNavi.getInstance(this);
		mAMapNavi.setAMapNaviListener(this);
		initView();
		sl.requestDisallowInterceptTouchEvent(true);
		NaviLatLng mNaviStart = new NaviLatLng(delivermsg.getPfaAddress().latitue, delivermsg.getPfaAddress().longitude);
		NaviLatLng mNaviEnd = new NaviLatLng(delivermsg.getPshAddress().latitue, delivermsg.getPshAddress().longitude);

		mStartPoints.add(mNaviStart);
		mEndPoints.add(mNaviEnd);
		// The result arrives asynchronously, so the fee and distance text stay unset until
		// onCalculateRouteSuccess runs.
		mAMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null, AMapNavi.DrivingDefault);

		BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
		BCPay.initWechatPay(CalculateActivity.this, "YOUR_WECHAT_APP_ID");
		BCPay.initPayPal("YOUR_PAYPAL_CLIENT_ID",
				"YOUR_PAYPAL_SECRET",
				BCPay.PAYPAL_PAY_TYPE.SANDBOX, false);

		payMethod = (CustomListView) findViewById(R.id.payMethod);
		Integer[] payIcons = new Integer[]{R.drawable.wechat, R.drawable.alipay,R.drawable.img_mycount};

        String[] payNames = new String[]{"微信支付","支付宝支付","余额支付"};

        String[] payDescs = new String[]{"使用微信支付，以人民币CNY计费","使用支付宝支付，以人民币CNY计费","使用余额支付，以马帮币计费"};

        adapter = new PayMethodListItem(this, payIcons, payNames, payDescs);
		payMethod.setAdapter(adapter);

		// Built here because submit and bcCallback both use this dialog, although its field is
		// declared further down.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("启动第三方支付，请稍候...");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);

		payMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Only records the chosen row; nothing is paid until onClick.
				adapter.setCurrentPostion(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Rounds the tiered price to one decimal with half-up rounding and stores it along with the
	 * raw length as a string. For example, 4500 gives 21.0. When the coupon box is ticked, the
	 * label shows the price minus the coupon amount, so a coupon of 5 shows "￥16.0".
	 */
	public void setCalculate(int length) {

		BigDecimal bd = new BigDecimal(getPrice(length)).setScale(1, BigDecimal.ROUND_HALF_UP);
		delivermsg.setPao_price(bd.doubleValue());
		delivermsg.setPao_distance(length + "");
		tv_distance.setText(Utils.getDisDsrc(length));
		if(ck_yhq_is.isChecked()){
			double paotuifei = delivermsg.getPao_price() - delivermsg.getAmmount_yhq();
			tv_peisong_price.setText("￥" + paotuifei);
		}else{
			tv_peisong_price.setText("￥" + delivermsg.getPao_price());
		}
	}

	/**
	 * Must run after delivermsg is set, because it reads the coupon flag and CalculateEvents gets
	 * this activity.
	 */
	public void initView() {
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("配送");
		events = new CalculateEvents(this);
		// When the flag equals 1, the coupon row is hidden and unticked; any other value shows it
		// ticked.
		if (delivermsg.isIs_use_yhq() == 1) {
			ll_ck.setVisibility(View.GONE);
			ck_yhq_is.setChecked(false);
		} else {
			ck_yhq_is.setChecked(true);
			ll_ck.setVisibility(View.VISIBLE);
		}

		// The listener is attached after the initial setChecked call, so that call does not
		// trigger it. The label is first written by setCalculate instead.
		ck_yhq_is.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					double paotuifei = delivermsg.getPao_price() - delivermsg.getAmmount_yhq();
					tv_peisong_price.setText("￥" + paotuifei);
				} else {
					tv_peisong_price.setText("￥" + delivermsg.getPao_price());
				}
			}
		});
	}

	/**
	 * Charges a flat 15.0 up to 3000, then 3.0 for each started block of 1000 beyond that. For
	 * example, 3001 gives 15 + ceil(0.001)·3 = 18.0, and 4500 gives 15 + ceil(1.5)·3 = 21.0.
	 */
	public double getPrice(float m) {
		double result = 0.0;
		if (m <= 3000) {
			result = 15.0;
		} else {
			result = 15.0 + Math.ceil((m - 3000) / 1000.0) * 3.0;
		}
		return result;
	}

	public void onClick(View v) {
		events.submitOrder(delivermsg, ck_yhq_is.isChecked(),adapter.getCurrentPostion());
	}

	/**
	 * Only the route-success callback does work; the other navigation callbacks are left empty.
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
	public void onCalculateRouteFailure(int arg0) {

	}

	@Override
	public void onCalculateRouteSuccess() {
		AMapNaviPath naviPath = mAMapNavi.getNaviPath();
		// The total path length goes to setCalculate and getPrice, whose 3000 threshold uses the
		// same unit.
		setCalculate(naviPath.getAllLength());
	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches from the shared AMapNavi instance so it no longer calls back into this finished
		// activity.
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
	}

	/**
	 * Receives the outcome of the WeChat or Alipay request started in submit. It closes the
	 * loading dialog, then switches to the UI thread for toasts and navigation.
	 */
	BCCallback bcCallback = new BCCallback() {

		@Override
		public void done(final BCResult result) {
			final BCPayResult payResult = (BCPayResult) result;
			// 此处关闭loading界面
			loadingDialog.dismiss();
			CalculateActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// 根据bcResult内容判断交易状态，此处仅作为展示
					if (payResult.getResult().equals("SUCCESS")) {
						Toast.makeText(CalculateActivity.this, "用户支付成功", Toast.LENGTH_LONG).show();
						//跳转到发单
						toFaDanActivity();
					} else if (payResult.getResult().equals("CANCEL")) {
						Toast.makeText(CalculateActivity.this, "用户取消支付", Toast.LENGTH_LONG).show();
					} else if (payResult.getResult().equals("FAIL")) {
						Toast.makeText(CalculateActivity.this, "支付失败, 原因: " + payResult.getErrMsg() + ", " + payResult.getDetailInfo(), Toast.LENGTH_LONG).show();
						// These two error codes post message 1 so that mHandler offers to install
						// or update the UnionPay plugin.
						if (payResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED") || payResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")) {
							// 显示安装或更新控件
							Message msg = mHandler.obtainMessage();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}
					} else if (payResult.getResult().equals("UNKNOWN")) {
						Toast.makeText(CalculateActivity.this, "订单状态未知", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(CalculateActivity.this, "invalid return", Toast.LENGTH_LONG).show();
					}

				}
			});
		}
	};

	private ProgressDialog loadingDialog;

	/**
	 * handler用户处理一些不属于主线程的消息（来源于银联服务）
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				/**
				 * 对银联的控件进行安装或更新
				 */
				AlertDialog.Builder builder = new AlertDialog.Builder(CalculateActivity.this);
				builder.setTitle("提示");
				builder.setMessage("完成支付需要安装银联支付控件，是否安装？");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The button labelled 确定 installs the plugin and the one labelled 取消 just
						// closes the dialog, whichever side each is placed on.
						UPPayAssistEx.installUPPayPlugin(CalculateActivity.this);
						dialog.dismiss();
					}
				});
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			return true;
		}
	});
	
	/**
	 * Set in submit and sent as the bill number of the payment request.
	 */
	public String orderID = "";
	
	/**
	 * Both coupon branches take the deposit from the order. It is rounded to two decimals and then
	 * shifted into the smallest currency unit for BCPay, so 21.5 becomes 21.50 and then 2150.
	 */
	public void submit(OrderReSultEntry order){
		
		BigDecimal bigDecimal;
		if(ck_yhq_is.isChecked()){
			bigDecimal = new BigDecimal(order.getDeposit());
		}else{
			bigDecimal = new BigDecimal(order.getDeposit());
		}
		bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP);
		Map<String, String> mapOptional = new HashMap<String, String>();
		mapOptional.put("oid",order.getOrder_id());
		orderID = order.getOrder_id();
		// The account number comes from preferences, with an empty string when none is stored.
		mapOptional.put("pho",PreferenceUtils.getPrefString(this, "accountNo", ""));
		mapOptional.put("type","pay");
		if (adapter.getCurrentPostion() == 0) {// 微信
			loadingDialog.show();
			// The WeChat request is sent only when the app is installed and supports payment.
			if(BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()){
				BCPay.getInstance(this).reqWXPaymentAsync("马帮跑腿钱包充值",
						bigDecimal.movePointRight(2).intValue(),
						orderID, mapOptional, bcCallback);
			}
		} else if (adapter.getCurrentPostion() == 1) {// 支付宝
			loadingDialog.show();
			mapOptional.put("paymentid","");
			mapOptional.put("consumptioncode", "consumptionCode");
			mapOptional.put("money", "2");
			BCPay.getInstance(this).reqAliPaymentAsync("马帮跑腿钱包充值",
					bigDecimal.movePointRight(2).intValue(),
					orderID, mapOptional, bcCallback);
		} else if (adapter.getCurrentPostion() == 2) {// 余额
			// Balance payment starts no third-party request and goes straight to the next screen.
			toFaDanActivity();
		}
	}
	
	/**
	 * Closes every tracked activity except instances of CalculateActivity and MainActivity. It
	 * then opens FaDanActivity centred on the application's stored coordinates and city, and
	 * finishes itself, leaving MainActivity beneath the new screen.
	 */
	public void toFaDanActivity(){
		List<Activity> list = ActivityTack.getInstanse().activityList;
		for(int i = 0; i < list.size(); i++){
			if(!list.get(i).getClass().equals(CalculateActivity.class)
					&&  !list.get(i).getClass().equals(MainActivity.class)){
				list.get(i).finish();
			}
		}
		Intent intent = new Intent(this,FaDanActivity.class);
		// Elements 0 and 1 of getLaToLng become the two arguments of LatLonPoint.
		intent.putExtra("centerPoint", new LatLonPoint(((AlvaLioApplication) getApplication()).getLaToLng()[0], 
				((AlvaLioApplication) getApplication()).getLaToLng()[1]));
		intent.putExtra("city", ((AlvaLioApplication) getApplication()).getCity());
		startActivity(intent);
		finish();
	}
}
