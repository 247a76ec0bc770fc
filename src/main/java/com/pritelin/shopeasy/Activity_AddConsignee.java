/*
 * Lets the user enter a delivery address, prefilled from the server, check it field by field and
 * post it as a new consignee. onCreate binds the views, then get() queries the saved consignee and
 * copies its fields into the form. Tapping the right title-bar button runs the checks in onClick,
 * and only when every check passes does it call Save(), which sends the form plus defaultAddress.
 * defaultAddress is shared state: the checkbox listener writes it and Save() reads it. On a
 * successful save the screen returns result code 20 and closes.
 */
package com.pritelin.shopeasy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.ConsigneeInfo;
import com.pritelin.model.Plist;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class Activity_AddConsignee extends BaseActivity implements
		View.OnClickListener {

	// title bar
	TextView titlename;
	TextView btn_left;
	TextView btn_right;

	// 改变是否为默认收货地址属性Y/N
	String defaultAddress = "Y";

	// 其它组件
	EditText consignee_name, phone_num_consignee, zipcode, address,
			area_consignee;

	/**
	 * Its listener keeps defaultAddress in step with it. The field stays "Y" until the box is
	 * first toggled, because the listener fires only on changes.
	 */
	CheckBox add_is;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addconsignee);
		// Keeps the soft keyboard closed when the screen opens, even though the form is made of
		// EditTexts.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// initView must run first, because the get() callback writes into the EditTexts that it
		// looks up.
		initView();
		get();
	}

	private void initView() {
		// title bar
		titlename = (TextView) findViewById(R.id.titlename);
		btn_left = (TextView) findViewById(R.id.btn_left);
		btn_right = (TextView) findViewById(R.id.btn_right);
		titlename.setText("添加收货地址");
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		consignee_name = (EditText) findViewById(R.id.consignee_name);
		phone_num_consignee = (EditText) findViewById(R.id.phone_num_consignee);
		zipcode = (EditText) findViewById(R.id.zipcode_consignee);
		address = (EditText) findViewById(R.id.address_consignee);
		area_consignee = (EditText) findViewById(R.id.area_consignee);

		add_is = (CheckBox) findViewById(R.id.add_is);
		add_is.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					defaultAddress = "Y";
				} else {
					defaultAddress = "N";
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			// Checks run in the order name, phone, area, address, postcode. The first one that
			// fails shows its toast and nothing is sent, so a form with an empty name and a bad
			// phone reports only the name.
			if (consignee_name.length() == 0) {
				ToastUtils.show(this, "姓名不能为空");
			} else if (!Constant.isCellphone(phone_num_consignee.getText()
					.toString()))
				ToastUtils.show(this, "请输入正确的手机号码");
			else if (area_consignee.length() == 0)
				ToastUtils.show(this, "地区不能为空");
			else if (address.length() == 0)
				ToastUtils.show(this, "地址不能为空");
			else if (!Constant.checkPost(zipcode.getText().toString())) {
				ToastUtils.show(this, "请输入正确的邮编");
			} else {
				Save();
			}

			break;
		default:
			break;
		}
	}

	public void Save() {
		Map<String, String> params = new HashMap<String, String>();

		// Without a logged-in user nothing is posted. The login screen opens and this screen stays
		// open, so the user can tap save again after logging in.
		if (Plist.getInstance().getUserInfo() != null)
			params.put("phone", Plist.getInstance().getUserInfo().getPhone());
		else {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		params.put("consigneename", consignee_name.getText().toString());
		params.put("consigneephone", phone_num_consignee.getText().toString());
		params.put("consigneearea", area_consignee.getText().toString());
		params.put("consigneeaddress", address.getText().toString());
		params.put("consigneepostcode", zipcode.getText().toString());
		// "Y" if the checkbox was last checked, "N" if it was last unchecked.
		params.put("defaultaddress", defaultAddress);

		mHttpClient.post(Constant.API.URL_SAVEBUYERCONSIGNEE,
				params, R.string.loading,
				new RequestListener() {

					@Override
					public void onPreRequest() {

					}

					@Override
					public void onRequestSuccess(BaseResponse response) {
						ToastUtils.show(Activity_AddConsignee.this, "添加成功");
						// Result code 20 tells the launching activity that a consignee was added.
						setResult(20);
						finish();
					}

					@Override
					public void onRequestError(String code, String msg) {

					}

					@Override
					public void onRequestFail(String code, String msg) {
						ToastUtils.show(Activity_AddConsignee.this,msg);
					}
				});
	}

	public void get() {
		Map<String, String> params = new HashMap<String, String>();
		// With no logged-in user the query goes out with no phone parameter.
		if (Plist.getInstance().getUserInfo() != null)
			params.put("phone", Plist.getInstance().getUserInfo().getPhone());

		mHttpClient.post(Constant.API.URL_QUERTBUYERCONSIGNEE,
				params, R.string.loading,
				new RequestListener() {

					@Override
					public void onPreRequest() {

					}

					@Override
					public void onRequestSuccess(BaseResponse response) {
						ConsigneeInfo consigneeinfo = response
								.getObj(ConsigneeInfo.class);
						// When the reply carries no consignee, the form is left as it is.
						if (consigneeinfo != null) {
							consignee_name.setText(consigneeinfo
									.getConsigneename());
							phone_num_consignee.setText(consigneeinfo
									.getConsigneephone());
							area_consignee.setText(consigneeinfo
									.getConsigneearea());
							address.setText(consigneeinfo.getConsigneeaddress());
							zipcode.setText(consigneeinfo.getConsigneepostcode());
						}
					}

					@Override
					public void onRequestError(String code, String msg) {

					}

					@Override
					public void onRequestFail(String code, String msg) {
						ToastUtils.show(Activity_AddConsignee.this,msg);
					}
				});
	}

}
