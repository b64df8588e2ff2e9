// Stand-in for the dhroid framework class ThreadWorker.
package net.duohuo.dhroid.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks one after another on a background thread. */
public class ThreadWorker {
	private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "ThreadWorker");
		t.setDaemon(true);
		return t;
	});

	/** The flag is not used here. */
	public static void execuse(boolean flag, final Task task) {
		worker.execute(() -> {
			try {
				task.doInBackground();
				task.transfer(null, 0);
			} catch (final Exception e) {
				new Handler(Looper.getMainLooper()).post(() -> task.onErray(e, 0));
			}
		});
	}
}
