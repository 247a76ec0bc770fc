/*
 * Shows a store's employees as list rows and lets each row's delete label drop that employee.
 * getView inflates a row once and caches its five text views in a ViewClass tag, then fills them
 * from the Employee at that position. The delete label gets a listener holding that position; it
 * removes the entry from the list this adapter holds and redraws through onDateChange.
 */
package com.pritelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritelin.model.Employee;
import com.pritelin.shopeasy.R;

import java.util.List;

/**
 * 店铺员工列表适配器
 */
public class EmployeesAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference, so removals made by the delete listener also change the list the caller
	 * passed in.
	 */
	private List<Employee> employees;

	public EmployeesAdapter(Context context,List<Employee> employees){
		this.context = context;
		this.employees = employees;
	}
	@Override
	public int getCount() {
		return employees.size();
	}

	@Override
	public Object getItem(int position) {
		return employees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 数据源改变调用的方法
	 * @param employees
	 */
	public void onDateChange(List<Employee> employees){
		// Swapping the list and calling notifyDataSetChanged makes the list view ask for the count
		// and rows again; the delete listener passes the same list back just to force that redraw.
		this.employees = employees;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewClass viewClass = null;
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.employees_item, null);
			viewClass = new ViewClass();
			viewClass.level = (TextView) view.findViewById(R.id.tv_employees_item_level);
			viewClass.name = (TextView) view.findViewById(R.id.tv_employees_item_name);
			viewClass.qq = (TextView) view.findViewById(R.id.tv_employees_item_qq);
			viewClass.mobile = (TextView) view.findViewById(R.id.tv_employees_item_mobile);
			viewClass.delete = (TextView) view.findViewById(R.id.tv_employees_item_delete);
			view.setTag(viewClass);
		}else{
			viewClass = (ViewClass) view.getTag();
		}
		
		Employee employee = employees.get(position);
		// Grade 00 shows the clerk label, 01 the manager label, and any other grade shows dashes.
		if(employee.getEmpgrade().equals("00")){
			viewClass.level.setText("店员");
		}else if(employee.getEmpgrade().equals("01")){
			viewClass.level.setText("店长");
		}else{
			viewClass.level.setText("---");
		}
		
		viewClass.name.setText(employee.getEmpname());
		viewClass.qq.setText(employee.getEmpqq());
		viewClass.mobile.setText(employee.getEmpphone());
		
		// A fresh listener is set on every bind, so a recycled row deletes the position it now
		// shows.
		viewClass.delete.setOnClickListener(new MyclickListener(position));
		return view;
	}
	
	
	
	/**
	 * Removes the captured position from the shared list, unticks that employee and redraws
	 * through onDateChange.
	 */
	class MyclickListener implements View.OnClickListener{
			private int position;
		public MyclickListener(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
				employees.remove(position).setSel(false);
				onDateChange(employees);
			
		}
		
	}

	class ViewClass{
		TextView level;
		TextView name;
		TextView qq;
		TextView mobile;
		TextView delete;
	}
}
