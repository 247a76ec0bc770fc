package com.pritelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelin.shopeasy.R;
import com.pritelin.util.MoveLayout;

/**
 * 货物销量
 */
public class GoodsSoldAdapter extends BaseAdapter {
	Context context;

	public GoodsSoldAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Always eight rows, whatever the data. getItem returns 8 for every position.
		return 8;
	}

	@Override
	public Object getItem(int position) {
		return 8;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewClass viewClass = null;
		if (view == null) {
			MoveLayout mLayout = new MoveLayout(context);
			view = LayoutInflater.from(context).inflate(
					R.layout.goods_sold_item, null);
			viewClass = new ViewClass();
			viewClass.name = (TextView) view
					.findViewById(R.id.tv_goods_item_name);
			viewClass.alreadysell = (TextView) view
					.findViewById(R.id.tv_goods_item_alreadysell);
			viewClass.icon = (ImageView) view
					.findViewById(R.id.iv_goods_item_icon);
			viewClass.type = (ImageView) view
					.findViewById(R.id.iv_goods_item_type);
			// Child views are looked up and cached, but nothing is written to them. Every row
			// shows the layout's own content.
			view.setTag(viewClass);
		} else {
			viewClass = (ViewClass) view.getTag();
		}

		return view;
	}

	class ViewClass {
		ImageView icon;
		TextView name;
		ImageView type;
		TextView alreadysell;
	}
}
