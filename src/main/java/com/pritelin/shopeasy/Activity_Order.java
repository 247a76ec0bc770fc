/*
 * Shows the signed-in user's orders in a pull-to-refresh list and opens a detail screen for a
 * tapped order. onCreate wires the views, then get() posts the user's phone to the order-list
 * endpoint. The success callback stores the returned orders in list and binds a fresh
 * OrderAdapter. A pull-down clears the list and calls get() again. An item tap reads the order
 * code from list at the tapped position, so list and the adapter must be built from the same data.
 */
package com.pritelin.shopeasy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelin.adapter.OrderAdapter;
import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.OrderListInfo;
import com.pritelin.model.Plist;
import com.pritelin.pullrefresh.PullToRefreshBase;
import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_Order extends BaseActivity implements View.OnClickListener {

	TextView titlename ;
	TextView btn_left ;
	TextView btn_right ;
	/**
	 * Page counter: it is reset to 1 on a pull-down and incremented on a pull-up.
	 */
	int pageIndex = 1;
	/**
	 * Holds the orders from the latest successful response. It is null until the first response
	 * arrives, and item taps index into it by list position.
	 */
	List<OrderListInfo> list;
	OrderAdapter orderadapter;
	PullToRefreshListView mPullListView;
	private ListView mXlistView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initView();
		get();
	}

	private void initView() {
		titlename =(TextView) findViewById(R.id.titlename);
		btn_left =(TextView) findViewById(R.id.btn_left);
		btn_right =(TextView) findViewById(R.id.btn_right);
		
		titlename.setText("订单");
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.INVISIBLE);

		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		

		mPullListView = (PullToRefreshListView) findViewById(R.id.listview_order);
		// Pull-up loading and scroll-to-end loading are both switched off, so only a pull-down
		// starts a reload.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);

		mXlistView = mPullListView.getRefreshableView();
		mXlistView.setDivider(null);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						mPullListView.setLastUpdatedLabel(setLastUpdateTime());
						// Both refresh indicators are closed at once, not when the request
						// returns.
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						pageIndex = 1;
						// Detaching the adapter empties the list while the new request runs, so
						// old rows cannot be tapped during the reload.
						mXlistView.setAdapter(null);
						get();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载
						mPullListView.setLastUpdatedLabel(setLastUpdateTime());
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						pageIndex++;
						
					}
				});
		mXlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Activity_Order.this,  Activity_OrderDetail.class);
				// The position maps straight into list because the adapter was built from that
				// same list. The detail screen reads this extra under the key ordercode.
				intent.putExtra("ordercode", list.get(position).getOrdercode());
				startActivity(intent);
			}

		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	public void get() {
		Map<String, String> params = new HashMap<String, String>();
		// Without a signed-in user, the request goes out with no parameters.
		if(Plist.getInstance().getUserInfo()!=null){
			params.put("phone", Plist.getInstance().getUserInfo().getPhone());
		}
		mHttpClient.post( Constant.API.URL_QUERYORDERLISTS,
				params, R.string.loading, new RequestListener() {

					@Override
					public void onRequestSuccess(BaseResponse response) {
						// Each response replaces the list rather than appending to it, and a new
						// adapter is set each time.
						list =response.getList(OrderListInfo.class);
							
							orderadapter = new OrderAdapter(Activity_Order.this,list, imageLoader);
							mXlistView.setAdapter(orderadapter);
					}

					@Override
					public void onRequestError(String code, String msg) {

					}
					
					@Override
					public void onRequestFail(String code, String msg) {
						// Shows the server's message to the user.
						ToastUtils.show(Activity_Order.this, msg);
					}

					@Override
					public void onPreRequest() {

					}
				});
	}


}
