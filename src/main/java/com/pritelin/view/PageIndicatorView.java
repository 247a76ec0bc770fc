/*
 * Draws one dot per page, centered in the view, with the current page in a distinct color. Setting
 * the page count clamps the current page and re-measures, because the width depends on the count;
 * setting the current page only redraws. Radius is 3 dp and spacing 8 dp, converted once by screen
 * density.
 */
package com.pritelin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片页码指示器：每页一个圆点，当前页高亮
 */
public class PageIndicatorView extends View {

	private static final int COLOR_SELECTED = 0xFFFF4682; // 当前页颜色
	private static final int COLOR_NORMAL = 0xFFCCCCCC; // 其他页颜色

	private int totalPage = 0; // 总页数
	private int currentPage = 0; // 当前页，从0开始
	private Paint paint;
	private float radius; // 圆点半径
	private float space; // 圆点间距

	public PageIndicatorView(Context context) {
		super(context);
		init();
	}

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		space = 8 * density;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = Math.max(0, totalPage);
		if (currentPage >= this.totalPage) {
			// Example: shrinking from 5 pages to 3 with page 4 current moves it to page 2; zero
			// pages resets it to 0.
			currentPage = Math.max(0, this.totalPage - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		if (currentPage < 0) {
			currentPage = 0;
		}
		// With no pages set yet, only negatives are clamped, so a later setTotalPage applies the
		// upper clamp.
		if (totalPage > 0 && currentPage >= totalPage) {
			currentPage = totalPage - 1;
		}
		this.currentPage = currentPage;
		invalidate();
	}

	/**
	 * Example at density 2: radius 6 and spacing 16, so 5 dots need 5*12 + 4*16 = 124 px plus
	 * padding.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 宽度按圆点个数计算
		int width = getPaddingLeft() + getPaddingRight()
				+ (int) Math.ceil(totalPage * radius * 2 + Math.max(0, totalPage - 1) * space);
		int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(radius * 2);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (totalPage <= 0) {
			return;
		}
		float contentWidth = totalPage * radius * 2 + (totalPage - 1) * space;
		// Centers the dots and moves to the first dot's center. A view 200 px wide with no padding
		// gives 38 + 6 = 44, then steps of 28 up to 156.
		float startX = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2 + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < totalPage; i++) {
			paint.setColor(i == currentPage ? COLOR_SELECTED : COLOR_NORMAL);
			canvas.drawCircle(startX + i * (radius * 2 + space), cy, radius, paint);
		}
	}
}
