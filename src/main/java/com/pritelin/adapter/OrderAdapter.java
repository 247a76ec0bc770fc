/*
 * Shows order lines, one row per OrderListInfo, with shop name, goods photo, color, size, unit
 * price, quantity, total and status. Row views are found once and cached in the ViewClass tag.
 * Tapping the shop name opens Activity_Store with that line's shop code in the "shopcode" extra.
 */
package com.pritelin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelin.model.OrderListInfo;
import com.pritelin.shopeasy.Activity_Store;
import com.pritelin.shopeasy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderAdapter extends BaseAppAdapter {
	Context context;
	List<OrderListInfo> list;
	/**
	 * Holds the index passed to onDateChange; -1 until the first call.
	 */
	int index = -1;// 选择项
	ImageLoader imageLoader;

	public OrderAdapter(Context context, List<OrderListInfo> list,
			ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
	}

	/**
	 * Stores the index, then notifyDataSetChanged makes the list view bind every visible row
	 * again.
	 */
	public void onDateChange(int index) {
		this.index = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is final so the shop name listener can read the line it was bound to when clicked.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewClass viewClass = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listview_order, null);
			viewClass = new ViewClass();
			viewClass.shopname_order = (TextView) view
					.findViewById(R.id.shopname_order);
			viewClass.status_order = (TextView) view
					.findViewById(R.id.status_order);
			viewClass.title_order = (TextView) view
					.findViewById(R.id.title_order);
			viewClass.color_order = (TextView) view
					.findViewById(R.id.color_order);
			viewClass.size_order = (TextView) view
					.findViewById(R.id.size_order);
			viewClass.goodprice_order = (TextView) view
					.findViewById(R.id.goodprice_order);
			viewClass.buynum_order = (TextView) view
					.findViewById(R.id.buynum_order);
			viewClass.goodnum_order = (TextView) view
					.findViewById(R.id.goodnum_order);
			viewClass.titlemoney_order = (TextView) view
					.findViewById(R.id.titlemoney_order);
			viewClass.image_order = (ImageView) view
					.findViewById(R.id.image_order);
			view.setTag(viewClass);
		} else {
			viewClass = (ViewClass) view.getTag();
		}
		// A photo loads only for a non-null, non-empty path, else the placeholder shows. Backslashes
		// become forward slashes first, so img\a.jpg is requested as img/a.jpg.
		if (list.get(position).getGoodsphoto() != null
				&& !(list.get(position).getGoodsphoto().equals(""))) {
			viewClass.image_order.setVisibility(View.VISIBLE);
			String url = list.get(position).getGoodsphoto().replace("\\", "/");
			imageLoader.displayImage(url, viewClass.image_order, options);
		} else {
			// A row without a photo gets the launcher icon, which also replaces an image left from
			// the row's previous use.
			viewClass.image_order.setImageResource(R.drawable.ic_launcher);
		}
		viewClass.shopname_order.setText(list.get(position).getShopname());
		viewClass.title_order.setText(list.get(position).getGoodsname());
		viewClass.color_order.setText("颜色：" + list.get(position).getGoodscolor());
		viewClass.size_order.setText("尺寸：" + list.get(position).getGoodssize());
		viewClass.goodprice_order
				.setText("￥" + list.get(position).getGoodsprice());
		// The quantity appears twice, as a multiplier beside the price and in the item count line;
		// the amount shown is goodstotal as given, not computed here.
		viewClass.buynum_order.setText("×" + list.get(position).getGoodsnum());
		viewClass.goodnum_order.setText("共" + list.get(position).getGoodsnum()
				+ "件商品");
		viewClass.titlemoney_order.setText("￥"
				+ list.get(position).getGoodstotal());
		// Status codes 01 to 04 map to waiting, cancelled, awaiting receipt and received;
		// getStatus must not return null because equals is called on it.
		if (list.get(position).getStatus().equals("01")) {
			viewClass.status_order.setText("等待处理");
		} else if (list.get(position).getStatus().equals("02")) {
			viewClass.status_order.setText("已取消");
		} else if (list.get(position).getStatus().equals("03")) {
			viewClass.status_order.setText("待收货");
		} else if (list.get(position).getStatus().equals("04")) {
			viewClass.status_order.setText("已收货");
		}
		viewClass.shopname_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(context, Activity_Store.class);
				// The shop code is read from the list when the tap happens, so it reflects the
				// list's contents at that moment.
				intent.putExtra("shopcode", list.get(position).getShopcode());
				context.startActivity(intent);
			}
		});
		return view;
	}

	class ViewClass {
		TextView shopname_order, status_order, title_order, color_order,
				size_order, goodprice_order, buynum_order, goodnum_order,
				titlemoney_order;
		ImageView image_order;
	}
}
