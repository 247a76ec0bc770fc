/*
 * Shows the type list held in Constant.types and passes the tapped entry back through static
 * Constant fields, then closes. Activity_UpdateMerchandise fills Constant.types before starting
 * this screen, and reads Constant.currentType and Constant.currentchoose in its onResume once this
 * screen finishes.
 */
package com.pritelin.sale.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;

public class Activity_GoodsType extends Activity implements AdapterView.OnItemClickListener{
	private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodstype);
		initView();
		setData();
		setListener();
	}
	
	private void setListener() {
		listView.setOnItemClickListener(this);
	}

	private void setData() {
		listView.setAdapter(new myAdapter());
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_goodstype_list);
	}

	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Constant.types.size();
		}

		@Override
		public Object getItem(int position) {
			return Constant.types.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 获取缓存tag
			ViewClass viewClass = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(Activity_GoodsType.this).inflate(R.layout.goods_type_item, null);
				viewClass = new ViewClass();
				viewClass.type = (TextView) convertView.findViewById(R.id.tv_goods_type_item_type);
				
				convertView.setTag(viewClass);
			} else {
				viewClass = (ViewClass) convertView.getTag();
			}
			viewClass.type.setText(Constant.types.get(position).getGoodname());
			return convertView;
		}

		class ViewClass {
			TextView type;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The == test compares references, and it matches because Constant.current was assigned
		// from a typeArr element. For example, when the caller picks a big type it sets current =
		// typeArr[0], the match is at i=0, and the chosen code goes into typeArr[1]. That slot is
		// the parent id used by the later small-type query.
		for(int i=0;i<Constant.typeArr.length;i++){
			if(Constant.current==Constant.typeArr[i]){
				Constant.typeArr[i+1]=Constant.types.get(position).getGoodcode();
			}
		}
		Constant.currentType = Constant.types.get(position);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled. Resetting currentchoose to 0 makes the caller's
		// onResume leave its type labels as they were.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			Constant.currentchoose=0;
		}
		return super.onKeyDown(keyCode, event);
	}
}
