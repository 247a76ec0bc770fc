/*
 * Shows a walking route between two points passed in the launching intent and lets the user start
 * turn-by-turn navigation between them. onCreate reads the four coordinate extras, builds the
 * start and end points, and asks RoutePlanSearch for a walking route. The result arrives in
 * onGetWalkingRouteResult, which draws the first route with custom start and end icons. Tapping
 * the right header button prepares a folder on external storage and initialises the navigation
 * engine; on success the engine plans a route and opens BNavigatorActivity. onDestroy releases the
 * map view and the search module.
 */
package com.pritelin.shopeasy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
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
import com.pritelin.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划
 */

public class Activity_Routeplan extends BaseActivity implements
		View.OnClickListener, OnGetRoutePlanResultListener {
	@InjectView(R.id.btn_left)
	TextView btn_left;
	@InjectView(R.id.btn_right)
	TextView btn_right;
	@InjectView(R.id.titlename)
	TextView titlename;

	MapView mMapView;
	BaiduMap mBaiduMap;
	/**
	 * Created in onCreate and destroyed in onDestroy; this activity is its result listener.
	 */
	RoutePlanSearch mSearch = null; // 搜索模块

	OverlayManager routeOverlay = null;

	String authinfo = null;// 鉴权信息
	/**
	 * Filled from the intent extras in onCreate and read again by the navigation-engine callback
	 * when navigation starts.
	 */
	double latitude_st, longitude_st, latitude_en, longitude_en;// 起点和终点的经纬度
	LatLng lo;// 导航起点
	LatLng ll;// 导航终点

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_routeplan);
		super.onCreate(savedInstanceState);
		// initView dereferences the injected header views, so they must already be bound when it
		// runs.
		initView();
		mMapView = (MapView) findViewById(R.id.routeplan_bmapView);
		mBaiduMap = mMapView.getMap();

		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		// A missing extra reads as 0.0, so an absent coordinate becomes a latitude or longitude of
		// zero rather than an error.
		latitude_st = getIntent().getDoubleExtra("latitude_st", 0.0);
		longitude_st = getIntent().getDoubleExtra("longitude_st", 0.0);
		latitude_en = getIntent().getDoubleExtra("latitude_en", 0.0);
		longitude_en = getIntent().getDoubleExtra("longitude_en", 0.0);
		lo = new LatLng(latitude_st, longitude_st);
		ll = new LatLng(latitude_en, longitude_en);
		PlanNode stNode = PlanNode.withLocation(lo);
		PlanNode enNode = PlanNode.withLocation(ll);
		// The route comes back later through onGetWalkingRouteResult, not from this call.
		mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(
				enNode));
	}

	private static final String APP_FOLDER_NAME = "shopeasy";

	String mSDCardPath = null;
	private boolean mIsEngineInitSuccess = false;

	/**
	 * Returns true only when external storage is mounted and the app folder already exists or
	 * mkdir did not throw. When no storage is mounted it shows a toast and returns false, and
	 * navigation is not started.
	 */
	private boolean initDirs() {
		mSDCardPath = getSdcardDir();
		if (mSDCardPath == null) {
			ToastUtils.show(this, "未检测到sd卡");
			return false;
		}
		File f = new File(mSDCardPath, APP_FOLDER_NAME);
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	private void initView() {
		titlename.setText("路径规划");
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("导航  ");
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	/**
	 * 这里写我们自己存放 SD卡地址的方法逻辑
	 */
	private String getSdcardDir() {
		// Any state other than mounted, including read-only media, yields null.
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 返回
			finish();
			break;
		case R.id.btn_right:// 导航
			launchNavigator();
			break;
		default:
			break;
		}
	}

	/**
	 * 内置导航
	 */
	private void launchNavigator() {

		// The engine is initialised on each tap, and all further steps run in the listener
		// callbacks.
		if (initDirs()) {
			BaiduNaviManager.getInstance().init(this, mSDCardPath,
					APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
						@Override
						public void onAuthResult(int status, String msg) {
							// Status 0 counts as a passed key check; any other status records the
							// message along with it.
							if (0 == status) {
								authinfo = "key校验成功!";
							} else {
								authinfo = "key校验失败, " + msg;
							}
							// The toast is posted through runOnUiThread so it runs on the UI
							// thread whichever thread calls onAuthResult; only failures are shown.
							Activity_Routeplan.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (authinfo.contains("失败")) {
										Toast.makeText(Activity_Routeplan.this, authinfo, Toast.LENGTH_LONG).show();
									}
								}
							});
						}

						@Override
						public void initSuccess() {
							BDLocation sLocation = new BDLocation();
							sLocation.setLongitude(longitude_st);
							sLocation.setLatitude(latitude_st);

							BDLocation eLocation = new BDLocation();
							eLocation.setLongitude(longitude_en);
							eLocation.setLatitude(latitude_en);

							// Both points go through the same conversion before use, and the nodes
							// built below declare their coordinates as GCJ02, so navigation
							// receives the converted values rather than the raw extras.
							sLocation = LocationClient
									.getBDLocationInCoorType(sLocation,
											"bd09ll2gcj");
							eLocation = LocationClient
									.getBDLocationInCoorType(eLocation,
											"bd09ll2gcj");

							BNRoutePlanNode sNode = new BNRoutePlanNode(
									sLocation.getLongitude(),
									sLocation.getLatitude(), "起点", null,
									BNRoutePlanNode.CoordinateType.GCJ02);
							BNRoutePlanNode eNode = new BNRoutePlanNode(
									eLocation.getLongitude(),
									eLocation.getLatitude(), "终点", null,
									BNRoutePlanNode.CoordinateType.GCJ02);
							if (sNode != null && eNode != null) {
								List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
								list.add(sNode);
								list.add(eNode);
								// The start node is also handed to the listener so it can forward
								// it to the navigation screen.
								BaiduNaviManager.getInstance().launchNavigator(
										Activity_Routeplan.this, list, 1, true,
										new DemoRoutePlanListener(sNode));
							}
						}

						@Override
						public void initStart() {
						}

						@Override
						public void initFailed() {
							Toast.makeText(Activity_Routeplan.this, "导航初始化失败，请检查网络设置",
									Toast.LENGTH_SHORT).show();
						}
					}, null);
		}
	}

	/**
	 * Receives the navigation engine's route-planning outcome. On success it opens
	 * BNavigatorActivity with the start node serialized under "ROUTE_PLAN_NODE"; on failure it
	 * shows a toast.
	 */
	public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(Activity_Routeplan.this,
					BNavigatorActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ROUTE_PLAN_NODE", mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);

		}

		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(Activity_Routeplan.this, "导航页面加载失败",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 外置导航
	 */
	public void startNavi() {
		/*-------------------------------------- 导航 --------------------------------------*/
		// 传递起点坐标和终点坐标
		NaviParaOption para = new NaviParaOption().startPoint(lo)
				.endPoint(ll).startName("起点").endName("终点");
		// Opens navigation in the separate Baidu Map app using lo and ll, which onCreate sets. If
		// that app is absent or too old, the SDK throws and a toast tells the user.
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();

			ToastUtils.show(this, "您尚未安装百度地图app或app版本过低");
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

		// A null result or any error code other than NO_ERROR ends here with a "no result" toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(Activity_Routeplan.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
			// The overlay also becomes the map's marker-click handler, and routeOverlay keeps a
			// reference to it.
			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			// Only the first of the returned route lines is drawn; zoomToSpan then fits the camera
			// around it.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}

	}

	// 定制RouteOverly
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Replaces the default start and end markers with the app's icon_st and icon_en drawables.
		 */
		@Override
		public BitmapDescriptor getStartMarker() {

			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}

	@Override
	protected void onDestroy() {
		// Turns off the my-location layer, destroys the map view before dropping the reference,
		// then releases the search module. mBaiduMap and mSearch are set in onCreate, so this
		// relies on onCreate having run.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		mSearch.destroy();
		super.onDestroy();
	}
}
