/*
 * Shows the about screen with only the back image visible in the title bar, then the app's label
 * and version name read from the package manager for this app's own package. If the package lookup
 * throws NameNotFoundException, the stack trace is printed and both text views keep whatever the
 * layout gives them.
 */
package com.alvalio.android.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalio.android.R;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 关于我们: app name and version.
 */
public class AboutActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.tv_app_name)
	TextView tv_app_name;
	@InjectView(id = R.id.tv_version)
	TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("关于我们");
		try {
			// Flags 0 asks for no extra package data; only applicationInfo and versionName are
			// read from the result.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			tv_app_name.setText(info.applicationInfo.loadLabel(getPackageManager()));
			tv_version.setText("版本 " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
