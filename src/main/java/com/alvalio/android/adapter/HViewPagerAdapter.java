/*
 * Supplies a ViewPager with a list of ready-made views, each view serving as its own page key.
 * instantiateItem adds the stored view to the container and destroyItem removes it, so a view sits
 * in the container only while the pager keeps that page. setmListViews replaces the list and
 * notifies the pager.
 */
package com.alvalio.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Pages of a header pager, one view each. */
public class HViewPagerAdapter extends PagerAdapter {
	private List<View> mListViews = new ArrayList<View>();

	public void setmListViews(List<View> mListViews) {
		this.mListViews = mListViews;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mListViews.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
