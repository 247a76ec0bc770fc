/*
 * Displays a list of shops and lets the user delete one. getView binds each shop map (name, phone,
 * photo, up to two QQ numbers, address and a 1-based row number) into a recycled row. A row's
 * delete icon opens a confirmation dialog, but only when Constant.loginType is "01".
 * DeleteStoresByAsyncHttpClientPost then posts the shop code with status "N" and, on a success
 * code, removes that map from the shared list and refreshes the view. setData must supply the list
 * before the adapter is attached, because getCount and getView read it directly.
 */
package com.pritelin.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.sys.ImageCallback;
import com.pritelin.util.StringUtils;
import com.pritelin.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * @Description:我的商铺列表适配器
 */
public class StoreAdapter extends BaseAdapter {
	Context context;
	ArrayList<Map<String, String>> data;
	ImageCallback callback;
	ImageLoader loader;
	DisplayImageOptions options;
	/**
	 * Holds the row map most recently bound by getView; each getView call overwrites it.
	 */
	private Map<String, String> store;

	public StoreAdapter(Context context, ImageLoader loader,
			DisplayImageOptions options) {
		super();
		this.context = context;
		this.loader = loader;
		this.options = options;
	}

	/**
	 * Only the reference is replaced and nothing is refreshed; the list must be non-null before
	 * the ListView calls getCount.
	 */
	public void setData(ArrayList<Map<String, String>> data) {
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

	public void setCallback(ImageCallback callback) {
		this.callback = callback;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewClass view;
		// A row layout is inflated only when no recycled view is offered; its child views are
		// cached in a ViewClass stored as the row's tag, so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.store_item, null);
			view = new ViewClass();
			view.number = (TextView) convertView
					.findViewById(R.id.tv_store_item_number);
			view.storename = (TextView) convertView
					.findViewById(R.id.tv_store_item_storename);
			view.tel = (TextView) convertView
					.findViewById(R.id.tv_store_item_tel);
			view.qq1 = (TextView) convertView.findViewById(R.id.tv_store_item_qq1);
			view.qq2 = (TextView) convertView.findViewById(R.id.tv_store_item_qq2);
			view.address = (TextView) convertView
					.findViewById(R.id.tv_store_item_address);
			view.delete = (ImageView) convertView.findViewById(R.id.iv_store_item_delete);
			// The listener is attached once per inflated row and then reused for other positions,
			// so it must read the row index from the view's tag rather than capture the getView
			// position.
			view.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 行号在每次绑定时写入tag，复用的条目也能取到当前位置
					final int index = (Integer) v.getTag();
					// Any loginType other than "01" gets only a toast; no dialog is shown and no
					// request is sent.
					if (!"01".equals(Constant.loginType)) {
						ToastUtils.show(context, "您没有权限这么做");
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage("确定删除吗");
						builder.setTitle("删除");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,int which)
							{
								// The request is sent only from the positive button; the negative
								// button has no listener, so it just closes the dialog.
								DeleteStoresByAsyncHttpClientPost("",index);
								dialog.dismiss();
							}
						});
						builder.setNegativeButton("取消", null);
						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					}
				}
			});
			view.icon = (ImageView) convertView
					.findViewById(R.id.iv_store_item_icon);
			view.go = (ImageView) convertView.findViewById(R.id.iv_store_item_go);
			convertView.setTag(view);
		} else {
			view = (ViewClass) convertView.getTag();
		}
		// Refreshed on every bind so that a recycled delete icon points at its current position.
		view.delete.setTag(position);
		store = data.get(position);
		String imgUrl = store.get("shopphoto");
		if (!StringUtils.isEmpty(imgUrl)) {
			loader.displayImage(imgUrl, view.icon, options);

		}
		view.storename.setText(store.get("shopname"));
		view.tel.setText(store.get("shoptelephone"));
		// The QQ field is a comma-separated string: "111,222" shows 111 and 222, and "111" shows
		// 111 with an empty second field. A missing key, null, the text "null" or an empty string
		// shows 暂无 in both fields.
		if (store.containsKey("empqqs")){//防止接口传回的数据中没有empqqs
			if (store.get("empqqs") == null || "null".equals(store.get("empqqs"))
					|| "".equals(store.get("empqqs"))) {
				view.qq1.setText("暂无");
				view.qq2.setText("暂无");
			} else {
				String[] qqarr = store.get("empqqs").split(",");
				view.qq1.setText(qqarr[0]);
				view.qq2.setText("");
				if (qqarr.length > 1) {
					view.qq2.setText(qqarr[1]);
				}

			}
		} else {
			view.qq1.setText("暂无");
			view.qq2.setText("暂无");
		}
		view.address.setText(store.get("shopaddress"));
		// Positions start at 0, so the first row shows 1.
		view.number.setText(String.valueOf(position + 1));

		return convertView;
	}

	class ViewClass {

		TextView number, storename, tel, qq1, qq2, address;
		ImageView delete,go, icon;
	}
	/**
	 * Posts a status of "N" for the shop code at the given position. The first argument is not
	 * sent.
	 */
	public void DeleteStoresByAsyncHttpClientPost(String MobileNumber, final int position) {
		// The row map is captured before the asynchronous call so that the later removal targets
		// this entry even if positions have shifted by the time the response arrives.
		final Map<String, String> deleted = data.get(position);

		AsyncHttpClient client = new AsyncHttpClient();
		// 设置超时
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("phone", Constant.loginPhone);
		params.put("userkind","01");
		params.put("status","N");
		params.put("shopcode",data.get(position).get("shopcode"));
		client.post(Constant.API.URL_UPDATA_STORE,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, byte[] responseBody) {

						// A success callback with any status other than 200 leaves the list
						// unchanged and shows nothing.
						if (statusCode == 200) {
							HashMap<String, Object> dataObj = null;
							try {
								String str = new String(
										responseBody, "utf-8");
								
								Gson gson = new Gson();
								dataObj = gson.fromJson(
										str, new TypeToken<HashMap<String, Object>>()
										{}.getType());
							} catch (Exception e) {
								e.printStackTrace();
							}//把返回的Json数据转换成MAP,方便之后对Json数据的提取
							// A body that cannot be parsed as a JSON object is handled like a
							// failed request, showing the 请求失败 toast.
							if (dataObj == null) {
								onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
								return;
							}
							// Both Constant.RESULTSUCCESS and "204" count as a successful
							// deletion; any other code shows the server's info text.
							if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))||"204".equals(dataObj.get("code"))) {
								// Removal is by object identity rather than index, so a list that
								// changed during the request still loses the right shop.
								data.remove(deleted);
								notifyDataSetChanged();
								Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context,
										String.valueOf(dataObj.get("info")),
										Toast.LENGTH_SHORT)
										.show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, byte[] responseBody,
							Throwable error) {
						error.printStackTrace();
						Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
					}

				});
	}
}
