// Stand-in for the dhroid framework class BaseFragment.
package net.duohuo.dhroid.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Fragment that fills its @InjectView and @Inject fields from getView() in onActivityCreated. */
public class BaseFragment extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		BaseActivity.inject(this, getView(), BaseFragment.class);
	}
}
