package com.pritelin.shopeasy;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelin.adapter.GoodsSoldAdapter;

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

		// 适配器
		GoodsSoldAdapter adapter = new GoodsSoldAdapter(this);
		goods_sold.setAdapter(adapter);
	}

}
