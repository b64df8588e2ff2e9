/*
 * Drives an agent application form. onActivityCreated prefills the phone from preferences and
 * builds the city spinner from the bundled city.json, and onResume asks AgentEvent for the
 * application state. update applies an ApplyEntry to the button, the form's editability and the
 * stored images. Tapping either image records the slot and offers album or camera, and
 * onActivityResult stores the returned path as fileZheng or fileFan. sumit validates the fields
 * and both images and resolves the city and district codes from the spinner positions; onUpload
 * then posts the images and passes everything to AgentEvent.submitApply.
 */
package com.alvalio.android.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalio.android.R;
import com.alvalio.android.entry.AddressEntry;
import com.alvalio.android.entry.ApplyEntry;
import com.alvalio.android.entry.map.City;
import com.alvalio.android.events.AgentEvent;
import com.alvalio.android.utils.PicUtils;
import com.alvalio.android.utils.map.CityUtil;
import com.alvalio.android.utils.map.ToastUtil;
import com.alvalio.android.utils.map.Utils;
import com.alvalio.android.utils.photo.DemoUtils;
import com.alvalio.android.utils.photo.FileAccessor;
import com.alvalio.android.utils.photo.PhotoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.duohuo.dhroid.activity.BaseFragment;
import net.duohuo.dhroid.dialog.DialogImpl;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.util.PreferenceUtils;
import net.duohuo.dhroid.util.RegexValidateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentFragment extends BaseFragment {

	AgentEvent event;

	@InjectView(id = R.id.sp_city)
	Spinner sp_city;
	@InjectView(id = R.id.sp_area)
	Spinner sp_area;
	@InjectView(id = R.id.tv_city)
	TextView tv_city;

	@InjectView(id = R.id.tv_area)
	TextView tv_area;
	@InjectView(id = R.id.ed_name)
	EditText ed_name;
	@InjectView(id = R.id.ed_phone)
	EditText ed_phone;
	@InjectView(id = R.id.ed_phone1)
	EditText ed_phone1;
	@InjectView(id = R.id.ed_sfz_id)
	EditText ed_sfz_id;
	@InjectView(click = "onClick", id = R.id.img_zheng)
	ImageView img_zheng;
	@InjectView(click = "onClick", id = R.id.img_fan)
	ImageView img_fan;

	@InjectView(click = "onClick", id = R.id.btn_submit)
	public Button btn_submit;

	@InjectView(id = R.id.ll_state)
	LinearLayout ll_state;
	@InjectView(id = R.id.ll_state1)
	LinearLayout ll_state1;

	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;

	/**
	 * 城市列表
	 */
	private ArrayList<City> mCityList;
	/**
	 * Slot 0 sends the next picture to fileZheng and img_zheng; any other value sends it to
	 * fileFan and img_fan.
	 */
	public int selectPosition = 0;

	String localTempImgDir = "mbpt";
	String localTempImgFileName = "mbpt.jpg";
	/**
	 * Keys probed in the "city" object of city.json, in this order. Only these 26 letters are
	 * read, so entries under any other key are skipped.
	 */
	private String[] mLetterStrs = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	public City currentCity = null;
	String zhengString, fanString;
	File fileZheng, fileFan;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_apply, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		event = new AgentEvent(AgentFragment.this);
		// Prefilled from the "accountNo" preference, or empty if it is unset. update may later
		// overwrite it with the stored phone.
		ed_phone.setText(PreferenceUtils.getPrefString(getActivity(),
				"accountNo", ""));
		dealWithJson();
	}

	public void onResume() {
		super.onResume();
		// Runs on every resume, so the form state is requested again each time the fragment
		// returns to the front.
		event.getApplyState();
	}

	/**
	 * Status 0 sets the button text only; 1 and 2 disable the button, 3 re-enables it, and 4
	 * disables it. Statuses 0 and 3 show ll_state; any other status shows ll_state1, loads both
	 * stored images from the server path and locks every input. The fields are filled from the
	 * entry whatever the status.
	 */
	public void update(ApplyEntry applyEnty) {
		if (applyEnty.getAgent_apply_status() == 0) {
			btn_submit.setText("提交");
		} else if (applyEnty.getAgent_apply_status() == 1
				|| applyEnty.getAgent_apply_status() == 2) {
			btn_submit.setText("审核中");
			btn_submit.setClickable(false);
		} else if (applyEnty.getAgent_apply_status() == 3) {
			btn_submit.setText("重新申请");
			btn_submit.setClickable(true);
		} else if (applyEnty.getAgent_apply_status() == 4) {
			btn_submit.setText("申请成功");
			btn_submit.setClickable(false);
		}

		if (applyEnty.getAgent_apply_status() == 0
				|| applyEnty.getAgent_apply_status() == 3) {
			ll_state.setVisibility(View.VISIBLE);
			ll_state1.setVisibility(View.GONE);
		} else {
			ll_state1.setVisibility(View.VISIBLE);
			ll_state.setVisibility(View.GONE);
			ImageLoaderUtil.disPlay(
					"https://www.appserver.example/mbpt" + applyEnty.getId_card_cons(),
					img_fan);

			ImageLoaderUtil.disPlay(
					"https://www.appserver.example/mbpt" + applyEnty.getId_card_pros(),
					img_zheng);
			ed_name.setEnabled(false);
			ed_phone.setEnabled(false);
			ed_phone1.setEnabled(false);
			ed_sfz_id.setEnabled(false);
			img_fan.setClickable(false);
			img_zheng.setClickable(false);
		}
		// The city and district views receive the stored codes as text, not names.
		tv_city.setText(applyEnty.getCity_code());
		tv_area.setText(applyEnty.getDis_code());
		ed_name.setText(applyEnty.getTrue_name());
		ed_phone.setText(applyEnty.getPhone_no());
		ed_phone1.setText(applyEnty.getUrgent_phone());
		ed_sfz_id.setText(applyEnty.getId_card());

	}

	/**
	 * 
	 * 处理JSON数据
	 */
	private void dealWithJson() {

		// Reads the bundled asset and proceeds only when "status" is "200". A parse or read
		// failure is printed and leaves mCityList unset.
		try {
			String str = Utils.getAssetsFie(getActivity(), "city.json");
			JSONObject allObject = new JSONObject(str);
			String status = allObject.getString("status");
			if ("200".equals(status)) {
				JSONObject resultObject = allObject.getJSONObject("result");
				resultObject.optInt("version");
				JSONObject cityObject = resultObject.getJSONObject("city");

				// 以字符为key,以mCityList 对应的index 为value
				HashMap<String, Integer> tempCityHashMap = new HashMap<String, Integer>();
				ArrayList<String> temp_city_letter_list = new ArrayList<String>();

				City model_item = null;
				ArrayList<City> tempCityList = new ArrayList<City>();
				JSONArray jsonArray;
				JSONObject json_city;

				ArrayList<CharSequence> cityStringList = new ArrayList<CharSequence>();

				// Flattens the letter groups into one list. If A has 2 cities and B has 3,
				// tempCityHashMap maps A to 0 and B to 2, and only the first City of each group
				// gets its letter set.
				for (int m = 0; m < mLetterStrs.length; m++) {
					String letterstring = mLetterStrs[m];
					jsonArray = cityObject.optJSONArray(letterstring);
					// 某些独立的类型不在26个字母之内,这里做些判断
					if (jsonArray != null) {
						temp_city_letter_list.add(letterstring);
					} else {
						continue;
					}

					for (int i = 0; i < jsonArray.length(); i++) {
						json_city = jsonArray.getJSONObject(i);
						model_item = new City();
						model_item.name = (json_city.optString("name"));
						model_item.code = (json_city.optString("cityCode"));

						if (i == 0) {
							model_item.letter = (letterstring);
							tempCityHashMap.put(letterstring,
									tempCityList.size());
						}
						cityStringList.add(model_item.name);
						tempCityList.add(model_item);
					}
				}
				// The adapter and listener are installed only when no list exists yet or the
				// spinner has no adapter. cityStringList and mCityList are built in the same
				// order, so a spinner position indexes mCityList directly.
				if (mCityList == null || !(mCityList.size() > 0) || sp_city.getAdapter() == null) {
					mCityList = tempCityList;

					ArrayAdapter<CharSequence> cityAdapter = new ArrayAdapter<CharSequence>(
							getActivity(), R.layout.item_tv, cityStringList);
					sp_city.setAdapter(cityAdapter);
					// Each city selection rebuilds the district spinner from
					// CityUtil.getItsDistricts for that city's name.
					sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							CityUtil util = new CityUtil(getActivity(),
									mCityList.get(position).name.toString());
							ArrayAdapter<?> distrctAdapter = new ArrayAdapter<>(
									getActivity(), R.layout.item_tv, util
											.getItsDistricts());

							sp_area.setAdapter(distrctAdapter);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void tackPic(int selectPosition) {
		this.selectPosition = selectPosition;
		// Choice 0 goes to handleSelectImageIntent. Choice 1 goes to handleTackPicture, whose
		// returned path is kept in localTempImgFileName for onActivityResult.
		final CharSequence[] items = { "相册", "相机" };
		AlertDialog dlg = new AlertDialog.Builder(getActivity())
				.setTitle("选择图片来源").setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							PhotoUtils.getInstance().handleSelectImageIntent(
									AgentFragment.this);
						} else {
							localTempImgFileName = PhotoUtils.getInstance()
									.handleTackPicture(AgentFragment.this);
						}
					}
				}).create();
		dlg.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 4 resolves the path from the returned intent, while 3 uses
		// localTempImgFileName as it stands. An empty path shows a failure toast and leaves both
		// files unchanged.
		if ((requestCode == 3 || requestCode == 4) && resultCode == Activity.RESULT_OK) {
			if (requestCode == 4) {
				// 处理文件
				localTempImgFileName = DemoUtils.resolvePhotoFromIntent(
						getActivity(), data, FileAccessor.IMESSAGE_IMAGE);
			}

			if (TextUtils.isEmpty(localTempImgFileName)) {
				Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
			} else {
				Bitmap bmp = PicUtils.getimage(localTempImgFileName);
				// The slot recorded by tackPic decides whether the path becomes fileZheng or
				// fileFan.
				if (selectPosition == 0) {
					this.zhengString = localTempImgFileName;
					this.fileZheng = new File(zhengString);
					img_zheng.setImageBitmap(bmp);
				} else {
					this.fanString = localTempImgFileName;
					this.fileFan = new File(localTempImgFileName);
					img_fan.setImageBitmap(bmp);
				}
			}

		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_zheng:
			tackPic(0);
			break;
		case R.id.img_fan:
			tackPic(1);
			break;
			
		case R.id.btn_submit:
			sumit();
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: name, phone (non-empty and passing
	 * checkMobileNumber), the second phone likewise, ID number, then fileFan before fileZheng.
	 */
	public void sumit() {
		String nameString = ed_name.getText().toString().trim();
		if (TextUtils.isEmpty(nameString)) {
			ToastUtil.show(getActivity(), "真实姓名不能为空");
			return;
		}

		String phoneString = ed_phone.getText().toString().trim();

		if (TextUtils.isEmpty(phoneString)) {
			ToastUtil.show(getActivity(), "联系电话不能为空");
			return;
		} else if (!RegexValidateUtil.checkMobileNumber(phoneString)) {
			ToastUtil.show(getActivity(), "联系电话格式不正确");
			return;
		}

		String phoneString1 = ed_phone1.getText().toString().trim();
		if (TextUtils.isEmpty(phoneString1)) {
			ToastUtil.show(getActivity(), "紧急联系电话不能为空");
			return;
		} else if (!RegexValidateUtil.checkMobileNumber(phoneString1)) {
			ToastUtil.show(getActivity(), "紧急联系电话格式不正确");
			return;
		}

		String sfzString = ed_sfz_id.getText().toString().trim();
		if (TextUtils.isEmpty(sfzString)) {
			ToastUtil.show(getActivity(), "身份证号不能为空");
			return;
		} else if (fileFan == null) {
			ToastUtil.show(getActivity(), "身份证号反面图片不能为空");
			return;
		} else if (fileZheng == null) {
			ToastUtil.show(getActivity(), "身份证号正面图片不能为空");
			return;
		}
		// The city position indexes mCityList. The district position indexes CityUtil.getAddress
		// for that city, whose entry is cast to AddressEntry to read its code.
		City city = mCityList.get(sp_city.getSelectedItemPosition());
		CityUtil util = new CityUtil(getActivity(), city.name.toString());

		onUpload(city.code, ((AddressEntry) util.getAddress()
				.get(sp_area.getSelectedItemPosition())).getCode(), nameString,
				phoneString, phoneString1, sfzString);

	}

	/**
	 * The parameters are final because the anonymous NetTask reads them after the upload
	 * completes.
	 */
	public void onUpload(final String citycode, final String adcode,
			final String name, final String phone, final String phone1,
			final String sfz_id) {

		DialogImpl idialog = new DialogImpl();
		final Dialog dialogs = idialog.showProgressDialog(getActivity(),
				"正在上传图片");

		DhNet net1 = new DhNet(
				"https://www.appserver.example/mbpt/?m=home&c=Upload&a=upload");

		// fileZheng is sent as "pros" and fileFan as "cons". The finishing callback passes the
		// server's values for those keys, empty if missing, along with the form fields to
		// AgentEvent.submitApply. Intermediate callbacks show the percent sent, so 300 of 1200
		// bytes gives 25%.
		net1.addFile("pros", fileZheng).addFile("cons", fileFan)
				.upload(new NetTask(getActivity()) {
					@Override
					public void doInUI(Response response, Integer transfer) {
						if (response.isSuccess()) {
							Boolean uploading = (Boolean) response
									.getBundle("uploading");
							if (!uploading) {
								dialogs.dismiss();
								JSONObject array = response.jSONFromData();
								event.submitApply(citycode, adcode, name,
										phone, phone1, sfz_id,
										array.optString("pros", ""),
										array.optString("cons", ""));
							} else {
								long length = (Long) response
										.getBundle("length");
								long total = (Long) response.getBundle("total");
								idialog.setProgress("已上传"
										+ (length * 100) / total + "%");
							}
						}

					}

					// Error and cancellation both dismiss the progress dialog so it does not stay
					// on screen.
					@Override
					public void onErray(Response response) {
						super.onErray(response);
						dialogs.dismiss();
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						dialogs.dismiss();
					}

				});
	}

}
