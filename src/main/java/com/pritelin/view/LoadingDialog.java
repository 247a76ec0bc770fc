/*
 * A title-less dialog built in code, with a spinner and a message text side by side. Touching
 * outside does not close it.
 */
package com.pritelin.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	private TextView message;

	public LoadingDialog(Context context) {
		super(context);
		// Window features must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		message = new TextView(context);
		message.setPadding(20, 0, 0, 0);
		layout.addView(message);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	public void setMessage(int resId) {
		message.setText(resId);
	}

	/**
	 * Runtime errors while showing are swallowed. dismiss acts only while the dialog is showing,
	 * so repeated calls do nothing.
	 */
	@Override
	public void show() {
		try {
			super.show();
		} catch (RuntimeException e) {
			// 界面已关闭时不显示
		}
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}
}
