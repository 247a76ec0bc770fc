/*
 * Lists shop names for a picker and highlights the row whose position equals the shared
 * Constant.cur_pos. The list is passed in at construction and never replaced, and the row views
 * are recycled through a holder stored in each row's tag.
 */
package com.pritelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;

import java.util.ArrayList;
import java.util.Map;

public class StoresListAdapter extends BaseAdapter{
	private ArrayList<Map<String, String>> data;
	private Context context;
	
	
	public StoresListAdapter(Context context,
			ArrayList<Map<String, String>> data) {
		super();
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the view shows no rows instead of failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewClass view;
		if(convertView ==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.popview_stores_list_item,null);
			view = new ViewClass();
			view.name=(TextView) convertView.findViewById(R.id.tv_stores_item_name);
			convertView.setTag(view);
		}else{
			view =(ViewClass)convertView.getTag();
		}
		view.name.setText(data.get(position).get("shopname"));
		// Both branches set a colour because a recycled row may still carry the highlight from
		// another position; for example, with cur_pos 2 only the third row is coloured.
		if(position==Constant.cur_pos)
			view.name.setTextColor(context.getResources().getColor(R.color.phonecol));
		else view.name.setTextColor(context.getResources().getColor(R.color.black));
		return convertView;
	}
	
	class ViewClass{
		TextView name;
	}

}
