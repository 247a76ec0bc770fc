/*
 * A LinearLayout with only the two standard constructors and no added behavior.
 */
package com.pritelin.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 列表行的容器布局
 */
public class MoveLayout extends LinearLayout {

	public MoveLayout(Context context) {
		super(context);
	}

	public MoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
