/*
 * Fills employee rows from maps keyed by empname, empphone and empgrade. Each row's views are
 * found once and cached in a ViewClass tag; later binds reuse the tag and only reset the text and
 * the level marker.
 */
package com.pritelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelin.shopeasy.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 员工列表适配器
 */
public class EmployeesDetailInfoAdapter extends BaseAdapter{
	Context context;
	ArrayList<Map<String, String>> data;
	public EmployeesDetailInfoAdapter(Context context,ArrayList<Map<String, String>> data) {
		this.context = context;
		this.data = data;
	}
	@Override
	public int getCount() {
		return data.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewClass viewClass = null;
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.fragment_personnmanage_item, null);
			viewClass = new ViewClass();
			viewClass.name = (TextView) view.findViewById(R.id.tv_fragment_personnmanage_item_name);
			viewClass.level = (TextView) view.findViewById(R.id.tv_fragment_personnmanage_item_level);
			viewClass.mobile = (TextView) view.findViewById(R.id.tv_fragment_personnmanage_item_mobile);
			viewClass.icon = (ImageView) view.findViewById(R.id.iv_fragment_personnmanage_item_icon);
			view.setTag(viewClass);
		}else{
			viewClass = (ViewClass) view.getTag();
		}
		// Each map is one employee; a missing name or phone key yields null text.
		Map<String, String> employees = data.get(position);
		viewClass.name.setText(employees.get("empname"));
		viewClass.mobile.setText(employees.get("empphone"));
		// The level marker hides for grade 00 and shows for every other value, including a missing
		// grade, since "00".equals(null) is false; INVISIBLE keeps the marker's space so rows stay
		// aligned.
		if("00".equals(employees.get("empgrade"))){
			viewClass.level.setVisibility(View.INVISIBLE);
		}else{
			viewClass.level.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	class ViewClass{
		TextView name ;
		TextView level ;
		TextView mobile ;
		ImageView icon ;
	}
}
