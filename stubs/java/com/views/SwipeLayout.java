// Stand-in for the vendored swipe-row view com.views.SwipeLayout: its first child is a hidden
// action row, its second the surface; a long press on the surface (or open()) shows the actions.
package com.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		close();
		getChildAt(1).setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				open();
				return true;
			}
		});
	}

	/** Shows the action row in place of the surface. */
	public void open() {
		getChildAt(0).setVisibility(VISIBLE);
		getChildAt(1).setVisibility(INVISIBLE);
	}

	/** Hides the action row and shows the surface again. */
	public void close() {
		getChildAt(0).setVisibility(GONE);
		getChildAt(1).setVisibility(VISIBLE);
	}
}
