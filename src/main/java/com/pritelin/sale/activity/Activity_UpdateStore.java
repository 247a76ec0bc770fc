/*
 * Edits an existing shop record held in the global Constant.storeInfo. onCreate binds the views,
 * fills them from that record, loads the shop and license images from ImageCache or downloads
 * them, and queries the shop's current employees. The user can relocate with the Baidu
 * LocationClient, whose fix goes through reverseGeoCode into the position text and the latitude
 * and longitude fields. The user can also pick employees from a popup filled by a VolleyHttpClient
 * request. Submit posts every field plus comma-joined employee codes. Each decoded Bitmap is kept
 * in list so onDestroy can recycle them, and Constant.storeInfo must be set before onCreate
 * because setData reads it directly.
 */
package com.pritelin.sale.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pritelin.adapter.PopEmployeesAdapter;
import com.pritelin.adapter.UpdateEmpAdapter;
import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.http.VolleyHttpClient;
import com.pritelin.model.Employee;
import com.pritelin.shopeasy.BaseActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.FileUtils;
import com.pritelin.util.ImageCache;
import com.pritelin.util.StringUtils;
import com.pritelin.util.ToastUtils;
import com.pritelin.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 修改店铺信息
 * 
 */
public class Activity_UpdateStore extends BaseActivity implements
		OnClickListener {

	/**
	 * Bound in initView; onClick dispatches on the ids of the clickable ones.
	 */
	TextView position, addposition, addemployees, submit, addstoreinfo;
	EditText storename, storetel, storeqq1, storeqq2, storeqq3, address;
	ImageView storeimage, certificateimage;
	ListView employees_list;
	BaseResponse response;
	String path;
	/**
	 * Recreated on every GetEmps call rather than once per activity.
	 */
	protected VolleyHttpClient mHttpClient;

	private ListView pop_employees_list;
	private PopupWindow popupwindow;
	private PopupWindow popupwindow1;
	private TextView add;
	private TextView cancel;
	/**
	 * ImageView that ComImg writes the compressed picture into; it is set just before goToCamera,
	 * so the camera result knows its target.
	 */
	ImageView image_tag = null;
	

	final int ADDIMG = 0;// 添加图片
	final int ADDEMOPLYEES = 1;// 添加员工

	String res = "";
	boolean editState = false;

	protected final int PICTYPE_CAMERA = 10;// 拍照
	protected final int PICTYPE_LIB = 20;// 手机图库
	private static final int RESULT_REQUEST_CODE = 2;// 裁剪
	private static final String FILE_SAVEPATH = Constant.CACHE_SAVE_IMG_PATH;
	/**
	 * Instance field filled by the popup's add handler; it is not cleared between add clicks.
	 */
	StringBuffer qqs = new StringBuffer();
	/**
	 * Replaced by the reply of SelectEmpByAsyncHttpClientPost; the add handler merges these first,
	 * without checking isSel.
	 */
	private ArrayList<Employee> oldEmployees = null;// 已选择的员工
	List<Employee> employees = null;// 员工列表
	/**
	 * Stays null until the popup's add button is pressed; when non-empty it takes precedence over
	 * the adapter data at submit time.
	 */
	private List<Employee> selEmp = null;// 待修改的员工列表
	Gson gson = new Gson();
	UpdateEmpAdapter empAdapter = null;
	/**
	 * Set by getCameraTempFile and read back in onActivityResult once the camera returns; cropUri
	 * and origUri both hold the same Uri.
	 */
	private String protraitPath;
	private File protraitFile;
	private Uri origUri;
	private Uri cropUri;

	ScrollView scrollView;
	/**
	 * Overwritten by setData from the stored record and then by each location fix, so a submit
	 * without relocating sends the stored coordinates.
	 */
	String latitude = "", longitude = "";
	private LoadingDialog mDialig;
	/**
	 * Every Bitmap shown here, whether from the cache, a download or the camera, is appended so
	 * that onDestroy can recycle it; entries may be null.
	 */
	private ArrayList<Bitmap> list;
	LocationClient locationClient;
	private String shopLicense;
	private String shopPhoto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_store);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// -1 is the default when the extra is absent; the value is only shown as a toast.
		int index = getIntent().getIntExtra("index", -1);
		if (index != -1) {
			Toast.makeText(Activity_UpdateStore.this, String.valueOf(index),
					Toast.LENGTH_SHORT).show();
		}
		// Created before setData, because setData appends to list right away and the network
		// callbacks replace these lists.
		oldEmployees = new ArrayList<Employee>();
		employees = new ArrayList<Employee>();
		list=new ArrayList<Bitmap>();
		mDialig = new LoadingDialog(this);
		// initView must bind the views before setData writes into them; listeners are attached
		// last.
		initView();
		setData();
		setclickListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//如果图片不为空，销毁图片
		 for(Bitmap bm : list){  
			 // Null entries come from cache misses in setData and from failed decodes, so they are
			 // skipped.
			 if (bm != null && !bm.isRecycled()) {  
				 bm.recycle();  
		        }  
		 }
		 System.gc();
		 // The cache can hold the same Bitmap objects just recycled, because setData and the photo
		 // download share them, so it is emptied as well.
		 ImageCache.getInstance().clear();
		 // Only non-null if relocation was used; this stops any repeating scan still running.
		 if (locationClient != null) {
				locationClient.stop();
			}
	}

	private void setData() {

		storename.setText(Constant.storeInfo.getShopname());
		if(Constant.storeInfo.getShoptelephone()!=null){
		storetel.setText(Constant.storeInfo.getShoptelephone());}
		if(Constant.storeInfo.getEmpqqs()!=null){
		// empqqs is comma-separated and only the first three values are used; for example
		// "111,222" fills qq1 and qq2 and leaves qq3 untouched.
		String [] qqarr = Constant.storeInfo.getEmpqqs().split(",");
		storeqq1.setText(qqarr[0]);
		if(qqarr.length>1){
			storeqq2.setText(qqarr[1]);
			if(qqarr.length>2){
			storeqq3.setText(qqarr[2]);
			}
		}
		}
		position.setText(Constant.storeInfo.getShop_gps_addr());
		address.setText(Constant.storeInfo.getShopaddress());
		latitude = Constant.storeInfo.getShop_gps_lat();
		longitude = Constant.storeInfo.getShop_gps_longi();
		// When the verify status equals "02", the relocate button is hidden; INVISIBLE keeps its
		// layout space.
		if ("02".equals(Constant.storeInfo.getVerifystatus())) {
			addposition.setVisibility(View.INVISIBLE);
		}
		shopPhoto = Constant.storeInfo.getShopphoto();
		shopLicense = Constant.storeInfo.getShoplicense();
		// The tag holds the image url. On a cache hit the bitmap is shown; on a miss a null is
		// appended and the image is downloaded, with SelectphotoByAsyncHttpClientPost filling the
		// view later.
		if (!StringUtils.isEmpty(shopPhoto)) {
			storeimage.setTag(shopPhoto);
			list.add(ImageCache.getInstance().get(shopPhoto));
			// The last element is the entry just added by the line above.
			if (list.get(list.size()-1) != null) {
				storeimage.setImageBitmap(list.get(list.size()-1));
			} else {
				SelectphotoByAsyncHttpClientPost(Constant.storeInfo
						.getShopphoto());
			}
		}
		if (!StringUtils.isEmpty(shopLicense)) {
			certificateimage.setTag(shopLicense);
			list.add(ImageCache.getInstance().get(shopLicense));
		if (list.get(list.size()-1) != null) {
				certificateimage.setImageBitmap(list.get(list.size()-1));
			} else {
				SelectphotoByAsyncHttpClientPost(Constant.storeInfo
						.getShoplicense());
			}
		}
		// Asynchronous; employees_list is filled only when the reply arrives.
		SelectEmpByAsyncHttpClientPost();

	}

	private void initView() {
		position = (TextView) findViewById(R.id.tv_edit_store_position);
		addposition = (TextView) findViewById(R.id.tv_edit_store_addposition);
		addemployees = (TextView) findViewById(R.id.tv_edit_store_addemployees);
		submit = (TextView) findViewById(R.id.tv_edit_store_submit);
		addstoreinfo = (TextView) findViewById(R.id.tv_edit_store_addstoreinfo);
		storename = (EditText) findViewById(R.id.et_edit_store_storename);
		storetel = (EditText) findViewById(R.id.et_edit_store_storetel);
		storeqq1 = (EditText) findViewById(R.id.et_edit_store_storeqq1);
		storeqq2 = (EditText) findViewById(R.id.et_edit_store_storeqq2);
		storeqq3 = (EditText) findViewById(R.id.et_edit_store_storeqq3);
		address = (EditText) findViewById(R.id.et_edit_store_address);

		storeimage = (ImageView) findViewById(R.id.iv_edit_store_storeimg);
		certificateimage = (ImageView) findViewById(R.id.iv_edit_store_credentialsimg);
		employees_list = (ListView) findViewById(R.id.lv_edit_store_employees_list);
		scrollView = (ScrollView) findViewById(R.id.sv_iv_edit_store);
	}

	private void setclickListener() {
		addposition.setOnClickListener(this);
		addstoreinfo.setOnClickListener(this);
		addemployees.setOnClickListener(this);
		submit.setOnClickListener(this);
		storeimage.setOnClickListener(this);
		certificateimage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The camera opens only when Constant.storeInfo is null; image_tag records which ImageView
		// receives the picture.
		case R.id.iv_edit_store_storeimg:
			if (Constant.storeInfo == null) {
				image_tag = storeimage;
				goToCamera();
			}
			break;
		case R.id.iv_edit_store_credentialsimg:
			if (Constant.storeInfo == null) {
				image_tag = certificateimage;
				goToCamera();
			}
			break;
		case R.id.tv_edit_store_addposition:
			getLocalPostion();
			break;
		case R.id.tv_edit_store_addemployees:
			GetEmps(v);
			break;

		case R.id.tv_edit_store_submit:
			// Shown before the post; both response handlers dismiss it.
			if (mDialig != null) {
				mDialig.setMessage("请稍后");
				mDialig.show();
			}
			//调用上传信息接口
			updateStoreByAsyncHttpClientPost();
			break;
		}
	}
