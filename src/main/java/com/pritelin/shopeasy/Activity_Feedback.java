/*
 * Sends the text of a feedback box to the server as advice from the current user, then closes on
 * success. The send button starts disabled; afterTextChanged makes it clickable and pink when the
 * box has text, and grey and unclickable again when the box is emptied, so Feedback() only runs
 * with non-empty advice. Feedback() picks the phone and the user kind from the login type before
 * posting.
 */
package com.pritelin.shopeasy;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.Plist;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的-意见反馈接面
 *
 */
public class Activity_Feedback extends BaseActivity implements View.OnClickListener,TextWatcher{
	//title bar
	@InjectView(R.id.titlename)
	TextView titlename;
	@InjectView(R.id.btn_left)
	TextView btn_left;
	@InjectView(R.id.btn_right)
	TextView btn_right;
	//其它组件
	@InjectView(R.id.edit_feedback)
	EditText edit_feedback;
	@InjectView(R.id.btn_feedback)
	Button btn_feedback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. initView reads the @InjectView fields, so they
		// must already be bound when it runs.
		setContentView(R.layout.activity_feedback);
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		 initView();
	}

	private void initView() {
		//title bar
		titlename.setText("意见反馈");
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.INVISIBLE);
		btn_left.setOnClickListener(this);
		
		btn_feedback.setOnClickListener(this);
		// This must follow setOnClickListener, because on Android setting a click listener makes
		// the view clickable again.
		btn_feedback.setClickable(false);
		edit_feedback.addTextChangedListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.btn_left:
				finish();
				break;
			case R.id.btn_feedback:
				Feedback();
				break;
			}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		 // Only edit_feedback has this watcher, so its length alone decides the button state.
		 if (edit_feedback.getText().length() == 0) {
			 btn_feedback.setClickable(false);
	         btn_feedback.setBackgroundResource(R.drawable.btn_bg_gay);
	     } else {
	    	 btn_feedback.setClickable(true);
	         btn_feedback.setBackgroundResource(R.drawable.btn_bg_pink);
	     }
	}
	
	public void Feedback(){
		Map<String, String> params = new HashMap<String, String>();
		// Login type "03" takes the phone from the stored user info and sends user kind "00". Any
		// other type uses Constant.loginPhone and sends kind "01".
		if ("03".equals(Constant.loginType)) {
			params.put("phone", Plist.getInstance().getUserInfo().getPhone());
			params.put("advice", edit_feedback.getText().toString());
			params.put("userkind", "00");
		}else{
			params.put("phone", Constant.loginPhone);
			params.put("advice", edit_feedback.getText().toString());
			params.put("userkind", "01");
		}
		mHttpClient.post(Constant.API.URL_SAVEADVICE,
				params, R.string.loading, new RequestListener() {

					@Override
					public void onPreRequest() {

					}

					@Override
					public void onRequestSuccess(BaseResponse response) {
						// The server's info text is shown as the confirmation before the screen
						// closes.
						ToastUtils.show(Activity_Feedback.this, response.getInfo());
						finish();
					}

					@Override
					public void onRequestError(String code, String msg) {

					}

					@Override
					public void onRequestFail(String code, String msg) {
						ToastUtils.show(Activity_Feedback.this, msg);

					}
				});
	}

}
