// Stand-in for the dhroid framework class DialogImpl.
package net.duohuo.dhroid.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogImpl implements IDialog {
	private ProgressDialog last;

	@Override
	public Dialog showProgressDialog(Context context, String msg) {
		last = new ProgressDialog(context);
		last.setMessage(msg);
		last.show();
		return last;
	}

	/** Changes the message of the dialog shown last. */
	public void setProgress(String msg) {
		last.setMessage(msg);
	}
}
