/*
 * Form screen that adds a new shop employee or edits an existing one, depending on whether the
 * shared Constant.empInfo map is set. When the map is set, initView() fills the fields from it and
 * switches the target URL to the update endpoint. On submit, onClick hides the keyboard, turns the
 * checkbox into a grade code and calls updateEmployeesByAsyncHttpClientPost. That method checks
 * the phone number and posts the form. On a success code it writes the new values back into
 * Constant.empInfo, sets Constant.empRefresh and closes the screen.
 */
package com.pritelin.shopeasy;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 新增员工//修改员工界面
 */
public class Activity_Pop_AddEmployees extends BaseActivity implements
	View.OnClickListener {
    private TextView add;
    private TextView cancel;
    private String empgrade;
    private EditText name;
    private EditText mobile;
    private EditText identification;
    private EditText qq;
    private CheckBox checkBox;
    /**
     * Starts as the insert endpoint. In edit mode, initView() replaces it with the update
     * endpoint, and the post reads it when the request is sent.
     */
    private String url = Constant.API.URL_SELLERS_SHOP_EMP_INSERTEMPINFO;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popview_addemployees);
		initView();
    }


    private void initView() {
		add = (TextView) findViewById(R.id.tv_popview_add_employees_add);
		cancel = (TextView) findViewById(R.id.tv_popview_add_employees_cancel);
		name = (EditText) findViewById(R.id.et_popview_add_employees_anme);
		mobile = (EditText) findViewById(R.id.et_popview_add_employees_mobile);
		identification = (EditText) findViewById(R.id.et_popview_add_employees_identification);
		qq = (EditText) findViewById(R.id.et_popview_add_employees_qq);
		checkBox = (CheckBox) findViewById(R.id.cb_popview_add_employees_type);
		if (Constant.empInfo != null) {
			name.setText(Constant.empInfo.get("empname"));
			mobile.setText(Constant.empInfo.get("empphone"));
			identification.setText(Constant.empInfo.get("empidnumber"));
			qq.setText(Constant.empInfo.get("empqq"));
			// Grade 01 is the checked state; any other stored grade leaves the box unchecked.
			if ("01".equals(Constant.empInfo.get("empgrade"))) {
				checkBox.setChecked(true);
			}
			url = Constant.API.URL_SELLERS_SHOP_EMP_UPDATEEMPINFO;
		}
		setClickListener();
    }

    private void setClickListener() {
		add.setOnClickListener(this);
		cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_popview_add_employees_cancel:// 取消
			// The keyboard is hidden for each of the four inputs before the screen closes.
			imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(mobile.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(identification.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(qq.getWindowToken(), 0);
			finish();
			break;
		case R.id.tv_popview_add_employees_add:// 提交
			imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(mobile.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(identification.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(qq.getWindowToken(), 0);
			// Checked sends grade 01 and unchecked sends 00, which matches how initView() reads
			// the grade back.
			if (checkBox.isChecked()) {
				empgrade = "01";
			} else {
				empgrade = "00";
			}
			// In edit mode the stored empcode identifies the employee. In add mode null is passed,
			// so no empcode parameter is sent.
			if (Constant.empInfo != null) {
				updateEmployeesByAsyncHttpClientPost(Constant.loginPhone,
					Constant.loginType, Constant.empInfo
						.get("empcode"),
					mobile.getText().toString().trim(),
					name.getText().toString().trim(),
					identification.getText().toString().trim(),
					qq.getText().toString().trim(), empgrade);
			} else {
				updateEmployeesByAsyncHttpClientPost(Constant.loginPhone,
					Constant.loginType, null,
					mobile.getText().toString().trim(),
					name.getText().toString().trim(),
					identification.getText().toString().trim(),
					qq.getText().toString().trim(), empgrade);
			}
			break;
		default:
			break;
		}
    }

    public void updateEmployeesByAsyncHttpClientPost(String phone,
		String userkind, String empcode, String empphone,
		String empname, String empidnumber, String empqq,
		String empgrade) {
		// The phone must be exactly 11 digits, starting with 1 and then 3 to 9. For example,
		// 13000000000 passes, while 12000000000 or a 10-digit number fails and nothing is posted.
		if (!isMobileNO(empphone, "^1[3-9]\\d{9}$")) {
			ToastUtils.show(Activity_Pop_AddEmployees.this, "手机号码无效");
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			// The timeout is 20 seconds, given in milliseconds.
			client.setTimeout(20 * 1000);
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			params.put("userkind", userkind);
			if (empcode != null) {
				params.put("empcode", empcode);
			}
			params.put("empphone", empphone);
			params.put("empname", empname);
			params.put("empidnumber", empidnumber);
			params.put("empqq", empqq);
			params.put("empgrade", empgrade);
	
			client.post(url, params, new AsyncHttpResponseHandler() {
	
			    @Override
			    public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
					// Any other status code that reaches the success callback is ignored without a
					// message.
					if (statusCode == 200) {
						Gson gson = new Gson();
						HashMap<String, Object> dataObj = null;
						try {
						    String str = new String(responseBody, "utf-8");
						    dataObj = gson.fromJson(str,
							    new TypeToken<HashMap<String, Object>>() {
							    }.getType());
						} catch (Exception e) {
						    e.printStackTrace();
						}
						// A body that is not UTF-8 JSON leaves dataObj null and is sent on to
						// onFailure, which shows the network-failure toast.
						if (dataObj == null) {
							onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
							return;
						}
						// The server's info text is shown whether or not the call succeeded.
						Toast.makeText(
							Activity_Pop_AddEmployees.this,
							String.valueOf(dataObj.get("info")),
							Toast.LENGTH_SHORT).show();
						if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
						    // In edit mode the shared map takes the submitted values, so readers
						    // of Constant.empInfo see them without fetching again.
						    if (Constant.empInfo != null) {
							Constant.empInfo.put("empname", empname);
							Constant.empInfo.put("empphone",
								empphone);
							Constant.empInfo.put("empidnumber",
								empidnumber);
							Constant.empInfo.put("empqq",
								empqq);
							Constant.empInfo.put("empgrade",
								empgrade);
						    }
						    // Set on every successful add or edit. The screen closes only in that
						    // case, so a call that does not succeed keeps the form open.
						    Constant.empRefresh = true;
						    finish();
						}
					}
			    }
	
			    @Override
			    public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
					error.printStackTrace();
					ToastUtils.show(Activity_Pop_AddEmployees.this, "连接服务器失败，请检查网络");
			    }
			});
		}
    }

    /**
     * Compiles the pattern on each call and requires the whole string to match, not just part of
     * it. A null str throws.
     */
    public static boolean isMobileNO(String str, String expression) {
		Pattern p = Pattern.compile(expression); // 正则表达式
		Matcher m = p.matcher(str); // 操作的字符串
		return m.matches();
    }
}
