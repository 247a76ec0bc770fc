/*
 * Buyer login screen: the user enters a phone number, requests a code, then logs in with the phone
 * and the code field as the password. GetCode and Login both post through mHttpClient from
 * BaseActivity with a loading message and handle the reply in a RequestListener. GetCode stores
 * the reply's info text in token, which Login later saves under PRE_TOKEN, so a token is saved
 * only if GetCode succeeded first. A custom root layout reports keyboard visibility so the form
 * can shift up.
 */
package com.pritelin.shopeasy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.BuyLoginInfo;
import com.pritelin.model.Plist;
import com.pritelin.model.UserInfo;
import com.pritelin.sys.Constant;
import com.pritelin.util.PreferencesUtils;
import com.pritelin.util.ToastUtils;
import com.pritelin.view.InputMethodRelativeLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity implements InputMethodRelativeLayout.OnSizeChangedListenner {

	/**
	 * Filled by LoginActivity$$ViewInjector, so these fields stay package-private for that class
	 * to assign.
	 */
	@InjectView(R.id.getcode)
	TextView getcode;

	@InjectView(R.id.inputphone_edittext)
	EditText inputphone_edittext;

	@InjectView(R.id.inputcode_edittext)
	EditText inputcode_edittext;

	@InjectView(R.id.layout_code)
	LinearLayout layout_code;

	@InjectView(R.id.rely_sendcode)
	RelativeLayout rely_sendcode;
	private InputMethodRelativeLayout rootLayout;
	private static final int sleepTime = 2000;
	private LinearLayout layout_login;
	private ScrollView scrollview;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		rootLayout = (InputMethodRelativeLayout) findViewById(R.id.splash_root);
		layout_login = (LinearLayout) findViewById(R.id.layout_login);
		rootLayout.setOnSizeChangedListenner(this);
		scrollview = (ScrollView) findViewById(R.id.login_scrollview);
		scrollview.fullScroll(ScrollView.FOCUS_DOWN);
		initEvent();
	}

	private void initEvent() {
		// Focus swaps backgrounds: when the phone field gains focus rely_sendcode is highlighted
		// and layout_code is reset, and losing focus does the reverse.
		inputphone_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rely_sendcode.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_edittext_focused));
					layout_code.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_edittext_normal));
				} else {
					rely_sendcode.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_edittext_normal));
					layout_code.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_edittext_focused));
				}

			}
		});
	}

	@Override
	public void onSizeChange(boolean keyboardShown, int w, int h) {
		if (keyboardShown) {
			// A top padding of -200 px lifts the form while the keyboard is shown, and 0 restores
			// it.
			layout_login.setPadding(0, -200, 0, 0);
		} else {
			layout_login.setPadding(0, 0, 0, 0);
		}
	}

	public void GetCode(View view) {
		Map<String,String> params = new HashMap<String, String>();
		// Sends the phone number as typed, with no format check.
		params.put("phone", inputphone_edittext.getText().toString());
		mHttpClient.post(Constant.API.URL_BUYERS_REGIST, params, R.string.loading, new RequestListener() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				if(Constant.RESULTSUCCESS.equals(response.getCode())){
					ToastUtils.show(LoginActivity.this, response.getInfo());
					ToastUtils.show(LoginActivity.this, response.getInfo());
					ToastUtils.show(LoginActivity.this, response.getInfo());
				}else{
					ToastUtils.show(LoginActivity.this, response.getInfo());
				}
				// token takes the info text whether or not the code matched success.
				token = response.getInfo();
			}
			
			@Override
			public void onRequestFail(String code, String msg) {
				ToastUtils.show(LoginActivity.this, msg);
			}

			@Override
			public void onRequestError(String code, String msg) {
				
			}

			@Override
			public void onPreRequest() {
				
			}
		});
	}

	public void Login(View view) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", inputphone_edittext.getText().toString());
		params.put("password", inputcode_edittext.getText().toString());
		mHttpClient.post(Constant.API.URL_BUYERS_LOGIN, params, R.string.loading, new RequestListener() {
			
			@Override
			public void onRequestSuccess(BaseResponse response) {
				ToastUtils.show(LoginActivity.this, response.getInfo());
				// The reply object is parsed twice: as UserInfo for the cached profile and as
				// BuyLoginInfo for the saved buyer credentials.
				UserInfo userinfo = response.getObj(UserInfo.class);
				PreferencesUtils.setStringPreferences("pre_userinfo",
						"pre_userinfo", new Gson().toJson(userinfo));
				Plist.getInstance().setUserInfo(userinfo);
				PreferencesUtils.setStringPreferences("BUYERAES",
						"BUYERAES", new Gson().toJson(response.getObj(BuyLoginInfo.class)));
				// Global flag that marks the buyer as logged in.
				Constant.buyerISLogin = true;
				finish();
				// These writes come after finish(), which only schedules the close, so they still
				// run.
				PreferencesUtils.putBoolean(LoginActivity.this, "is_data_init_", true);
				// Saves the token from the last GetCode reply; it is still null if GetCode has not
				// succeeded in this activity.
				PreferencesUtils.putString(LoginActivity.this, "PRE_TOKEN", token);
			}
			
			@Override
			public void onRequestFail(String code, String msg) {
				ToastUtils.show(LoginActivity.this, msg);
			}
			
			@Override
			public void onRequestError(String code, String msg) {
				
			}
			
			@Override
			public void onPreRequest() {
				
			}
		});
	}
}
