/*
 * Shows the current shop's sold order lines, with the summed total amount and piece count. get()
 * posts Constant.shopCode; on success it adds up each line's goodstotal and goodsnum, then hands
 * the list to GoodsSoldAdapter. A failed request only shows a toast.
 */
package com.pritelin.shopeasy;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelin.adapter.GoodsSoldAdapter;
import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.OrderListInfo;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品售卖情况
 * 
 */
public class Activity_Goods_Sold extends BaseActivity {
	private ListView goods_sold;
	private TextView total, quantity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_sold);
		goods_sold = (ListView) findViewById(R.id.lv_goods_sold);
		total = (TextView) findViewById(R.id.tv_goods_sold_total);
		quantity = (TextView) findViewById(R.id.tv_goods_sold_quantity);
		get();
	}

	// 当前店铺的订单明细
	private void get() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("shopcode", Constant.shopCode);
		mHttpClient.post(Constant.API.URL_QUERYORDERLISTS, params,
				R.string.loading, new RequestListener() {

					@Override
					public void onRequestSuccess(BaseResponse response) {
						List<OrderListInfo> list = response.getList(OrderListInfo.class);
						// BigDecimal keeps decimal amounts exact. Lines of "12.50" and "7.5" sum
						// to 20.00, shown as "20.00", and an empty list shows "0" for both the
						// amount and the piece count.
						BigDecimal money = BigDecimal.ZERO;
						int pieces = 0;
						for (OrderListInfo line : list) {
							// goodstotal must be a decimal string for the BigDecimal constructor,
							// and goodsnum must be an integer string for parseInt.
							money = money.add(new BigDecimal(line.getGoodstotal()));
							pieces += Integer.parseInt(line.getGoodsnum());
						}
						total.setText(money.toPlainString());
						quantity.setText(String.valueOf(pieces));
						// 适配器
						GoodsSoldAdapter adapter = new GoodsSoldAdapter(
								Activity_Goods_Sold.this, list, imageLoader);
						goods_sold.setAdapter(adapter);
					}

					@Override
					public void onRequestError(String code, String msg) {

					}

					@Override
					public void onRequestFail(String code, String msg) {
						ToastUtils.show(Activity_Goods_Sold.this, msg);
					}

					@Override
					public void onPreRequest() {

					}
				});
	}

}
