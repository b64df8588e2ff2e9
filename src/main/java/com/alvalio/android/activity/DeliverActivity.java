/*
 * Collects a delivery request into deliverMsg and hands it to DeliverEvent. The "tp" extra,
 * default 1, sets the order type and the title; for tp 3 and above the sender and goods sections
 * are hidden and the sender address, name, phone, merchant, goods and amount come from the intent
 * extras. Addresses are picked in AddressActivity and stored as they return. submit checks
 * required fields in screen order, toasting and stopping at the first blank one, copies the text
 * fields into deliverMsg, then calls event.getYHQ.
 */
package com.alvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.entry.PositionEntity;
import com.alvalio.android.entry.params.DeliverMsg;
import com.alvalio.android.events.DeliverEvent;
import com.alvalio.android.utils.map.ToastUtil;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Delivery form. Extra "tp": 1 帮我取, 2 帮我送 (sender, receiver and goods asked); 3 cart order and
 * 4 one goods, where the sender is the merchant given in the extras.
 */
public class DeliverActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.ll_sender)
	LinearLayout ll_sender;
	@InjectView(id = R.id.ed_fa_name)
	EditText ed_fa_name;
	@InjectView(id = R.id.ed_fa_phone)
	EditText ed_fa_phone;
	@InjectView(id = R.id.tv_fa_address)
	TextView tv_fa_address;
	@InjectView(id = R.id.ed_sh_name)
	EditText ed_sh_name;
	@InjectView(id = R.id.ed_sh_phone)
	EditText ed_sh_phone;
	@InjectView(id = R.id.tv_sh_address)
	TextView tv_sh_address;
	@InjectView(id = R.id.ll_goods)
	LinearLayout ll_goods;
	@InjectView(id = R.id.ed_goods_name)
	EditText ed_goods_name;
	@InjectView(id = R.id.ed_goods_price)
	EditText ed_goods_price;
	@InjectView(id = R.id.sp_time)
	Spinner sp_time;
	@InjectView(id = R.id.ed_remark)
	EditText ed_remark;
	/**
	 * Filled in two stages: addresses, and for tp 3 and above the merchant data, as soon as they
	 * are known; the typed fields only once submit passes its checks.
	 */
	public DeliverMsg deliverMsg = new DeliverMsg();
	DeliverEvent event;
	int tp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliver);
		img_back.setVisibility(View.VISIBLE);
		event = new DeliverEvent(this);
		tp = getIntent().getIntExtra("tp", 1);
		deliverMsg.setType(tp);
		if (tp == 1) {
			tv_title.setText("帮我取");
		} else if (tp == 2) {
			tv_title.setText("帮我送");
		} else {
			tv_title.setText("商品配送");
			ll_sender.setVisibility(View.GONE);
			ll_goods.setVisibility(View.GONE);
			// The merchant sends; gnum and ammount are a String/double (cart) or ints (one goods).
			Intent in = getIntent();
			PositionEntity fa = new PositionEntity();
			fa.latitue = in.getDoubleExtra("mla", 0);
			fa.longitude = in.getDoubleExtra("mlo", 0);
			fa.cityCode = in.getStringExtra("mctcode");
			fa.adCode = in.getStringExtra("madcode");
			fa.address = in.getStringExtra("maddress");
			fa.detAddress = "";
			deliverMsg.setPfaAddress(fa);
			deliverMsg.setPfaName(in.getStringExtra("mname"));
			deliverMsg.setPfaPhone(in.getStringExtra("mphone"));
			deliverMsg.setMerchantId(in.getStringExtra("gmid"));
			deliverMsg.setGid(in.getStringExtra("gid"));
			deliverMsg.setPgoods(in.getStringExtra("gname"));
			// get(...) + "" turns whatever boxed type the caller put into its string form, e.g. an
			// int 2 becomes "2" and a double 12.5 becomes "12.5"; a missing key gives "null".
			deliverMsg.setGnum(in.getExtras().get("gnum") + "");
			deliverMsg.setPgoodsPrice(in.getExtras().get("ammount") + "");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fa_address:
			// Request code 1 marks the sender address and 2 the receiver; onActivityResult uses it
			// to decide which field the returned address fills.
			startActivityForResult(new Intent(this, AddressActivity.class), 1);
			break;
		case R.id.tv_sh_address:
			startActivityForResult(new Intent(this, AddressActivity.class), 2);
			break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A back press returns RESULT_CANCELED (0), so only a confirmed address with code 1 goes
		// on.
		if (resultCode != 1) {
			return;
		}
		PositionEntity p = (PositionEntity) data.getSerializableExtra("positionEntry");
		if (requestCode == 1) {
			deliverMsg.setPfaAddress(p);
			// The address and detail are joined with no separator, e.g. "Main St" and "Room 3"
			// show as "Main StRoom 3".
			tv_fa_address.setText(p.address + p.detAddress);
		} else {
			deliverMsg.setPshAddress(p);
			tv_sh_address.setText(p.address + p.detAddress);
		}
	}

	void submit() {
		// For tp 3 and above the sender is the merchant already set in onCreate, so only receiver
		// fields are checked.
		if (tp < 3) {
			if (TextUtils.isEmpty(text(ed_fa_name))) {
				ToastUtil.show(this, "发货人姓名不能为空");
				return;
			}
			if (TextUtils.isEmpty(text(ed_fa_phone))) {
				ToastUtil.show(this, "发货人电话不能为空");
				return;
			}
			if (deliverMsg.getPfaAddress() == null) {
				ToastUtil.show(this, "发货地址不能为空");
				return;
			}
		}
		if (TextUtils.isEmpty(text(ed_sh_name))) {
			ToastUtil.show(this, "收货人姓名不能为空");
			return;
		}
		if (TextUtils.isEmpty(text(ed_sh_phone))) {
			ToastUtil.show(this, "收货人电话不能为空");
			return;
		}
		if (deliverMsg.getPshAddress() == null) {
			ToastUtil.show(this, "收货地址不能为空");
			return;
		}
		if (tp < 3) {
			if (TextUtils.isEmpty(text(ed_goods_name))) {
				ToastUtil.show(this, "物品名称不能为空");
				return;
			}
			if (TextUtils.isEmpty(text(ed_goods_price))) {
				ToastUtil.show(this, "物品价格不能为空");
				return;
			}
			deliverMsg.setPfaName(text(ed_fa_name));
			deliverMsg.setPfaPhone(text(ed_fa_phone));
			deliverMsg.setPgoods(text(ed_goods_name));
			deliverMsg.setPgoodsPrice(text(ed_goods_price));
		}
		deliverMsg.setPshName(text(ed_sh_name));
		deliverMsg.setPshPhone(text(ed_sh_phone));
		// The time spinner must hold at least one item, since getSelectedItem is null when it is
		// empty.
		deliverMsg.setPtime(sp_time.getSelectedItem().toString());
		deliverMsg.setPremark(text(ed_remark));
		event.getYHQ();
	}

	String text(EditText ed) {
		return ed.getText().toString().trim();
	}
}
