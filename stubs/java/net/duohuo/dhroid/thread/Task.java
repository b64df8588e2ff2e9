// Stand-in for the dhroid framework class Task.
package net.duohuo.dhroid.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Work run by ThreadWorker: doInBackground and transfer off the main thread, doInUI on it. */
public abstract class Task {

	public Task(Context context) {
	}

	public void doInBackground() {
	}

	/** Hands result to doInUI on the main thread. */
	public void transfer(final Object result, final Integer what) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				doInUI(result, what);
			}
		});
	}

	public abstract void doInUI(Object result, Integer what);

	/** Called on the main thread with the exception of a failed run. */
	public void onErray(Object error, Integer what) {
	}
}
