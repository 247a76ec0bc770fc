/*
 * Shows goods details by loading the page at Constant.goodsDetHtml into a WebView, updating the
 * window title and progress bar while it loads.
 */
package com.pritelin.sale.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pritelin.shopeasy.BaseActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;

public class Activity_GoodsDetial extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_goods_detail);
		initView();
		setData();

	}

	private void setData() {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				Activity_GoodsDetial.this.setTitle("Loading...");
				// WebView reports progress from 0 to 100, while the window progress scale runs to
				// 10000, so 50 becomes 5000.
				Activity_GoodsDetial.this.setProgress(progress * 100);

			}

		});
		webView.loadUrl(Constant.goodsDetHtml);
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.wv_goods_detail);
	}

}
