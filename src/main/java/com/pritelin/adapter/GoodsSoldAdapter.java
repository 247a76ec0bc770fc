/*
 * Turns order lines into one row per goods code, showing the total units sold. The constructor
 * folds the lines into list, which keeps the first line seen for each code, and sold, which keeps
 * running totals in first-seen order. getView then reads a row's name and photo from list and its
 * count from sold under the same code.
 */
package com.pritelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritelin.model.OrderListInfo;
import com.pritelin.shopeasy.R;
import com.pritelin.util.MoveLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 货物销量
 */
public class GoodsSoldAdapter extends BaseAppAdapter {
	Context context;
	List<OrderListInfo> list = new ArrayList<OrderListInfo>(); // 每种商品一行
	Map<String, Integer> sold = new LinkedHashMap<String, Integer>(); // 商品代码 -> 已售件数
	ImageLoader imageLoader;

	// lines为订单明细，同一商品的件数累加
	public GoodsSoldAdapter(Context context, List<OrderListInfo> lines,
			ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
		// For lines A×2, B×1, A×3 the list becomes [first A line, B line] and sold becomes {A=5,
		// B=1}. Each goodsnum must parse as an int, or Integer.parseInt throws.
		for (OrderListInfo line : lines) {
			Integer count = sold.get(line.getGoodscode());
			if (count == null) {
				count = 0;
				list.add(line);
			}
			sold.put(line.getGoodscode(), count + Integer.parseInt(line.getGoodsnum()));
		}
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
			view.setTag(viewClass);
		} else {
			viewClass = (ViewClass) view.getTag();
		}
		OrderListInfo goods = list.get(position);
		// Photos load only for a non-empty path, with backslashes turned into forward slashes,
		// using the options field inherited from BaseAppAdapter.
		if (goods.getGoodsphoto() != null && !goods.getGoodsphoto().equals("")) {
			imageLoader.displayImage(goods.getGoodsphoto().replace("\\", "/"),
					viewClass.icon, options);
		}
		viewClass.name.setText(goods.getGoodsname());
		// Every code in list was put into sold by the constructor, so this lookup always finds a
		// count.
		viewClass.alreadysell.setText("已售 " + sold.get(goods.getGoodscode()));

		return view;
	}

	class ViewClass {
		ImageView icon;
		TextView name;
		ImageView type;
		TextView alreadysell;
	}
}
