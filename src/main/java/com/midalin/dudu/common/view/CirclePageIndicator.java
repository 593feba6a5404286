/*
 * Draws a row of dots, one for each page of a bound ViewPager's adapter. The current page's dot is
 * dark gray and the rest are light gray. Until setViewPager is called, getCount returns 0, so
 * onMeasure reserves only the padding plus one pixel of width and onDraw returns early. The page
 * listener that setViewPager installs updates mCurrentPage and redraws when a page is selected.
 * Scrolling between pages does not move the dot.
 */
package com.midalin.dudu.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点指示器
 */
public class CirclePageIndicator extends View {
	private ViewPager mViewPager;
	private int mCurrentPage;
	private float mRadius;
	private Paint mPaintPage;
	private Paint mPaintFill;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4dp converted to pixels, so on a screen with density 2.0 it is 8 px.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(Color.LTGRAY);
		mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(Color.DKGRAY);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		mCurrentPage = viewPager.getCurrentItem();
		// This setter holds a single listener, so it replaces any listener other code put on the
		// pager earlier.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentPage = position;
				invalidate();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		requestLayout();
		invalidate();
	}

	private int getCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Each dot takes a slot of 3 × radius. Three pages at radius 8 need 72 px plus padding,
		// and the +1 makes up for the truncating cast. resolveSize then lets the parent's spec cap
		// or override this.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 3 * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float spacing = mRadius * 3;
		// This centers the row. With width 100, three dots and spacing 24, the first center is
		// (100 - 48) / 2 = 26, and the others fall at 50 and 74.
		float cx = (getWidth() - (count - 1) * spacing) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(cx + i * spacing, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
		}
	}
}
