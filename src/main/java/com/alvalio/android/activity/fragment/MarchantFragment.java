/*
 * Edits a merchant profile and sends it for review. onActivityCreated fills the type spinner and
 * creates a MarchantEvent with the city taken from the host activity's intent, and onResume asks
 * that event to search again. update(CloudItem) fills the form from the item's custom fields and
 * locks or unlocks it by audit_status. The address comes back from AddressActivity, and the two
 * photos come back through PhotoUtils into marPic and marYin according to selectPosition. submit
 * validates every field, then onUpload posts both photos and passes the returned paths to
 * event.submitApply.
 */
package com.alvalio.android.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.amap.api.cloud.model.CloudItem;
import com.alvalio.android.R;
import com.alvalio.android.activity.AddressActivity;
import com.alvalio.android.activity.GoodsManagerActivity;
import com.alvalio.android.entry.PositionEntity;
import com.alvalio.android.events.MarchantEvent;
import com.alvalio.android.utils.PicUtils;
import com.alvalio.android.utils.map.ToastUtil;
import com.alvalio.android.utils.photo.DemoUtils;
import com.alvalio.android.utils.photo.FileAccessor;
import com.alvalio.android.utils.photo.PhotoUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import net.duohuo.dhroid.activity.BaseFragment;
import net.duohuo.dhroid.dialog.DialogImpl;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.util.RegexValidateUtil;

import org.json.JSONObject;

