/*
 * The setters must be called before setViewPager. Text colour and the expand flag are read only
 * while the tabs are built there, whereas the indicator colour repaints at once. The strip's child
 * at index i is both the tab for page i and the span the indicator covers, so children must not be
 * added or reordered elsewhere. setViewPager takes the pager's only page-change listener slot.
 */
package com.elredex.video.downloader.forall.free.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page, titled by the adapter's getPageTitle, with an
 * indicator under the current tab. A tap on a tab selects its page. The ViewPager holds a single
 * page-change listener, so the strip listens to it and hands each event on to the listener set
 * with setOnPageChangeListener.
 */
public class PagerAdapterSlidTab extends LinearLayout implements ViewPager.OnPageChangeListener {
	private final Paint indicatorPaint = new Paint();
	private int indicatorHeight;
	private int textColor;
	private boolean shouldExpand;
	private int currentPosition;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegateListener;

	public PagerAdapterSlidTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// A LinearLayout with no background skips onDraw by default; this turns drawing on so the
		// indicator appears.
		setWillNotDraw(false);
		// Three dp in pixels, truncated: a density of 1.5 gives 4.
		indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
	}

	public void setIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setShouldExpand(boolean expand) {
		shouldExpand = expand;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegateListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Replaces any listener already set on the pager, so other code must register through the
		// strip's setOnPageChangeListener.
		pager.setOnPageChangeListener(this);
		// Clears the tabs from an earlier call, so calling this again does not double them.
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each click listener needs its own final copy of the page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(textColor);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Expanded tabs get zero width and weight 1, so they split the strip evenly; otherwise
			// each tab is as wide as its title.
			LayoutParams params = shouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addView(tab, params);
		}
		// No invalidate is needed here, because adding the tabs already triggers a new layout and
		// draw.
		currentPosition = pager.getCurrentItem();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getChildAt returns null when there is no tab at that position, for example before
		// setViewPager has run, and then nothing is drawn.
		View tab = getChildAt(currentPosition);
		if (tab != null) {
			// The bar spans the current tab's left and right edges along the strip's bottom
			// indicatorHeight pixels. It jumps to a new tab on page selection and does not follow
			// scrolling.
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		invalidate();
		if (delegateListener != null) {
			delegateListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (delegateListener != null) {
			delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (delegateListener != null) {
			delegateListener.onPageScrollStateChanged(state);
		}
	}
}