//修改店铺信息
	public void updateStoreByAsyncHttpClientPost() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("phone", Constant.loginPhone);
		params.put("userkind", "01");
		params.put("shopcode", Constant.storeInfo.getShopcode());
		params.put("shoptelephone", storetel.getText().toString());
		params.put("shopname", storename.getText().toString());
		params.put("shopaddress", address.getText().toString());
		params.put("shop_gps_addr", position.getText().toString());
		params.put("shop_gps_longi", longitude);
		params.put("shop_gps_lat", latitude);
		StringBuffer empIds = new StringBuffer();
		
	
		//取选择的员工code
		if(selEmp != null && selEmp.size()>0){
			for (Employee employee : selEmp) {
				empIds.append(employee.getEmpcode()).append(",");
			}
			// Safe because the non-empty check guarantees at least one code, and so one comma, was
			// appended.
			empIds.deleteCharAt(empIds.length() - 1);
		
		}else{
			if(empAdapter != null && empAdapter.getData().size() > 0){
			for (Employee employee : empAdapter.getData()) {
				empIds.append(employee.getEmpcode()).append(",");
			}
			empIds.deleteCharAt(empIds.length() - 1);
		}else{
			empIds.append("");
		}
		}
		
		
		
		
		
		params.put("empcods", empIds.toString());
		client.post(
				Constant.API.URL_UPDATA_STORE,
				params, new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only a 200 reply is parsed; the dialog is dismissed below in either
						// case.
						if (statusCode == 200) {
							HashMap<String, Object> dataObj = null;
							try {
								String str = new String(responseBody, "utf-8");
								dataObj = gson.fromJson(str,
										new TypeToken<HashMap<String, Object>>() {
										}.getType());
							} catch (Exception e) {

								e.printStackTrace();
							}
							// An unparseable body is routed to onFailure so the dialog closes and
							// the failure toast appears.
							if (dataObj == null) {
								onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
								return;
							}
							// Both the success constant and "204" count as success; the refresh
							// flag is set before the activity finishes.
							if(Constant.RESULTSUCCESS.equals(dataObj.get("code")) || "204".equals(dataObj.get("code"))){
								ToastUtils.show(Activity_UpdateStore.this, "信息修改成功");
								Constant.storeRefresh = true;
								finish();
							}else{
								String info = (String) dataObj.get("info");
								ToastUtils.show(Activity_UpdateStore.this, info);
							}
						}
						if (mDialig != null && mDialig.isShowing()) {
							mDialig.dismiss();
						}
					}

					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
						if (mDialig != null && mDialig.isShowing()) {
							mDialig.dismiss();
						}
						error.printStackTrace();

						ToastUtils.show(Activity_UpdateStore.this,
								"请求失败");
					}
				});
	}

	// 选择员工
	public void GetEmps(final View view) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", Constant.loginPhone);
		mHttpClient = new VolleyHttpClient(this);
		mHttpClient.post(Constant.API.URL_GETEMP, params, R.string.loading,
				new RequestListener() {

					@Override
					public void onRequestSuccess(BaseResponse response) {
						String res = response.getData();
						// Replaces the employee list; the add handler later reads isSel on these
						// same objects.
						employees = gson.fromJson(res,
								new TypeToken<List<Employee>>() {
								}.getType());
						if (popupwindow != null && popupwindow.isShowing()) {
							popupwindow.dismiss();
							popupwindow1.dismiss();
						} else {
							initmPopupWindowView();
							// The full-screen overlay is shown first, so the list popup added
							// after it appears on top.
							popupwindow1.showAtLocation(view, Gravity.TOP, 0, 0);
							popupwindow.showAtLocation(view, Gravity.BOTTOM, 20,
									0);

						}
					}

					@Override
					public void onRequestError(String code, String msg) {
						System.out.println(code + "code");
					}

					@Override
					public void onRequestFail(String code, String msg) {
						ToastUtils.show(Activity_UpdateStore.this, msg);
					}

					@Override
					public void onPreRequest() {
					}
				});

	}

	/**
	 * Builds two windows: a full-screen black overlay and the list popup inflated from its layout,
	 * with add and cancel handlers attached.
	 */
	protected void initmPopupWindowView() {

		View view = new View(this);
		view.setBackgroundColor(getResources().getColor(R.color.black));
		popupwindow1 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(
				R.layout.popview_employees_list, null, false);

		pop_employees_list = (ListView) customView
				.findViewById(R.id.tv_popview_employees_list);
		add = (TextView) customView
				.findViewById(R.id.tv_popview_employees_list_add);
		cancel = (TextView) customView
				.findViewById(R.id.tv_popview_employees_list_cancel);

		PopEmployeesAdapter adapter = new PopEmployeesAdapter(
				Activity_UpdateStore.this, employees);
		pop_employees_list.setAdapter(adapter);

		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// i counts across both loops, so the 1st, 2nd and 3rd employees fill qq1 to qq3.
				// For example, two existing employees plus one newly selected employee fill all
				// three boxes; a fourth is added to selEmp but gets no box.
				int i = 0;
				selEmp = new ArrayList<Employee>();
				for (Employee employee : oldEmployees) {
					qqs.append(employee.getEmpcode()).append(",");
					i++;
					selEmp.add(employee);
					if (i == 1) {
						storeqq1.setText(employee.getEmpqq());
					}
					if (i == 2) {
						storeqq2.setText(employee.getEmpqq());
					}
					if (i == 3) {
						storeqq3.setText(employee.getEmpqq());
					}
				}
				// Only fetched employees whose isSel is true are added after the existing ones.
				for (Employee employee : employees) {
					if (employee.isSel()) {
						qqs.append(employee.getEmpcode()).append(",");
						i++;
						selEmp.add(employee);
					}
					if (employee.isSel() && i == 1) {
						storeqq1.setText(employee.getEmpqq());
					}
					if (employee.isSel() && i == 2) {
						storeqq2.setText(employee.getEmpqq());
					}
					if (employee.isSel() && i == 3) {
						storeqq3.setText(employee.getEmpqq());
					}
				}

				if (qqs.length() > 0) {
					qqs.deleteCharAt(qqs.length() - 1);
				}
				// The shown list is replaced by selEmp, which submit will then use as the employee
				// source.
				empAdapter = new UpdateEmpAdapter(
						Activity_UpdateStore.this, selEmp);
				employees_list.setAdapter(empAdapter);
				popupwindow.dismiss();
				popupwindow1.dismiss();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nulling both windows makes the next GetEmps rebuild them through
				// initmPopupWindowView.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow1.dismiss();
					popupwindow = null;
					popupwindow1 = null;
				}
			}
		});
		// 创建PopupWindow对象，其中：
		// 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
		// 第三个参数是PopupWindow的高度
		popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

	}

	// 系统拍照
	private void goToCamera() {
		// The camera writes the full image to the file Uri; if storage is not mounted,
		// getCameraTempFile returns null and the extra is null.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
		startActivityForResult(intent, PICTYPE_CAMERA);
	}

	// 跳转相册
	private void goToPhoto() {

		// 激活系统图库，选择一张图片
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 开启一个带有返回值的Activity，请求码为PICTYPE_LIB
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, PICTYPE_LIB);
	}

	/**
	 * Ensures the save directory exists and names the file from a yyyyMMddHHmmss stamp, so two
	 * shots in the same second share a name.
	 */
	private Uri getCameraTempFile() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			System.out.println("FILE_SAVEPATH:" + FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			ToastUtils.show(this, "无法保存上传的头像，请检查SD卡是否挂载");
			return null;
		}
		// 照片命名
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String cropFileName = "osc_camera_" + timeStamp + ".jpg";
		// 拍照图片的绝对路径
		protraitPath = FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);

		cropUri = Uri.fromFile(protraitFile);
		origUri = cropUri;
		return cropUri;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result leaves the view unchanged; only the camera request code is handled.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case PICTYPE_CAMERA:
			ComImg(protraitPath);
			break;
		}
	}

	/**
	 * Compresses the picture on a worker thread and hands the result path to a Handler created on
	 * the calling thread, which updates image_tag there; an empty path signals failure.
	 */
	void ComImg(final String picPathString) {
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				String path = (String) msg.obj;
				if (path.equals("")) {
					ToastUtils.show(Activity_UpdateStore.this, "未选择图片！");
				} else {
					try {
						// path是选中图片的路径
						list.add(BitmapFactory.decodeFile(path));
						image_tag.setImageBitmap(list.get(list.size()-1));
						image_tag.setTag(path);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		new Thread(new Runnable() {
			public void run() {
				// Defaults to "", so both a null compression result and an exception lead to the
				// no-picture toast.
				android.os.Message message = handler.obtainMessage(0, "");
				try {
					File newFile = FileUtils.newcompressImg(new File(
							picPathString));
					if (newFile != null) {
						message = handler.obtainMessage(0,
								newFile.getAbsolutePath());
					}
				} catch (Exception e) {
					message = handler.obtainMessage(0, "");
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	// 获取当前的位置信息
	public void getLocalPostion() {
		// Any earlier client is stopped before it is replaced, so only one client keeps scanning.
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		// Uses network location without GPS, returns bd09ll coordinates, and rescans every 5000 ms
		// until the geocode callback stops the client.
		option.setOpenGps(false);
		// 坐标类型
		option.setCoorType("bd09ll");
		option.setProdName("yigoubuy");
		// 扫描间隔，默认单次定位模式，设置成大于0时变为多次监听模式
		option.setScanSpan(5 * 1000);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					reverseGeoCode(new LatLng(location.getLatitude(), location
							.getLongitude()));
					// Stored as decimal strings because submit sends them as form values.
					latitude = String.valueOf(location.getLatitude());
					longitude = String.valueOf(location.getLongitude());
				}
			}
		});
		locationClient.start();
	}

	// 位置反编码
	private void reverseGeoCode(LatLng latLng) {
		// A new GeoCoder is created for each fix and destroyed in its own callback.
		final GeoCoder geoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

			// 反地理编码查询结果回调函数
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					ToastUtils.show(Activity_UpdateStore.this, "抱歉，未能找到结果");
				} else {
					// 获取反向地理编码结果
					position.setText(result.getAddress());
				}
				// Stops the repeating scan after the first geocode answer, whether or not it
				// succeeded.
				locationClient.stop();
				geoCoder.destroy();
			}

			// 地理编码查询结果回调函数
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				} else {
				}
			}
		};
		geoCoder.setOnGetGeoCodeResultListener(listener);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	/**
	 * Downloads one image by form post and shows it in the view whose stored url matches.
	 */
	public void SelectphotoByAsyncHttpClientPost(final String url) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);

		// The regex matches a single backslash, so "a\b.jpg" becomes "a/b.jpg".
		String imgUrl = url.replaceAll("\\\\", "/") ;
		client.post(imgUrl, null, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					// decodeByteArray can return null; the entry is still added so onDestroy sees
					// it.
					list.add(BitmapFactory.decodeByteArray(responseBody, 0,
							responseBody.length));
					// The url is tested against the license string first, then the photo string,
					// and the bitmap is cached under the matching key.
					if(url==Constant.storeInfo.getShoplicense()){
					certificateimage.setImageBitmap(list.get(list.size() - 1));
					ImageCache.getInstance().put(shopLicense, list.get(list.size() - 1));
					}else if(url==Constant.storeInfo.getShopphoto()){
					storeimage.setImageBitmap(list.get(list.size() - 1));
					ImageCache.getInstance().put(shopPhoto, list.get(list.size() - 1));
					}
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
		});

	}

	// 店铺员工信息查询

	public void SelectEmpByAsyncHttpClientPost() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("phone", Constant.loginPhone);
		params.put("userkind", "01");
		params.put("shopcode", Constant.storeInfo.getShopcode());
		client.post(
				Constant.API.URL_SELLERS_SHOP_EMP_QUERYINFO, params, new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							HashMap<String, Object> dataObj = null;
							try {
								String str = new String(responseBody, "utf-8");
								dataObj = gson.fromJson(str,
										new TypeToken<HashMap<String, Object>>() {
										}.getType());
							} catch (Exception e) {

								e.printStackTrace();
							}
							if (dataObj == null) {
								onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
								return;
							}
							if(Constant.RESULTSUCCESS.equals(dataObj.get("code"))){
								// Gson reads "data" under a HashMap<String,Object> as generic maps
								// and lists, so it is serialized again and bound to Employee
								// objects.
								oldEmployees = gson.fromJson(
										gson.toJson(dataObj.get("data")),
										new TypeToken<List<Employee>>() {
										}.getType());
								empAdapter = new UpdateEmpAdapter(
										Activity_UpdateStore.this,
										oldEmployees);
								employees_list.setAdapter(empAdapter);
							}else{
								String info = (String) dataObj.get("info");
								ToastUtils.show(Activity_UpdateStore.this, info);
							}
							
						}
					}

					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						error.printStackTrace();

						ToastUtils.show(Activity_UpdateStore.this,
								"连接服务器失败，请检查网络");
					}
				});
	}
}
