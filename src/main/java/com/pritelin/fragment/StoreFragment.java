/*
 * Lists the signed-in user's stores, fetched by phone number, and lets the user open one for
 * editing or add a new one. The endpoint depends on Constant.loginType: "01" uses the seller query
 * and any other value the employee query. Each successful fetch stores its rows in
 * Constant.storeInfos, which item clicks read by position, and may set Constant.shopCode from the
 * first row. A pull-down, or the Constant.storeRefresh flag found set in onResume, fetches again;
 * a pull-up only ends the refresh animation.
 */
package com.pritelin.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pritelin.adapter.StoreAdapter;
import com.pritelin.model.StoreInfo;
import com.pritelin.pullrefresh.PullToRefreshBase;
import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.sale.activity.Activity_AddStore;
import com.pritelin.sale.activity.Activity_UpdateStore;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.ImageCache;
import com.pritelin.util.ToastUtils;
import com.pritelin.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class StoreFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{

	/**
	 * Rows of the last reply, each one a map of field names to values as parsed from JSON.
	 */
	ArrayList<Map<String,String>> storeData = new ArrayList<Map<String,String>>();
	/**
	 * Starts as the employee endpoint; onViewCreated picks the endpoint for the login type before
	 * the first fetch.
	 */
	private String url = Constant.API.URL_SELLERS_SHOP_QUERYINFOEMP;
	@InjectView(R.id.lv_store_list)
	PullToRefreshListView mPullListView;
	@InjectView(R.id.lv_store_add)
	TextView addStore;
	StoreAdapter adapter;
    ListView stores_list;
    //ImageLoader的使用                
	private ImageLoader loader;                       
	private DisplayImageOptions options;           
	private LoadingDialog mDialig;
   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_store,container,false);
		ButterKnife.inject(this,view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before SelectStoresByAsyncHttpClientPost below, which reads url.
		if ("01".equals(Constant.loginType)) {
			//用户登录
			url = Constant.API.URL_SELLERS_SHOP_QUERYINFOSELLER;
		} else {
			//员工登录
			url = Constant.API.URL_SELLERS_SHOP_QUERYINFOEMP;
		}

		mDialig = new LoadingDialog(getActivity());
		  loader = ImageLoader.getInstance();
		   options = new DisplayImageOptions.Builder()
 		 		.showImageOnLoading(R.drawable.ic_launcher) //设置图片在下载期间显示的图片
 		 		.showImageForEmptyUri(R.drawable.ic_launcher)//设置图片Uri为空或是错误的时候显示的图片
 		 		.showImageOnFail(R.drawable.ic_launcher)  //设置图片加载/解码过程中错误时候显示的图片
 		 		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
 		 		.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
 		 		.considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
 		 		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片以如何的编码方式显示
 		 		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
 		 		.build();//构建完成
		// The reply arrives later on the main thread, by which time stores_list has been set a few
		// lines below.
		SelectStoresByAsyncHttpClientPost(Constant.loginPhone);
		mPullListView.setPullLoadEnabled(true);//允许上拉加载
		mPullListView.setScrollLoadEnabled(false);//关闭滚动加载
		stores_list = mPullListView.getRefreshableView();
		stores_list.setDivider(new ColorDrawable(Color.GRAY));
		stores_list.setDividerHeight(1);
		//实现上拉下拉监听
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView> () {
			//下拉
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			mPullListView.setLastUpdatedLabel(setLastUpdateTime());        
			
			SelectStoresByAsyncHttpClientPost(Constant.loginPhone);
			
			}
			//上拉
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mPullListView.setLastUpdatedLabel(setLastUpdateTime()); 
				// There is no paging: a pull-up only resets both refresh indicators.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			}
		
		});
		if ("01".equals(Constant.loginType)) {
			//用户登录
			url = Constant.API.URL_SELLERS_SHOP_QUERYINFOSELLER;
		}
		setClickListener();
	}
	//点击事件
	private void setClickListener() {
		stores_list.setOnItemClickListener(this);
		addStore.setOnClickListener(this);
    }
	
	
	@Override
	public void onResume() {
		// The reload runs once, and the flag is cleared so the next resume does not fetch again.
		if(Constant.storeRefresh==true){
			SelectStoresByAsyncHttpClientPost(Constant.loginPhone);
			Constant.storeRefresh=false;
		}
		super.onResume();
	}
	@Override
	public void onDestroy() {
		ImageCache.getInstance().clear();
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The Gson round trip turns the row map at this position into a StoreInfo by matching JSON
		// keys to field names; position is used directly as the index into Constant.storeInfos.
		Gson gson=new Gson();
		Constant.storeInfo=
				gson.fromJson(
						gson.toJson(Constant.storeInfos.get(position)), 
						StoreInfo.class);
		  startActivity(new Intent(getActivity(), Activity_UpdateStore.class));
	}

	@Override
	public void onClick(View v) {
		// Only login type "01" may add stores; any other login type gets a no-permission toast.
		if ("01".equals(Constant.loginType)) {
			
			if(mDialig!=null){
				mDialig.setMessage("请稍后");
				mDialig.show();
			}
			
			//用户登录
			startActivity(new Intent(getActivity(), Activity_AddStore.class));
			
			if(mDialig!=null&&mDialig.isShowing()){
				mDialig.dismiss();
			}
		} else {
			//员工登录
			ToastUtils.show(getActivity(), "您没有权限这么做");
		}
	}
	
	
	public void SelectStoresByAsyncHttpClientPost(String MobileNumber) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The 20000 ms timeout applies to the connection and to the response.
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("phone", MobileNumber);
		client.post(url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Ends the pull-down indicator whatever the reply contains.
				mPullListView.onPullDownRefreshComplete();
				// Other success codes leave the list unchanged and show nothing.
				if (statusCode == 200) {
					Gson gson = new Gson();
					HashMap<String, Object> dataObj = null;
					try {
						// The body is decoded as UTF-8; malformed JSON is caught and leaves
						// dataObj null.
						String responseString = new String(responseBody, "utf-8");
						dataObj = gson.fromJson(responseString,
								new TypeToken<HashMap<String, Object>>() {}.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (dataObj == null) {
						// A body that gives no JSON object is passed to onFailure, which shows the
						// network-error toast.
						onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
						return;
					}
					if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
						if(dataObj.containsKey("data")&&dataObj.get("data")!=null){
							// Unchecked cast: inside an Object-typed map Gson parses a JSON array
							// as a list and each JSON object in it as a map.
							storeData = (ArrayList<Map<String, String>>) dataObj.get("data");
							if(storeData.size() > 0){
								// shopCode is filled only while unset, so it keeps the first store
								// of the first non-empty reply across refreshes.
								if(Constant.shopCode==null){
									Constant.shopCode = storeData.get(0).get("shopcode");
								}
								// Shared so that onItemClick reads the same rows that were given
								// to the adapter.
								Constant.storeInfos=storeData;
								adapter=new StoreAdapter(getActivity(), loader, options);
								adapter.setData(storeData);
								stores_list.setAdapter(adapter);
							}else{
								Constant.storeInfos=storeData;
								// An empty reply clears the adapter so rows from an earlier fetch
								// disappear.
								stores_list.setAdapter(null);
								ToastUtils.show(getActivity(), "未添加店铺！");
							}
						}else{
							ToastUtils.show(getActivity(), "未添加店铺！");
						}
					}else{
						// A non-success code shows the server's info field as the toast text.
						ToastUtils.show(getActivity(), String.valueOf(dataObj.get("info")));
					}
				}
			}
			
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				mPullListView.onPullDownRefreshComplete();
				error.printStackTrace();
				ToastUtils.show(getActivity(), "连接服务器失败，请检查网络");
			}
			
		});
	}
}
