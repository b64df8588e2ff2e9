/*
 * Starts the launcher activity named by the package manager's launch intent, builds it under
 * Robolectric with that intent, and prints its visible view tree depth first from the decor view.
 * Each shown view with an app resource id prints its entry name and text. Any other view prints
 * only when it has text, and then with its class name in brackets.
 */
package com.alvalio.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the backend stand-in, then the manifest's launcher activity, printed view by view. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestSupport.waitFor(() -> true);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		TestSupport.waitFor(() -> true);
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View v) {
		// A hidden view returns before its children are visited, so the whole subtree is skipped.
		if (!v.isShown()) {
			return;
		}
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		// The top byte of an app resource id is 0x7f (0x7f0a0012 >>> 24 == 0x7f), so framework ids
		// and NO_ID (-1) fall through to the text-only branch.
		if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f) {
			System.out.println(v.getResources().getResourceEntryName(v.getId()) + " " + text);
		} else if (!text.isEmpty()) {
			System.out.println("(" + v.getClass().getSimpleName() + ") " + text);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
