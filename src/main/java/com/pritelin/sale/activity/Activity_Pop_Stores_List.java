/*
 * Lists the stores in Constant.storeInfos in single-choice mode. A tap stores that store's
 * "shopcode" value, its position and the goodsRefresh flag in static Constant fields, then closes
 * the screen.
 */
package com.pritelin.sale.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pritelin.adapter.StoresListAdapter;
import com.pritelin.shopeasy.BaseActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;

public class Activity_Pop_Stores_List extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popview_stores_list);
		initView();
		setData();
		setListener();
	}

	private void setListener() {
		listView.setOnItemClickListener(this);
	}

	private void setData() {
		StoresListAdapter adapter = new StoresListAdapter(this,
				Constant.storeInfos);
		listView.setAdapter(adapter);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_stores_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		
		// position indexes Constant.storeInfos directly, since the adapter was built on that same
		// list.
		Constant.shopCode = Constant.storeInfos.get(position)
				.get("shopcode");
		Constant.goodsRefresh = true;
		Constant.cur_pos = position;

		this.finish();
	}
}
