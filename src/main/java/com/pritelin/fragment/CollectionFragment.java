/*
 * Shows the user's saved shops or saved goods in one list, switched by two tabs. type ("dian" or
 * "sp") and collecttype ("01" or "02") record the selected tab together. A tab click restyles both
 * tabs and then shows that tab's cached adapter, or queries if there is none. queryCollect posts
 * the phone and collecttype, builds a shop or goods adapter from the reply and caches it. The shop
 * tab is queried once when the view is created.
 */
package com.pritelin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pritelin.adapter.CollectionAdapter;
import com.pritelin.adapter.CollectionGoodAdapter;
import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.GoodInfo;
import com.pritelin.model.Plist;
import com.pritelin.model.ShopInfo;
import com.pritelin.pullrefresh.PullToRefreshBase;
import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionFragment extends BaseFragment {

    @InjectView(R.id.collection_sp_text)
    TextView collection_sp_text;
    @InjectView(R.id.collection_sp_img)
    ImageView collection_sp_img;
    @InjectView(R.id.collection_sp_layout)
    LinearLayout collection_sp_layout;
    @InjectView(R.id.listview_collection)
    PullToRefreshListView mPullListView;
    private ListView mXlistView;
    @InjectView(R.id.collection_dian_text)
    TextView collection_dian_text;
    @InjectView(R.id.collection_dian_layout)
    LinearLayout collection_dian_layout;
    @InjectView(R.id.collection_dian_img)
    ImageView collection_dian_img;

    /**
     * adapter caches the shop tab's results and goodadapter caches the goods tab's. Each stays
     * null until its first successful query.
     */
    CollectionAdapter adapter;
    CollectionGoodAdapter goodadapter;

    /**
     * These two change together: "dian" goes with "01" and "sp" with "02", and both click handlers
     * set both.
     */
    String type = "dian";
    String collecttype = "01";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_collection, container, false);
        ButterKnife.inject(this, parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(false);
        mXlistView = mPullListView.getRefreshableView();
        mXlistView.setDivider(getResources().getDrawable(R.drawable.xt));
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullListView.setLastUpdatedLabel(setLastUpdateTime());
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
                // Pull-down clears the list and queries only the current tab. The other tab's
                // cached adapter keeps its older data.
                mXlistView.setAdapter(null);
                queryCollect();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullListView.setLastUpdatedLabel(setLastUpdateTime());
                mPullListView.onPullDownRefreshComplete();
                // Pull-up only closes the indicators, because loading more is disabled above.
                mPullListView.onPullUpRefreshComplete();
            }
        });

        collection_dian_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "dian";
                collection_dian_text.setTextColor(Color.parseColor("#FF4682"));
                collection_sp_text.setTextColor(Color.parseColor("#000000"));
                collection_dian_img.setVisibility(View.VISIBLE);
                collection_sp_img.setVisibility(View.INVISIBLE);
                collecttype = "01";
                // The list is cleared first, so the other tab's rows never show under this tab.
                mXlistView.setAdapter(null);
                // A cached adapter is reused without a request. For example, if the shop tab is
                // opened again after the goods tab, the shops from the first load are shown with
                // no new request.
                if(adapter!=null){
                    mXlistView.setAdapter(adapter);
                }else{
                    queryCollect();
                }
            }
        });
        collection_sp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "sp";
                collection_sp_text.setTextColor(Color.parseColor("#FF4682"));
                collection_dian_text.setTextColor(Color.parseColor("#000000"));
                collection_sp_img.setVisibility(View.VISIBLE);
                collection_dian_img.setVisibility(View.INVISIBLE);
                collecttype = "02";
                mXlistView.setAdapter(null);
                if(goodadapter!=null){
                    mXlistView.setAdapter(goodadapter);
                }else{
                    queryCollect();
                }
            }
        });
        // The first load uses the defaults, "dian" and "01", so the shop tab is shown.
        queryCollect();
    }

    /**
     * 收藏列表查询
     */
    public void queryCollect() {
        Map<String, String> params = new HashMap<String, String>();
        // The phone picks whose collection is returned; a buyer not logged in sends none.
        if (Plist.getInstance().getUserInfo() != null)
            params.put("phone", Plist.getInstance().getUserInfo().getPhone());
        params.put("collecttype", collecttype);
        // The tab is captured now because the user may switch tabs before the reply arrives.
        final String queryType = type;
        mHttpClient.post(Constant.API.URL_QUERYCLOOECT, params, R.string.loading, new RequestListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                if (response.getCode().equals(Constant.RESULTSUCCESS)) {
                    // The reply is parsed by the type of the tab that sent the request, and shown only
                    // while that tab is still the current one.
                    if(queryType.equals("dian")){
                        List<ShopInfo> list = response.getList(ShopInfo.class);
                        // The adapter is cached even when its tab is no longer current, so a later
                        // switch to that tab shows it without another request.
                        adapter = new CollectionAdapter(getActivity(),queryType,list, imageLoader);
                        if(queryType.equals(type)) mXlistView.setAdapter(adapter);
                    }else{
                        List<GoodInfo> list = response.getList(GoodInfo.class);
                        goodadapter = new CollectionGoodAdapter(getActivity(),queryType,list, imageLoader);
                        if(queryType.equals(type)) mXlistView.setAdapter(goodadapter);
                    }
                } else {
                    // A code other than success shows the server's info as a toast and leaves both
                    // caches unchanged.
                    ToastUtils.show(getActivity(), response.getInfo());
                }
            }

            @Override
            public void onRequestError(String code, String msg) {

            }

            @Override
            public void onRequestFail(String code, String msg) {
                // A failed request shows its message, and the list stays as it was, which is empty
                // after a pull-down.
                ToastUtils.show(getActivity(), msg);
            }
        });
    }
}
