/*
 * Shows the store settings screen with a back arrow and no right-hand title action, and opens
 * goods management when tv_add_goods is tapped.
 */
package com.alvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalio.android.R;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class StoreSettingsActivity extends BaseActivity {

	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_setting);
		init(savedInstanceState);
	}

	private void init(Bundle savedInstanceState) {
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("商家设置");
	}
	/**
	 * Only tv_add_goods starts a screen; any other id reaches default and nothing happens.
	 */
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_add_goods:
			intent = new Intent(this, GoodsManagerActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * These lifecycle overrides only call super and add no behaviour.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
