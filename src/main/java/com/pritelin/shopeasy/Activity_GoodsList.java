/*
 * Lists one shop's goods five at a time, with the shop code and name taken from the launching
 * intent. Pull-down resets currpage to 1 and reloads; pull-up advances currpage and fetches the
 * next page. Both call SelectGoodsByAsyncHttpClientPost, whose handler parses the JSON reply and
 * either replaces the adapter's rows (page 1) or appends to them (later pages). currpage is the
 * shared page counter: the request reads it, the refresh listeners set it, and a failed request
 * steps it back. Tapping a row opens the product detail for that row's goods code.
 */
package com.pritelin.shopeasy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelin.adapter.MerchandiseAdapter;
import com.pritelin.pullrefresh.PullToRefreshBase;
import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;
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

/**
 * 展示某家店铺的商品列表
 * 
 * 
 */
public class Activity_GoodsList extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView shopname;
	private ListView goods_list;
	MerchandiseAdapter adapter;
	/**
	 * Page number sent as currpage. It starts at 1 and the code never lowers it below 1.
	 */
	private int currpage = 1;
	ArrayList<Map<String, String>> goodsData;
	ArrayList<Map<String, String>> list;

	private PullToRefreshListView mPullListView;

	private ImageLoader loader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodslist);
		initView();
		loader = ImageLoader.getInstance();
		// While an image loads, when its URL is empty, or when it fails, the row shows the
		// launcher icon instead.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		adapter = new MerchandiseAdapter(this, loader, options);

		// 设置上下拉刷新
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);

		goods_list = mPullListView.getRefreshableView();
		goods_list.setDivider(new ColorDrawable(Color.GRAY));
		goods_list.setDividerHeight(1);

		// 下拉上拉监听
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mPullListView.setLastUpdatedLabel(setLastUpdateTime());
						currpage = 1;
						SelectGoodsByAsyncHttpClientPost(getIntent()
								.getStringExtra("shopcode"));

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mPullListView.setLastUpdatedLabel(setLastUpdateTime());
						currpage++;
						SelectGoodsByAsyncHttpClientPost(getIntent()
								.getStringExtra("shopcode"));
					}
				});

		// 查询请求，获取数据
		SelectGoodsByAsyncHttpClientPost(getIntent().getStringExtra("shopcode"));
		setListener();
	}

	private void setListener() {
		goods_list.setOnItemClickListener(this);

	}

	private void initView() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goodslist);
		shopname = (TextView) findViewById(R.id.tv_shopname);
		shopname.setText(getIntent().getStringExtra("shopname"));
	}

	/**
	 * 实现获取商品信息
	 */
	public void SelectGoodsByAsyncHttpClientPost(String shopcode) {
		AsyncHttpClient client = new AsyncHttpClient();
		// 20-second timeout for each goods query.
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("shopcode", shopcode);
		params.put("ispaging", "true");
		// The page size is fixed at 5; only currpage changes between calls.
		params.put("currpage", String.valueOf(currpage));
		params.put("countline", "5");
		String queryPath = Constant.API.URL_GOODS_QUERYINFO;
		client.post(queryPath, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Both refresh indicators are stopped whatever the outcome, because this one
				// method serves both pull-up and pull-down.
				mPullListView.onPullUpRefreshComplete();
				mPullListView.onPullDownRefreshComplete();
				HashMap<String, Object> dataObj = null;
				// Any other success status only stops the indicators; no list change or message
				// follows.
				if (statusCode == 200) {
					Gson gson = new Gson();
					try {
						String str = new String(responseBody, "utf-8");
						dataObj = gson
								.fromJson(
										str,
										new TypeToken<HashMap<String, Object>>() {
										}.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A body that cannot be parsed is treated as a network failure, so onFailure
					// also steps currpage back.
					if (dataObj == null) {
						onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
						return;
					}
					if (!Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
						ToastUtils.show(Activity_GoodsList.this,
								String.valueOf(dataObj.get("info")));
					} else {
						if (!dataObj.containsKey("data")
								|| dataObj.get("data") == null) {
							// On a later page, a missing data field only shows a toast and keeps
							// the rows already listed.
							if (currpage > 1) {
								ToastUtils.show(Activity_GoodsList.this,
										"未查询到数据！");
							} else {
								// 首次查询时列表可能尚未创建
								if (goodsData == null) {
									goodsData = new ArrayList<Map<String, String>>();
								}
								goodsData.clear();
								adapter.setGoodsData(goodsData);
								adapter.notifyDataSetChanged();
								ToastUtils.show(Activity_GoodsList.this, "无商品！");
							}
						} else {
							// Gson builds the data array as a list of maps, which is cast to the
							// row type here.
							goodsData = (ArrayList<Map<String, String>>) dataObj
									.get("data");
							// Page 1 with rows swaps in a fresh list and reattaches the adapter,
							// which drops earlier pages. For example, a pull-down after reaching
							// page 3 leaves only page 1's rows.
							if (goodsData.size() > 0 && currpage == 1) {
								adapter.setGoodsData(goodsData);
								goods_list.setAdapter(adapter);
							} else if (goodsData.size() > 0) {
								// Later pages append to the adapter's current list, so after pages
								// 1 and 2 it holds up to ten rows in server order.
								ArrayList<Map<String, String>> allgoodsData = adapter
										.getGoodsData();
								if (allgoodsData != null
										&& allgoodsData.size() > 0) {
									allgoodsData.addAll(goodsData);
									adapter.setGoodsData(allgoodsData);
								} else {
									adapter.setGoodsData(goodsData);
								}
								adapter.notifyDataSetChanged();
							} else {
								// An empty data list on page 1 clears the rows; on a later page
								// the existing rows are kept.
								if (currpage > 1) {
									ToastUtils.show(Activity_GoodsList.this,
											"未查询到数据！");
								} else {
									goodsData.clear();
									adapter.setGoodsData(goodsData);
									adapter.notifyDataSetChanged();
									ToastUtils.show(Activity_GoodsList.this,
											"当前分类未添加商品！");
								}
							}
						}
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				mPullListView.onPullUpRefreshComplete();
				mPullListView.onPullDownRefreshComplete();
				// Undoes the pull-up increment so the next pull-up asks for the same page again.
				// For example, a failure on page 3 returns currpage to 2.
				if (currpage > 1) {
					currpage--;
				}
				error.printStackTrace();
				ToastUtils.show(Activity_GoodsList.this, "连接服务器失败，请检查网络");
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(Activity_GoodsList.this,
				Activity_ProductDetail.class);
		// The row is looked up by position in the adapter's own list, the list the ListView shows.
		intent.putExtra("goodscode", adapter.getGoodsData().get(position).get("goodscode")); // 获取商品编码
		startActivity(intent);
	}

}
