// Stand-in for the vendored com.viewpager_circle.CirclePageIndicator: one dot per page of a
// ViewPager, the current page's dot filled.
package com.viewpager_circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final float radius = 3 * getResources().getDisplayMetrics().density;
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		fill.setColor(Color.WHITE);
		stroke.setColor(Color.LTGRAY);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(radius / 3);
	}

	/** Follows the pager's pages; the pager's own page listener becomes this indicator. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	/** Hears the pager's page changes through this indicator. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** Redraws after the pager's pages changed. */
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) Math.ceil(4 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		// dots of 2 radii with 1 radius between them, centred
		float step = 3 * radius;
		float x = (getWidth() - count * step + radius) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++, x += step) {
			canvas.drawCircle(x, y, radius, i == pager.getCurrentItem() ? fill : stroke);
		}
	}

	@Override
	public void onPageSelected(int position) {
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