public class MarchantFragment extends BaseFragment {
	@InjectView(id = R.id.sc_selet)
	Switch sc_selet;
	@InjectView(click = "onClick", id = R.id.ll_loc)
	LinearLayout ll_loc;
	@InjectView(id = R.id.ed_merchant_name)
	EditText ed_merchant_name;
	@InjectView(id = R.id.ed_merchant_fzr)
	EditText ed_merchant_fzr;
	@InjectView(id = R.id.ed_merchant_info)
	EditText ed_merchant_info;
	@InjectView(id = R.id.ed_merchant_phone)
	EditText ed_merchant_phone;
	@InjectView(id = R.id.ed_merchant_phone1)
	EditText ed_merchant_phone1;
	@InjectView(id = R.id.ed_merchant_type)
	Spinner ed_merchant_type;
	/**
	 * Which photo slot the next picked image fills: 0 is the merchant picture, any other value is
	 * the licence image; tackPic sets it and onActivityResult reads it.
	 */
	public int selectPosition = 0;
	@InjectView(click = "onClick", id = R.id.ed_merchant_startTIme)
	TextView ed_merchant_startTIme;
	@InjectView(click = "onClick", id = R.id.ed_merchant_endTime)
	TextView ed_merchant_endTime;
	@InjectView(id = R.id.tv_merchant_address_detail)
	TextView tv_merchant_address_detail;
	@InjectView(click = "onClick", id = R.id.img_sjtp)
	ImageView img_sjtp;
	@InjectView(click = "onClick", id = R.id.img_yyzz)
	ImageView img_yyzz;
	@InjectView(click = "onClick", id = R.id.tv_submit)
	public TextView tv_submit;
	String localTempImgDir = "mbpt";
	/**
	 * Holds the path of the picked image; tackPic replaces it with the path returned by
	 * handleTackPicture, and request code 4 replaces it with the path resolved from the result
	 * intent.
	 */
	String localTempImgFileName = "mbpt.jpg";
	/**
	 * Read only by the time pickers, so both start at the time this fragment was created, not the
	 * time the picker opens.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	MarchantEvent event;
	File marPic;
	File marYin;
	/**
	 * Stays null until AddressActivity returns a position; submit refuses to go on while it is
	 * null and passes it to submitApply.
	 */
	PositionEntity enty = null;
	@InjectView(id = R.id.tv_store_address)
	TextView tv_store_address;
	@InjectView(click = "onClick", id = R.id.tv_add_goods)
	TextView tv_add_goods;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent.
		return inflater.inflate(R.layout.activity_business_setting, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.item_tv, getResources().getStringArray(
						R.array.marchant_type));
		ed_merchant_type.setAdapter(adapter);
		event = new MarchantEvent(this);
		// The city extra is read from the hosting activity's intent, so it is null if that intent
		// carries no "city".
		event.cityName = getActivity().getIntent().getStringExtra("city");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the address screen or a photo picker, so
		// the search is repeated each time.
		event.searchByArround();
	}

	/**
	 * The last item given to update; the add-goods click checks it for null and for audit status
	 * "4".
	 */
	CloudItem item;

	public void update(CloudItem item) {
		this.item = item;
		ed_merchant_name.setText(item.getTitle());
		ed_merchant_fzr.setText(item.getCustomfield().get("mar_fzr"));
		ed_merchant_info.setText(item.getCustomfield().get("mintro"));
		ed_merchant_phone.setText(item.getCustomfield().get(
				"mar_phone"));
		ed_merchant_phone1.setText(item.getCustomfield().get(
				"urgent_phone"));
		ed_merchant_startTIme.setText(item.getCustomfield().get(
				"open_time"));
		ed_merchant_endTime.setText(item.getCustomfield().get(
				"close_time"));
		tv_merchant_address_detail.setText(item.getCustomfield().get(
				"mdetail_addr"));
		tv_store_address.setText(item.getSnippet());
		// Only the exact string "1" checks the switch; any other value, including a missing field,
		// unchecks it.
		if ("1".equals(item.getCustomfield().get("is_run"))) {
			sc_selet.setChecked(true);
		} else {
			sc_selet.setChecked(false);
		}
		// Codes 1, 2 and 4 lock the form and code 3 unlocks it for a new review. Any other value
		// leaves both the button text and the enabled state as they were.
		if ("1".equals(item.getCustomfield().get("audit_status"))) {
			tv_submit.setText("提交成功");
			initEnable(false);
		} else if ("2".equals(item.getCustomfield().get("audit_status"))) {
			tv_submit.setText("等待审核");
			initEnable(false);
		} else if ("3".equals(item.getCustomfield().get("audit_status"))) {
			tv_submit.setText("重新审核");
			initEnable(true);
		} else if ("4".equals(item.getCustomfield().get("audit_status"))) {
			tv_submit.setText("审核成功");
			initEnable(false);
		}
		// Type codes "0" to "3" select the spinner position of the same number; any other code
		// leaves the current selection.
		if ("0".equals(item.getCustomfield().get("type"))) {
			ed_merchant_type.setSelection(0);

		} else if ("1".equals(item.getCustomfield().get("type"))) {
			ed_merchant_type.setSelection(1);
		} else if ("2".equals(item.getCustomfield().get("type"))) {
			ed_merchant_type.setSelection(2);
		} else if ("3".equals(item.getCustomfield().get("type"))) {
			ed_merchant_type.setSelection(3);
		}
		// Server images are shown for every status but 3. With any status, submit still needs both
		// photos picked here, because marPic and marYin are only set from picked images.
		if (!"3".equals(item.getCustomfield().get("audit_status"))) {
			ImageLoaderUtil.disPlay(
					"http://www.app-server.example/mbpt"
							+ item.getCustomfield().get("mpic_url"),
					img_sjtp);
			ImageLoaderUtil.disPlay(
					"http://www.app-server.example/mbpt"
							+ item.getCustomfield().get("open_pic_url"),
					img_yyzz);
		}
	}

	/**
	 * Switches every input, the address row, both photo views and the submit button together, so a
	 * locked profile can be neither edited nor resubmitted.
	 */
	private void initEnable(boolean enable) {
		sc_selet.setEnabled(enable);
		ll_loc.setClickable(enable);
		ed_merchant_name.setEnabled(enable);
		ed_merchant_fzr.setEnabled(enable);
		ed_merchant_info.setEnabled(enable);
		ed_merchant_phone.setEnabled(enable);
		ed_merchant_phone1.setEnabled(enable);
		ed_merchant_startTIme.setEnabled(enable);
		ed_merchant_endTime.setEnabled(enable);
		tv_merchant_address_detail.setEnabled(enable);
		tv_submit.setClickable(enable);
		img_sjtp.setClickable(enable);
		img_yyzz.setClickable(enable);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ed_merchant_startTIme:
			new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay,
						int minute) {
					// Hour and minute are not zero-padded and are joined by a full-width colon, so
					// 9:05 is shown as "9：5".
					ed_merchant_startTIme.setText(new StringBuilder()
							.append(hourOfDay).append("：").append(minute));

				}
			}, dateAndTime.get(Calendar.HOUR_OF_DAY), dateAndTime
					.get(Calendar.MINUTE), true).show();
			break;
		case R.id.ed_merchant_endTime:
			new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay,
						int minute) {
					ed_merchant_endTime.setText(new StringBuilder()
							.append(hourOfDay).append("：").append(minute));

				}
			}, dateAndTime.get(Calendar.HOUR_OF_DAY), dateAndTime
					.get(Calendar.MINUTE), true).show();
			break;
		case R.id.ll_loc:
			Intent intents = new Intent(getActivity(), AddressActivity.class);
			// Request code 0 is matched in onActivityResult together with result code 1 to read
			// the chosen position.
			startActivityForResult(intents, 0);
			break;
		case R.id.img_sjtp:
			// The slot number passed here decides which of marPic or marYin the returned image
			// fills.
			tackPic(0);
			break;
		case R.id.img_yyzz:
			tackPic(1);
			break;
		case R.id.tv_submit:
			submit();
			break;
		case R.id.tv_add_goods:
			// Goods management opens only for a loaded item with audit status "4", and the whole
			// item is passed as the "mer" extra.
			if (item != null
					&& "4".equals(item.getCustomfield().get("audit_status"))) {
				Intent intent = new Intent(getActivity(),
						GoodsManagerActivity.class);
				intent.putExtra("mer", item);
				startActivity(intent);
			} else {
				ToastUtil.show(getActivity(), "商家审核通过才能管理商品");
			}
			break;
		}
	}

	public void tackPic(int selectPosition) {
		// The slot is stored before the dialog opens because the image arrives later in
		// onActivityResult, which has only this field to route it.
		this.selectPosition = selectPosition;
		final CharSequence[] items = { "相册", "相机" };
		AlertDialog dlg = new AlertDialog.Builder(getActivity())
				.setTitle("选择图片来源")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							PhotoUtils.getInstance()
									.handleSelectImageIntent(
											MarchantFragment.this);
						} else {
							// The path returned here is kept so that a result with request code 3,
							// which carries no path, can use it.
							localTempImgFileName = PhotoUtils.getInstance()
									.handleTackPicture(MarchantFragment.this);
						}
					}
				}).create();
		dlg.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is the value AddressActivity must set; any other result leaves enty and
		// both address fields unchanged.
		if (requestCode == 0 && resultCode == 1) {
			enty = (PositionEntity) data.getSerializableExtra("positionEntry");
			tv_store_address.setText(enty.address);
			tv_merchant_address_detail.setText(enty.getDetAddress());
		}
		if ((requestCode == 3 || requestCode == 4) && resultCode == Activity.RESULT_OK) {
			if (requestCode == 4) {
				// For request code 4 the path comes from the returned intent and replaces the
				// stored one; for request code 3 the path stored by tackPic is used.
				localTempImgFileName = DemoUtils.resolvePhotoFromIntent(
						getActivity(), data, FileAccessor.IMESSAGE_IMAGE);
			}
			// If no path could be found, a toast is shown and neither photo file changes.
			if (TextUtils.isEmpty(localTempImgFileName)) {
				Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				Bitmap bmp = PicUtils.getimage(localTempImgFileName);
				if (selectPosition == 0) {
					marPic = new File(localTempImgFileName);
					img_sjtp.setImageBitmap(bmp);
				} else {
					marYin = new File(localTempImgFileName);
					img_yyzz.setImageBitmap(bmp);
				}
			}
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: name, intro, person
	 * in charge, both phones (present and valid mobile format), address, both times, then both
	 * photos. Upload starts only if all of them pass.
	 */
	public void submit() {
		final String nameString = ed_merchant_name.getText().toString().trim();
		if (TextUtils.isEmpty(nameString)) {
			ToastUtil.show(getActivity(), "商家名称不能为空");
			return;
		}
		final String infoString = ed_merchant_info.getText().toString().trim();
		if (TextUtils.isEmpty(infoString)) {
			ToastUtil.show(getActivity(), "商家简介不能为空");
			return;
		}
		final String fzrString = ed_merchant_fzr.getText().toString().trim();
		if (TextUtils.isEmpty(fzrString)) {
			ToastUtil.show(getActivity(), "负责人不能为空");
			return;
		}
		String phoneString = ed_merchant_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phoneString)) {
			ToastUtil.show(getActivity(), "联系电话不能为空");
			return;
		}
		if (!RegexValidateUtil.checkMobileNumber(phoneString)) {
			ToastUtil.show(getActivity(), "联系电话格式不正确");
			return;
		}
		String phoneString1 = ed_merchant_phone1.getText().toString().trim();
		if (TextUtils.isEmpty(phoneString1)) {
			ToastUtil.show(getActivity(), "紧急联系电话不能为空");
			return;
		}
		if (!RegexValidateUtil.checkMobileNumber(phoneString1)) {
			ToastUtil.show(getActivity(), "紧急联系电话格式不正确");
			return;
		}
		if (enty == null) {
			ToastUtil.show(getActivity(), "地址不能为空");
			return;
		}
		String startTimeString = ed_merchant_startTIme.getText().toString()
				.trim();
		if (TextUtils.isEmpty(startTimeString)) {
			ToastUtil.show(getActivity(), "营业开始时间不能为空");
			return;
		}
		String endTimeString = ed_merchant_endTime.getText().toString().trim();
		if (TextUtils.isEmpty(endTimeString)) {
			ToastUtil.show(getActivity(), "营业结束时间不能为空");
			return;
		}

		if (marPic == null) {
			ToastUtil.show(getActivity(), "商家图片不能为空");
			return;
		}
		if (marYin == null) {
			ToastUtil.show(getActivity(), "营业执照图片不能为空");
			return;
		}
		onUpload(nameString, infoString, fzrString, phoneString, phoneString1,
				startTimeString, endTimeString);
	}

	/**
	 * Posts marPic as "pros" and marYin as "cons" in one request. doInUI is called many times:
	 * while the "uploading" flag is true it updates the percent, for example length 512 of total
	 * 2048 gives 51200 / 2048 = 25%. When the flag turns false, it closes the dialog and hands the
	 * returned paths to submitApply.
	 */
	public void onUpload(final String nameString, final String nameInfo,
			final String fzrString, final String phoneString,
			final String phoneString1, final String startTimeString,
			final String endTimeString) {
		final DialogImpl idialog = new DialogImpl();
		final Dialog dialogs = idialog.showProgressDialog(getActivity(),
				"正在上传图片");
		DhNet net1 = new DhNet("https://www.app-server.example/mbpt/?m=home&c=Upload&a=upload");
		net1.addFile("pros", marPic).addFile("cons", marYin)
				.upload(new NetTask(getActivity()) {
					@Override
					public void doInUI(Response response, Integer transXid) {
						if (response.isSuccess()) {
							Boolean uploading = (Boolean) response
									.getBundle("uploading");
							if (!uploading) {
								dialogs.dismiss();

								// Both paths default to an empty string if the response data lacks
								// them.
								JSONObject array = response.jSONFromData();
								event.submitApply(nameString, nameInfo,
										ed_merchant_type
												.getSelectedItemPosition(),
										fzrString, phoneString, phoneString1,
										startTimeString, endTimeString, array
												.optString("pros", ""), array
												.optString("cons", ""), enty,
										sc_selet.isChecked());

							} else {
								long length = (Long) response
										.getBundle("length");
								long total = (Long) response
										.getBundle("total");
								// length is multiplied by 100 in long arithmetic before the
								// integer division, so the percent is rounded down.
								idialog.setProgress("已上传" + length * 100 / total
										+ "%");
							}

						}
					};

					@Override
					public void onErray(Response response) {
						super.onErray(response);
						// An error or a cancel closes the progress dialog, and submitApply is not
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
