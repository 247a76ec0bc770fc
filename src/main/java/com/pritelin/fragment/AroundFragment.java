/*
 * Lists shops near the user in a pull-to-refresh list. When the view is created, a Baidu
 * LocationClient starts. The first non-null fix stores latitude, longitude and address, runs
 * queryAroundShop and stops the client. A "Reposition" broadcast can later overwrite the
 * coordinates and query again, and the search button sets a shop name filter and queries again.
 * queryAroundShop posts the name and coordinates and replaces the list's adapter with the returned
 * shops.
 */
package com.pritelin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pritelin.adapter.AroundAdapter;
import com.pritelin.adapter.ProTypeListAdapter;
import com.pritelin.adapter.ProductTypeAdapter;
import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.AroundInfo;
import com.pritelin.pullrefresh.PullToRefreshBase;
import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AroundFragment extends BaseFragment {

    @InjectView(R.id.btn_left)
    TextView btn_left;
    @InjectView(R.id.btn_right)
    TextView btn_right;
    @InjectView(R.id.drawerlayout)
    DrawerLayout drawerlayout;
    @InjectView(R.id.search_btn_around)
    ImageView search_btn_around;
    @InjectView(R.id.search_text_around)
    EditText search_text_around;
    @InjectView(R.id.titlename)
    TextView titlename;
    @InjectView(R.id.left_listView1)
    ListView left_listView1;
    @InjectView(R.id.left_listView2)
    ListView left_listView2;
    @InjectView(R.id.listview_around)
    PullToRefreshListView mPullListView;
    /**
     * The plain ListView inside mPullListView. Results are shown here, not on the pull-to-refresh
     * wrapper.
     */
    private ListView mXlistView;
    ProTypeListAdapter typelistadapter;
    ProductTypeAdapter typeadapter;

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Only the first non-null location triggers a query. Later fixes, if any arrive, do not change
     * the coordinates.
     */
    boolean isFirstLoc = true;

    /**
     * Both stay 0.0 until a location or a broadcast arrives, so an early query sends "0.0" for
     * each.
     */
    double latitude, longitude;
    String local = "";
    int pageIndex = 1;
    /**
     * Empty until the search button is used. It is sent as typed, after trimming.
     */
    String shopname = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_around, container, false);
        ButterKnife.inject(this, parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The receiver registered here is unregistered in onDestroy.
        setBoardCast();

        titlename.setText("周围");
        btn_left.setVisibility(View.INVISIBLE);
        btn_right.setVisibility(View.INVISIBLE);

        // The client is created and configured before start. The listener set here receives every
        // fix.
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // Coordinates come back in bd09ll. The client scans every 1000 ms and asks for an address,
        // which getAddrStr needs. GPS is left off.
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setAddrType("all");
        option.setNeedDeviceDirect(true);
        option.setOpenGps(false);
        mLocClient.setLocOption(option);
        mLocClient.start();

        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(false);
        mXlistView = mPullListView.getRefreshableView();
        mXlistView.setDivider(null);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both refresh indicators are closed right away, before the request finishes. The
                // request shows its own loading message.
                mPullListView.setLastUpdatedLabel(setLastUpdateTime());
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
                pageIndex = 1;
                queryAroundShop();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullListView.setLastUpdatedLabel(setLastUpdateTime());
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
                pageIndex++;
                queryAroundShop();
            }
        });

        typeadapter = new ProductTypeAdapter(getActivity());
        left_listView1.setAdapter(typeadapter);
        // The first list only passes the clicked position to its adapter. The second list does the
        // same and then also closes the drawer.
        left_listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeadapter.onDateChange(position);
            }
        });

        typelistadapter = new ProTypeListAdapter(getActivity());
        left_listView2.setAdapter(typelistadapter);
        left_listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typelistadapter.onDateChange(position);
                drawerlayout.closeDrawers();
            }
        });

        search_btn_around.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old results are removed before the new search, so they don't stay visible
                // while the request runs.
                mXlistView.setAdapter(null);
                shopname = search_text_around.getText().toString().trim();
                queryAroundShop();
            }
        });

    }

    /**
     * 动态注册广播
     */
    private void setBoardCast() {
        IntentFilter f = new IntentFilter();
        f.addAction("Reposition");
        getActivity().registerReceiver(repositionReceiver, f);
    }

    BroadcastReceiver repositionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, so a broadcast without coordinates queries at 0.0, 0.0.
            latitude = intent.getDoubleExtra("latitude", 0);
            longitude = intent.getDoubleExtra("longitude", 0);
            queryAroundShop();
        }
    };

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored and leaves the client running. The first non-null one is
            // stored and queried, and then the client stops.
            if (location != null) {
                if (isFirstLoc) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Stored in local, which is not sent by queryAroundShop.
                    local = location.getAddrStr();
                    isFirstLoc = false;
                    queryAroundShop();
                }
                // Stops after any non-null fix, so the 1000 ms scan span yields at most one
                // handled fix per start.
                mLocClient.stop();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume registers the listener again but does not call start. After a pause, no new
        // fixes arrive from the shown code.
        mLocClient.stop();
        mLocClient.unRegisterLocationListener(myListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLocClient.registerLocationListener(myListener);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(repositionReceiver);
        super.onDestroy();
    }

    /**
     * Replaced by a new adapter on each successful query. It is never appended to.
     */
    AroundAdapter adapter;

    /**
     * 周围店铺搜索
     */
    public void queryAroundShop() {
        // The server filters by shopname and by the stored coordinates, each sent as a string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopname", shopname);
        params.put("shop_gps_lat", String.valueOf(latitude));
        params.put("shop_gps_longi", String.valueOf(longitude));
        mHttpClient.post(Constant.API.URL_QUERYAROUNDSHOP, params, R.string.loading, new RequestListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                // On the success code, the whole list is replaced with the returned shops. Any
                // other code shows the server's info text as a toast.
                if (response.getCode().equals(Constant.RESULTSUCCESS)) {
                    List<AroundInfo> list = response.getList(AroundInfo.class);
                    adapter = new AroundAdapter(getActivity(), list, imageLoader);
                    mXlistView.setAdapter(adapter);
                } else {
                    ToastUtils.show(getActivity(), response.getInfo());
                }
            }

            @Override
            public void onRequestError(String code, String msg) {
            }

            @Override
            public void onRequestFail(String code, String msg) {
                // A failed request shows the message it returned, and the list keeps whatever it
                // showed before.
                ToastUtils.show(getActivity(), msg);
            }
        });
    }
}
