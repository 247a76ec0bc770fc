/*
 * Runs a phone-number login screen: GetCode posts the phone number to the "url" extra and starts a
 * 60-second countdown on the send button, and Login posts the phone number and typed code to the
 * "loginUrl" extra. On a successful login the response data is saved to preferences and to static
 * Constant fields, a JPush alias is queued through mHandler, and SelectStoresByAsyncHttpClientPost
 * runs. That query opens MainActivity_Seller when store records come back; otherwise
 * SelectinfoByAsyncHttpClientPost picks the next screen from Constant.loginType. Order matters:
 * the login callback must set Constant.loginPhone, and Constant.empCode for type "02", before the
 * two queries read them.
 */
package com.pritelin.shopeasy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pritelin.jpush.ExampleUtil;
import com.pritelin.sys.BaseApplication;
import com.pritelin.sys.Constant;
import com.pritelin.util.PreferencesUtils;
import com.pritelin.util.ToastUtils;
import com.pritelin.view.InputMethodRelativeLayout;
import com.pritelin.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * 登录页面
 */
@SuppressLint("NewApi")
public class LoginActivity_Seller extends InstrumentedActivity implements InputMethodRelativeLayout.OnSizeChangedListenner {
	/**
	 * Reports soft-keyboard show and hide through onSizeChange once this activity is registered as
	 * its listener.
	 */
	private InputMethodRelativeLayout rootLayout;
	private ScrollView scrollview;
	private LinearLayout layout_login;
	@InjectView(R.id.getcode)
	TextView getcode;
	@InjectView(R.id.inputphone_edittext)
	EditText inputphone_edittext;
	@InjectView(R.id.inputcode_edittext)
	EditText inputcode_edittext;
	@InjectView(R.id.rely_sendcode)
	RelativeLayout rely_sendcode;
	@InjectView(R.id.layout_code)
	LinearLayout layout_code;
	private LoadingDialog mDialig;
	private String token;
	private Object obj;
	/**
	 * Taken from the launching Intent's extras in onCreate, as are loginUrl and remLoginUrl.
	 */
	private String url;
	private String loginUrl;
	private String remLoginUrl;
	/**
	 * Seconds left in the resend countdown. The UI thread decrements it and resets it to 60, while
	 * the worker thread in countDown reads it as its loop condition; volatile makes those writes
	 * visible across the threads.
	 */
	private volatile int current = 60;
	private static final int sleepTime = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置 Activity 要显示的界面
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		mDialig = new LoadingDialog(this);
		// Injection must come before initEvent, whose listener dereferences the injected fields.
		ButterKnife.inject(this);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		loginUrl = intent.getStringExtra("loginUrl");
		remLoginUrl = intent.getStringExtra("remLoginUrl");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		rootLayout = (InputMethodRelativeLayout) this.findViewById(R.id.splash_root);
		layout_login = (LinearLayout) findViewById(R.id.layout_login);
		// From here on, keyboard changes reach onSizeChange, which shifts layout_login.
		rootLayout.setOnSizeChangedListenner(this);
		scrollview = (ScrollView) findViewById(R.id.login_scrollview);
		scrollview.fullScroll(ScrollView.FOCUS_DOWN);
		initEvent();
	}

	@Override
	protected void onDestroy() {
		// Undoes the addActivity registration made in onCreate.
		BaseApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause so each resume and pause of the screen is reported to
		// analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * When the phone field gains focus, the send-code row gets the focused background and the code
	 * row the normal one; losing focus swaps them, so one row is always drawn as focused.
	 */
	private void initEvent() {
		inputphone_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rely_sendcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_focused));
					layout_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_normal));
				} else {
					rely_sendcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_normal));
					layout_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_focused));
				}
			}
		});
	}

	/** 键盘弹出时上移登录布局，收起时还原 */
	@Override
	public void onSizeChange(boolean keyboardShown, int w, int h) {
		// A top padding of -200 pixels draws the login layout 200 pixels higher so the keyboard
		// does not cover it; zero padding restores it.
		if (keyboardShown) {
			layout_login.setPadding(0, -200, 0, 0);
		} else {
			layout_login.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * 获取验证码
	 */
	public void GetCode(View view) {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputcode_edittext.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(inputphone_edittext.getWindowToken(), 0);
		// The countdown starts and the button stops taking clicks before the request is sent,
		// whether or not the request later succeeds.
		countDown();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The phone number is sent exactly as typed; nothing here checks its format.
		params.put("phone", inputphone_edittext.getText().toString()); // 手机号
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// 200
				if (statusCode == 200) {
					Gson gson = new Gson();
					Type type = new TypeToken<HashMap<String, String>>() {
					}.getType();
					HashMap<String, String> data = null;
					try {
						// Any decoding or parsing error leaves data null, which is then routed to
						// onFailure so the user sees the same "request failed" toast as a network
						// error.
						String str = new String(responseBody, "utf-8");
						data = gson.fromJson(str, type);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (data == null) {
						onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
						return;
					}
					// The server's "info" text is shown in both branches, so its message reaches
					// the user on success and on error.
					if (Constant.RESULTSUCCESS.equals(data.get("code"))) { // 成功提示短信已发送
						ToastUtils.show(LoginActivity_Seller.this, data.get("info"));
						ToastUtils.show(LoginActivity_Seller.this, data.get("info"));
						ToastUtils.show(LoginActivity_Seller.this, data.get("info"));
					} else {
						ToastUtils.show(LoginActivity_Seller.this, data.get("info"));
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				ToastUtils.show(LoginActivity_Seller.this, "请求失败");
			}
		});
	}

	/**
	 * 登录
	 */
	public void Login(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputcode_edittext.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(inputphone_edittext.getWindowToken(), 0);
		// The dialog is closed again on the success, error and failure branches of the callback
		// and of the store query.
		if (mDialig != null) {
			mDialig.setMessage("正在登录，请稍后");
			mDialig.show();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("phone", inputphone_edittext.getText().toString()); // 手机号
		// The verification code goes to the server under the "password" key.
		params.put("password", inputcode_edittext.getText().toString()); // 验证码
		client.post(loginUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// 200
				if (statusCode == 200) {
					Gson gson = new Gson();
					Type type = new TypeToken<HashMap<String, Object>>() {
					}.getType();
					HashMap<String, Object> data = null;
					try {
						String str = new String(responseBody, "utf-8");
						data = gson.fromJson(str, type);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (data == null) {
						onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
						return;
					}
					if (Constant.RESULTSUCCESS.equals(data.get("code"))) { // 登录成功
						// The "data" member is serialised back to JSON and stored under key "AES"
						// in the "AES" preferences.
						PreferencesUtils.setStringPreferences("AES", "AES", new Gson().toJson(data.get("data")));
						// The phone number is read from the field when the response arrives, not
						// when the request was sent.
						Constant.loginPhone = inputphone_edittext.getText().toString();// 标识登录手机号
						// 登录后注册JPush
						JPushInterface.setDebugMode(false);// 关闭日志
						// JPush is initialised before setAlias queues the alias, so the handler's
						// setAliasAndTags call runs after init.
						JPushInterface.init(LoginActivity_Seller.this);
						setAlias(Constant.loginPhone);
						// For type "02", Gson has parsed the "data" object into a Map, and its
						// empcode and empgrade values are kept for the info query.
						if ("02".equals(Constant.loginType)) {
							Constant.empCode = ((Map<String, String>) data.get("data")).get("empcode");
							Constant.empGrade = ((Map<String, String>) data.get("data")).get("empgrade");
						}
						// The dialog is closed here, so the later dismiss calls in the store and
						// info queries find it not showing and do nothing.
						if (mDialig != null && mDialig.isShowing()) {
							mDialig.dismiss();
						}
						SelectStoresByAsyncHttpClientPost();
					} else {
						if (mDialig != null && mDialig.isShowing()) {
							mDialig.dismiss();
						}
						ToastUtils.show(LoginActivity_Seller.this, (String) data.get("info"));
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (mDialig != null && mDialig.isShowing()) {
					mDialig.dismiss();
				}
				error.printStackTrace();
				ToastUtils.show(LoginActivity_Seller.this, "连接服务器失败，请检查网络");
			}
		});
	}

	/**
	 * 查询 本商家店铺信息 断定 登录者是商家 还是 商家的员工 商家、员工判断
	 */
	public void SelectStoresByAsyncHttpClientPost() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		String url = "";
		// Only "01" selects the seller endpoint; "02", any other value, or null selects the
		// employee endpoint.
		String type = Constant.loginType;
		if ("01".equals(type)) { // 商家登陆时
			url = Constant.API.URL_SELLERS_SHOP_QUERYINFOSELLER;
		} else { // 商家员工登陆时
			url = Constant.API.URL_SELLERS_SHOP_QUERYINFOEMP;
		}
		RequestParams params = new RequestParams();
		params.put("phone", Constant.loginPhone); // 手机号
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// 200
				if (statusCode == 200) {
					Gson gson = new Gson();
					HashMap<String, Object> dataObj = null;
					try {
						String str = new String(responseBody, "utf-8");
						dataObj = gson.fromJson(str, new TypeToken<HashMap<String, Object>>() {
						}.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (dataObj == null) {
						onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
						return;
					}
					if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
						if (dataObj.containsKey("data") && dataObj.get("data") != null) {
							// With an Object target, Gson turns a JSON array into an ArrayList of
							// maps. For data [{"shopcode":"A1"},{"shopcode":"B2"}], shopCode
							// becomes "A1" and storeInfos keeps both entries.
							ArrayList<Map<String, String>> storeData = (ArrayList<Map<String, String>>) dataObj.get("data");
							if (storeData.size() > 0) {
								Constant.shopCode = storeData.get(0).get("shopcode");
								Constant.storeInfos = storeData;
								Intent intent = new Intent(LoginActivity_Seller.this, MainActivity_Seller.class);
								startActivity(intent);
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}
								finish();
							} else {
								// An empty store list, like a missing or null "data" member, falls
								// back to the personal-info query.
								SelectinfoByAsyncHttpClientPost();
							}
						} else {
							SelectinfoByAsyncHttpClientPost();
						}
					} else {
						if (mDialig != null && mDialig.isShowing()) {
							mDialig.dismiss();
						}
						// A non-success code closes this screen and shows the server's info;
						// String.valueOf prints "null" if "info" is missing.
						finish();
						ToastUtils.show(LoginActivity_Seller.this, String.valueOf(dataObj.get("info")));
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (mDialig != null && mDialig.isShowing()) {
					mDialig.dismiss();
				}
				error.printStackTrace();
				ToastUtils.show(LoginActivity_Seller.this, "连接服务器失败，请检查网络");
			}
		});
	}

	/**
	 * 查询 个人信息
	 */
	public void SelectinfoByAsyncHttpClientPost() {
		String infoUrl = "";
		String type = Constant.loginType;
		if ("01".equals(type)) {
			// 查询商家的信息用
			infoUrl = Constant.API.URL_SELLERS_QUERYINFO;
		} else {
			// 查询店员的信息用
			infoUrl = Constant.API.URL_SELLERS_SHOP_EMP_QUERYINFOEMP;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("phone", Constant.loginPhone); // 手机号
		// Only employee logins send empcode, which the login callback read from the response.
		if ("02".equals(Constant.loginType)) {
			params.put("empcode", Constant.empCode); // 员工编号
		}
		client.post(infoUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// 200
				if (statusCode == 200) {
					Gson gson = new Gson();
					HashMap<String, Object> dataObj = null;
					try {
						String str = new String(responseBody, "utf-8");
						dataObj = gson.fromJson(str, new TypeToken<HashMap<String, Object>>() {
						}.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (dataObj == null) {
						onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
						return;
					}
					if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
						if (dataObj.containsKey("data") && dataObj.get("data") != null) {
							Constant.userinfo = (Map<String, String>) dataObj.get("data");
							// Type "01" with a non-empty info map opens Activity_Seller_SaveUser,
							// and type "02" opens MainActivity_Seller whatever the map holds. Type
							// "01" with an empty map, or any other type, stays on this screen.
							if (Constant.userinfo.size() > 0 && "01".equals(Constant.loginType)) {
								Intent intent = new Intent(LoginActivity_Seller.this, Activity_Seller_SaveUser.class);
								startActivity(intent);
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}
								finish();
							} else if ("02".equals(Constant.loginType)) {
								Intent intent = new Intent(LoginActivity_Seller.this, MainActivity_Seller.class);
								startActivity(intent);
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}
								finish();
							}
						}
					} else {
						// Unlike the store query's error branch, this one shows the server's info
						// but leaves the activity open.
						ToastUtils.show(LoginActivity_Seller.this, (String) dataObj.get("info"));
					}
					// Covers the branches above that neither navigate nor close the dialog.
					if (mDialig != null && mDialig.isShowing()) {
						mDialig.dismiss();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (mDialig != null && mDialig.isShowing()) {
					mDialig.dismiss();
				}
				error.printStackTrace();
				ToastUtils.show(LoginActivity_Seller.this, "连接服务器失败，请检查网络");
			}
		});
	}

	/**
	 * 获取验证码发送后倒计时
	 */
	private void countDown() {
		// The button stops taking clicks at once; until the first posted update runs, there is a
		// short gap.
		getcode.setClickable(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass posts a UI update that shows current and then decrements it, and then
				// the worker sleeps one second. Starting from 60, the label shows 60 down to 1
				// over about a minute, then resets.
				while (current > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getcode.setText("60秒后可重新发送（" + current + "）");
							getcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_onblur_bg));
							getcode.setClickable(false);
							current--;
						}
					});
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getcode.setText("发送验证码");
						getcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_bg));
						getcode.setClickable(true);
						// Resetting the counter lets the next GetCode start again from 60.
						current = 60;
					}
				});
			}
		}).start();
	}

	private static final String TAG = "JPush";

	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * MSG_SET_ALIAS messages carry the alias string in obj and pass it to JPush with null tags.
	 * The handler uses the looper of the thread that constructs the activity.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;
			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};
	/**
	 * Result 0 is logged as success. Result 6002, a timeout according to its log text, queues the
	 * same alias again after 60,000 ms, but only while ExampleUtil reports a connection. Any other
	 * result is logged as an error.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};

	/**
	 * First attempts and timeout retries both go through mHandler, so every setAliasAndTags call
	 * runs on the handler's thread.
	 */
	private void setAlias(String aliasStr) {
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, aliasStr));
	}
}
