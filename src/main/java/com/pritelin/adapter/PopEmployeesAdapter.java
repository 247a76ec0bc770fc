/*
 * Lists employees in a popup with a checkbox each, keeping the choice on each Employee through
 * setSel. getView sets the box from isSel on every bind, so recycled rows show the right state,
 * and a per-position click listener writes the box's new state back.
 */
package com.pritelin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pritelin.model.Employee;
import com.pritelin.shopeasy.R;

import java.util.List;

/**
 * 选择员工popview列表的适配器
 */
public class PopEmployeesAdapter extends BaseAdapter {
	Context context;
	List<Employee> data;
	public static String[] sel_emps = null;

	@SuppressLint("UseSparseArrays")
	public PopEmployeesAdapter(Context context, List<Employee> data) {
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
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.popview_employees_list_item, null);
			
			viewClass = new ViewClass();
			viewClass.name = (TextView) view
					.findViewById(R.id.tv_popview_employees_list_item_name);
			viewClass.tel = (TextView) view
					.findViewById(R.id.tv_popview_employees_list_item_tel);
			viewClass.id = (TextView) view
					.findViewById(R.id.tv_popview_employees_list_item_id);
			viewClass.qq = (TextView) view
					.findViewById(R.id.tv_popview_employees_list_item_qq);
			viewClass.state = (CheckBox) view.findViewById(R.id.cb_select);
			view.setTag(viewClass);
		} else {
			viewClass = (ViewClass) view.getTag();
		}
		Employee employee = data.get(position);
		
		viewClass.id.setText(employee.getEmpcode()+"");
		
		viewClass.name.setText(employee.getEmpname());
		viewClass.qq.setText(employee.getEmpqq());
		viewClass.tel.setText(employee.getEmpphone());
		// setChecked does not fire an OnClickListener, so binding the saved state here never
		// writes back into the Employee; only a user tap does.
		viewClass.state.setChecked(employee.isSel());
		viewClass.state.setOnClickListener(new MyListener(position));
	
		return view;
	}
	

	class ViewClass {
		TextView name;
		TextView tel;
		TextView id;
		TextView qq;
		CheckBox state;
	}
	/**
	 * Holds the position from bind time; a new listener replaces it on each bind, so a recycled
	 * row writes to the employee it now shows.
	 */
	private class MyListener implements View.OnClickListener{
		private int position;
		
		
		
		public MyListener(int position) {
			this.position = position;
		}



		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) v;
			// By the time onClick runs the CheckBox has already toggled, so isChecked is the new
			// state.
			if(cb.isChecked()){
				data.get(position).setSel(true);
			}else{
				data.get(position).setSel(false);
			}
		}
		
		
	}
}
