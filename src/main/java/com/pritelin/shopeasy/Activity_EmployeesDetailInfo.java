/*
 * Shows one employee's name, phone, ID number and QQ from the shared Constant.empInfo map, and
 * offers a change button that opens Activity_Pop_AddEmployees. The fields are refreshed in every
 * onResume, so values placed in Constant.empInfo while the other screen is open appear on return.
 * onDestroy clears the map so that a later visit does not reuse it.
 */
package com.pritelin.shopeasy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelin.sys.Constant;

public class Activity_EmployeesDetailInfo extends BaseActivity implements
		View.OnClickListener {
	// 员工详情

	TextView name,level,mobile,identification,qq;
	ImageView icon,change;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employees_detail);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initView();
	}

	// 初始化控件

	private void initView() {
		name=(TextView) findViewById(R.id.tv_fragment_personnmanage_item_name);
		level=(TextView) findViewById(R.id.tv_fragment_personnmanage_item_level);
		mobile=(TextView) findViewById(R.id.tv_fragment_personnmanage_item_mobile);
		identification=(TextView) findViewById(R.id.tv_fragment_personnmanage_item_identification);
		qq=(TextView) findViewById(R.id.tv_fragment_personnmanage_item_qq);
		icon=(ImageView) findViewById(R.id.iv_fragment_personnmanage_item_icon);
		change=(ImageView) findViewById(R.id.tv_fragment_personnmanage_item_change);
		setclickListener();
		
	}

	// 注册点击事件
	private void setclickListener() {
		change.setOnClickListener(this);
		
	}

	// 回调
	@Override
	public void onClick(View v) {
		// Every click that reaches here comes from the change image, the only view registered with
		// this listener.
		Intent intent=new Intent();
		intent.setClass(this, Activity_Pop_AddEmployees.class);
		startActivity(intent);
		
	}
	
	@Override
	protected void onDestroy() {
		Constant.empInfo=null;
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		if (Constant.empInfo != null) {
			name.setText(Constant.empInfo.get("empname"));
			mobile.setText(Constant.empInfo.get("empphone"));
			identification.setText(Constant.empInfo.get("empidnumber"));
			qq.setText(Constant.empInfo.get("empqq"));
		}
		// The level view shows for any grade other than "00". It hides when the grade is "00" or
		// when there is no employee data. Its text is never set here.
		if (Constant.empInfo != null
				&& !"00".equals(Constant.empInfo.get("empgrade"))){
			level.setVisibility(View.VISIBLE);
		}else{
			level.setVisibility(View.INVISIBLE);
		}
			
		
		super.onResume();
	}

}
