// Stand-in for the dhroid framework class AutoScrollViewPager.
package net.duohuo.dhroid.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** ViewPager that moves to the next page every interval ms, back to 0 after the last. */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 3000;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 0)
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		removeCallbacks(next);
		postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		removeCallbacks(next);
	}
}
