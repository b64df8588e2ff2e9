// Stand-in for the dhroid framework class NetTask.
package net.duohuo.dhroid.net;

import android.content.Context;

/** Answer handler of a DhNet request; every method is called on the main thread. */
public abstract class NetTask {
	final Context context;

	public NetTask(Context context) {
		this.context = context;
	}

	public abstract void doInUI(Response response, Integer transfer);

	/** Transport error, non-200 answer or an answer that is not JSON. */
	public void onErray(Response response) {
	}

	public void onCancelled() {
	}
}
