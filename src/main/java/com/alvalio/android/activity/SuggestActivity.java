/*
 * Collects feedback text and hands it to SuggestEvent for submission, refusing empty input with a
 * short toast.
 */
package com.alvalio.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalio.android.R;
import com.alvalio.android.events.SuggestEvent;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class SuggestActivity extends BaseActivity {

	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	
	@InjectView(id=R.id.edt_suggestion)
	EditText edt_suggestion;
	SuggestEvent suggestEvent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		suggestEvent = new SuggestEvent(this);
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("意见反馈");
		
	}
	/**
	 * A tap on any view bound to this method submits. TextUtils.isEmpty is true only for null or
	 * zero-length text, so text made only of spaces is still sent to sumitSuggest.
	 */
	public void onClick(View v) {
		String suggestionString = edt_suggestion.getText().toString();
		if (TextUtils.isEmpty(suggestionString)) {
			Toast.makeText(this, "意见不能为空", Toast.LENGTH_SHORT).show();
		} else {
			suggestEvent.sumitSuggest(suggestionString);
		}
	}
}
