// Stand-in for the UnionPay plugin helper UPPayAssistEx: there is no plugin to install here.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
	public static void installUPPayPlugin(Context context) {
	}
}
