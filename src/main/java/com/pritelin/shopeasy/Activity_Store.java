/*
 * Shows one store's details and position on a Baidu map, starting from the shop code passed in the
 * intent. The first location fix stores the user's position, triggers the store query and
 * recentres the map; the query's success fills the views, places a store marker and, when the
 * storage folder is ready, requests a walking route that onGetWalkingRouteResult draws. The
 * navigation button initialises the navigation SDK and, on success, launches it from the
 * walking-route start to the store. Fields carry state between these callbacks, so the query must
 * finish before navigation or marker clicks read list, mSDCardPath or the start coordinates.
 */
package com.pritelin.shopeasy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.Plist;
import com.pritelin.model.StoreInfo;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;
import com.pritelin.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the two buttons and as its own route-plan listener, so
 * walking results from mSearch come back to onGetWalkingRouteResult.
 */
public class Activity_Store extends BaseActivity implements View.OnClickListener, OnGetRoutePlanResultListener {
	@InjectView(R.id.store_address)
	TextView store_address;
	@InjectView(R.id.btn_collection_dian)
	Button btn_collection_dian;
	@InjectView(R.id.store_phone)
	TextView store_phone;
	@InjectView(R.id.btn_daohang_dian)
	Button btn_daohang_dian;
	@InjectView(R.id.head_gallery)
	ImageView head_gallery;
	@InjectView(R.id.store_title)
	TextView store_title;
	@InjectView(R.id.sv_stores)
	ScrollView sv_stores;
	@InjectView(R.id.store_title1) TextView store_title1;
	private LoadingDialog mDialig;
	MapView mMapView;
	BaiduMap mBaiduMap;
	/**
	 * Cleared after the first fix so that the store query and the map recentring happen once,
	 * while later fixes only move the location dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	String local = "";
	RoutePlanSearch mSearch = null;
	OverlayManager routeOverlay = null;
	BitmapDescriptor mCurrentMarker;
	// --导航所需的变量
	double longitude; // 经度
	/**
	 * latitude and longitude keep the first fix only; they become the walking-route start and the
	 * start sent to the route-plan screen.
	 */
	double latitude; // 纬度
	/**
	 * Set only by initDirs, and key builds the navigation SDK paths from it, so it stays null
	 * until a store query has succeeded.
	 */
	String mSDCardPath = null;
	private static final String APP_FOLDER_NAME = "shopeasy";
	String authinfo = null;
	/**
	 * Icon for the store marker added in queryStoredetail.
	 */
	BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_dian);
	String shopcode = "";
	/**
	 * Store records from the query; every use reads only the first entry.
	 */
	List<StoreInfo> list = null;
	LocationClient mLocClient;
	/**
	 * Copied from the first fix in walkingRoute and read again by launchNavigator.
	 */
	double longitude_st, latitude_st;// 定位获得的经纬度
	double longitude_en, latitude_en;// 从网络上获得的经纬度
	/**
	 * lo is the route start and ll the store point, both rebuilt on each walkingRoute call.
	 */
	LatLng lo, ll;
	public MyLocationListenner myListener = new MyLocationListenner();
	private InfoWindow mInfoWindow;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		setContentView(R.layout.activity_stores);
		super.onCreate(savedInstanceState);
		// The same shop code is sent with both the store query and the collect request.
		shopcode = getIntent().getStringExtra("shopcode");
		mDialig = new LoadingDialog(this);
		mMapView = (MapView) findViewById(R.id.store_bmapView);
		// Runs after mMapView is assigned because it reads the map's first child view.
		setOnListerClick();
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true);// 开启定位图层
		// NORMAL mode with direction shown and the default location icon.
		MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
		mBaiduMap.setMyLocationConfigeration(config);
		// Clicking any marker opens an info window filled from the first store record and placed
		// at the marker's position; this listener is replaced once a walking route overlay is
		// drawn.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick( Marker marker ) {
				LinearLayout layout = (LinearLayout) LayoutInflater.from(Activity_Store.this).inflate(R.layout.kuang, null);
				TextView btn_go = (TextView) layout.findViewById(R.id.kuang_go);
				TextView address = (TextView) layout.findViewById(R.id.kuang_address);
				TextView phone = (TextView) layout.findViewById(R.id.kuang_phone);
				TextView kuang_name = (TextView) layout.findViewById(R.id.kuang_name);
				LatLng ll = marker.getPosition();
				kuang_name.setText(list.get(0).getShopname());
				address.setText(list.get(0).getShopaddress());
				phone.setText(list.get(0).getShoptelephone());
				// Sends the first-fix position as the start and the clicked marker's position as
				// the end to the route-plan screen.
				btn_go.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick( View v ) {
						mBaiduMap.hideInfoWindow();
						Intent intent = new Intent();
						intent.setClass(Activity_Store.this, Activity_Routeplan.class);
						intent.putExtra("latitude_st", latitude);
						intent.putExtra("longitude_st", longitude);
						intent.putExtra("latitude_en", ll.latitude);
						intent.putExtra("longitude_en", ll.longitude);
						startActivity(intent);

					}
				});
				// A y offset of -47 lifts the window above the marker point; returning true
				// consumes the click.
				mInfoWindow = new InfoWindow(layout, ll, -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
				return true;
			}

		});

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// bd09ll matches the map's coordinates, a 5000 ms scan span asks for a fix every five
		// seconds, GPS stays off, and address output is requested so fixes carry an address for
		// getAddrStr.
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setAddrType("all");
		option.setNeedDeviceDirect(true);
		option.setOpenGps(false);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Returns the external storage root path, or null when storage isn't mounted, which makes
	 * initDirs return false.
	 */
	private String getSdcardDir() {
		if ( Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation( BDLocation location ) {
			// map view 销毁后不在处理新接收的位置
			if ( location == null || mMapView == null )
				return;
			// Only the first fix records the user's position, starts the store query and recentres
			// the map at zoom 16.
			if ( isFirstLoc ) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				local = location.getAddrStr();
				queryStoredetail();

				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatus mapStatus = new MapStatus.Builder().target(ll).zoom(16.0f).build();
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
				mBaiduMap.setMapStatus(mapStatusUpdate);

			}
			// Every fix, first or not, updates the location dot with its accuracy radius and
			// direction.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.build();
			mBaiduMap.setMyLocationData(locData);

		}

		public void onReceivePoi( BDLocation poiLocation ) {
		}
	}

	/**
	 * The MapView needs the activity's pause and resume forwarded to it.
	 */
	@Override
	public void onPause() {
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
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// With the map view nulled, any location fix delivered after this point returns early.
		mMapView = null;
		// mSearch exists only if walkingRoute ran.
		if (mSearch != null) {
			mSearch.destroy();
		}
		super.onDestroy();
	}

	private void showLoading( int msg ) {
		mDialig.setMessage(msg);
		mDialig.show();
	}

	/**
	 * Dismisses only when the dialog is showing, so each callback that ends the navigation flow
	 * can call it.
	 */
	private void dismissLoading() {
		if ( null != mDialig && mDialig.isShowing() ) {
			mDialig.dismiss();
		}
	}

	private void setOnListerClick() {
		btn_collection_dian.setOnClickListener(this);
		btn_daohang_dian.setOnClickListener(this);
		View v = mMapView.getChildAt(0);
		// Every action except ACTION_UP, including DOWN and MOVE, keeps the ScrollView from
		// intercepting; returning false still passes the event on to the map.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch( View v, MotionEvent event ) {
				if ( event.getAction() == MotionEvent.ACTION_UP ) {
					// 允许ScrollView截断点击事件，ScrollView可滑动
					sv_stores.requestDisallowInterceptTouchEvent(false);
				} else {
					// 不允许ScrollView截断点击事件，点击事件由子View处理
					sv_stores.requestDisallowInterceptTouchEvent(true);
				}

				return false;
			}
		});
	}

	@Override
	public void onClick( View v ) {
		switch ( v.getId() ) {
		case R.id.btn_daohang_dian:
			// The loading dialog stays up until navigation init fails, the route plan fails or the
			// navigator screen opens.
			showLoading(R.string.loading);
			key();
			break;
		case R.id.btn_collection_dian:
			// For login type 03 without a logged-in buyer, the login screen opens instead of
			// posting the collect request.
			if ( "03".equals(Constant.loginType) && !Constant.buyerISLogin ) {
				Intent intent = new Intent(Activity_Store.this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			collection();
			break;

		default:
			break;
		}

	}

	/**
	 * Posts a collect request for this shop; the phone is added only when user info exists, and
	 * the server's message is shown on success or failure, while request errors show nothing.
	 */
	public void collection() {
		Map<String, String> params = new HashMap<String, String>();
		if ( Plist.getInstance().getUserInfo() != null ) {
			params.put("phone", Plist.getInstance().getUserInfo().getPhone());
		}
		params.put("collectcode", shopcode);
		params.put("collecttype", "01");
		mHttpClient.post(Constant.API.URL_SAVECOLLECT, params, R.string.loading, new RequestListener() {
			@Override
			public void onPreRequest() {

			}

			@Override
			public void onRequestSuccess( BaseResponse response ) {
				ToastUtils.show(Activity_Store.this, response.getInfo());

			}

			@Override
			public void onRequestError( String code, String msg ) {

			}

			@Override
			public void onRequestFail( String code, String msg ) {
				ToastUtils.show(Activity_Store.this, msg);
			}
		});
	}

	/**
	 * 启动导航
	 */
	private void launchNavigator() {
		// The stored start and end are bd09ll; both are converted to GCJ02 because the route nodes
		// below declare that coordinate type.
		BDLocation sLocation = new BDLocation();
		sLocation.setLongitude(longitude_st);
		sLocation.setLatitude(latitude_st);
		BDLocation eLocation = new BDLocation();
		eLocation.setLongitude(longitude_en);
		eLocation.setLatitude(latitude_en);
		sLocation = LocationClient.getBDLocationInCoorType(sLocation, "bd09ll2gcj");
		eLocation = LocationClient.getBDLocationInCoorType(eLocation, "bd09ll2gcj");

		BNRoutePlanNode sNode = new BNRoutePlanNode(sLocation.getLongitude(), sLocation.getLatitude(), "起点", null, BNRoutePlanNode.CoordinateType.GCJ02);
		BNRoutePlanNode eNode = new BNRoutePlanNode(eLocation.getLongitude(), eLocation.getLatitude(), "终点", null, BNRoutePlanNode.CoordinateType.GCJ02);
		if ( sNode != null && eNode != null ) {
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(eNode);
			// The start node is also handed to DemoRoutePlanListener, which forwards it to the
			// navigator screen.
			BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
		}
	}

	/**
	 * Queries the store by shopcode; on a success code the first record fills the header image,
	 * titles, address and phone, sets the store coordinates and adds the marker.
	 */
	public void queryStoredetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("shopcodeArry", shopcode);
		mHttpClient.post(Constant.API.URL_QUERYINFBUYER, params, R.string.loading, new RequestListener() {

			@Override
			public void onPreRequest() {
			}

			@Override
			public void onRequestSuccess( BaseResponse response ) {
				if ( response.getCode().equals(Constant.RESULTSUCCESS) ) {
					list = response.getList(StoreInfo.class);
					if ( list.get(0).getShopphoto() != null && !list.get(0).getShopphoto().equals("") ) {
						// Backslashes in the photo path become forward slashes, so a\b.jpg is
						// loaded as a/b.jpg.
						String url = list.get(0).getShopphoto().replace("\\", "/");
						imageLoader.displayImage(url, head_gallery, options);
					}
					store_title.setText(list.get(0).getShopname());
					store_title1.setText(list.get(0).getShopname());
					store_address.setText(list.get(0).getShopaddress());
					store_phone.setText(list.get(0).getShoptelephone());
					// The coordinate strings go through Double.parseDouble, which throws
					// NumberFormatException for a non-numeric value.
					latitude_en = Double.parseDouble(list.get(0).getShop_gps_lat());
					longitude_en = Double.parseDouble(list.get(0).getShop_gps_longi());
					// 导航目录可用时规划步行路线
					if ( initDirs() ) {
						walkingRoute();
					}
					// 给地图生成一个标记
					LatLng llA = new LatLng(Double.valueOf(list.get(0).getShop_gps_lat()), Double.valueOf(list.get(0).getShop_gps_longi()));
					// zIndex 9 draws the store marker above lower overlays, and the marker can be
					// dragged.
					OverlayOptions ooA = new MarkerOptions().position(llA).icon(bd).zIndex(9)
							.draggable(true);
					mBaiduMap.addOverlay(ooA);

				} else {
					// A non-success code shows the server's info message and leaves the views
					// unfilled.
					ToastUtils.show(Activity_Store.this, response.getInfo());
				}
			}

			@Override
			public void onRequestError( String code, String msg ) {

			}

			@Override
			public void onRequestFail( String code, String msg ) {
				ToastUtils.show(Activity_Store.this, msg);
			}
		});
	}

	// 规划从当前位置到店铺的步行路线，结果在onGetWalkingRouteResult中返回
	public void walkingRoute() {
		// The first-fix position becomes the route start here, and these _st values are what
		// launchNavigator uses later.
		latitude_st = latitude;
		longitude_st = longitude;
		lo = new LatLng(latitude_st, longitude_st);
		ll = new LatLng(latitude_en, longitude_en);
		// 开始节点
		PlanNode stNode = PlanNode.withLocation(lo);
		// 结束节点
		PlanNode enNode = PlanNode.withLocation(ll);
		// 步行路线规划
		mSearch = RoutePlanSearch.newInstance();
		// A new search is created on each call, and its walking result arrives at
		// onGetWalkingRouteResult.
		mSearch.setOnGetRoutePlanResultListener(this);
		mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
	}

	// 创建导航所需的SD卡目录
	private boolean initDirs() {
		// Returns false only when storage isn't mounted or mkdir throws; an existing folder
		// returns true at once.
		mSDCardPath = getSdcardDir();
		if ( mSDCardPath == null ) {
			return false;
		}
		File f = new File(mSDCardPath, APP_FOLDER_NAME);
		if ( !f.exists() ) {
			try {
				f.mkdir();
			} catch ( Exception e ) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	// 初始化导航
	private void key() {
		// Both the native library path and the SDK root come from mSDCardPath, so init depends on
		// initDirs having run.
		BaiduNaviManager.getInstance().setNativeLibraryPath(mSDCardPath + "/BaiduNaviSDK_SO");
		BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
			@Override
			public void onAuthResult( int status, String msg ) {
				// Status 0 means the key check passed; the message is shown only on failure,
				// posted through runOnUiThread so the Toast runs on the UI thread.
				if ( 0 == status ) {
					authinfo = "key校验成功!";
				} else {
					authinfo = "key校验失败, " + msg;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ( authinfo.contains("失败") ) {
							Toast.makeText(Activity_Store.this, authinfo, Toast.LENGTH_LONG).show();
						}
					}
				});
			}

			@Override
			public void initSuccess() {

				// Init success goes straight to launchNavigator, which relies on the start and
				// store coordinates already being set.
				launchNavigator();
			}

			@Override
			public void initStart() {
			}

			@Override
			public void initFailed() {
				Toast.makeText(Activity_Store.this, "导航初始化失败，请检查网络设置", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}

		}, null);
	}

	// 获取算路结果 -步行路线
	@Override
	public void onGetWalkingRouteResult( WalkingRouteResult result ) {
		// Any error or a null result shows the not-found toast; null and ambiguous-address results
		// stop here, and other errors fall through without drawing.
		if ( result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
			Toast.makeText(Activity_Store.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if ( result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR ) {
			return;
		}
		if ( result.error == SearchResult.ERRORNO.NO_ERROR ) {
			// Drawing the overlay replaces the marker click listener from onCreate, so later
			// marker clicks go to the overlay instead of the info window; only the first route
			// line is drawn, and the map zooms to fit it.
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetTransitRouteResult( TransitRouteResult result ) {

	}

	@Override
	public void onGetDrivingRouteResult( DrivingRouteResult result ) {

	}

	/**
	 * Receives the navigation SDK's route-plan outcome and keeps the start node so the navigator
	 * screen gets it under ROUTE_PLAN_NODE.
	 */
	public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(Activity_Store.this, BNavigatorActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ROUTE_PLAN_NODE", mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);
			dismissLoading();
		}

		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(Activity_Store.this, "导航页面加载失败", Toast.LENGTH_SHORT).show();
			dismissLoading();
		}

	}

	/**
	 * Walking route overlay that swaps in the app's icon_st and icon_en drawables for the start
	 * and end markers.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay( BaiduMap baiduMap ) {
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
}
