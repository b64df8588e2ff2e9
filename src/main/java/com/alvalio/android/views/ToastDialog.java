/*
 * Builds a titleless dialog from dialog_toast whose two buttons both call the listener with the
 * clicked view. The listener tells the buttons apart by id and has to dismiss the dialog itself.
 * It must be set before any click, because onClick calls it without a check.
 */
package com.alvalio.android.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alvalio.android.R;

/**
 * Confirm dialog: a message with 取消 and 确定; both buttons go to the listener.
 */
public class ToastDialog extends Dialog implements View.OnClickListener {
	TextView tv_msg;
	onDialogListener listener;

	public ToastDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_toast);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
	}

	public void setTextMsg(String msg) {
		tv_msg.setText(msg);
	}

	public void setDialogListener(onDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Nothing is dismissed here; closing the dialog is left to the listener.
		listener.onDialog(v);
	}

	public interface onDialogListener {
		void onDialog(View v);
	}
}
