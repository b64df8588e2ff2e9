/*
 * Sign-off screen for one order. onCreate reads the OrderEntry extra, shows its goods name and
 * creates QianDanEvents. onClick checks the entered sign-off code and sends the order id and code
 * to QianDanEvents.qianDan.
 */
package com.alvalio.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.entry.OrderEntry;
import com.alvalio.android.events.QianDanEvents;
import com.alvalio.android.utils.map.ToastUtil;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**签单
 *  */
public class QianDanActivity extends BaseActivity {

	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;

	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_goods)
	TextView tv_goods;
	@InjectView(id = R.id.ed_qiandan_id)
	EditText ed_qiandan_id;

	OrderEntry orderEntry;
	QianDanEvents events;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiandan_sure);
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("签单");
		orderEntry = (OrderEntry) getIntent().getSerializableExtra("orderEntry");
		// Needs the "orderEntry" extra; without it this line throws.
		tv_goods.setText(orderEntry.getGood_name());

		events = new QianDanEvents(this);
	}

	/**
	 * Does not look at the view id, so every view that calls it submits the same way.
	 */
	public void onClick(View v) {
		String codeString = ed_qiandan_id.getText().toString().trim();
		if (TextUtils.isEmpty(codeString)) {
			ToastUtil.show(QianDanActivity.this, "签单码不能为空");
		} else {
			// The code is trimmed before the empty check, so a field of spaces only shows the
			// toast; the second argument is always null.
			events.qianDan(orderEntry.getOrder_id(), null, codeString);
		}
	}
}
