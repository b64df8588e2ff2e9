/*
 * Runs two user requests for MineFragment against the same User endpoint, told apart by the mod
 * parameter. One fetches the coupon and offers to share it; the other saves a new head picture
 * path. Each shows a progress message while running. When the server answers with a failure, or
 * the request errors, each shows the server message in a toast.
 */
package com.alvalio.android.events;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.fragment.MineFragment;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.util.PreferenceUtils;

import org.json.JSONObject;

public class MineEvent extends BaseEvent {
	MineFragment fragment;

	public MineEvent(MineFragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
	}

	/** Shows the user's coupon with a 分享 button. */
	public void getYHQ() {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "guv");
		params.putInt("t", 1);
		setProgressMsg("正在获取优惠券");
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=User&a=index");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (!response.isSuccess()) {
					Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the first coupon in the data array is read; any others are ignored.
				JSONObject yhq = response.jSONArrayFromData().optJSONObject(0);
				// is_used 1 means the coupon is spent, so nothing is offered. A missing key reads
				// as 0 and counts as unused.
				if (yhq.optInt("is_used") == 1) {
					Toast.makeText(activity, "暂无可用的优惠券", Toast.LENGTH_SHORT).show();
					return;
				}
				// The amount goes into the text exactly as the server sent it; a missing amount
				// becomes an empty string. text is final so the dialog's listener can use it.
				final String text = "我有一张" + yhq.optString("amount") + "元的跑腿优惠券，快来一起用吧";
				new AlertDialog.Builder(activity).setTitle("优惠分享").setMessage(text)
						.setNegativeButton("取消", null)
						.setPositiveButton("分享", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_TEXT, text);
								// The chooser lets the user pick any app that accepts plain text.
								activity.startActivity(Intent.createChooser(intent, "分享"));
							}
						}).show();
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Saves the uploaded head picture path and shows it. */
	public void submit(final String headPath) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "uh");
		params.putString("hp", headPath);
		setProgressMsg("正在保存头像");
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=User&a=index");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					// The path is saved under head only after the server accepts it, so the stored
					// value matches what the server holds.
					PreferenceUtils.setPrefString(activity, "head", headPath);
					// The picture is shown from the server prefix followed by the relative path
					// that was just saved.
					ImageLoaderUtil.disPlay("http://www.app-server.example/mbpt" + headPath,
							fragment.riv_head);
					Toast.makeText(activity, "头像修改成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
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
