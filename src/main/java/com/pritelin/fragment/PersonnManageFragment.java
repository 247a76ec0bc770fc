/*
 * Shows the seller's employees in a pull-to-refresh list, loads them from the server, and lets the
 * user open, add or delete an employee. onViewCreated starts the first query and wires the pull
 * and click listeners. Each successful query replaces data, publishes it to Constant.empInfos and
 * builds a new adapter. A tap copies its row map into Constant.empInfo before opening the detail
 * screen. A long press asks for confirmation, posts an update, and re-runs the query once that
 * update succeeds.
 */
package com.pritelin.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pritelin.adapter.EmployeesDetailInfoAdapter;
import com.pritelin.pullrefresh.PullToRefreshBase;
import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.shopeasy.Activity_EmployeesDetailInfo;
import com.pritelin.shopeasy.Activity_Pop_AddEmployees;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 人员管理
 */
public class PersonnManageFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener,AdapterView.OnItemLongClickListener{
	@InjectView(R.id.lv_fragment_personnmanage) PullToRefreshListView mPullListView;
	@InjectView(R.id.tv_lv_fragment_addemployees) TextView addemployees;
	ListView employees_detailinfo_list;
	EmployeesDetailInfoAdapter adapter;
	/**
	 * Holds the rows from the last successful query, each a map read by keys such as empname,
	 * empcode and empphone. It stays null until the first query returns data.
	 */
	private ArrayList<Map<String, String>> data;                 //服务器获取数据
	/**
	 * Set on every pause and cleared by the load that uses it, so only the first reload after
	 * returning jumps to the last row.
	 */
	private boolean gotoBottom = false;                          //标示list是否定位到最后一个数据
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personnmanage, container, false);
		// Injection must follow inflation so that mPullListView and addemployees are set before
		// onViewCreated uses them.
		ButterKnife.inject(this,view);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The post is asynchronous, so the list setup below finishes before the response callback
		// touches employees_detailinfo_list.
		selectEmployeesByAsyncHttpClientPost("");
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);
		employees_detailinfo_list = mPullListView.getRefreshableView();
		employees_detailinfo_list.setDivider(new ColorDrawable(Color.GRAY));
		employees_detailinfo_list.setDividerHeight(1);

		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mPullListView.setLastUpdatedLabel(setLastUpdateTime());
				
				selectEmployeesByAsyncHttpClientPost("");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mPullListView.setLastUpdatedLabel(setLastUpdateTime());

				// Pull-up fetches nothing more, so it only refreshes the label and ends both
				// refresh states at once.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			}
		});
		
		setClickListener();
	}
	
	
	@Override
	public void onResume() {
		// Something outside this fragment sets this flag. Clearing it right after the query starts
		// means each set causes one reload.
		if (Constant.empRefresh) {
			selectEmployeesByAsyncHttpClientPost("");
			Constant.empRefresh = false;
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		gotoBottom = true;
		super.onPause();
	}
	
	/**
	 * 设置点击事件
	 */
	private void setClickListener() {
		employees_detailinfo_list.setOnItemClickListener(this);
		employees_detailinfo_list.setOnItemLongClickListener(this);
		addemployees.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The detail screen gets the selected row through this shared field rather than through
		// Intent extras.
		Constant.empInfo = data.get(position);
		intent.setClass(getActivity(), Activity_EmployeesDetailInfo.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), Activity_Pop_AddEmployees.class);
		startActivity(intent);
	}
	
	/**
	 * The row id, cast to int, is the index into data. Returning true consumes the press, so
	 * onItemClick does not also fire.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
	    final int index = (int)id;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确定删除"+data.get(index).get("empname")+"吗");
		builder.setTitle("删除");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				// The row is read again when the user confirms, from whatever data holds at that
				// moment.
				deleteEmployeesByAsyncHttpClientPost(data.get(index).get("empcode"),data.get(index).get("empphone"));
				dialog.dismiss(); 
			}  
		});
		
		builder.setNegativeButton("取消",null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		return true;
	}
	
	/**
	 * 查询员工信息接口
	 */
	public void selectEmployeesByAsyncHttpClientPost(String MobileNumber){
		String url = Constant.API.URL_SELLERS_SHOP_EMP_QUERYINFO;
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("phone", Constant.loginPhone); //卖家手机号
		params.put("userkind", Constant.loginType);//用户类型（实传）

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Called before the status check so the pull-down indicator stops whatever the
				// response holds.
				mPullListView.onPullDownRefreshComplete();
				if (statusCode == 200) {
					Gson gson = new Gson();
					HashMap<String, Object> dataObj = null;
					try {
						String str = new String(responseBody,"utf-8");
						// Values are untyped, so Gson builds its own default lists and maps for
						// them; the cast to a list of maps relies on that.
						dataObj = gson.fromJson(str, new TypeToken<HashMap<String, Object>>() {}.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (dataObj == null) {
						// Sends an unreadable body through this handler's own onFailure, which
						// stops the indicator and shows the network toast.
						onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
						return;
					}
					// If code is missing, the equals check is false and the else branch shows
					// info; String.valueOf turns a missing info into "null".
					if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
						// A successful reply without data keeps the previous list and adapter.
						if(dataObj.containsKey("data") && dataObj.get("data")!=null){
							data = (ArrayList<Map<String, String>>) dataObj.get("data");
							Constant.empInfos = data;
							adapter = new EmployeesDetailInfoAdapter(getActivity(),data);
							employees_detailinfo_list.setAdapter(adapter);
							if (gotoBottom) {
								// With 5 rows, the selection moves to index 4, the last row.
								employees_detailinfo_list.setSelection(adapter.getCount() - 1);
								gotoBottom = false;
							}
						}
					} else {
						ToastUtils.show(getActivity(), String.valueOf(dataObj.get("info")));
					}
					 
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				mPullListView.onPullDownRefreshComplete();
				error.printStackTrace();
				ToastUtils.show(getActivity(), "连接服务器失败，请检查网络");
			}
		});
	}

	/**
	 * 员工信息修改接口
	 */
	public void deleteEmployeesByAsyncHttpClientPost(final String EmpCode,String EmpPhone){
		// Sends the same seller fields as the query plus the employee's code, phone and a fixed
		// status, and the reply is read the same way.
		String url = Constant.API.URL_SELLERS_SHOP_EMP_UPDATEEMPINFO;
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("phone", Constant.loginPhone); //卖家手机号
		params.put("userkind", Constant.loginType);//用户类型(实传)
		params.put("empcode", EmpCode); //员工编号
		params.put("status","2");//员工状态(实传)
		params.put("empphone", EmpPhone);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					Gson gson = new Gson();
					HashMap<String, Object> dataObj = null;
					try {
						String str = new String(responseBody,"utf-8");
						dataObj = gson.fromJson(str, new TypeToken<HashMap<String, Object>>() {}.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (dataObj == null) {
						onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
						return;
					}
					if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))){
						// Reloads so the list reflects the change. The toast appears at once,
						// before the reload returns.
						selectEmployeesByAsyncHttpClientPost("");
						ToastUtils.show(getActivity(), "删除成功");
					}else {
						Toast.makeText(getActivity(), String.valueOf(dataObj.get("info")),Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				// Unlike the query handler, this one has no refresh indicator to stop.
				error.printStackTrace();
				ToastUtils.show(getActivity(),"连接服务器失败，请检查网络");
			}
		});
	}
}
