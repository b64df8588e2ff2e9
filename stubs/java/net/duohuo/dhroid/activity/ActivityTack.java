// Stand-in for the dhroid framework class ActivityTack.
package net.duohuo.dhroid.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open BaseActivity screens. */
public class ActivityTack {
	private static final ActivityTack instance = new ActivityTack();
	public List<Activity> activityList = new ArrayList<>();

	public static ActivityTack getInstanse() {
		return instance;
	}

	/** Finishes every listed activity and empties the list. */
	public void clear() {
		for (Activity a : activityList)
			a.finish();
		activityList.clear();
	}
}
