/*
 * Lets the user pick an address: a city spinner and a district spinner filled from CityUtil, plus
 * free-text address and detail fields. The city spinner starts on the application's current city;
 * picking another city builds a new CityUtil for it and refills the district spinner. The confirm
 * button builds a PositionEntity from the selected district's coordinates and code, the city code
 * and the two text fields, returns it with result code 1 and finishes.
 */
package com.alvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvalio.android.AlvaLioApplication;
import com.alvalio.android.R;
import com.alvalio.android.entry.AddressEntry;
import com.alvalio.android.entry.PositionEntity;
import com.alvalio.android.entry.map.City;
import com.alvalio.android.utils.map.CityUtil;
import com.alvalio.android.utils.map.ToastUtil;

import java.util.ArrayList;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Picks an address: city, district, address and detail. Answers setResult(1) with
 * "positionEntry" (the district's centre and codes).
 */
public class AddressActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.sp_city)
	Spinner sp_city;
	@InjectView(id = R.id.sp_district)
	Spinner sp_district;
	@InjectView(id = R.id.ed_address)
	EditText ed_address;
	@InjectView(id = R.id.ed_det_address)
	EditText ed_det_address;
	CityUtil cityUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		img_back.setVisibility(View.VISIBLE);
		tv_title.setText("选择地址");
		cityUtil = new CityUtil(this, ((AlvaLioApplication) getApplication()).getCity());
		ArrayList<String> names = new ArrayList<String>();
		for (City c : cityUtil.cities) {
			names.add(c.name.toString());
		}
		sp_city.setAdapter(new ArrayAdapter<String>(this, R.layout.item_tv, names));
		sp_city.setSelection(names.indexOf(cityUtil.getName()));
		setDistricts();
		sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String name = (String) parent.getItemAtPosition(position);
				// Rebuilding only when the name differs keeps the district list, and its
				// selection, when the callback reports the city that is already loaded.
				if (!name.equals(cityUtil.getName())) {
					cityUtil = new CityUtil(AddressActivity.this, name);
					setDistricts();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	void setDistricts() {
		sp_district.setAdapter(new ArrayAdapter<String>(this, R.layout.item_tv, cityUtil.getItsDistricts()));
	}

	/** The confirm button. */
	public void onClick(View v) {
		String address = ed_address.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			ToastUtil.show(this, "地址不能为空");
			return;
		}
		// The district spinner's position indexes getAddress(), so getItsDistricts must list
		// districts in the same order as getAddress.
		AddressEntry district = cityUtil.getAddress().get(sp_district.getSelectedItemPosition());
		PositionEntity p = new PositionEntity();
		p.latitue = district.getLatitude();
		p.longitude = district.getLongitude();
		p.cityCode = cityUtil.getCode();
		p.adCode = district.getCode();
		p.address = address;
		p.detAddress = ed_det_address.getText().toString().trim();
		Intent intent = new Intent();
		intent.putExtra("positionEntry", p);
		// Result code 1 rather than RESULT_OK; DeliverActivity tests for exactly 1.
		setResult(1, intent);
		finish();
	}
}
