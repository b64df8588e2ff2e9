/*
 * Runs two merchant requests for MarchantFragment. One is a cloud search for the current user's
 * own merchant record; the other sends the merchant application to the server. Both read cityName,
 * which the caller must set first: it is the search bound and the cn parameter. A successful
 * application locks the submit button and searches again, so the fragment can show the new record.
 */
package com.alvalio.android.events;

import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.fragment.MarchantFragment;
import com.alvalio.android.entry.PositionEntity;
import com.amap.api.cloud.search.CloudResult;
import com.amap.api.cloud.search.CloudSearch;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class MarchantEvent extends BaseEvent {
	MarchantFragment fragment;
	/**
	 * Read at call time by both methods, so it must hold the city before either runs.
	 */
	public String cityName;

	public MarchantEvent(MarchantFragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
	}

	/** Finds the user's own merchant record in cityName and shows the first one. */
	public void searchByArround() {
		CloudSearch search = new CloudSearch(activity);
		search.setOnCloudSearchListener(new CloudSearch.OnCloudSearchListener() {
			@Override
			public void onCloudSearched(CloudResult result, int rCode) {
				// rCode 0 is the search's success code. Only the first result is shown. With no
				// match, or any other code, the fragment is left as it was.
				if (rCode == 0 && result.getClouds().size() > 0) {
					fragment.update(result.getClouds().get(0));
				}
			}
		});
		CloudSearch.Query query = new CloudSearch.Query("YOUR_AMAP_CLOUD_TABLE_ID", "",
				new CloudSearch.SearchBound(cityName));
		// Limits results to records whose user_id equals the saved userId. If no id is saved, an
		// empty string is sent.
		query.addFilterString("user_id", PreferenceUtils.getPrefString(activity, "userId", ""));
		search.searchCloudAsyn(query);
	}

	/** 商家申请 */
	public void submitApply(String name, String intro, int typeIndex, String fzr, String phone,
			String phone1, String open, String close, String picUrl, String licenceUrl,
			PositionEntity enty, boolean isRun) {
		Bundle params = new Bundle();
		// The bundle is handed to the event first and filled afterwards, so the puts below land in
		// the request's parameters.
		setParams(params);
		params.putString("mod", "ma");
		// The applicant is the logged-in account number. The phone argument is sent separately as
		// mp.
		params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
		params.putString("mn", name);//商家名称
		params.putString("mi", intro);//简介
		params.putInt("mt", typeIndex);//类型
		params.putString("fzr", fzr);//负责人
		params.putString("mp", phone);
		params.putString("up", phone1);//紧急联系电话
		params.putString("ot", open);
		params.putString("ct", close);
		params.putString("mpu", picUrl);//商家图片
		params.putString("lpu", licenceUrl);//营业执照
		params.putString("ma", enty.getAddress());
		params.putString("mea", enty.getDetAddress());
		params.putDouble("mla", enty.getLatitue());
		params.putDouble("mlo", enty.getLongitude());
		params.putString("cc", enty.getCityCode());
		params.putString("dc", enty.getAdCode());
		params.putString("cn", cityName);
		// isRun goes out as the text 1 or 0.
		params.putString("ir", isRun ? "1" : "0");
		setUrl("https://www.app-server.example/mbpt/?m=home&c=Merchant&a=index");
		setProgressMsg("正在申请");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					// On success the button shows 等待审核 and stops taking clicks, so the same
					// application can't be sent twice. On failure it stays usable for a retry.
					fragment.tv_submit.setText("等待审核");
					fragment.tv_submit.setClickable(false);
					searchByArround();
				} else {
					Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErray(Response response) {
				// The base handler runs before the toast, so its own error handling still takes
				// place.
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
