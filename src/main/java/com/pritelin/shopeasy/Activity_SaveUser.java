/*
 * Lets the signed-in user view and edit their nickname, name and sex for one of three account
 * kinds. onCreate picks a query URL and a save URL from Constant.loginType, then getuserdetail
 * loads the current profile into the form. Tapping the confirm button posts the edited values to
 * the save URL. For a buyer, the saved values also replace the stored and in-memory user info
 * before the screen closes.
 */
package com.pritelin.shopeasy;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.EmpInfo;
import com.pritelin.model.Plist;
import com.pritelin.model.UserInfo;
import com.pritelin.sys.Constant;
import com.pritelin.util.PreferencesUtils;
import com.pritelin.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class Activity_SaveUser extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.titlename)
	TextView titlename;
	@InjectView(R.id.nickname_saveuser)
	EditText nickname_saveuser;// 昵称

	@InjectView(R.id.sex_saveuser)
	EditText sex_saveuser;// 性别

	@InjectView(R.id.phone_saveuser)
	TextView phone_saveuser;// 手机

	@InjectView(R.id.btn_right)
	TextView btn_right;// 去掉

	@InjectView(R.id.qd_saveuser)
	TextView qd_saveuser;// 确定保存

	@InjectView(R.id.btn_left)
	TextView btn_left;
	@InjectView(R.id.name_saveuser)
	EditText name_saveuser;// 姓名

	/**
	 * Both are chosen in onCreate before any request is made, and both requests use them.
	 */
	private String infoUrl;
	private String saveUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_saveuserinfo);
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even though it starts with
		// editable fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initView();
		// "01" selects the seller endpoints, "02" the clerk endpoints, and any other value,
		// including "03", the buyer endpoints.
		if("01".equals(Constant.loginType)){//商家
			infoUrl=Constant.API.URL_SELLERS_QUERYINFO;
			saveUrl=Constant.API.URL_SELLERS_SAVEINFO;
		}else if("02".equals(Constant.loginType)){//店员
			infoUrl=Constant.API.URL_SELLERS_SHOP_EMP_QUERYINFOEMP;
			saveUrl=Constant.API.URL_SELLERS_SHOP_EMP_UPDATEEMPINFO;
		}else{
			infoUrl=Constant.API.URL_QUERYBUYER;
			saveUrl=Constant.API.URL_SAVEUSERINFO;
		}
		getuserdetail();
	}

	private void initView() {
		titlename.setText("账户设置");
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.INVISIBLE);
		btn_left.setOnClickListener(this);
		qd_saveuser.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.qd_saveuser:// 保存
			Save();
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}

	}

	public void getuserdetail() {
		Map<String, String> params = new HashMap<String, String>();
		// Buyers, and sellers whose Plist user info exists, send the phone from that info.
		// Otherwise the phone is Constant.loginPhone, and a clerk also sends empcode.
		if ("03".equals(Constant.loginType)) {
			params.put("phone", Plist.getInstance().getUserInfo()
					.getPhone());
		} else {
			if (Plist.getInstance().getUserInfo() != null
					&& "01".equals(Constant.loginType)) {
				params.put("phone", Plist.getInstance().getUserInfo()
						.getPhone());
			} else {
				params.put("phone", Constant.loginPhone);
				if ("02".equals(Constant.loginType)) {
					params.put("empcode", Constant.empCode);
				}
			}

		}
		mHttpClient.post(infoUrl, params,
				R.string.loading, new RequestListener() {
					@Override
					public void onPreRequest() {
					}

					@Override
					public void onRequestSuccess(BaseResponse response) {
						// Clerks get an EmpInfo reply and everyone else a UserInfo, mirroring the
						// URL choice in onCreate.
						if("02".equals(Constant.loginType)){
							EmpInfo empInfo = response.getObj(EmpInfo.class);
							nickname_saveuser.setText(empInfo.getEmpnickname());
							name_saveuser.setText(empInfo.getEmpname());
							sex_saveuser.setText(empInfo.getSex());
							phone_saveuser.setText(empInfo.getEmpphone());
						}else{
							UserInfo userinfo = response.getObj(UserInfo.class);
							nickname_saveuser.setText(userinfo.getNickname());
							name_saveuser.setText(userinfo.getName());
							sex_saveuser.setText(userinfo.getSex());
							phone_saveuser.setText(userinfo.getPhone());
						}

					}

					// Errors are ignored here; only failures show the server message.
					@Override
					public void onRequestError(String errCode, String msg) {
					}

					@Override
					public void onRequestFail(String failCode, String msg) {
						ToastUtils.show(Activity_SaveUser.this, msg);

					}
				});
	}

	public void Save() {
		Map<String, String> params = new HashMap<String, String>();
		// The keys depend on the account kind. Buyers and sellers send nickname and name, while
		// clerks send the emp-prefixed fields plus their code and role. A loginType other than 01,
		// 02 or 03 sends only phone and sex.
		if ("03".equals(Constant.loginType)) {
			params.put("phone", Plist.getInstance().getUserInfo()
					.getPhone());
			params.put("sex", sex_saveuser.getText().toString());
			params.put("nickname", nickname_saveuser.getText()
					.toString());
			params.put("name", name_saveuser.getText().toString());
		} else {
			params.put("phone", Constant.loginPhone);
			params.put("sex", sex_saveuser.getText().toString());
			if ("02".equals(Constant.loginType)) {
				params.put("empphone", Constant.loginPhone);//店员手机
				params.put("userkind", "02");//角色类型   01：商家   02：店员   03：买家
				params.put("empcode", Constant.empCode);//店员编码
				params.put("empname",name_saveuser.getText().toString());//店员名称
				params.put("empnickname",nickname_saveuser.getText().toString());//店员昵称
			} else if ("01".equals(Constant.loginType)) {
				params.put("nickname", nickname_saveuser.getText()
						.toString());
				params.put("name", name_saveuser.getText().toString());
			}
		}
		mHttpClient.post(saveUrl, params, R.string.loading,
				new RequestListener() {
					@Override
					public void onPreRequest() {
					}

					@Override
					public void onRequestSuccess(BaseResponse response) {
						ToastUtils.show(Activity_SaveUser.this, "保存成功");
						if ("03".equals(Constant.loginType)) {// 买家：保存的信息即当前用户
							// The request map doubles as the new profile: its phone, sex, nickname
							// and name entries are serialized to JSON, stored under
							// "pre_userinfo", and parsed back into the UserInfo held by Plist.
							String json = new Gson().toJson(params);
							PreferencesUtils.setStringPreferences("pre_userinfo", "pre_userinfo", json);
							Plist.getInstance().setUserInfo(new Gson().fromJson(json, UserInfo.class));
						}
						// The screen closes only after a successful save; on failure it stays open
						// with the edits intact.
						finish();

					}

					@Override
					public void onRequestError(String errCode, String msg) {
					}

					@Override
					public void onRequestFail(String failCode, String msg) {
						ToastUtils.show(Activity_SaveUser.this, msg);
					}
				});
	}

}
