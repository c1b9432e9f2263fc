/*
 * Mirrors a ViewPager's scroll as a filled bar. The pager's page-change callbacks update
 * currentPage and positionOffset, each update invalidates the view, and onDraw places the bar from
 * those two values. setViewPager must be called before setCurrentItem. It also takes this view off
 * any previously attached pager, so only one pager drives the bar.
 */
package com.garsarix.android.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garsarix.android.telink050data.R;

/**
 * Draws a bar under the current page of a ViewPager, one page width wide, following the scroll.
 * The pager's events are passed on to the listener set with setOnPageChangeListener.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager = null;
	private ViewPager.OnPageChangeListener listener = null;
	private int currentPage = 0;
	/**
	 * Fraction from 0 to 1 of the way from currentPage to the next page during a scroll.
	 */
	private float positionOffset = 0;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(context.getResources().getColor(R.color.color_003));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
			return;
		}
		// The width left after padding is split evenly among the pages.
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) viewPager.getAdapter().getCount();
		// With 300 px of content and 3 pages each page is 100 px wide; at page 1 with offset 0.5
		// the bar starts at the left padding plus 150.
		float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	public void setViewPager(ViewPager view) {
		if (viewPager != null) {
			// Detached first so the old pager no longer moves this bar.
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPage = item;
		positionOffset = 0;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		currentPage = position;
		positionOffset = offset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// During a scroll onPageScrolled already tracks the position, so a selection is applied
		// directly only when idle, which keeps the bar from jumping ahead of the finger.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			positionOffset = 0;
			invalidate();
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Recorded for the idle check in onPageSelected.
		scrollState = state;
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
