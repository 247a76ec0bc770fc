/*
 * Guesses whether the keyboard was shown or hidden from height changes of this layout, and passes
 * the result to a listener.
 */
package com.pritelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根据尺寸变化判断软键盘弹出或收起
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	private OnSizeChangedListenner listener;

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListenner listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips the first layout (old height 0) and width changes such as rotation. With the width
		// unchanged, a drop from 1800 to 1100 reports shown.
		if (listener != null && oldw == w && oldh != 0 && h != oldh) {
			listener.onSizeChange(h < oldh, w, h);
		}
	}

	public interface OnSizeChangedListenner {
		void onSizeChange(boolean keyboardShown, int w, int h);
	}
}
