/*
 * Submits a goods form for a merchant to the Goods endpoint and closes GoodsAddActivity once the
 * server accepts it. The merchant comes from the public marchant field, which must be set before
 * submitApply is called, since its ID is sent. On failure the screen stays open and a toast shows
 * the server message.
 */
package com.alvalio.android.events;

import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.cloud.model.CloudItem;
import com.alvalio.android.activity.GoodsAddActivity;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class GoodsAddEvents extends BaseEvent {
	GoodsAddActivity activity;
	public CloudItem marchant = null;

	public GoodsAddEvents(GoodsAddActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void submitApply(boolean ismodify,String nameString, String priceString,
			String zkString1, String picString,boolean isgy) {
		Bundle params = new Bundle();
		setParams(params);
		// The activity's entry decides the request: with an entry, mod gu plus that entry's id is
		// sent; without one, mod ga is sent and no id.
		if(activity.enty!=null){
			params.putString("mod", "gu");
			params.putString("gid", activity.enty.getId());
		}else{
			params.putString("mod", "ga");
		}
		params.putString("mer", marchant.getID());
		params.putString("gn", nameString);
		params.putString("gp", priceString);
		params.putString("dc", zkString1);
		params.putString("gu",picString);
		// isgy travels as a boolean under the key is.
		params.putBoolean("is", isgy);
		params.putString("pho",PreferenceUtils.getPrefString(activity,"accountNo",""));
		setProgressMsg("正在提交");
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=Goods&a=index");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					activity.finish();
				} else {
					Toast.makeText(activity, response.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
