/*
 * A Gallery whose fling moves exactly one item. It calls its own key handler with a left or right
 * arrow code instead of scrolling with momentum.
 */
package com.pritelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 图片轮播Gallery：一次滑动只翻一页
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 按方向键的效果代替惯性滑动
		if (e1 != null && e2 != null && e2.getX() > e1.getX()) {
			// A finger moving right means the previous item, so it maps to the left key. Missing
			// events fall back to the next item.
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return true;
	}
}
