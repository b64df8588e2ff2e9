/*
 * The "mine" tab: it shows the account number and head image saved in preferences and sends each
 * menu row to an activity or to MineEvent. Tapping the head opens a picker, onActivityResult works
 * out the image path, and onUpload posts the image at once. The returned server path is then
 * handed to event.submit.
 */
package com.alvalio.android.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalio.android.R;
import com.alvalio.android.activity.FaDanActivity;
import com.alvalio.android.activity.GWCActivity;
import com.alvalio.android.activity.JieDanActivity;
import com.alvalio.android.activity.MainActivity;
import com.alvalio.android.activity.MoneyChargeActivity;
import com.alvalio.android.activity.SettingsActivity;
import com.alvalio.android.events.MineEvent;
import com.alvalio.android.utils.photo.DemoUtils;
import com.alvalio.android.utils.photo.FileAccessor;
import com.alvalio.android.utils.photo.PhotoUtils;
import com.alvalio.android.views.RoundImageView;

import java.io.File;

import net.duohuo.dhroid.activity.BaseFragment;
import net.duohuo.dhroid.dialog.DialogImpl;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.util.PreferenceUtils;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
	FrameLayout fl_fdls;
	FrameLayout fl_jdls;
	FrameLayout fl_wdye;
	FrameLayout fl_gwc;
	FrameLayout fl_yhfx;
	FrameLayout fl_xxsz;
	public RoundImageView riv_head;
	TextView tv_name;
	String localTempImgDir = "mbpt";
	String localTempImgFileName = "mbpt.jpg";
	FrameLayout fl_sjsz;
	FrameLayout fl_kdr;
	FrameLayout fl_xtsz;
	MineEvent event;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_mine, null);
		// Match-parent size is set here because the view is inflated without a parent.
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tv_name = (TextView) getView().findViewById(R.id.tv_name);
		tv_name.setText(PreferenceUtils.getPrefString(getActivity(),
				"accountNo", ""));
		fl_fdls = (FrameLayout) getView().findViewById(R.id.fl_fdls);
		fl_jdls = (FrameLayout) getView().findViewById(R.id.fl_jdls);
		fl_wdye = (FrameLayout) getView().findViewById(R.id.fl_wdye);
		fl_gwc = (FrameLayout) getView().findViewById(R.id.fl_gwc);
		fl_yhfx = (FrameLayout) getView().findViewById(R.id.fl_yhfx);
		// This field is bound to the fl_xtsz view, so its clicks arrive in onClick under the
		// fl_xtsz case.
		fl_xxsz = (FrameLayout) getView().findViewById(R.id.fl_xtsz);
		riv_head = (RoundImageView) getView().findViewById(R.id.riv_head);
		riv_head.setOnClickListener(this);
		// The stored head path is appended to the server base URL; with no saved path only the
		// base is used.
		ImageLoaderUtil.disPlay(
				"http://www.app-server.example/mbpt"
						+ PreferenceUtils.getPrefString(getActivity(),
								"head", ""), riv_head);
		fl_fdls.setOnClickListener(this);
		fl_jdls.setOnClickListener(this);
		fl_wdye.setOnClickListener(this);
		fl_gwc.setOnClickListener(this);
		fl_yhfx.setOnClickListener(this);
		fl_xxsz.setOnClickListener(this);
		event = new MineEvent(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.riv_head:
			tackPic();
			break;
		case R.id.fl_wdye:
			startActivity(new Intent(getActivity(), MoneyChargeActivity.class));
			break;
		case R.id.fl_fdls:
			Intent intent = new Intent(getActivity(), FaDanActivity.class);
			// The host is cast to MainActivity to read its center point and city, so this row
			// works only when that activity hosts the fragment.
			intent.putExtra("centerPoint", ((MainActivity) getActivity()).mCenterPoint);
			intent.putExtra("city",((MainActivity) getActivity()).mCurrentCity);
			startActivity(intent);
			break;
		case R.id.fl_jdls:
			startActivity(new Intent(getActivity(), JieDanActivity.class));
			break;
		case R.id.fl_yhfx:
			event.getYHQ();
			break;
		case R.id.fl_gwc:
			startActivity(new Intent(getActivity(), GWCActivity.class));
			break;
		case R.id.fl_xtsz:
			startActivity(new Intent(getActivity(), SettingsActivity.class));
			break;
		}
	}

	public void tackPic() {
		final CharSequence[] items = { "相册", "相机" };
		AlertDialog dlg = new AlertDialog.Builder(getActivity())
				.setTitle("选择图片来源")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							PhotoUtils.getInstance()
									.handleSelectImageIntent(MineFragment.this);
						} else {
							// The path returned for the second choice is kept so that a result
							// with request code 3, which carries no path, can use it.
							zhengString = PhotoUtils.getInstance()
									.handleTackPicture(MineFragment.this);
						}
					}
				}).create();
		dlg.show();
	}

	String zhengString;
	File fileZheng;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 3 || requestCode == 4) && resultCode == Activity.RESULT_OK) {
			if (requestCode == 4) {
				// For request code 4 the path comes from the returned intent; for request code 3
				// the path stored by tackPic is used.
				zhengString = DemoUtils.resolvePhotoFromIntent(getActivity(),
						data, FileAccessor.IMESSAGE_IMAGE);
			}
			if (TextUtils.isEmpty(zhengString)) {
				Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				fileZheng = new File(zhengString);
				// The upload starts as soon as a path is known; there is no confirm step.
				onUpload();
			}
		}
	}

	public void onUpload() {
		final DialogImpl idialog = new DialogImpl();
		final Dialog dialogs = idialog.showProgressDialog(getActivity(),
				"正在上传图片");
		DhNet net1 = new DhNet("https://www.app-server.example/mbpt/?m=home&c=Upload&a=upload");
		// Only one file is sent, under the "pros" key, and the same key is read back from the
		// response.
		net1.addFile("pros", fileZheng).upload(
				new NetTask(getActivity()) {
					@Override
					public void doInUI(Response response, Integer transXid) {
						if (response.isSuccess()) {
							Boolean uploading = (Boolean) response
									.getBundle("uploading");
							// doInUI is called many times: while "uploading" is true it shows the
							// percent, and once it is false it closes the dialog and passes the
							// returned path, or an empty string, to event.submit.
							if (!uploading) {
								dialogs.dismiss();
								JSONObject array = response.jSONFromData();
								event.submit(array.optString("pros", ""));

							} else {
								long length = (Long) response
										.getBundle("length");
								long total = (Long) response
										.getBundle("total");
								idialog.setProgress("已上传" + length * 100 / total
										+ "%");
							}

						}
					};

					@Override
					public void onErray(Response response) {
						super.onErray(response);
						// An error or a cancel closes the progress dialog, and event.submit is not
						// called.
						dialogs.dismiss();

					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						dialogs.dismiss();
					};
				});
	}
}
