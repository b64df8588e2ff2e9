/*
 * Form for creating a goods item, or for editing one passed in as the "enty" extra, for the
 * merchant passed as "mer". A picture comes from the gallery or the camera, is shown in img_pic
 * and is kept as the file marYin. On submit the fields are checked. When marYin is set, the
 * picture is uploaded first and the server path read from the upload reply goes with the fields to
 * GoodsAddEvents.submitApply; otherwise submitApply is called straight away.
 */
package com.alvalio.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.cloud.model.CloudItem;
import com.alvalio.android.R;
import com.alvalio.android.entry.GoodsEntry;
import com.alvalio.android.events.GoodsAddEvents;
import com.alvalio.android.utils.PicUtils;
import com.alvalio.android.utils.map.ToastUtil;
import com.alvalio.android.utils.photo.DemoUtils;
import com.alvalio.android.utils.photo.FileAccessor;
import com.alvalio.android.utils.photo.PhotoUtils;

import java.io.File;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.dialog.DialogImpl;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ImageLoaderUtil;

import org.json.JSONObject;

/**
 * 添加商品
 * 
 */

public class GoodsAddActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.ed_name)
	EditText ed_name;
	@InjectView(id = R.id.ed_price)
	EditText ed_price;
	@InjectView(id = R.id.ed_zk)
	EditText ed_zk;
	@InjectView(id = R.id.sw_isgy)
	Switch sw_isgy;
	@InjectView(click = "onClick", id = R.id.btn_add)
	Button btn_add;
	@InjectView(click = "onClick", id = R.id.img_pic)
	ImageView img_pic;
	/**
	 * A non-null value means edit mode: it sets the title and button text in onCreate and makes
	 * submitApply receive true as its first argument.
	 */
	public GoodsEntry enty;
	GoodsAddEvents event;
	/**
	 * The camera choice in tackPic and request code 4 in onActivityResult both overwrite this
	 * value, and the result handler loads whatever path it holds.
	 */
	String localTempImgDir = "mbpt"; //缓存图片路径
	String localTempImgFileName = "mbpt.jpg"; //缓存图片名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_add);
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		event = new GoodsAddEvents(GoodsAddActivity.this);
		// The merchant is stored on the event so that submitApply has it. GoodsManagerActivity
		// sends it under the same "mer" key.
		event.marchant = (CloudItem) getIntent().getParcelableExtra("mer");
		enty = (GoodsEntry) getIntent().getSerializableExtra("enty");
		if (enty != null) {
			tv_title.setText("修改商品");
			btn_add.setText("修改");
			ed_name.setText(enty.getGname());
			ed_zk.setText(enty.getMdiscount());
			// gprice is appended to an empty string to turn it into text for the field.
			ed_price.setText(enty.getGprice() + "");
			ImageLoaderUtil.disPlay("http://www.shop.example/mbpt" + enty.getGpic_url(),
					img_pic);
		} else {

			tv_title.setText("添加商品");
			btn_add.setText("提交");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_pic:
			tackPic();
			break;
		case R.id.btn_add:
			sumit();
			break;
		}
	}
	
	public void tackPic() {
		CharSequence[] items = { "相册", "相机" };
		new AlertDialog.Builder(GoodsAddActivity.this).setTitle("选择图片来源")
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index chosen in items. Index 0 opens the image picker, and
						// any other index starts the camera, whose returned file path is kept for
						// the result handler.
						if (which == 0) {
							PhotoUtils.getInstance().handleSelectImageIntent(
									GoodsAddActivity.this);
						} else {
							localTempImgFileName = PhotoUtils.getInstance()
									.handleTackPicture(GoodsAddActivity.this);
						}
					}
				}).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes 3 and 4 with a picture taken or chosen are handled. Code 4 takes its
		// path from the returned intent, while code 3 reuses the path saved when the picture was
		// requested.
		if ((requestCode != 3 && requestCode != 4) || resultCode != RESULT_OK) {
			return;
		} else {
			if (requestCode == 4) {
				localTempImgFileName = DemoUtils.resolvePhotoFromIntent(this,
						data, FileAccessor.IMESSAGE_IMAGE);
			}
			if (TextUtils.isEmpty(localTempImgFileName)) {
				Toast.makeText(GoodsAddActivity.this, "获取图片失败",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				Bitmap bmp;
				bmp = PicUtils.getimage(localTempImgFileName);
				// Keeping the File records that a new picture exists; sumit checks marYin to
				// decide whether to upload.
				marYin = new File(localTempImgFileName);
				img_pic.setImageBitmap(bmp);
			}
		}
	}

	File marYin;

	/**
	 * Name, price and discount must be non-empty, checked in that order, and the first failure
	 * shows a toast. An edit with no new picture keeps the old gpic_url, a new item with no
	 * picture has none. Every other case uploads the picture first.
	 */
	public void sumit() {
		String nameString = ed_name.getText().toString().trim();
		final String priceString = ed_price.getText().toString().trim();
		final String zkString = ed_zk.getText().toString().trim();
		if (TextUtils.isEmpty(nameString)) {
			ToastUtil.show(GoodsAddActivity.this, "商品名称不能为空");
		} else if (TextUtils.isEmpty(priceString)) {
			ToastUtil.show(GoodsAddActivity.this, "商品价格不能为空");
		} else if (TextUtils.isEmpty(zkString)) {
			ToastUtil.show(GoodsAddActivity.this, "商品折扣不能为空");
		} else {
			if (enty != null) {
				if (marYin == null) {
					event.submitApply(enty != null, nameString, priceString,
							zkString, enty.getGpic_url(), sw_isgy.isChecked());
				} else {
					onUpload(nameString, priceString, zkString);
				}
			} else if (marYin == null) {
				event.submitApply(false, nameString, priceString, zkString, "", sw_isgy.isChecked());
			} else {
				onUpload(nameString, priceString, zkString);
			}
			
		}
	}

	/**
	 * 上传图片，获取serverURl
	 * 
	 * */
	public void onUpload(final String nameString, final String priceString,
			final String zkString) {
		final DialogImpl dialogImpl = new DialogImpl();
		final Dialog progressDialog = dialogImpl.showProgressDialog(
				GoodsAddActivity.this, "正在上传图片");
		final DhNet dhNet = new DhNet("https://www.shop.example/mbpt/?m=home&c=Upload&a=upload");
		// The picture is sent as the file part named "pros", and the reply's data object is read
		// under the same "pros" key to get the stored path.
		dhNet.addFile("pros", marYin).upload(
				new NetTask(GoodsAddActivity.this) {

					@Override
					public void doInUI(Response response, Integer transfer) {
						if (response.isSuccess()) {
							// The callback runs while sending and again at the end, and the
							// "uploading" bundle flag tells which. Only the final call closes the
							// dialog and submits.
							Boolean uploading = (Boolean) response
									.getBundle("uploading");
							if (!uploading) {
								progressDialog.dismiss();
								JSONObject array = response.jSONFromData();
								event.submitApply(enty != null, nameString,
										priceString, zkString,
										array.optString("pros", ""),
										sw_isgy.isChecked());

							} else {
								long length = (Long) response
										.getBundle("length");
								long total = (Long) response.getBundle("total");
								// The percentage uses long integer math with the multiply done
								// first. For example, length 350 and total 1000 give 35; dividing
								// first would give 0 until the upload finished.
								dialogImpl.setProgress("已上传" + 100 * length
										/ total + "%");
							}
						}

					}

					@Override
					public void onCancelled() {
						// Cancel and error both close the progress dialog, so it does not stay up
						// when the upload ends without a result.
						progressDialog.dismiss();
						super.onCancelled();
					}

					@Override
					public void onErray(Response response) {
						progressDialog.dismiss();
						super.onErray(response);
					}
				});
	}
}
