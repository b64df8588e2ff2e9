/*
 * Wallet screen that hands all data work to MoneyChargeEvents. onCreate sets up the title bar and
 * creates the event object with this activity. onResume asks it for the balance each time the
 * screen returns to the front, and onClick sends the charge and withdraw taps to createOrderId and
 * getMsg. The three amount views are public, so other classes can set them.
 */
package com.alvalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.events.MoneyChargeEvents;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class MoneyChargeActivity extends BaseActivity {
	@InjectView(id = R.id.tv_my_money)
	public TextView tv_my_money;
	@InjectView(id = R.id.tv_tixian_money)
	public TextView tv_tixian_money;
	@InjectView(id = R.id.tv_yhq)
	public TextView tv_yhq;
	MoneyChargeEvents event;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_charge);

		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("我的钱包");

		event = new MoneyChargeEvents(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate re-reads the balance every time the user comes
		// back from another screen.
		event.getMoney();
	}

	/**
	 * Ids without a case do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_charge:
			event.createOrderId();
			break;
		case R.id.tv_tixian:
			event.getMsg();
			break;
		}
	}

}
