/*
 * Order submission screen for a single item passed in the starting intent. It shows the item's
 * price, picture, shop and name, and offers comma-separated colour and size choices. The minus and
 * plus buttons change the count and recompute both displayed totals. get() fetches the user's
 * default consignee and switches between the filled address block and the add-address prompt, and
 * confirming is allowed only once an address has loaded. The payment dialog checks whether the
 * chosen wallet app is installed and stores its launch intent, then SaveOrder posts the order; on
 * success it starts that stored intent and closes the screen.
 */
package com.pritelin.shopeasy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.pritelin.adapter.ColorSizeAdapter;
import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.ConsigneeInfo;
import com.pritelin.model.GoodOrderInfo;
import com.pritelin.model.GoodsInfo;
import com.pritelin.model.Plist;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;
import com.pritelin.view.NoScrollGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
*下单
*
* */
public class Activity_Sendorder extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.needtotlemoney_sendorder)
	TextView needtotlemoney_sendorder;
	@InjectView(R.id.gridview_color_sendorder)
	NoScrollGridView gridview_color_sendorder;
	@InjectView(R.id.gridview_size_sendorder)
	NoScrollGridView gridview_size_sendorder;
	@InjectView(R.id.layout_address)
	LinearLayout layout_address;
	@InjectView(R.id.address_name)
	TextView address_name;
	@InjectView(R.id.address_phonenum)
	TextView address_phonenum;
	@InjectView(R.id.address_detail)
	TextView address_detail;
	@InjectView(R.id.totleprice_sendorder)
	TextView totleprice_sendorder;
	@InjectView(R.id.title_sendorder)
	TextView title_sendorder;
	@InjectView(R.id.image_sendorder)
	ImageView image_sendorder;
	@InjectView(R.id.shopname_sendorder)
	TextView shopname_sendorder;
	@InjectView(R.id.item_editnum)
	TextView item_editnum;
	@InjectView(R.id.item_jian)
	ImageView item_jian;
	@InjectView(R.id.item_jia)
	ImageView item_jia;
	@InjectView(R.id.addlayout_address)
	LinearLayout addlayout_address;
	@InjectView(R.id.titlename)
	TextView titlename;
	@InjectView(R.id.btn_left)
	TextView btn_left;
	@InjectView(R.id.btn_right)
	TextView btn_right;
	@InjectView(R.id.text_qr)
	TextView text_qr;
	GoodsInfo goodsinfo = null;
	ColorSizeAdapter colorAdapter;
	ColorSizeAdapter sizeAdapter;
	String colors[];
	String sizes[];
	/**
	 * color and size stay empty strings until a grid cell is tapped, and SaveOrder sends whatever
	 * they hold; a server code of "201" then asks the user to pick them.
	 */
	String color = "";// 已选择的颜色
	String size = "";// 已选择的尺寸
	String csgpostcode = "";// 收货邮编
	String csgname = "";// 收货姓名
	String csgarea = "";// 收货地区
	String mxdata = "";// 订单详细
	/**
	 * Holds the lower of the regular price and the cheap price, and every total is this unit price
	 * times the count.
	 */
	double money = 0.00;// 商品当前单价
	double totlemoney = 0.00;// 商品原总价
	double needtotlemoney = 0.00;// 商品订单当前总价
	/**
	 * Set to true by get() once a consignee arrives; the confirm button refuses to open the
	 * payment dialog while it is false.
	 */
	boolean ishasaddress = false;
	/**
	 * Launch intent of the wallet app picked in the dialog; SaveOrder's success callback starts
	 * it, so the dialog must assign it before SaveOrder runs.
	 */
	private Intent intent;
	private static final int SDK_PAY_FLAG = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sendorder);
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 隐藏软键盘
		// initView reads goodsinfo and fills the item views, then get() loads the address
		// asynchronously.
		initView();
		get();
	}

	private void initView() {
		// The starting intent must carry a "goodsinfo" extra; if it is missing, goodsinfo is null
		// and the next price line throws.
		goodsinfo = (GoodsInfo) getIntent().getSerializableExtra("goodsinfo");
		titlename.setText("提交订单");
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.INVISIBLE);
		btn_left.setOnClickListener(this);
		text_qr.setOnClickListener(this);
		item_jian.setOnClickListener(this);
		item_jia.setOnClickListener(this);
		addlayout_address.setOnClickListener(this);
		layout_address.setOnClickListener(this);
		// 初始化商品信息item
		money = Double.valueOf(goodsinfo.getGoodsprice());
		if (goodsinfo.getGoodscheapprice() != null && !goodsinfo.getGoodscheapprice().equals(""))
			money = Math.min(money, Double.valueOf(goodsinfo.getGoodscheapprice()));
		// Both totals start at the price of one item, which matches a count of 1 in item_editnum.
		totleprice_sendorder.setText(String.valueOf(money));
		needtotlemoney_sendorder.setText(String.valueOf(money));
		shopname_sendorder.setText(goodsinfo.getShopname());
		title_sendorder.setText(goodsinfo.getGoodsname());
		if (goodsinfo.getGoodsicon() != null
				&& !goodsinfo.getGoodsicon().equals("")) {
			// Only the first comma-separated icon is shown, with backslashes turned into slashes.
			// For example, "img\a.jpg,img\b.jpg" gives "img/a.jpg".
			String url = goodsinfo.getGoodsicon().split(",")[0]
					.replace("\\", "/");
			imageLoader.displayImage(url, image_sendorder, options);
		}
		// 初始化商品的颜色item
		if (goodsinfo.getGoodscolor() != null
				&& !goodsinfo.getGoodscolor().equals("")) {
			// Position i in the grid maps to colors[i], so the click handler picks its value by
			// index.
			colors = goodsinfo.getGoodscolor().split(",");
			colorAdapter = new ColorSizeAdapter(Activity_Sendorder.this, colors);
			gridview_color_sendorder.setAdapter(colorAdapter);
			gridview_color_sendorder
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int i, long l) {
							// The adapter is told which cell was picked, and the text of that cell
							// becomes the colour sent with the order.
							colorAdapter.onDateChange(i);
							color = colors[i];
						}
					});
		}
		// 初始化商品的尺寸item
		if (goodsinfo.getGoodssize() != null
				&& !goodsinfo.getGoodssize().equals("")) {
			sizes = goodsinfo.getGoodssize().split(",");
			sizeAdapter = new ColorSizeAdapter(Activity_Sendorder.this, sizes);
			gridview_size_sendorder.setAdapter(sizeAdapter);
			gridview_size_sendorder
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int i, long l) {
							sizeAdapter.onDateChange(i);
							size = sizes[i];
						}
					});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both address views open Activity_AddConsignee with request code 20; onActivityResult
		// reloads the address for that code.
		case R.id.addlayout_address:
		case R.id.layout_address:
			Intent intent = new Intent();
			intent.setClass(Activity_Sendorder.this, Activity_AddConsignee.class);
			startActivityForResult(intent, 20);
			break;
		case R.id.item_jian:// 商品数量减
			// The current count is read back from the view text, and non-numeric text would throw
			// NumberFormatException.
			int jiannum = Integer
					.valueOf(item_editnum.getText().toString().trim());
			// The count never drops below 1, and pressing minus at 1 does nothing.
			if (jiannum > 1) {
				jiannum--;
				item_editnum.setText(String.valueOf(jiannum));
				// Rounds to cents through a long. For example, 3 × 19.99 is 59.97000000000001 in
				// double arithmetic, round(5997.000000000001) gives 5997, and 5997 / 100.0 gives
				// 59.97.
				double price = Math.round(jiannum * money * 100) / 100.0;
				totleprice_sendorder.setText(String.valueOf(price));
				needtotlemoney_sendorder.setText(String.valueOf(price));
			}
			break;
		case R.id.item_jia:// 商品数量加
			int jianum = Integer
					.valueOf(item_editnum.getText().toString().trim());
			jianum++;
			item_editnum.setText(String.valueOf(jianum));
			// Same rounding as for minus, and no upper limit is applied to the count.
			double price = Math.round(jianum * money * 100) / 100.0;
			totleprice_sendorder.setText(String.valueOf(price));
			needtotlemoney_sendorder.setText(String.valueOf(price));
			break;
		case R.id.text_qr:
			// Without a loaded consignee, a toast asks the user to add a shipping address instead
			// of offering payment.
			if (ishasaddress) {
				showDialog();
			} else {
				ToastUtils.show(Activity_Sendorder.this, "请添加收货地址");
			}
			break;
		case R.id.btn_left:// 返回
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 20 is handled, and the address is re-fetched whatever the result code,
		// so backing out of the add screen also refreshes it.
		switch (requestCode) {
		case 20:
			try {
				// 更新默认收货地址
				get();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}

	}

	// 获取默认收货地址
	public void get() {
		Map<String, String> params = new HashMap<String, String>();
		// The phone is added only when user info exists; otherwise the request goes out with no
		// parameters.
		if (Plist.getInstance().getUserInfo() != null) {
			params.put("phone", Plist.getInstance().getUserInfo().getPhone());
		}
		mHttpClient.post(Constant.API.URL_QUERTBUYERCONSIGNEE,
				params, R.string.loading, new RequestListener() {
					@Override
					public void onPreRequest() {
					}

					@Override
					public void onRequestSuccess(BaseResponse response) {
						ConsigneeInfo consigneeinfo = response
								.getObj(ConsigneeInfo.class);
						// A non-null consignee fills the name, area and postcode fields that
						// SaveOrder later sends.
						if (consigneeinfo != null) {
							ishasaddress = true;
							addlayout_address.setVisibility(View.GONE);
							layout_address.setVisibility(View.VISIBLE);
							csgname = consigneeinfo.getConsigneename();
							address_name
									.setText("收货人："
											+ consigneeinfo.getConsigneename());
							address_phonenum
									.setText(consigneeinfo.getConsigneephone());
							// Area and street address are joined without a separator;
							// String.valueOf turns a null area into the text "null".
							csgarea = String.valueOf(consigneeinfo.getConsigneearea()) + consigneeinfo.getConsigneeaddress();
							address_detail
									.setText("收货地址："
											+ consigneeinfo.getConsigneearea() + consigneeinfo.getConsigneeaddress());
							csgpostcode = consigneeinfo.getConsigneepostcode();
						} else {
							// 没有就添加地址
							addlayout_address.setVisibility(View.VISIBLE);
							layout_address.setVisibility(View.GONE);
						}
					}

					@Override
					public void onRequestError(String code, String msg) {
					}

					@Override
					public void onRequestFail(String code, String msg) {
						ToastUtils.show(Activity_Sendorder.this, msg);
					}
				});
	}

	public void SaveOrder() {
		// The order detail is a one-element list that Gson serializes to a JSON array in mxdata.
		List<GoodOrderInfo> list = new ArrayList<GoodOrderInfo>();
		GoodOrderInfo goodorderinfo = new GoodOrderInfo();
		goodorderinfo.setGoodscode(goodsinfo.getGoodscode());
		goodorderinfo.setGoodscolor(color);
		goodorderinfo.setGoodssize(size);
		// Count and total come from the displayed text, so they reflect the last press of plus or
		// minus.
		goodorderinfo.setGoodsnum(item_editnum.getText().toString());
		goodorderinfo.setGoodsprice(String.valueOf(money));
		goodorderinfo.setGoodstotal(totleprice_sendorder.getText().toString());
		list.add(goodorderinfo);
		Gson gson = new Gson();
		mxdata = gson.toJson(list);// GoodOrderInfo集合的JSON
		Map<String, String> params = new HashMap<String, String>();
		if (Plist.getInstance().getUserInfo() != null) {
			params.put("askphone", Plist.getInstance().getUserInfo().getPhone());
		}
		// The consignee phone is read from the view that get() filled, while the other consignee
		// values come from fields.
		params.put("csgphone", address_phonenum.getText().toString());
		params.put("csgname", csgname);
		params.put("csgarea", csgarea);
		params.put("csgpostcode", csgpostcode);
		// orderamount uses needtotlemoney_sendorder, which every price update sets to the same
		// text as totleprice_sendorder.
		params.put("orderamount", needtotlemoney_sendorder.getText().toString());
		params.put("mxdata", mxdata);
		mHttpClient.post(Constant.API.URL_SAVEORDER, params,
				R.string.loading, new RequestListener() {
					@Override
					public void onPreRequest() {
					}

					@Override
					public void onRequestSuccess(BaseResponse response) {
						// Only a code equal to Constant.RESULTSUCCESS opens the wallet app and
						// closes this screen; any other code shows the server's info text.
						if (response.getCode().equals(Constant.RESULTSUCCESS)) {
							Activity_Sendorder.this.startActivity(intent);
							finish();
						}else{
							ToastUtils.show(Activity_Sendorder.this,
									response.getInfo());
						}
					}

					@Override
					public void onRequestError(String code, String msg) {
					}

					@Override
					public void onRequestFail(String code, String msg) {
						// Failure code "201" is reported as a missing size or colour choice; other
						// codes show the server message.
						if(code.equals("201")){
							ToastUtils.show(Activity_Sendorder.this,
									"请选择尺寸和颜色后支付");
						}else{
							ToastUtils.show(Activity_Sendorder.this,
									msg);
						}
					}
				});
	}

	public void showDialog() {
		// The positive button stands for Alipay and the negative button for the WeChat wallet, and
		// both follow the same path from app check to order save.
		new AlertDialog.Builder(Activity_Sendorder.this)
				.setTitle("请选择支付方式(支付前请与卖家联系)")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(null)
				.setPositiveButton("支付宝",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 判断手机中是否安装支付宝app
								PackageManager packageManager = Activity_Sendorder.this
										.getPackageManager();
								intent = new Intent();
								// getLaunchIntentForPackage returns null when the package is not
								// installed or has no launcher activity. In that case no order is
								// sent, and the toast asks the user to install the app.
								intent = packageManager
										.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
								if (intent == null) {
									Toast.makeText(Activity_Sendorder.this,
											"未检测到支付宝app，请下载安装完成后再进行操作",
											Toast.LENGTH_SHORT).show();
								} else {
									SaveOrder();
								}
							}
						})
				.setNegativeButton("微信钱包",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 判断手机中是否安装微信app
								PackageManager packageManager = Activity_Sendorder.this
										.getPackageManager();
								intent = new Intent();
								intent = packageManager
										.getLaunchIntentForPackage("com.tencent.mm");
								if (intent == null) {
									Toast.makeText(Activity_Sendorder.this,
											"未检测到微信app，请下载安装完成后再进行操作",
											Toast.LENGTH_SHORT).show();
								} else {
									SaveOrder();
								}
							}
						}).show();
	}
}
