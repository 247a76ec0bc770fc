/*
 * Shows a shop's goods as a paged, pull-to-refresh list with four filter tabs, a name search, a
 * long-press delete dialog and buttons that open the add-goods and store-list screens. Every list
 * load goes through SelectGoodsByAsyncHttpClientPost. It posts the shop code, the page number and
 * an optional name and status flag, then either replaces the adapter's rows (page 1) or appends to
 * them (later pages). The fields state, currpage and searchName are shared by tab clicks, pull
 * callbacks, onResume and the response handlers. Callers set currpage before starting a request,
 * and the handlers read it when the reply arrives. Confirming a delete posts a status update and
 * then reloads page 1 of the current tab.
 */
package com.pritelin.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pritelin.adapter.MerchandiseAdapter;
import com.pritelin.pullrefresh.PullToRefreshBase;
import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.sale.activity.Activity_AddMerchandise;
import com.pritelin.sale.activity.Activity_GoodsDetial;
import com.pritelin.sale.activity.Activity_Pop_Stores_List;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.TestReadFile;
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

public class MerchandiseFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener,AdapterView.OnItemLongClickListener,ViewTreeObserver.OnGlobalLayoutListener{
	@InjectView(R.id.lv_goods_list)PullToRefreshListView mPullListView;
	@InjectView(R.id.search_goods)ImageView search_goods;
	@InjectView(R.id.tv_goods_leaveout)TextView leaveout;
	@InjectView(R.id.tv_goods_add)TextView addGoods;
	@InjectView(R.id.iv_subscript4)ImageView leaveoutImg;
	@InjectView(R.id.iv_subscript3)ImageView preferentialImg;
	@InjectView(R.id.ll_merchandise)LinearLayout linearLayout;
	@InjectView(R.id.iv_subscript2)ImageView newproductImg;
	@InjectView(R.id.tv_goods_comprehensive)TextView comprehensive;
	@InjectView(R.id.tv_goods_preferential)TextView preferential;
	@InjectView(R.id.tv_goods_newproduct)TextView newproduct;
	@InjectView(R.id.tv_goods_stores)TextView stores;
	@InjectView(R.id.iv_subscript1)ImageView comprehensiveImg;
	@InjectView(R.id.search_text_goods)EditText search_text_goods;
	private ListView goods_list;
	MerchandiseAdapter adapter;
	/**
	 * Tab codes. Each value is also the index of that tab's label in tvArrs and its marker image
	 * in ivArrs, so both arrays must be built in this numeric order.
	 */
	private static final int COMPREHENSIVE=0x00;
	private static final int NEWPRODUCT=0x01;
	private static final int PREFERENTIAL=0x02;
	private static final int LEAVEOUT=0x03;
	private TextView []tvArrs;
	private ImageView []ivArrs;
	/**
	 * One-based page to request. It is reset to 1 for a fresh list, raised by pull-up, and lowered
	 * again in onFailure when a later page fails.
	 */
	private int currpage=1;
	private int state=COMPREHENSIVE;
	private String searchName="";//当前查询的商品名称，上拉加载沿用
	private ImageLoader loader;
	private DisplayImageOptions options; 
	private LoadingDialog mDialig;
	private ArrayList<Map<String, String>> goodsData=new ArrayList<Map<String, String>>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Injection must run before any injected field is touched. onViewCreated uses them right
		// after this returns.
		View parentView = inflater.inflate(R.layout.fragment_merchandise, container, false);
		ButterKnife.inject(this, parentView);
		mDialig = new LoadingDialog(getActivity());
		return parentView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		 loader = ImageLoader.getInstance();
		 // List images are cached in memory and on disk and decoded as RGB_565, which takes two
		 // bytes per pixel instead of four for ARGB_8888. The launcher icon is shown while
		 // loading, for an empty URI and on failure.
		 options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher) 
			.showImageForEmptyUri(R.drawable.ic_launcher) 
			.showImageOnFail(R.drawable.ic_launcher) 
			.cacheInMemory(true) 
			.cacheOnDisk(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565) 
			.build();
		adapter = new MerchandiseAdapter(getActivity(),loader,options);
		mPullListView.setPullLoadEnabled(true);
        mPullListView.setScrollLoadEnabled(false);
        goods_list = mPullListView.getRefreshableView();
        goods_list.setDivider(new ColorDrawable(Color.GRAY));
        goods_list.setDividerHeight(1);
        // Both directions re-run the current tab's query. Pull-down restarts at page 1 without a
        // name, and pull-up asks for the next page.
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullListView.setLastUpdatedLabel(setLastUpdateTime());
				currpage=1;
				// Tab codes map to server flags: NEWPRODUCT sends 01, PREFERENTIAL sends 03,
				// LEAVEOUT sends 02, and COMPREHENSIVE sends no flag.
				switch (state) {
        	        case COMPREHENSIVE:
        	        	SelectGoodsByAsyncHttpClientPost("", "");				
        		        break;
        	        case NEWPRODUCT:
        	        	SelectGoodsByAsyncHttpClientPost("", "01");
        	            break;
        	        case PREFERENTIAL:
        	        	SelectGoodsByAsyncHttpClientPost("", "03");
        	            break;
        	        case LEAVEOUT:
        	        	SelectGoodsByAsyncHttpClientPost("", "02");
        	            break;
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullListView.setLastUpdatedLabel(setLastUpdateTime());
		        currpage++;
		        switch (state) {
    	        case COMPREHENSIVE:
    	        	// Only the comprehensive tab carries searchName forward, so pulling up after a
    	        	// name search fetches the next page of that same search. The other tabs always
    	        	// query without a name.
    	        	SelectGoodsByAsyncHttpClientPost(searchName, "");				
    		        break;
    	        case NEWPRODUCT:
    	        	SelectGoodsByAsyncHttpClientPost("", "01");
    	            break;
    	        case PREFERENTIAL:
    	        	SelectGoodsByAsyncHttpClientPost("", "03");
    	            break;
    	        case LEAVEOUT:
    	        	SelectGoodsByAsyncHttpClientPost("", "02");
    	            break;
        	}
			}
		});
        // The first load is page 1 with no flag, matching the comprehensive tab that state starts
        // on.
        SelectGoodsByAsyncHttpClientPost("", "");
        // Order must follow the tab codes: index 0 comprehensive, 1 new product, 2 preferential, 3
        // leave-out.
        tvArrs=new TextView[]{comprehensive,newproduct,preferential,leaveout};
        ivArrs=new ImageView[]{comprehensiveImg,newproductImg,preferentialImg,leaveoutImg};
		 setClickListener();
	}
	@Override
	public void onResume() {
		// When the shared flag Constant.goodsRefresh is set, the image folder under external
		// storage is deleted, page 1 of all goods is reloaded and the comprehensive tab is
		// highlighted. Clearing the flag afterwards makes this run only once per setting.
		if(Constant.goodsRefresh){
			TestReadFile.deleteFile(Environment.getExternalStorageDirectory().getAbsolutePath()+Constant.IMAGE_PATH);
			currpage=1;
			SelectGoodsByAsyncHttpClientPost("", "");
			// Unhighlighting has to happen while state still names the old tab, so it comes before
			// state is overwritten.
			changeselect();
			changeselect(COMPREHENSIVE);
			state=COMPREHENSIVE;
			Constant.goodsRefresh=false;
		}
		super.onResume();
	}
	@Override
	public void onDestroy() {
        super.onDestroy();  
	}
	/**
	 * Makes this fragment the single handler for list taps, long presses and all button clicks,
	 * which is why onClick dispatches by view id. It also registers onGlobalLayout for every
	 * layout pass of linearLayout.
	 */
	private void setClickListener() {
		goods_list.setOnItemClickListener(this);
		goods_list.setOnItemLongClickListener(this);
		addGoods.setOnClickListener(this);
		comprehensive.setOnClickListener(this);
		newproduct.setOnClickListener(this);
		preferential.setOnClickListener(this);
		leaveout.setOnClickListener(this);
		search_goods.setOnClickListener(this);
		this.linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
		stores.setOnClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Copies the tapped row's goodsdethtml value into the shared Constant field before
		// starting the detail screen.
		Constant.goodsDetHtml = adapter.getGoodsData().get(position).get("goodsdethtml");
		startActivity(new Intent(getActivity(), Activity_GoodsDetial.class));
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
		if(!"01".equals(Constant.loginType) && !"01".equals(Constant.empGrade)){
			return true;
		}else{
			if("02".equals(adapter.getGoodsData().get(position).get("goodsstatus"))){
				return true;
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("确定删除吗");
				builder.setTitle("删除");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(mDialig != null){
							mDialig.setMessage("请稍后");
							mDialig.show();
						}
						// position is final so the OK callback can read goodscode from the adapter
						// row at that position when pressed. The loading dialog stays up until the
						// update reply arrives.
						updateGoodsInfoByAsyncHttpClientPost(adapter.getGoodsData().get(position).get("goodscode"));
					}
				});
        		builder.setNegativeButton("取消", null);
        		AlertDialog alertDialog = builder.create();
        		alertDialog.show();
			}
		}
		return true;
	}
 
	@Override
	public void onClick(View v) {
		// A tab click does nothing if that tab is already selected. Otherwise it swaps the
		// highlighting, records the new state, resets to page 1 and loads with that tab's flag.
		switch (v.getId()) {
	        case R.id.tv_goods_comprehensive:
	        	if(state != COMPREHENSIVE){
	        		changeselect();
	        		changeselect(COMPREHENSIVE);
	        		state=COMPREHENSIVE;
	        		currpage=1;
		        	SelectGoodsByAsyncHttpClientPost("", "");
	        	}
	        	break;
	        case R.id.tv_goods_newproduct:
	        	if(state != NEWPRODUCT){
	        		changeselect();
	        		changeselect(NEWPRODUCT);
	        		state=NEWPRODUCT;
	        		currpage=1;
	        		SelectGoodsByAsyncHttpClientPost("", "01");
	        	}
	        	break;
	        case R.id.tv_goods_preferential:
	        	if(state != PREFERENTIAL){
	        		changeselect();
	        		changeselect(PREFERENTIAL);
	        		state=PREFERENTIAL;
	        		currpage=1;
	        		SelectGoodsByAsyncHttpClientPost("", "03");
	        	}
	        	break;
	        case R.id.tv_goods_leaveout:
	        	if(state != LEAVEOUT){
	        		changeselect();
	        		changeselect(LEAVEOUT);
	        		state=LEAVEOUT;
	        		currpage=1;
	        		SelectGoodsByAsyncHttpClientPost("", "02");
	        	}
	        	break;
	        case R.id.tv_goods_add:
	        	Intent intent = new Intent();
	        	intent.setClass(getActivity(), Activity_AddMerchandise.class);
				startActivity(intent);
				break;
	        case R.id.tv_goods_stores:
	        	// No query is sent for the store list. Only currpage and the tab highlighting are
	        	// reset here.
	        	currpage = 1;
				startActivity(new Intent(getActivity(), Activity_Pop_Stores_List.class));
        		if(state != COMPREHENSIVE){
            		changeselect();
            		changeselect(COMPREHENSIVE);
            		state=COMPREHENSIVE;
            	}
				break;
			case R.id.search_goods:
				currpage = 1;
				// The keyboard is hidden first. The trimmed text then runs as a comprehensive-tab
				// query with no flag and becomes searchName for later pull-ups.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(search_text_goods.getWindowToken(), 0); //强制隐藏键盘
				SelectGoodsByAsyncHttpClientPost(search_text_goods.getText().toString().trim(), "");
				if(state != COMPREHENSIVE){
            		changeselect();
            		changeselect(COMPREHENSIVE);
            		state=COMPREHENSIVE;
            	}
				break;
		}
	}
	public void changeselect(){//当前标签恢复未选中样式
		// state is used as the index, so it must still hold the previously selected tab when this
		// runs.
		tvArrs[state].setTextColor(Color.BLACK);
		ivArrs[state].setVisibility(View.INVISIBLE);
	}
	public void changeselect(int i){//指定标签设为选中样式
		tvArrs[i].setTextColor(Color.argb(255, 255, 46, 82));
		ivArrs[i].setVisibility(View.VISIBLE);
	}
	/**
	 * 方法名称：SelectGoodsByAsyncHttpClientPost
	 * 方法功能：异步查询商品接口
	 * 传入参数：String goodsName 商品名称
	 * 		                                                    String flag  商品状态筛选：空串全部，01新品查询，02下架查询，03特价查询
	 * 返回类型：void
	 */
	public void SelectGoodsByAsyncHttpClientPost(String goodsName,String flag) {  
		// Each call builds its own client with a 20-second timeout.
		AsyncHttpClient client = new AsyncHttpClient(); 
		client.setTimeout(20000);
		// Recorded before sending so that a comprehensive-tab pull-up repeats this name. An empty
		// name clears the remembered search.
		searchName = goodsName;
		RequestParams params = new RequestParams();
		params.put("shopcode", Constant.shopCode);
		params.put("ispaging", "true");
		params.put("currpage", String.valueOf(currpage));
		params.put("countline", "5");
		// An empty name or flag is left out of the request entirely rather than sent as an empty
		// value.
		if(!"".equals(goodsName)){
			params.put("goodsname", goodsName);
		}
		if(!"".equals(flag)){
			params.put("flag", flag);
		}
		client.post(Constant.API.URL_GOODS_QUERYINFO, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						// Any reply clears the search box and ends both pull animations, whichever
						// pull started the load.
						search_text_goods.setText("");
						mPullListView.onPullUpRefreshComplete();
						mPullListView.onPullDownRefreshComplete();
						if(statusCode == 200){
							Gson gson = new Gson();
							HashMap<String, Object> dataObj = null;
							try {
								String str = new String(responseBody,"utf-8");
								dataObj = gson.fromJson(str, new TypeToken<HashMap<String, Object>>() {}.getType());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// A body that fails UTF-8 decoding or JSON parsing, or parses to null,
							// is passed to onFailure. That means it also steps currpage back like
							// a network error.
							if (dataObj == null) {
								onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
								return;
							}
							if(Constant.RESULTSUCCESS.equals(dataObj.get("code"))){
								if(dataObj.containsKey("data") && dataObj.get("data") != null){
									// Because the target type is a map of Object, Gson turns the
									// JSON data array into a list of maps.
									goodsData = (ArrayList<Map<String, String>>) dataObj.get("data");
									// Four cases follow. Rows on page 1 replace the list and
									// reattach the adapter. Rows on a later page are appended. An
									// empty later page only shows a toast. An empty page 1 empties
									// the list and shows a toast.
									if(goodsData.size() > 0 && currpage == 1){//下拉
										adapter.setGoodsData(goodsData);
										goods_list.setAdapter(adapter);
									}else if(goodsData.size() > 0){//上啦
										// For example, with 5 rows shown and 5 more returned for
										// page 2, the adapter ends with 10 rows and is told to
										// redraw. If the adapter has no rows yet, the new page
										// alone becomes its data.
										ArrayList<Map<String, String>> allgoodsData = adapter.getGoodsData();
										if(allgoodsData != null && allgoodsData.size() > 0){
											allgoodsData.addAll(goodsData);
											adapter.setGoodsData(allgoodsData);
										}else{
											adapter.setGoodsData(goodsData);
										}
										adapter.notifyDataSetChanged();
									}else if(currpage > 1){
										ToastUtils.show(getActivity(), "未查询到数据！");
									}else{
										goodsData.clear();
										adapter.setGoodsData(goodsData);
										adapter.notifyDataSetChanged();
										ToastUtils.show(getActivity(), "当前分类未添加商品！");
									}
								}else{
									if(currpage > 1){
										ToastUtils.show(getActivity(), "未查询到数据！");
									}else{
										goodsData.clear();
										adapter.setGoodsData(goodsData);
										adapter.notifyDataSetChanged();
										ToastUtils.show(getActivity(), "当前分类未添加商品！");
									}
								}
							}else{
								// A non-success code shows the server's info text and leaves the
								// list as it was.
								ToastUtils.show(getActivity(), String.valueOf(dataObj.get("info")));
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						search_text_goods.setText("");
						mPullListView.onPullUpRefreshComplete();
						mPullListView.onPullDownRefreshComplete();
						// Undoes the step made by pull-up so the next pull-up asks for the same
						// page again. For example, a failed page 3 leaves currpage at 2, and the
						// retry requests 3. Page 1 is never lowered.
						if(currpage > 1){
							currpage--;
						}
						error.printStackTrace();
						ToastUtils.show(getActivity(), "连接服务器失败，请检查网络");
					}
				});
	}
	/**
	 * 方法名称：updateGoodsInfoByAsyncHttpClientPost
	 * 方法功能：异步 修改商品信息接口
	 * 传入参数：String goodscode：     商品编码
	 * 返回类型：void
	 */
	public void updateGoodsInfoByAsyncHttpClientPost(String goodscode) {  
		// Posts goodsstatus 00 for one goods code, along with the login phone, user kind and shop
		// code.
		AsyncHttpClient client = new AsyncHttpClient(); 
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("phone", Constant.loginPhone);
		params.put("userkind", Constant.loginType);
		params.put("shopcode", Constant.shopCode);
		params.put("goodscode", goodscode);
		params.put("goodsstatus", "00");
		client.post(Constant.API.URL_UPDATEGOODSINFO, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						if(statusCode == 200){
							Gson gson = new Gson();
							HashMap<String, Object> dataObj = null;
							try {
								String str = new String(responseBody,"utf-8");
								dataObj = gson.fromJson(str, new TypeToken<HashMap<String, Object>>() {}.getType());
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (dataObj == null) {
								onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
								return;
							}
							// On success the server's info text is shown and the current tab
							// reloads from page 1. The loading dialog closes right away, without
							// waiting for that reload to return.
							if(Constant.RESULTSUCCESS.equals(dataObj.get("code"))){
								ToastUtils.show(getActivity(), (String) dataObj.get("info"));
								currpage=1;
								switch (state) {
	        	        	        case COMPREHENSIVE:
	        	        	        	SelectGoodsByAsyncHttpClientPost("", "");
	        	        	            break;
	        	        	        case NEWPRODUCT:
	        	        	        	SelectGoodsByAsyncHttpClientPost("", "01");
	        	        	            break;
	        	        	        case PREFERENTIAL:
	        	        	        	SelectGoodsByAsyncHttpClientPost("", "03");
	        	        	            break;
	        	        	    }
								if(mDialig != null && mDialig.isShowing()){
									mDialig.dismiss();
								}
							}else{
								if(mDialig != null && mDialig.isShowing()){
									mDialig.dismiss();
								}
								ToastUtils.show(getActivity(), String.valueOf(dataObj.get("info")));
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						// A failure clears the search box, ends both pull animations and closes
						// the loading dialog. currpage is left unchanged.
						search_text_goods.setText("");
						mPullListView.onPullUpRefreshComplete();
						mPullListView.onPullDownRefreshComplete();
						if(mDialig != null && mDialig.isShowing()){
							mDialig.dismiss();
						}
						error.printStackTrace();
						ToastUtils.show(getActivity(), "连接服务器失败，请检查网络");
					}
				});
	}
	@Override
	public void onGlobalLayout() {
		// Runs on every layout pass of linearLayout and sets the activity's tab menu visible each
		// time. getActivity() is dereferenced, so the fragment must still be attached when a
		// layout pass happens.
		getActivity().findViewById(R.id.tab_rg_menu_seller).setVisibility(View.VISIBLE);
	}
}
