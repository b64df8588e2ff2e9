/*
 * Read-only order detail screen. toOrderDetailAct puts an OrderEntry into the intent and starts
 * this activity; onCreate reads it back under the same "orderEntry" key and calls setUI. setUI
 * copies the order's fields into the views. It turns the state code into a label, shows "无" for
 * empty extra address lines, and shows each of the first two photos only when its path is
 * non-empty.
 */
package com.alvalio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.entry.OrderEntry;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ImageLoaderUtil;

/**
 * 订单屏详情  
 *
 */
public class OrderDetailActivity extends BaseActivity {

	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;

	@InjectView(id = R.id.tv_state)
	TextView tv_state;
	@InjectView(id = R.id.tv_order_id)
	TextView tv_order_id;
	@InjectView(id = R.id.tv_time)
	TextView tv_time;
	@InjectView(id = R.id.tv_paytype)
	TextView tv_paytype;
	@InjectView(id = R.id.tv_peisong_price)
	TextView tv_peisong_price;
	@InjectView(id = R.id.tv_fhr)
	TextView tv_fhr;
	@InjectView(id = R.id.tv_fh_address)
	TextView tv_fh_address;
	@InjectView(id = R.id.tv_fh_address_detail)
	TextView tv_fh_address_detail;
	@InjectView(id = R.id.tv_shr)
	TextView tv_shr;
	@InjectView(id = R.id.tv_sh_phone)
	TextView tv_sh_phone;
	@InjectView(id = R.id.tv_sh_address)
	TextView tv_sh_address;
	@InjectView(id = R.id.tv_sh_address_detail)
	TextView tv_sh_address_detail;
	@InjectView(id = R.id.tv_goods_name)
	TextView tv_goods_name;
	@InjectView(id = R.id.tv_goods_price)
	TextView tv_goods_price;
	@InjectView(id = R.id.img_pic1)
	ImageView img_pic1;
	@InjectView(id = R.id.img_pic2)
	ImageView img_pic2;
	@InjectView(id = R.id.img_pic3)
	ImageView img_pic3;
	@InjectView(id = R.id.tv_fh_phone)
	TextView tv_fh_phone;

	OrderEntry orderEntry;

	/**
	 * Static entry point; the key must match the getSerializableExtra call in onCreate.
	 */
	public static void toOrderDetailAct(Context context, OrderEntry orderEntry) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("orderEntry", orderEntry);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("订单详情");

		// Null when started without the extra, in which case setUI throws on its first getter.
		orderEntry = (OrderEntry) getIntent().getSerializableExtra("orderEntry");
		setUI();
	}

	private void setUI() {
		tv_time.setText(orderEntry.getGet_date());
		tv_order_id.setText(orderEntry.getOrder_id());
		// States 1 to 4 map to waiting, in delivery, signed and cancelled; any other value leaves
		// the layout's text in tv_state.
		if (orderEntry.getState() == 1) {
			tv_state.setText("等待派送");
		} else if (orderEntry.getState() == 2) {
			tv_state.setText("配送中");
		} else if (orderEntry.getState() == 3) {
			tv_state.setText("已签收");
		} else if (orderEntry.getState() == 4) {
			tv_state.setText("已取消");
		}

		// The payment type row is hidden for every order.
		tv_paytype.setVisibility(View.GONE);
		// The deposit is shown in the delivery-fee view with a "￥" prefix, so a deposit of 12
		// shows "￥12".
		tv_peisong_price.setText("￥"+ orderEntry.getDeposit());
		
		tv_fhr.setText(orderEntry.getMerchant_name());
		tv_fh_phone.setText(orderEntry.getMerchant_phone_no());
		tv_fh_address.setText(orderEntry.getMerchant_addr());
		// An empty or null extra address becomes "无", so the row is never blank; the receiver's
		// address below follows the same rule.
		String fh_ad_detail = orderEntry.getMerchant_ext_addr();
		if(TextUtils.isEmpty(fh_ad_detail)){
			fh_ad_detail="无";
		}
		tv_fh_address_detail.setText(fh_ad_detail);
		
		tv_shr.setText(orderEntry.getReceive_name());
		tv_sh_phone.setText(orderEntry.getReceive_phone_no());
		tv_sh_address.setText(orderEntry.getReceive_addr());
		String sh_ad_detail = orderEntry.getReceive_ext_addr();
		if(TextUtils.isEmpty(sh_ad_detail)){
			sh_ad_detail="无";
		}
		tv_sh_address_detail.setText(sh_ad_detail);
		
		tv_goods_name.setText(orderEntry.getGood_name());
		tv_goods_price.setText("￥" + orderEntry.getGood_price());
		
		// Each photo path is appended to a fixed base address; an empty path hides the view
		// instead of loading only the base address.
		if(TextUtils.isEmpty(orderEntry.getOrder_photo_1())){
			img_pic1.setVisibility(View.GONE);
		}else {
			img_pic1.setVisibility(View.VISIBLE);
			ImageLoaderUtil.disPlay("http://www.image-host.example/files" + orderEntry.getOrder_photo_1(), img_pic1);
		}
		if(TextUtils.isEmpty(orderEntry.getOrder_photo_2())){
			img_pic2.setVisibility(View.GONE);
		}else {
			ImageLoaderUtil.disPlay("http://www.image-host.example/files" + orderEntry.getOrder_photo_2(), img_pic2);
			img_pic2.setVisibility(View.VISIBLE);
		}
		// The third image view is hidden for every order.
		img_pic3.setVisibility(View.GONE);
		
		
	}

	

}
