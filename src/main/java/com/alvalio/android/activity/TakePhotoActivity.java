/*
 * Lets a user photograph an order and upload the pictures. onCreate reads the serialized
 * OrderEntry extra and shows its goods name and order id. Tapping an image view starts a capture
 * through PhotoUtils and remembers the slot index in selectPosition. onActivityResult turns the
 * returned path into a File and a preview, filling file1 for slot 0 and file2 otherwise. Submit
 * requires both files; onUpload then posts them as "pros" and "cons" and, once the upload
 * finishes, hands the two server values to TakePhotoEvent.submitApply.
 */
package com.alvalio.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalio.android.R;
import com.alvalio.android.entry.OrderEntry;
import com.alvalio.android.events.TakePhotoEvent;
import com.alvalio.android.utils.map.ToastUtil;
import com.alvalio.android.utils.PicUtils;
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

import org.json.JSONObject;

public class TakePhotoActivity extends BaseActivity {

	@InjectView(id = R.id.img_takephoto1)
	ImageView img_takephoto1;
	@InjectView(id = R.id.img_takephoto2)
	ImageView img_takephoto2;
	@InjectView(id = R.id.img_takephoto3)
	ImageView img_takephoto3;
	@InjectView(id = R.id.tv_merchant_info)
	TextView tv_merchant_info;
	@InjectView(id = R.id.tv_merchant_orderId)
	TextView tv_merchant_orderId;
	public OrderEntry orderEntry = null;

	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	TakePhotoEvent event;

	/**
	 * Slot chosen by the last tackPic call. onActivityResult reads it to decide which file and
	 * preview the result fills, so it must be set before the capture starts.
	 */
	public int selectPosition;

	String localTempImgDir = "mbpt";
	/**
	 * Overwritten by handleTackPicture with the path it returns. For request code 3,
	 * onActivityResult uses this value as it stands.
	 */
	String localTempImgFileName = "mbpt.jpg";
	File file1, file2, file3;

	String pic1String, pic2String, pic3String;
	@InjectView(id = R.id.btn_submit)
	Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_photo);
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("订单拍照");

		// The launching intent must carry an OrderEntry under "orderEntry", because getGood_name
		// is called on it with no null check.
		orderEntry = (OrderEntry) this.getIntent().getSerializableExtra(
				"orderEntry");
		tv_merchant_info.setText(orderEntry.getGood_name());
		tv_merchant_orderId.setText(orderEntry.getOrder_id());
		event = new TakePhotoEvent(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_takephoto1:
			tackPic(0);
			break;
		case R.id.img_takephoto2:
			tackPic(1);
			break;
		case R.id.img_takephoto3:
			tackPic(2);
			break;
		case R.id.btn_submit:
			// Only file1 and file2 are checked and uploaded; no slot fills a separate third file.
			if (file1!=null && file2!=null) {
				onUpload();
			}else {
				ToastUtil.show(TakePhotoActivity.this, "至少拍两张照片");
			}
			break;
		}
	}

	public void tackPic(int selectPosition) {
		this.selectPosition = selectPosition;
		// Keeping the returned path in the field makes it available when the result arrives in
		// onActivityResult.
		localTempImgFileName = PhotoUtils.getInstance().handleTackPicture(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request codes 3 and 4 with RESULT_OK are handled. For 4 the path is resolved from
		// the returned intent; for 3 the path saved by tackPic is reused.
		if ((requestCode == 3 || requestCode == 4) && resultCode == RESULT_OK) {
			if (requestCode == 4) {
				// 处理文件
				localTempImgFileName = DemoUtils.resolvePhotoFromIntent(this,
						data, FileAccessor.IMESSAGE_IMAGE);
			}

			if (TextUtils.isEmpty(localTempImgFileName)) {
				Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
			} else {
				Bitmap bmp = PicUtils.getimage(localTempImgFileName);
				// Slot 0 fills file1 and reveals the second image view. Any other slot, including
				// 2 from the third image, fills file2 and the second preview.
				if (selectPosition == 0) {
					this.file1 = new File(localTempImgFileName);
					img_takephoto1.setImageBitmap(bmp);
					img_takephoto2.setVisibility(View.VISIBLE);
				} else {
					this.file2 = new File(localTempImgFileName);
					img_takephoto2.setImageBitmap(bmp);
				}
			}

		}
	}

	public void onUpload() {
       
		DialogImpl idialog = new DialogImpl();
		final Dialog dialogs = idialog.showProgressDialog(TakePhotoActivity.this,
				"正在上传图片");

		DhNet net1 = new DhNet("https://www.appserver.example/mbpt/?m=home&c=Upload&a=upload");
	
		// Callbacks arrive repeatedly. While the "uploading" flag is true they carry bytes sent
		// and total, so 512 of 2048 gives 51200 / 2048 = 25%. The callback with the flag false
		// dismisses the dialog and reads the server's "pros" and "cons" strings, each defaulting
		// to empty.
		net1.addFile("pros", file1).addFile("cons", file2)
				.upload(new NetTask(this) {
					@Override
					public void doInUI(Response response, Integer transfer) {
						if (response.isSuccess()) {
							Boolean uploading = (Boolean) response
									.getBundle("uploading");
							if (!uploading) {
								dialogs.dismiss();
								JSONObject array = response.jSONFromData();
								event.submitApply(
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

					// Cancellation and error both dismiss the progress dialog so it does not stay
					// on screen.
					@Override
					public void onCancelled() {
						super.onCancelled();
						dialogs.dismiss();
					}

					@Override
					public void onErray(Response response) {
						super.onErray(response);
						dialogs.dismiss();
					}

				});
	}

}
