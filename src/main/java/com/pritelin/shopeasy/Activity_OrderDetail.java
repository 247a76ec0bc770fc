/*
 * Loads one order by its code and fills a detail screen with its consignee, order number, creation
 * time, status and first goods line. onCreate takes the order code from the launching intent
 * before initView() binds the views and get() posts the request, so ordercode is set by the time
 * the parameters are built. All display work happens in the success callback. It reads the order
 * object and then the first entry of its goods list. Tapping the shop name opens the store screen
 * for that entry's shop.
 */
package com.pritelin.shopeasy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.OrderInfo;
import com.pritelin.model.Plist;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_OrderDetail extends BaseActivity implements View.OnClickListener {
	TextView titlename ;
	TextView btn_left ;
	TextView btn_right ;
	TextView address_name;
	TextView address_phonenum;
	TextView address_detail;
	TextView shopname_order;
	TextView status_order;
	TextView title_order;
	TextView color_order;
	TextView size_order;
	TextView goodprice_order;
	TextView buynum_order;
	ImageView image_order;
	TextView goodnum_order;
	TextView titlemoney_order;
	TextView code_order;
	TextView ordertime_order;
	TextView closetime_order;
	ImageView item_jt;
	/**
	 * Order code passed in by the order list under the extra key ordercode. onCreate replaces the
	 * empty default, and the field becomes null when the extra is absent.
	 */
	String ordercode ="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ordercode =getIntent().getStringExtra("ordercode");
		initView();
		get();
	}

	private void initView() {
		titlename =(TextView) findViewById(R.id.titlename);
		btn_left =(TextView) findViewById(R.id.btn_left);
		btn_right =(TextView) findViewById(R.id.btn_right);
		
		titlename.setText("订单详细");
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.INVISIBLE);

		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		shopname_order=(TextView) findViewById(R.id.shopname_order);
		status_order=(TextView) findViewById(R.id.status_order);
		title_order=(TextView) findViewById(R.id.title_order);
		color_order=(TextView) findViewById(R.id.color_order);
		size_order=(TextView) findViewById(R.id.size_order);
		goodprice_order=(TextView) findViewById(R.id.goodprice_order);
		buynum_order=(TextView) findViewById(R.id.buynum_order);
		goodnum_order=(TextView) findViewById(R.id.goodnum_order);
		titlemoney_order=(TextView) findViewById(R.id.titlemoney_order);
		image_order=(ImageView)findViewById(R.id.image_order);
		code_order=(TextView) findViewById(R.id.code_order);
		ordertime_order=(TextView) findViewById(R.id.ordertime_order);
		closetime_order=(TextView) findViewById(R.id.closetime_order);
		item_jt=(ImageView)findViewById(R.id.item_jt);
		// The arrow icon stays hidden on this screen.
		item_jt.setVisibility(View.GONE);
		address_name = (TextView) findViewById(R.id.address_name);
		address_phonenum = (TextView) findViewById(R.id.address_phonenum);
		address_detail = (TextView) findViewById(R.id.address_detail);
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
		// The phone and the order code are sent only when a user is signed in; otherwise the
		// parameters are empty.
		if(Plist.getInstance().getUserInfo()!=null){
			params.put("phone", Plist.getInstance().getUserInfo().getPhone());
			params.put("ordercode", ordercode);
		}
		mHttpClient.post( Constant.API.URL_QUERYORDER,
				params, R.string.loading, new RequestListener() {

					@Override
					public void onRequestSuccess(BaseResponse response) {
							final OrderInfo orderinfo = response.getObj(OrderInfo.class);
							address_name.setText("收货人："+orderinfo.getCsgname());
							address_phonenum.setText(orderinfo.getCsgphone());
							address_detail.setText("收货地址："+orderinfo.getCsgarea());
							code_order.setText("订单编号："+orderinfo.getOrdercode());
							SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							// The order time is wrapped as a Long so that SimpleDateFormat.format
							// reads it as milliseconds since the epoch and prints it in the
							// device's time zone.
							Long  lcc_time  = new Long(orderinfo.getOrdertime());
							String   re_StrTime   = simpleDateFormat.format(lcc_time);
							ordertime_order.setText("创建时间："+re_StrTime);
							// Only the first goods entry is shown, so the list must hold at least
							// one item or the get(0) calls throw.
							final List<OrderInfo.goodslist> list = orderinfo.getMxdata();
							// The image view is made visible only for a non-empty photo path;
							// otherwise it keeps its layout visibility.
							if(list.get(0).getGoodsphoto()!=null&&!list.get(0).getGoodsphoto().equals("")){
								image_order.setVisibility(View.VISIBLE);
								// Backslashes in the returned path become forward slashes, so
								// img\a.jpg turns into img/a.jpg and the image loader gets a
								// URL-style path.
								String img =list.get(0).getGoodsphoto().replace("\\", "/");
								imageLoader.displayImage(img, image_order,
										options);
							}
							shopname_order.setText(list.get(0).getShopname());
							title_order.setText(list.get(0).getGoodsname());
							color_order.setText("颜色："+list.get(0).getGoodscolor());
							size_order.setText("尺寸："+list.get(0).getGoodssize());
							goodprice_order.setText("￥"+list.get(0).getGoodsprice());
							buynum_order.setText("×"+list.get(0).getGoodsnum());
							// The same goods count feeds both the per-item quantity and the
							// total-items line.
							goodnum_order.setText("共"+list.get(0).getGoodsnum()+"件商品");
							titlemoney_order.setText("￥"+list.get(0).getGoodstotal());
							// Status codes map 01 to waiting for processing, 02 to cancelled, 03
							// to awaiting receipt and 04 to received. Any other code leaves the
							// label as laid out, and a null status throws.
							if(orderinfo.getStatus().equals("01")){
								status_order.setText("等待处理");
							}else if(orderinfo.getStatus().equals("02")){
								status_order.setText("已取消");
							}else if(orderinfo.getStatus().equals("03")){
								status_order.setText("待收货");
							}else if(orderinfo.getStatus().equals("04")){
								status_order.setText("已收货");
							}
							// The listener is set only after data arrives, so taps on the shop
							// name before then do nothing. It passes the first entry's shopcode to
							// the store screen.
							shopname_order.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(Activity_OrderDetail.this, Activity_Store.class);
									intent.putExtra("shopcode",list.get(0).getShopcode());
									startActivity(intent);
								}
							});
					}

					@Override
					public void onRequestError(String code, String msg) {

					}
					
					@Override
					public void onRequestFail(String code, String msg) {
						ToastUtils.show(Activity_OrderDetail.this, msg);
					}

					@Override
					public void onPreRequest() {

					}
				});
	}


}
