/*
 * Shows a fixed list of six category names with a count beside each and highlights one.
 * onDateChange stores the chosen position and redraws; getView then gives that row the bg_d
 * background and every other row hui.
 */
package com.pritelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritelin.shopeasy.R;

/**
 * 分类列表适配器
 *
 */
public class ProTypeListAdapter extends BaseAdapter {
	String[] text = { "全部", "热门", "促销", "套装" , "配件" , "其他" };
	/**
	 * Parallel to text: num[i] is the count shown beside text[i], so both arrays must keep the
	 * same length, since getCount uses text.length.
	 */
	String[] num = { "1455", "233", "200", "222" , "400" , "322" };
	int index = 0;
	Context context;

	public ProTypeListAdapter(Context context) {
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
					R.layout.listview_protypelist, null);
			
			viewItem.text_name = (TextView) view
					.findViewById(R.id.producttypelist_name);
			viewItem.text_num = (TextView) view
					.findViewById(R.id.producttypelist_num);
			viewItem.layout = (LinearLayout) view
					.findViewById(R.id.producttypelist_layout);
			view.setTag(viewItem);
		}
		viewItem.text_name.setText(text[position]);
		viewItem.text_num.setText(num[position]);
			// After onDateChange(2) the third row takes bg_d and the rest hui; an index outside 0
			// to 5 leaves no row highlighted.
			if(position==index){
				viewItem.layout.setBackgroundResource(R.color.bg_d);
			}else {
				viewItem.layout.setBackgroundResource(R.color.hui);
			}
			
		return view;
	}

	private class ViewItem {
		TextView text_name;
		TextView text_num;
		LinearLayout layout;
	}
}
