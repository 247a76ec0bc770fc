/*
 * Lets the user pick the seller or employee role, then tries a quick login from credentials saved
 * in the AES preferences before falling back to the full login screen. A click records the role in
 * Constant.loginType, and fastLogin posts the saved phone and aes value to that role's quick-login
 * URL. On success it registers a JPush alias for the phone and chains into
 * SelectStoresByAsyncHttpClientPost, which may in turn chain into SelectinfoByAsyncHttpClientPost.
 * These steps pass state through static Constant fields (loginType, loginPhone, empCode, empGrade,
 * shopCode, storeInfos, userinfo) rather than parameters, so each later request depends on an
 * earlier one having set them. One LoadingDialog is shown on click and is dismissed in the
 * branches that leave this screen or report an error.
 */
package com.pritelin.shopeasy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pritelin.jpush.ExampleUtil;
import com.pritelin.sys.BaseApplication;
import com.pritelin.sys.Constant;
import com.pritelin.util.PreferencesUtils;
import com.pritelin.util.ToastUtils;
import com.pritelin.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

public class ChooseTypeActivity extends InstrumentedActivity implements View.OnClickListener {

	/**
	 * Log tag shared by the alias handler and the alias callback.
	 */
	private static final String TAG = "JPush";
	/**
	 * Message code used both for the first alias request and for its delayed retry.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	private TextView seller, empolyees;

	private Intent intent;
	/**
	 * One loading dialog reused across the whole async chain; every dismiss first checks that it
	 * is non-null and showing.
	 */
	private LoadingDialog mDialig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's activity list; onDestroy removes it again, so the two
		// calls must stay paired.
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.choose_type);
		mDialig = new LoadingDialog(this);
		ButterKnife.inject(this);
		initView();
		setClickListener();
	}

	@Override
	protected void onDestroy() {
		BaseApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();
		// MobclickAgent session tracking; each onResume call is paired with the onPause call
		// below.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		seller = (TextView) findViewById(R.id.tv_choose_type_seller);
		empolyees = (TextView) findViewById(R.id.tv_choose_type_employees);
	}

	private void setClickListener() {
		seller.setOnClickListener(this);
		empolyees.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Shown before any request starts; the async callbacks further down are responsible for
		// dismissing it.
		if (mDialig != null) {
			mDialig.setMessage("正在登录，请稍后");
			mDialig.show();
		}
		switch (v.getId()) {
		case R.id.tv_choose_type_seller:
			// Set before fastLogin because the async callbacks and both follow-up queries read
			// this role code to choose URLs and parse employee fields.
			Constant.loginType = "01";
			// Each role passes its quick-login URL plus the register and full-login URLs, which
			// are only forwarded to LoginActivity_Seller if quick login can't be used.
			fastLogin(Constant.API.URL_SELLERS_REMLOGIN,
					Constant.API.URL_SELLERS_REG,
					Constant.API.URL_SELLERS_LOGIN);
			break;
		case R.id.tv_choose_type_employees:
			Constant.loginType = "02";
			fastLogin(Constant.API.URL_EMP_REMLOGIN,
					Constant.API.URL_EMP_REG,
					Constant.API.URL_EMP_LOGIN);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the JSON map saved under AES, posts its phone and aes values to remLoginUrl, and on a
	 * success code moves on to the store query; url and loginUrl are only handed to the fallback
	 * login screen.
	 */
	private void fastLogin(String remLoginUrl, final String url,
			final String loginUrl) {
		// 1.读取本地的aes数据
		String dataStr = PreferencesUtils.getStringPreferences("AES", "AES",
				null);
		// With no saved data the network is skipped and the full login screen opens directly.
		if (dataStr != null) {
			// The saved value is expected to hold phone and aes keys, which become the quick-login
			// request params.
			final HashMap<String, String> loginData = new Gson().fromJson(
					dataStr, new TypeToken<HashMap<String, String>>() {
					}.getType());
			// 2. 发送快速登录请求
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("phone", loginData.get("phone"));
			params.put("aes", loginData.get("aes"));
			client.post(remLoginUrl, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Only a 200 status is handled; any other status reaching onSuccess does
					// nothing.
					if (statusCode == 200) {
						Gson gson = new Gson();
						Type type = new TypeToken<Map<String, Object>>() {
						}.getType();
						Map<String, Object> data = null;
						try {
							// The body is decoded as UTF-8; a decode or JSON error is only printed
							// and leaves data null.
							String body = new String(responseBody, "utf-8");
							data = gson.fromJson(body, type);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Empty or unparsable bodies are routed through onFailure, so the dialog
						// is dismissed and the network toast is shown.
						if (data == null) {
							onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
							return;
						}
						if (Constant.RESULTSUCCESS.equals(data.get("code"))) {
							// 成功
							Constant.loginPhone = loginData.get("phone");
							JPushInterface.setDebugMode(false);
							// JPush is initialised only after a successful quick login, right
							// before the alias for this phone is set.
							JPushInterface.init(ChooseTypeActivity.this);
							setAlias(Constant.loginPhone);
							// Employee replies must carry data.empcode and data.empgrade; the
							// casts assume data is a JSON object with string values.
							if ("02".equals(Constant.loginType)) {
								// 员工登录
								Constant.empCode = (String) ((Map<String, Object>) data
										.get("data")).get("empcode");
								Constant.empGrade = (String) ((Map<String, Object>) data
										.get("data")).get("empgrade");
							}
							// Continues the chain; the dialog stays up until that request
							// completes.
							SelectStoresByAsyncHttpClientPost();
						} else {
							// On code 555 the whole AES preference file is cleared, so the next
							// attempt finds no saved data and goes straight to the login screen.
							if ("555".equals(data.get("code"))) {
								getSharedPreferences("AES", MODE_PRIVATE).edit().clear().commit();
							}
							// Any other non-success code opens the full login screen with this
							// role's URLs; this activity is not finished, so back returns here.
							intent = new Intent(ChooseTypeActivity.this,
									LoginActivity_Seller.class);
							intent.putExtra("url", url);
							intent.putExtra("loginUrl", loginUrl);
							startActivity(intent);
							if (mDialig != null && mDialig.isShowing()) {
								mDialig.dismiss();
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					error.printStackTrace();
					if (mDialig != null && mDialig.isShowing()) {
						mDialig.dismiss();
					}
					ToastUtils.show(ChooseTypeActivity.this, "连接服务器失败，请检查网络");
				}
			});
		} else {
			if (mDialig != null && mDialig.isShowing()) {
				mDialig.dismiss();
			}
			intent = new Intent(ChooseTypeActivity.this,
					LoginActivity_Seller.class);
			intent.putExtra("url", url);
			intent.putExtra("loginUrl", loginUrl);
			startActivity(intent);
		}
	}

	/**
	 * 请求下载商店信息
	 */
	public void SelectStoresByAsyncHttpClientPost() {
		// Posts the logged-in phone to the role's shop query; a non-empty shop list opens the main
		// seller screen, otherwise it falls back to the user-info query.
		AsyncHttpClient client = new AsyncHttpClient();
		// 20000 ms gives a 20 s timeout, the same value the info query uses.
		client.setTimeout(20000);
		String url = null;
		// Any role other than 01 uses the employee endpoint.
		if ("01".equals(Constant.loginType)) {
			// 商家
			url = Constant.API.URL_SELLERS_SHOP_QUERYINFOSELLER;
		} else {
			// 员工
			url = Constant.API.URL_SELLERS_SHOP_QUERYINFOEMP;
		}

		RequestParams params = new RequestParams();
		// Relies on fastLogin having already set Constant.loginPhone.
		params.put("phone", Constant.loginPhone);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					Gson gson = new Gson();
					HashMap<String, Object> dataObj = null;
					try {
						String body = new String(responseBody, "utf-8");
						dataObj = gson.fromJson(body,
								new TypeToken<HashMap<String, Object>>() {
								}.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (dataObj == null) {
						onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
						return;
					}
					if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
						if (dataObj.containsKey("data")
								&& dataObj.get("data") != null) {
							// Each list element is expected to be a JSON object, and shopcode is
							// read from it as a string.
							@SuppressWarnings("unchecked")
							ArrayList<Map<String, String>> storeData=
									(ArrayList<Map<String, String>>) dataObj
											.get("data");

							// With three shops, for example, the first one's shopcode becomes the
							// current shop and all three are kept in Constant.storeInfos.
							if (storeData.size() > 0) {
								Constant.shopCode = storeData.get(0)
										.get("shopcode");
								Constant.storeInfos = storeData;
								startActivity(new Intent(ChooseTypeActivity.this,
										MainActivity_Seller.class));
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}
								// The chooser is finished so back does not return to it from the
								// main screen.
								finish();
							}else {
								// 直接进入到个人中心界面设置信息
								SelectinfoByAsyncHttpClientPost();
							}
							
						} else {
							// 直接进入到个人中心界面设置信息
							SelectinfoByAsyncHttpClientPost();
						}
					} else {
						// On a failure code the chooser is finished and the server's info text is
						// toasted; String.valueOf shows "null" if info is absent.
						if (mDialig != null && mDialig.isShowing()) {
							mDialig.dismiss();
						}
						finish();
						ToastUtils.show(ChooseTypeActivity.this,
								String.valueOf(dataObj.get("info")));
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (mDialig != null && mDialig.isShowing()) {
					mDialig.dismiss();
				}
				error.printStackTrace();
				ToastUtils.show(ChooseTypeActivity.this, "连接服务器失败，请检查网络");
			}
		});
	}

	/**
	 * 直接进入到个人中心界面设置信息
	 */
	public void SelectinfoByAsyncHttpClientPost() {
		// Picks the profile endpoint for the role; for employees it also sends the empcode saved
		// during quick login.
		String infoUrl = null;
		if ("01".equals(Constant.loginType)) {
			// 商家
			infoUrl = Constant.API.URL_SELLERS_QUERYINFO;
		} else {
			// 员工
			infoUrl = Constant.API.URL_SELLERS_SHOP_EMP_QUERYINFOEMP;
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);

		RequestParams params = new RequestParams();
		params.put("phone", Constant.loginPhone);
		if ("02".equals(Constant.loginType)) {
			// Constant.empCode comes from the quick-login reply and is sent only for role 02.
			params.put("empcode", Constant.empCode);
		}

		client.post(infoUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					Gson gson = new Gson();
					HashMap<String, Object> dataObj = null;
					try {
						String body = new String(responseBody, "utf-8");
						dataObj = gson.fromJson(body,
								new TypeToken<HashMap<String, Object>>() {
								}.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (dataObj == null) {
						onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
						return;
					}
					if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
						if (dataObj.containsKey("data")
								&& dataObj.get("data") != null) {
							@SuppressWarnings("unchecked")
							Map<String, String> data =
							(Map<String, String>) dataObj.get("data");
							// Kept globally so the next screen can read the profile.
							Constant.userinfo = data;
							// Sellers with a non-empty profile go to the profile-saving screen and
							// employees go to the main screen whatever the profile holds; a seller
							// with an empty profile stays here.
							if (Constant.userinfo.size() > 0
									&& "01".equals(Constant.loginType)) {
								startActivity(new Intent(ChooseTypeActivity.this,
										Activity_Seller_SaveUser.class));
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}
								finish();
							} else if ("02".equals(Constant.loginType)) {
								// 员工登录
								startActivity(new Intent(ChooseTypeActivity.this,
										MainActivity_Seller.class));
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}
								finish();
							}
						}
					} else {
						// The cast expects info to be a JSON string.
						ToastUtils.show(ChooseTypeActivity.this,
								(String) dataObj.get("info"));
					}
					// Catches the paths that did not leave the screen, such as missing data or an
					// empty seller profile.
					if (mDialig != null && mDialig.isShowing()) {
						mDialig.dismiss();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (mDialig != null && mDialig.isShowing()) {
					mDialig.dismiss();
				}
				error.printStackTrace();
				ToastUtils.show(ChooseTypeActivity.this, "连接服务器失败，请检查网络");
			}
		});
	}

	/**
	 * 删除单个文件
	 * 
	 * @param sPath
	 *            被删除文件的文件名
	 * @return 单个文件删除成功返回true，否则返回false
	 */
	public boolean deleteFile(String sPath) {
		// Overrides Context.deleteFile(String), so calling deleteFile on this activity deletes by
		// full path. It returns true only when sPath names an existing regular file, and sets flag
		// after delete() regardless of delete()'s own result.
		boolean flag = false;
		File file = new File(sPath);
		// 路径为文件且存在则进行删除
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}

	private void setAlias(String mobile) {
		// Goes through mHandler so the first attempt and the delayed retry use the same path.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, mobile));
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				// Sets only the alias; tags are passed as null.
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj,
						null, mAliasCallback);
				break;
			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// 0 is logged as success, and other codes are only logged.
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;
			// On 6002, logged as a timeout, the alias is re-queued after 1000 * 60 = 60000 ms if
			// the network is connected; with no network it is dropped and not retried.
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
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
}
