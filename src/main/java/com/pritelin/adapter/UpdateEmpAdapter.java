/*
 * Shows a shop's employees with their grade, name, QQ number and mobile number, and deletes an
 * employee when the row's delete text is tapped. Each bind attaches a fresh listener holding that
 * row's position and Employee. The listener calls deleteEmpByAsyncHttpClientPost, which posts the
 * employee's code and phone. On a success code the same Employee object is removed from the list
 * and the view is refreshed. onDateChange swaps the list and refreshes in one call, whereas
 * setData only swaps it.
 */
package com.pritelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritelin.model.Employee;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class UpdateEmpAdapter extends BaseAdapter {
	private Context context;
	private List<Employee> employees;

	public UpdateEmpAdapter(Context context, List<Employee> employees) {
		super();
		this.context = context;
		this.employees = employees;
	}

	/**
	 * Unlike onDateChange, this does not call notifyDataSetChanged, so the caller must refresh the
	 * view itself.
	 */
	public void setData(List<Employee> data) {
		this.employees = data;
	}

	public List<Employee> getData() {
		return employees;
	}

	@Override
	public int getCount() {
		return employees.size();
	}

	@Override
	public Object getItem(int position) {
		return employees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void onDateChange(List<Employee> employees) {
		this.employees = employees;
		notifyDataSetChanged();

	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewClass view;
		if (convertview == null) {
			convertview = LayoutInflater.from(context).inflate(
					R.layout.employees_item, null);
			view = new ViewClass();
			view.level = (TextView) convertview
					.findViewById(R.id.tv_employees_item_level);
			view.name = (TextView) convertview
					.findViewById(R.id.tv_employees_item_name);
			view.qq = (TextView) convertview
					.findViewById(R.id.tv_employees_item_qq);
			view.mobile = (TextView) convertview
					.findViewById(R.id.tv_employees_item_mobile);
			view.delete = (TextView) convertview
					.findViewById(R.id.tv_employees_item_delete);
			convertview.setTag(view);
		} else {
			view = (ViewClass) convertview.getTag();
		}
		Employee employee = employees.get(position);
		
		// Grade "00" shows 店员 and "01" shows 店长; any other value shows ---.
		if (employee.getEmpgrade().equals("00")) {
			view.level.setText("店员");
		} else if (employee.getEmpgrade().equals("01")) {
			view.level.setText("店长");
		} else {
			view.level.setText("---");
		}
		view.name.setText(employee.getEmpname());
		view.qq.setText(employee.getEmpqq());
		view.mobile.setText(employee.getEmpphone());
		
		// A new listener is created on every bind, so the position and employee it captures always
		// match the row currently shown, even for a recycled view.
		view.delete.setOnClickListener(new MyclickListener(position, employee));
		return convertview;
	}

	class ViewClass {
		TextView level, name, qq, mobile, delete;
	}

	class MyclickListener implements View.OnClickListener {
		private int position;
		private Employee emp;

		public MyclickListener(int position, Employee e) {

			this.position = position;
			this.emp = e;
		}

		@Override
		public void onClick(View v) {

			deleteEmpByAsyncHttpClientPost(position, emp.getEmpcode(),
					emp.getEmpphone());
		}

	}

	/**
	 * posi picks the Employee to remove once the server replies, and eCode and eNumber are sent as
	 * empcode and empphone.
	 */
	public void deleteEmpByAsyncHttpClientPost(final int posi, String eCode,
			String eNumber) {
		// Captured before the request so that removal later works by object identity, regardless
		// of any position changes in the meantime.
		final Employee deleted = employees.get(posi);
		AsyncHttpClient client = new AsyncHttpClient();
		// 设置超时
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("phone", Constant.loginPhone);
		// Unlike the shop deletion, the user kind comes from the login state, and shopcode is
		// always sent empty.
		params.put("userkind", Constant.loginType);
		params.put("shopcode", "");
		params.put("empcode", eCode);
		params.put("empphone", eNumber);
		client.post(Constant.API.URL_SELLERS_SHOP_EMP_UPDATEEMPINFO, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {

							HashMap<String, Object> dataObj = null;
							try {
								String str = new String(responseBody, "utf-8");
								Gson gson = new Gson();
								dataObj = gson.fromJson(
										str,
										new TypeToken<HashMap<String, Object>>() {
										}.getType());
							} catch (Exception e) {
								e.printStackTrace();
							}// 把返回的Json数据转换成MAP,方便之后对Json数据的提取
							// A reply that cannot be parsed as JSON is handled like a network
							// failure.
							if (dataObj == null) {
								onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
								return;
							}
							// Only Constant.RESULTSUCCESS removes the employee; any other code
							// shows the server's info field, which is cast to String.
							if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {

								employees.remove(deleted);
								notifyDataSetChanged();
								ToastUtils.show(context, "删除成功");
							} else {

								ToastUtils.show(context, (String) dataObj.get("info"));
							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						error.printStackTrace();
						ToastUtils.show(context, "请求失败");
					}

				});
	}

}
