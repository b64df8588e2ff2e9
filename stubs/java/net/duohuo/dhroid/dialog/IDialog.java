// Stand-in for the dhroid framework class IDialog.
package net.duohuo.dhroid.dialog;

import android.app.Dialog;
import android.content.Context;

public interface IDialog {
	/** Shows a progress dialog with msg and returns it. */
	Dialog showProgressDialog(Context context, String msg);
}
