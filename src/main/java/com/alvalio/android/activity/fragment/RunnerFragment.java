/*
 * Runs a form for applying as a rider: the user picks a city and district, enters a name, two
 * mobile numbers and an ID card number, and attaches front and back ID card photos. City choices
 * come from a bundled JSON asset, and each city selection refills the district spinner. A photo
 * chosen from the gallery or camera comes back through onActivityResult into the slot named by
 * selectPosition. Submitting validates the form, uploads both photos, then passes the returned
 * server paths with the form values to the RunnerEvent. On each resume the event is asked for the
 * current application state, and update() redraws the form from that state.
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
import com.alvalio.android.events.RunnerEvent;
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

/**
 * 申请骑手
 * 
 */
 public class RunnerFragment extends BaseFragment {

    @InjectView(id = R.id.tv_title_name)
    TextView tv_title;

    @InjectView(id = R.id.tv_city)
    TextView tv_city;

    @InjectView(id = R.id.tv_area)
    TextView tv_area;

    @InjectView(id = R.id.sp_city)
    Spinner sp_city;

    @InjectView(id = R.id.sp_area)
    Spinner sp_area;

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

    @InjectView(id = R.id.tv_title_right)
    TextView tv_right;

    @InjectView(id = R.id.img_back)
    ImageView img_back;

    @InjectView(id = R.id.ll_state)
    LinearLayout ll_state;

    @InjectView(id = R.id.ll_state1)
    LinearLayout ll_state1;

    /**
     * Cities in the same order as the city spinner's items, so a spinner position is also an index
     * into this list.
     */
    private ArrayList<City> mCityList;

    /**
     * Which ID photo slot the next picked image fills: 0 fills the front (zheng) slot, and any
     * other value fills the back (fan) slot.
     */
    public int selectPosition = 0;
    File fileZheng;
    File fileFan;
    String zhengString;// 正面
    String fanString;// 反面
    String localTempImgDir = "mbpt";
    /**
     * Replaced by the path returned from the camera helper, or by the path resolved from the
     * returned intent, before onActivityResult reads it.
     */
    String localTempImgFileName = "mbpt.jpg";

    /**
     * Letter keys read from the city JSON in this order, so the spinner lists cities grouped A to
     * Z, and a letter missing from the JSON is skipped.
     */
    private String[] mLetterStrs = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};
    public City currentCity = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_apply, null);
    }

    RunnerEvent event;
    
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The event must exist before onResume calls getApplyState on it; onActivityCreated runs
        // first, so it is set in time.
        event = new RunnerEvent(this);
        ed_phone.setText(PreferenceUtils.getPrefString(getActivity(),
                "accountNo", ""));
        // Fills the city spinner. If the asset fails to parse, the stack trace is printed and the
        // spinner stays empty.
        dealWithJson();
    }

    private void dealWithJson() {
        try {
            String content = Utils.getAssetsFie(getActivity(), "city.json");
            JSONObject json = new JSONObject(content);
            String status = json.getString("status");
            // Any status other than "200" leaves the spinners unset.
            if ("200".equals(status)) {
                json = json.getJSONObject("result");
                json.optInt("version");
                json = json.getJSONObject("city");
                HashMap<String, Integer> tempCityHashMap = new HashMap<String, Integer>();
                ArrayList<String> temp_city_letter_list = new ArrayList<String>();
                ArrayList<City> tempCityList = new ArrayList<City>();
                ArrayList<CharSequence> cityStringList = new ArrayList<CharSequence>();
                for (int m = 0; m < mLetterStrs.length; m++) {
                    String key = mLetterStrs[m];
                    JSONArray array = json.optJSONArray(key);
                    if (array != null) {
                        temp_city_letter_list.add(key);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            City model_item = new City();
                            model_item.name = item.optString("name");
                            model_item.code = item.optString("cityCode");
                            // Only the first city of each letter group gets the letter and a map
                            // entry. For example, if A holds two cities, the first B city is
                            // stored under "B" with index 2.
                            if (i == 0) {
                                model_item.letter = key;
                                tempCityHashMap.put(key, tempCityList.size());
                            }
                            cityStringList.add(model_item.name);
                            tempCityList.add(model_item);
                        }
                    }
                }
                // 城市列表已加载到当前的城市下拉框则不再重复设置
                if (mCityList != null && mCityList.size() > 0 && sp_city.getAdapter() != null) {
                    return;
                }
                mCityList = tempCityList;
                ArrayAdapter cityAdapter = new ArrayAdapter(getActivity(),
                        R.layout.item_tv, cityStringList);
                sp_city.setAdapter(cityAdapter);
                sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                        // Rebuilds the district adapter on each city change, so the district
                        // spinner always lists the selected city's districts and its position
                        // resets.
                        CityUtil cityUtil = new CityUtil(getActivity(),
                                mCityList.get(position).name.toString());
                        ArrayAdapter areaAdapter = new ArrayAdapter(
                                getActivity(), R.layout.item_tv,
                                cityUtil.getItsDistricts());
                        sp_area.setAdapter(areaAdapter);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a gallery/camera chooser. The flag is stored first, so the result handler knows which
     * ID photo slot to fill.
     */
    public void tackPic(int flag) {
        this.selectPosition = flag;
        final CharSequence[] items = {"相册", "相机"};
        AlertDialog dlg = new AlertDialog.Builder(getActivity())
                .setTitle("选择图片来源")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Item 0 is the gallery; the camera branch keeps the returned file path
                        // because the result handler reads the image from it.
                        if (item == 0) {
                            PhotoUtils.getInstance().handleSelectImageIntent(
                                    RunnerFragment.this);
                            return;
                        }
                        localTempImgFileName = PhotoUtils.getInstance()
                                .handleTackPicture(RunnerFragment.this);
                    }
                }).create();
        dlg.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For code 4 the image path is resolved from the returned intent. For code 3 the path
            // already in localTempImgFileName is used. A cancelled picker leaves both image slots
            // unchanged; an empty path shows a failure toast and leaves them unchanged too.
            case 3:
            case 4:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                if (requestCode == 4) {
                    localTempImgFileName = DemoUtils.resolvePhotoFromIntent(
                            getActivity(), data,
                            FileAccessor.IMESSAGE_IMAGE);
                }
                if (TextUtils.isEmpty(localTempImgFileName)) {
                    Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // A repeated pick for the same slot overwrites its path, file and preview. For
                    // example, with selectPosition 1 the picked path becomes fanString and
                    // fileFan, and img_fan shows it.
                    Bitmap bmp = PicUtils.getimage(localTempImgFileName);
                    if (selectPosition == 0) {
                        zhengString = localTempImgFileName;
                        fileZheng = new File(zhengString);
                        img_zheng.setImageBitmap(bmp);
                    } else {
                        fanString = localTempImgFileName;
                        fileFan = new File(localTempImgFileName);
                        img_fan.setImageBitmap(bmp);
                    }
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from the gallery or camera, so the form
        // state is refreshed each time.
        event.getApplyState();
    }

    /**
     * Named in the click attribute of the injected views, so these three views route their clicks
     * here.
     */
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
     * Checks fields in a fixed order: name, phone, phone format, emergency phone, its format, ID
     * number, back photo, then front photo. The first failure shows a toast and stops without
     * uploading.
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
        }

        if (!RegexValidateUtil.checkMobileNumber(phoneString)) {
            ToastUtil.show(getActivity(), "联系电话格式不正确");
            return;
        }

        String phoneString1 = ed_phone1.getText().toString().trim();
        if (TextUtils.isEmpty(phoneString1)) {
            ToastUtil.show(getActivity(), "紧急联系电话不能为空");
            return;
        }

        if (!RegexValidateUtil.checkMobileNumber(phoneString1)) {
            ToastUtil.show(getActivity(), "紧急联系电话格式不正确");
            return;
        }

        String sfzString = ed_sfz_id.getText().toString().trim();
        if (TextUtils.isEmpty(sfzString)) {
            ToastUtil.show(getActivity(), "身份证号不能为空");
            return;
        }

        if (fileFan == null) {
            ToastUtil.show(getActivity(), "身份证号反面图片不能为空");
            return;
        }

        if (fileZheng == null) {
            ToastUtil.show(getActivity(), "身份证号正面图片不能为空");
            return;
        }

        // The city spinner position indexes mCityList, because both are built from the same loop.
        City city = mCityList.get(sp_city.getSelectedItemPosition());
        CityUtil cityUtil = new CityUtil(getActivity(), city.name.toString());
        ArrayList<AddressEntry> mLists = cityUtil.getAddress();
        // Indexes getAddress() with the district spinner position, so that list must be in the
        // same order as getItsDistricts(), which filled the spinner.
        AddressEntry address = mLists.get(sp_area.getSelectedItemPosition());
        onUpload(city.code, address.getCode(), nameString, phoneString,
                phoneString1, sfzString);

    }

    /**
     * Maps the application status to the form state. Status 0 only sets the button text and leaves
     * clickability as it is. Statuses 1 and 2 show "under review" and lock the button, 3 offers a
     * re-application and unlocks it, and 4 shows success and locks it.
     */
    public void update(ApplyEntry applyEnty) {
        if (applyEnty.getRunner_apply_status() == 0) {
            btn_submit.setText("提交");
        } else if (applyEnty.getRunner_apply_status() == 1
                || applyEnty.getRunner_apply_status() == 2) {
            btn_submit.setText("审核中");
            btn_submit.setClickable(false);
        } else if (applyEnty.getRunner_apply_status() == 3) {
            btn_submit.setText("重新申请");
            btn_submit.setClickable(true);

        } else if (applyEnty.getRunner_apply_status() == 4) {
            btn_submit.setText("申请成功");
            btn_submit.setClickable(false);

        }

        // Statuses 0 and 3 keep the form editable. Every other value, including any not handled
        // above, switches to the read-only layout and disables the inputs.
        if (applyEnty.getRunner_apply_status() == 0
                || applyEnty.getRunner_apply_status() == 3) {
            ll_state.setVisibility(View.VISIBLE);
            ll_state1.setVisibility(View.GONE);
        } else {
            ll_state1.setVisibility(View.VISIBLE);
            ll_state.setVisibility(View.GONE);
            // The server returns relative paths for the ID photos, so the fixed prefix is
            // prepended before loading them into the image views.
            String fan = "https://www.runner.example/app" + applyEnty.getId_card_cons();
            ImageLoaderUtil.disPlay(fan, img_fan);
            String zheng = "https://www.runner.example/app" + applyEnty.getId_card_pros();
            ImageLoaderUtil.disPlay(zheng, img_zheng);
            ed_name.setEnabled(false);
            ed_phone.setEnabled(false);
            ed_phone1.setEnabled(false);
            ed_sfz_id.setEnabled(false);
            img_fan.setClickable(false);
            img_zheng.setClickable(false);
        }
        // These fields are filled for every status. The city and district views receive codes, not
        // names.
        tv_city.setText(applyEnty.getCity_code());
        tv_area.setText(applyEnty.getDis_code());
        ed_name.setText(applyEnty.getTrue_name());
        ed_phone.setText(applyEnty.getPhone_no());
        ed_phone1.setText(applyEnty.getUrgent_phone());
        ed_sfz_id.setText(applyEnty.getId_card());

    }

    /**
     * Uploads both photos in one request, then submits the application with the paths the server
     * returns. The progress dialog stays up until the upload finishes, is cancelled or fails.
     */
    public void onUpload(final String citycode, final String adcode,
            final String name, final String phone, final String phone1,
            final String sfz_id) {
        final DialogImpl idialog = new DialogImpl();
        final Dialog dialogs = idialog.showProgressDialog(getActivity(), "正在上传图片");
        DhNet net1 = new DhNet("https://www.runner.example/app/?m=home&c=Upload&a=upload");
        // The front photo goes under "pros" and the back photo under "cons"; the same keys are
        // read back from the response below.
        net1.addFile("pros", fileZheng).addFile("cons", fileFan)

                .upload(new NetTask(getActivity()) {

                    @Override
                    public void doInUI(Response response, Integer transfer) {
                        // Called repeatedly during the upload. While the "uploading" flag is true,
                        // the call only reports progress; the final call carries the response
                        // data.
                        if (response.isSuccess()) {
                            Boolean uploading = (Boolean) response
                                    .getBundle("uploading");
                            if (!uploading) {
                                dialogs.dismiss();
                                JSONObject array = response.jSONFromData();
                                // A missing path in the response is passed to the event as an
                                // empty string rather than null.
                                event.submitApply(citycode, adcode, name, phone,
                                        phone1, sfz_id,
                                        array.optString("pros", ""),
                                        array.optString("cons", ""));
                            } else {
                                long length = (Long) response
                                        .getBundle("length");
                                long total = (Long) response.getBundle("total");
                                // Multiplies before dividing so the long integer division keeps
                                // the percentage. For example, length 512 and total 2048 give
                                // 51200 / 2048 = 25, shown as 25%.
                                idialog.setProgress("已上传" + (100 * length / total)
                                        + "%");
                            }
                        }
                    }

                    // Dismisses the progress dialog when the upload is cancelled.
                    public void onCancelled() {
                        super.onCancelled();

                        dialogs.dismiss();
                    }

                    // Dismisses the progress dialog when the upload fails.
                    public void onErray(Response response) {
                        super.onErray(response);
                        dialogs.dismiss();
                    }

                });
    }

}
