/*
 * Shows a Baidu map centred on the device's first location fix and marks the shops within a radius
 * of a chosen point, as returned by the server. The first fix, a map tap and the search button
 * each clear the map and call queryAroundShop. That call drops a centre marker at currentPt, and
 * its reply fills list and adds one marker per shop. Tapping a shop marker looks the shop up in
 * list by its coordinates and opens an info window; the window's button starts route planning from
 * the chosen point to that shop. latitude and longitude are shared by all these paths and hold the
 * most recently chosen centre.
 */
package com.pritelin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.AroundInfo;
import com.pritelin.shopeasy.Activity_Routeplan;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定位fragment
 */
public class RepositionFragment extends BaseFragment implements OnGetRoutePlanResultListener{


    private ImageView mylocation;
    private LatLng currentPt;
    /**
     * Centre used for the shop query, the route start and the location button; set by the first
     * location fix and then by each map tap.
     */
    double latitude,longitude;
    EditText search_text;
    ImageView search_btn;
    BaiduMap mBaiduMap;
    /**
     * Registered with mLocClient in onCreate, which sends it the location fixes.
     */
    public  MyLocationListenner myListener=new MyLocationListenner();
    LocationClient mLocClient;
    /**
     * Cleared after the first handled fix, so later periodic fixes neither re-centre the map nor
     * query again.
     */
    boolean isFirstLoc=true;
    /**
     * Address string taken from the first handled fix.
     */
    String local="";	
	private MyLocationConfiguration.LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;
 	private Marker mMarkerA;
	private InfoWindow mInfoWindow;
	MapView mMapView;
	RoutePlanSearch mSearch =null;
	OverlayManager routeOverlay = null;
	/**
	 * bd marks each shop returned by the query; bdA marks the query centre.
	 */
	BitmapDescriptor  bd=BitmapDescriptorFactory.fromResource(R.drawable.icon_dian);
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	/**
	 * Shops from the last successful query, searched by the marker click handler to fill the info
	 * window; null until the first successful reply.
	 */
	List<AroundInfo> list=null;
	/**
	 * Replaced by the number typed in the search box each time the search button is pressed.
	 */
	int radius=3000;//默认半径3000米

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(
                R.layout.fragment_reposition, container, false);
        search_btn=(ImageView) view.findViewById(R.id.search_btn);
        mylocation=(ImageView) view.findViewById(R.id.iv_mylocation);
        search_text=(EditText) view.findViewById(R.id.search_text);
        mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();    
		// Zoom 16 is the starting level; the first location fix applies zoom 16 again when it
		// re-centres the map.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);  
		mBaiduMap.setMapStatus(msu);     
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true);
	      // LocationMode.FOLLOWING 定位跟随态
        // LocationMode.COMPASS    定位方向态
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfigeration(config);
        // Only creates the route search and registers this fragment for its results; no search is
        // started here.
        initOverlay(); 
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				final boolean flag;
				//点击当前定位点不弹框显示
				if(marker.getPosition().latitude==latitude&&marker.getPosition().longitude==longitude){
					// Returning false leaves the click to the map's default marker handling.
					flag=false;
				}else{
					flag=true;
					LinearLayout ll = (LinearLayout) LayoutInflater.from(getActivity())
								.inflate(R.layout.kuang,null );

					TextView btn_go = (TextView) ll.findViewById(R.id.kuang_go);
					TextView address = (TextView) ll.findViewById(R.id.kuang_address);
					TextView phone = (TextView) ll.findViewById(R.id.kuang_phone);
					TextView kuang_name = (TextView) ll.findViewById(R.id.kuang_name);

					final LatLng ll2 = marker.getPosition();

					if (list != null) {
						if (list.size() != 0) {
							for (int i = 0; i < list.size(); i++) {
								// Matching is by text: the marker's double is turned back into a
								// string and compared with the server's strings. A shop sent as
								// "30.5" matches a marker at 30.5, but "30.50" does not, and then
								// the window keeps the layout's default texts. If several shops
								// match, the last one wins.
								if (String.valueOf(ll2.latitude).equals(list.get(i).getShop_gps_lat()) &&
										String.valueOf(ll2.longitude).equals(list.get(i).getShop_gps_longi())) {

									kuang_name.setText(list.get(i).getShopname());
									address.setText(list.get(i).getShopaddress());
									phone.setText(list.get(i).getShoptelephone());
								}
							}
						}
					}


					// The route runs from the current centre to the tapped marker; the info window
					// is hidden first so it is not left open behind the route screen.
					btn_go.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mBaiduMap.hideInfoWindow();
							//可跟进路线
							Intent it=new Intent();
							it.setClass(getActivity(), Activity_Routeplan.class);
							it.putExtra("latitude_st",latitude);
							it.putExtra("longitude_st",longitude);
							it.putExtra("latitude_en",ll2.latitude);
							it.putExtra("longitude_en",ll2.longitude);
							getActivity().startActivity(it);

						}
					});


					//创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
					mInfoWindow = new InfoWindow(ll, ll2, -47);
					mBaiduMap.showInfoWindow(mInfoWindow);

	       		}
			
			// true tells the map the click on a shop marker was handled here.
			return flag;
			}
		});
	       
        
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			
	
			/**
			 * 地图单击事件回调函数
			 * @param point 点击的地理坐标
			 */
			public void onMapClick(LatLng point){
				 currentPt = point;
	               // 清除地图其他的Marker信息
	               mBaiduMap.clear();
	               
	               latitude = currentPt.latitude;
	               longitude = currentPt.longitude;
	               // Receivers registered for the "Reposition" action learn the new centre from
	               // the latitude and longitude extras.
	               Intent it=new Intent("Reposition");
	               it.putExtra("latitude", latitude);
	               it.putExtra("longitude", longitude);
	               getActivity().sendBroadcast(it);
					// currentPt was set just above, so the new centre marker lands on the tapped
					// point.
					queryAroundShop();
			}
			/**
			 * 地图内 Poi 单击事件回调函数
			 * @param poi 点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi){
			
				// false leaves POI taps to the map's default handling.
				return false;
			}
		
			
		});
        
        
        return view;
    }
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 定位初始化
				mLocClient = new LocationClient(getActivity());
				mLocClient.registerLocationListener(myListener);
				//百度定位客户端配置
			LocationClientOption option = new LocationClientOption();
				option.setCoorType("bd09ll");//设置坐标类型
				option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms
				option.setIsNeedAddress(true);//返回的定位结果包含地址信息
				option.setAddrType("all");//返回的定位结果包含地址信息
				option.setNeedDeviceDirect(true);//返回的定位结果包含手机机头的方向
			option.setOpenGps(false);//是否打开GPS
			mLocClient.setLocOption(option);
			//开始定位
			mLocClient.start();
	}
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		search_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty box falls back to 3000; otherwise the text is read as a whole number of
				// metres, so "500" sends radius "500".
				if(search_text.getText().length()==0){
					//输入半径为空半径默认3000
					radius=3000;	
				}else{
					radius=Integer.valueOf(search_text.getText().toString());
				}
				// The centre is kept as it is: currentPt, latitude and longitude do not change,
				// only the radius does.
				mBaiduMap.clear();
				queryAroundShop();
			}
		});
	 mylocation.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
            		// Animates to the current centre at zoom 18, closer than the starting 16;
            		// after a map tap this is the tapped point, not the device.
            		MapStatus mMapStatus= new MapStatus.Builder().target(new LatLng(latitude, longitude)).zoom(18).build();
    				MapStatusUpdate mMapStatusUpdate= MapStatusUpdateFactory.newMapStatus(mMapStatus);
    				mBaiduMap.animateMapStatus(mMapStatusUpdate);
		}
	});
	}
    /**
     * 初始化路线规划搜索
     */
    public void initOverlay(){
		 // Must run before any route search so that walking results reach onGetWalkingRouteResult.
		 mSearch = RoutePlanSearch.newInstance();
		 mSearch.setOnGetRoutePlanResultListener(this);
	}
	
     
    @Override
    public void onPause() {
        // MapView needs the fragment's pause and resume calls forwarded to it.
        mMapView.onPause();
        super.onPause();
    }
 
    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }
    
    

	@Override
	public void onDestroy() {
	   // 退出应用调用 
		mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Setting the field to null makes a late location callback return early instead of
		// touching the destroyed map.
		mMapView=null;
		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		
	}
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		
	}
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Any result other than NO_ERROR, including a null result, shows the not-found toast and
		// stops here.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
		  WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
		 // The route overlay takes over marker clicks, replacing the shop-marker handler set in
		 // onCreateView.
		 mBaiduMap.setOnMarkerClickListener(overlay);
	        routeOverlay =  overlay;
	        // Only the first route line of the result is drawn.
	        overlay.setData(result.getRouteLines().get(0));
	        overlay.addToMap();
	        overlay.zoomToSpan();
    }
    }
    
   
    /**
     * Walking route overlay that uses the app's own icons for the start and end markers.
     */
    private  class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }
    }
 
    

    
	public void queryAroundShop(){
		 // 定义Maker坐标点  
				OverlayOptions ooA = new MarkerOptions().position(currentPt).icon(bdA)
						.zIndex(9).draggable(true);
				// 在地图上添加Marker，并显示  
				mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
				
				// shopname is sent empty; the centre goes as text next to the radius in metres.
				Map<String,String> params =new HashMap<String,String>();
				params.put("shopname","");
				params.put("shop_gps_lat", String.valueOf(latitude));
				params.put("shop_gps_longi", String.valueOf(longitude));
				params.put("radius", String.valueOf(radius));
				mHttpClient.post(Constant.API.URL_QUERYAROUNDSHOP,
						params,
						R.string.loading,
						new RequestListener() {
							
							@Override
							public void onRequestSuccess(BaseResponse response) {
								if(response.getCode().equals(Constant.RESULTSUCCESS)){
									// Replaces list, so the info-window lookup only sees shops
									// from the latest reply.
									list=response.getList(AroundInfo.class);
									for(int i=0;i<list.size();i++){
										// Coordinates arrive as strings and are parsed back into
										// doubles for each marker position.
										LatLng ll=new LatLng(
												Double.valueOf(list.get(i).getShop_gps_lat()),
												Double.valueOf(list.get(i).getShop_gps_longi())
													);
										MarkerOptions ooA = new MarkerOptions().position(ll).icon(bd)
												.zIndex(9).draggable(true);
										Marker marker=(Marker) (mBaiduMap.addOverlay(ooA));
									}
									
								}else{
									// On a non-success code the server's info text is shown and
									// list keeps the previous reply.
									ToastUtils.show(getActivity(), response.getInfo());
								}
							}
							
							@Override
							public void onRequestFail(String code, String msg) {
								ToastUtils.show(getActivity(), msg);
							}
							
							@Override
							public void onRequestError(String code, String msg) {
								
							}
							
							@Override
							public void onPreRequest() {
								
							}
						});
	}
	/**
	 * 定位SDK监听函数
	 */
public class MyLocationListenner implements BDLocationListener {
		

		public void onReceivePoi(BDLocation poiLocation) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is null after onDestroy, so fixes that arrive after that are ignored.
			if (location == null || mMapView == null){
			return;
			}
	
				
			// Only the first usable fix is handled; the client keeps reporting every 5000 ms, but
			// later fixes pass through without effect.
			if (isFirstLoc) {
				latitude=location.getLatitude();
				longitude=location.getLongitude();
				local=location.getAddrStr();
				isFirstLoc = false;
				
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatus mapStatus = new MapStatus.Builder()  
	                     .target(ll)  
	                     .zoom(16)  
	                     .build();  
				//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
	              MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);  
	              //改变地图状态
	              mBaiduMap.setMapStatus(mapStatusUpdate);
	              mBaiduMap.clear();
	              // The centre marker placed by queryAroundShop needs currentPt, which is set here
	              // from the fix.
	              currentPt=new LatLng(latitude, longitude);
	              queryAroundShop();
			
			}
			
		}
		
	}




}
