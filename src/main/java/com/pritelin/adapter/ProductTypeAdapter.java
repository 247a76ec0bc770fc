/*
 * Shows five fixed product categories as icon and label rows, one of them selected. onDateChange
 * stores the selected position and redraws; getView then gives that row the select icon, hui
 * background and its own text color, and every other row the default icon, white background and
 * gray text.
 */
package com.pritelin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritelin.shopeasy.R;

/**
 * 商品类别适配器
 *
 */
public class ProductTypeAdapter extends BaseAdapter {
	/**
	 * image_default, image_select and text are parallel: index i in each describes the same
	 * category, so all three need equal length, since getCount uses text.length and getView
	 * indexes both image arrays by position.
	 */
	int[] image_default = { R.drawable.left_icon1, R.drawable.left_icon2,
			R.drawable.left_icon3, R.drawable.left_icon4, R.drawable.left_icon5 };
	int[] image_select = { R.drawable.left_icons1, R.drawable.left_icons2,
			R.drawable.left_icons3, R.drawable.left_icons4,
			R.drawable.left_icons5 };
	String[] text = { "服装", "手机电器", "其他", "找工作", "汽车" };

	/**
	 * Starts at 0, so the first category shows as selected before any onDateChange call.
	 */
	int index = 0;
	Context context;

	public ProductTypeAdapter(Context context) {
		this.context = context;
	}

	public void onDateChange(int index) {
		this.index = index;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return text[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return text.length;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewItem viewItem = null;
		if (view != null) {
			viewItem = (ViewItem) view.getTag();
		} else {
			viewItem = new ViewItem();
			view = LayoutInflater.from(context).inflate(
					R.layout.listview_producttype, null);
			viewItem.text_name = (TextView) view
					.findViewById(R.id.producttype_name);
			viewItem.image = (ImageView) view.findViewById(R.id.producttype_image);
			viewItem.producttype_layout = (LinearLayout) view.findViewById(R.id.producttype_layout);
			view.setTag(viewItem);
		}
		viewItem.text_name.setText(text[position]);
		if (position == index) {
			viewItem.producttype_layout.setBackgroundResource(R.color.hui);
			// Both branches set every styled property, so a recycled row never keeps the previous
			// row's selected look.
			viewItem.image.setBackgroundResource(image_select[position]);
			viewItem.text_name.setTextColor(Color.parseColor("#FF4682"));
		} else {
			viewItem.producttype_layout.setBackgroundResource(R.color.white);
			viewItem.image.setBackgroundResource(image_default[position]);
			viewItem.text_name.setTextColor(Color.parseColor("#737373"));
		}
		return view;
	}

	private class ViewItem {
		TextView text_name;
		ImageView image;
		LinearLayout producttype_layout;
	}
}
