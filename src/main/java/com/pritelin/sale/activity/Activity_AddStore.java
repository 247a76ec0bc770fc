/*
 * Collects a new shop's name, phone, address, up to three employee QQ fields, a storefront photo
 * and a licence photo, plus the device's located position, and posts them as one multipart upload.
 * onCreate builds the form and starts locating; each fix stores the coordinates and is
 * reverse-geocoded into the position text. Tapping either image opens a take-or-pick popup, and
 * onActivityResult hands the path to ComImg, which compresses it off the main thread and shows the
 * result in the ImageView held in image_tag, storing its path as that view's tag. The employee
 * link fetches employees into a selection popup, and Submit needs both image tags before
 * uploadStoreInfo sends everything from a worker thread, with handler reading the reply.
 */
package com.pritelin.sale.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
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
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pritelin.adapter.EmployeesAdapter;
import com.pritelin.adapter.PopEmployeesAdapter;
import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.http.VolleyHttpClient;
import com.pritelin.model.Employee;
import com.pritelin.shopeasy.BaseActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.FileUtils;
import com.pritelin.util.GetFilePath;
import com.pritelin.util.TestReadFile;
import com.pritelin.util.ToastUtils;
import com.pritelin.util.UploadUtil;
import com.pritelin.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新添加商铺页面
 */
public class Activity_AddStore extends BaseActivity implements OnClickListener{

	/**
	 * Shows the reverse-geocoded address; its text is sent as shop_gps_addr on submit.
	 */
	TextView position;

	TextView addposition;

	TextView addemployees;

	TextView submit;

	TextView addstoreinfo;

	EditText storename;

	EditText storetel;

	/**
	 * storeqq1 to storeqq3 are filled in order from the first three ticked employees' QQ values
	 * when Add is pressed in the employee popup.
	 */
	EditText storeqq1;

	EditText storeqq2;

	EditText storeqq3;

	EditText address;

	ImageView storeimage;

	ImageView certificateimage;

	ListView employees_list;

	/**
	 * Recreated by each getLocalPostion call; stopped by the next such call, by a reverse-geocode
	 * result, or in onDestroy.
	 */
	LocationClient locationClient;
	
	/**
	 * Which ImageView the next compressed photo goes to; set when one of the two images is tapped
	 * and read by ComImg's handler.
	 */
	ImageView image_tag=null;
	final int ADDIMG = 0;
	final int ADDEMOPLYEES = 1;
	private LoadingDialog mDialig;
	ScrollView scrollView;
	protected VolleyHttpClient mHttpClient;
	private Uri origUri;
	/**
	 * Path the camera is told to write to; onActivityResult compresses this file for camera
	 * results.
	 */
	private String protraitPath;
	private File protraitFile;
	/**
	 * popupwindow1 is a full-screen black backdrop shown at the top and popupwindow the content
	 * sheet at the bottom; each initmPopupWindowView method rebuilds both, and they are shown and
	 * dismissed as a pair.
	 */
	private PopupWindow popupwindow1;
	private PopupWindow popupwindow;
	private ListView pop_employees_list;
	private TextView add;
	private TextView cancel;
	String path;
	BaseResponse response;
	/**
	 * Carries the raw upload reply from the upload thread to handler, which parses it on message
	 * 100.
	 */
	String res = "";
	boolean editState = false;
	/** 拍照 **/
	protected final int PICTYPE_CAMERA = 10;
	/** 本地图库 **/
	protected final int PICTYPE_LIB = 20;
	private static final String FILE_SAVEPATH = Constant.CACHE_SAVE_IMG_PATH;
	/**
	 * Gets each ticked employee's code appended on every Add press in the employee popup, then
	 * loses its trailing comma.
	 */
	StringBuffer qqs = new StringBuffer();;

	private static final int RESULT_REQUEST_CODE = 0x02;
	private Uri cropUri;
	
    /**
     * Every bitmap decoded for either image, kept so onDestroy can recycle them all.
     */
    private ArrayList<Bitmap> list;
	
	/**
	 * Starts empty and is replaced wholesale by each GetEmps response; the isSel flags on its
	 * entries decide both the QQ fields and the empcods sent on submit.
	 */
	List<Employee> employees = null;
	
	Gson gson = new Gson();

	EmployeesAdapter empAdapter = null;

	/**
	 * latitude and longitude stay empty until the first location fix, then hold the latest fix as
	 * strings, sent as shop_gps_lat and shop_gps_longi.
	 */
	String latitude = "";

	String longitude = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_store);
		// The keyboard stays closed when the form opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		Intent intent = getIntent();
		// An index extra, if present, is only echoed in a toast; -1 marks it absent.
		int index = intent.getIntExtra("index", -1);
		if(index!=-1){
			Toast.makeText(this, String.valueOf(index), Toast.LENGTH_SHORT).show();
		}
		mDialig=new LoadingDialog(this);
		initView();

		setclickListener();

		// Both lists must exist before any employee fetch or photo result can use them.
		employees = new ArrayList<Employee>();
		
		list=new ArrayList<Bitmap>();

		// Locating starts at once, so the position fills in without a tap.
		getLocalPostion();

	}


		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.storeimage=null;
		this.certificateimage=null;	
		TestReadFile.deleteFile(Constant.CACHE_DEL_IMG_PATH);
		   // Recycling frees each bitmap's pixel memory; null or already recycled entries are
		   // skipped.
		   for (Bitmap bm : list) {
			    if (bm != null && !bm.isRecycled()){
			      bm.recycle();
			    }
			  }

		// Stopping the client here keeps location fixes from arriving after the screen is gone.
		if(locationClient!=null){
		    locationClient.stop();
		}

		System.gc();

	
		
	}


	private void initView() {
		this.position = (TextView) findViewById(R.id.tv_edit_store_position);
		this.addposition = (TextView) findViewById(R.id.tv_edit_store_addposition);
		this.addemployees = (TextView) findViewById(R.id.tv_edit_store_addemployees);
		this.submit = (TextView) findViewById(R.id.tv_edit_store_submit);
		this.addstoreinfo = (TextView) findViewById(R.id.tv_edit_store_addstoreinfo);
		this.storename = (EditText) findViewById(R.id.et_edit_store_storename);
		this.storetel = (EditText) findViewById(R.id.et_edit_store_storetel);
		this.storeqq1 = (EditText) findViewById(R.id.et_edit_store_storeqq1);
		this.storeqq2 = (EditText) findViewById(R.id.et_edit_store_storeqq2);
		this.storeqq3 = (EditText) findViewById(R.id.et_edit_store_storeqq3);
		this.address = (EditText) findViewById(R.id.et_edit_store_address);
		this.storeimage = (ImageView) findViewById(R.id.iv_edit_store_storeimg);
		this.certificateimage = (ImageView) findViewById(R.id.iv_edit_store_credentialsimg);
		this.employees_list = (ListView) findViewById(R.id.lv_edit_store_employees_list);
		scrollView = (ScrollView) findViewById(R.id.sv_iv_edit_store);
	}

	/**
	 * 设置点击事件监听
	 */
	private void setclickListener() {
		this.addposition.setOnClickListener(this);
		this.addstoreinfo.setOnClickListener(this);
		this.addemployees.setOnClickListener(this);
		this.submit.setOnClickListener(this);
		this.storeimage.setOnClickListener(this);
		this.certificateimage.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Both images set image_tag and open the photo-source popup, the position link relocates,
		// the employee link fetches employees, and submit uploads.
		switch (v.getId()) {
		case R.id.iv_edit_store_storeimg:
			image_tag=storeimage;
			initmPopupWindowView1();
			popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
			popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
			break;
		case R.id.iv_edit_store_credentialsimg:
			image_tag=certificateimage;
			initmPopupWindowView1();
			popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
			popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
			break;
		case R.id.tv_edit_store_addposition:
			getLocalPostion();
			break;
		case R.id.tv_edit_store_addemployees:
			GetEmps(v);
			break;
		case R.id.tv_edit_store_submit:
			// A tag is set only after ComImg has compressed a photo for that view, so a null tag
			// means that photo was never chosen and nothing is sent.
			if(certificateimage.getTag()==null||storeimage.getTag()==null){
				ToastUtils.show(this, "门店或证件照片为空");
				return;
			}else{
				if (mDialig != null) {
					// The dialog stays up until handler receives message 100.
					mDialig.setMessage("请稍后");  	        
					mDialig.show();
				}
				uploadStoreInfo();
			}

		}

	}

	/**
	 * 上传门店信息
	 */
	private void uploadStoreInfo() {

		// The upload runs off the main thread and reports back through handler with message 100,
		// with res carrying the reply between the two threads.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Map<String, String> data = new HashMap<String, String>();
				data.put("phone", Constant.loginPhone);
				data.put("userkind", "01");
				data.put("shoptelephone", storetel.getText().toString());
				data.put("shopname", storename.getText().toString());
				data.put("shop_gps_addr", position.getText().toString());
				data.put("shopaddress", address.getText().toString());
				data.put("shop_gps_longi", longitude);
				data.put("shop_gps_lat", latitude);
				// shoplicense and shopphoto carry the names of the file parts added below,
				// certificateimage and storeimage.
				data.put("shoplicense", "certificateimage");
				data.put("shopphoto", "storeimage");
				// Joins the ticked employees' codes with commas and drops the trailing one, e.g. codes A
				// and B give "A,B"; none ticked gives "".
				StringBuffer empIds = new StringBuffer();
				for (Employee employee : employees) {
					if (employee.isSel())
						empIds.append(employee.getEmpcode()).append(",");
				}
				if (empIds.length() > 0) {
					empIds.deleteCharAt(empIds.length() - 1);
				}
				data.put("empcods", empIds.toString());

				Map<String, File> fileParas = new HashMap<String, File>();
				// Both tags were checked for null in onClick before this thread started.
				String filePath=storeimage.getTag().toString();
				File storeFile = new File(filePath);
				fileParas.put("storeimage", storeFile);

				filePath=certificateimage.getTag().toString();
				File certificateFile = new File(filePath);
				fileParas.put("certificateimage", certificateFile);
				
				res = UploadUtil.uploadFile(Constant.API.URL_UPLOAD_STORE, data,
						fileParas);
				// handler was created on the main thread, so message 100 is handled there and may
				// update views.
				handler.sendEmptyMessage(100);
			}
		}).start();
	}
	
	/**
	 * Handles message 100 by parsing res into a BaseResponse and toasting its info; on the success
	 * code it sets the store refresh flag and finishes, and the dialog is dismissed in either
	 * case.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				response = gson.fromJson(res, BaseResponse.class);
				ToastUtils.show(Activity_AddStore.this, response.getInfo());
				if(Constant.RESULTSUCCESS.equals(response.getCode())){
					Constant.storeRefresh = true;
					finish();
				}
				if (mDialig != null && mDialig.isShowing()) {
					mDialig.dismiss();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Posts the login phone to the employee endpoint and on success replaces employees with the
	 * parsed list; the popup is toggled, so if it is already showing it is dismissed, otherwise it
	 * is built and shown relative to the tapped view.
	 */
	public void GetEmps(final View view) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", Constant.loginPhone);
		mHttpClient = new VolleyHttpClient(this);
		mHttpClient.post(Constant.API.URL_GETEMP, params,
				R.string.loading, new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				String res = response.getData();
				// The popup built below is given this new list, so it starts from whatever isSel
				// values the parsed entries carry.
				employees = gson.fromJson(res,
						new TypeToken<List<Employee>>() {
						}.getType());

				if (popupwindow!= null && popupwindow.isShowing()) {

					popupwindow.dismiss();
					popupwindow1.dismiss();
					return;
				} else {
					initmPopupWindowView();

					popupwindow1.showAtLocation(view, Gravity.TOP, 0, 0);
					popupwindow.showAtLocation(view, Gravity.BOTTOM, 20, 0);
				}
			}

			@Override
			public void onRequestError(String code, String msg) {
				// Error codes are only printed, while failures show the server message.
				System.out.println(code + "code");

			}

			@Override
			public void onRequestFail(String code, String msg) {
				ToastUtils.show(Activity_AddStore.this, msg);
			}

			@Override
			public void onPreRequest() {

			}
		});

	}

	/**
	 * 选择员工的pop窗口
	 */
	protected void initmPopupWindowView() {

		View view = new View(this);

		view.setBackgroundColor(getResources().getColor(R.color.black));

		popupwindow1 = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		View customView = getLayoutInflater().inflate(
				R.layout.popview_employees_list, null, false);
		pop_employees_list = (ListView) customView
				.findViewById(R.id.tv_popview_employees_list);
		add = (TextView) customView
				.findViewById(R.id.tv_popview_employees_list_add);
		cancel = (TextView) customView
				.findViewById(R.id.tv_popview_employees_list_cancel);

		PopEmployeesAdapter adapter = new PopEmployeesAdapter(
				Activity_AddStore.this, employees);
		pop_employees_list.setAdapter(adapter);

		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// i counts ticked employees in list order; for example, ticks on the second,
				// fourth and fifth employees put their QQ values into storeqq1, storeqq2 and
				// storeqq3, and any tick past the third is still listed but fills no field.
				int i = 0;

				List<Employee> selEmp = new ArrayList<Employee>();
				for (Employee employee : employees) {
					if (employee.isSel()) {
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

				}
				if(qqs.length()>0){
					qqs.deleteCharAt(qqs.length()-1);
				}

				// The form's employee list shows only the ticked employees.
				empAdapter = new EmployeesAdapter(Activity_AddStore.this,
						selEmp);
				employees_list.setAdapter(empAdapter);
				popupwindow.dismiss();
				popupwindow1.dismiss();

			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nulling both windows means the next successful GetEmps builds them again.
				if (popupwindow!= null && popupwindow.isShowing()) {

					popupwindow.dismiss();
					popupwindow1.dismiss();
					popupwindow = null;
					popupwindow1 = null;

				}
			}
		});

		popupwindow = new PopupWindow(customView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * 照相、选择相册的pop窗口
	 */
	protected void initmPopupWindowView1() {		
		View view = new View(this);		
		view.setBackgroundColor(getResources().getColor(R.color.black));		
		popupwindow1 = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);		
		View customView = getLayoutInflater().inflate(R.layout.popview_item, null, false);		
		popupwindow = new PopupWindow(customView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);		
		// A touch delivered to the sheet's own view closes both windows and nulls them; returning
		// false leaves the event unconsumed.
		customView.setOnTouchListener(new OnTouchListener() {
			@Override		
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow!= null && popupwindow.isShowing()) {
								
					popupwindow1.dismiss();					
					popupwindow.dismiss();						
					popupwindow1 = null;					
					popupwindow = null;				
					}				
				return false;			
				}		
		});		
		Button btton1 = (Button) customView.findViewById(R.id.popview_button1);		
		Button btton2 = (Button) customView.findViewById(R.id.popview_button2);		
		Button btton3 = (Button) customView.findViewById(R.id.popview_button3);		
		btton1.setOnClickListener(new OnClickListener() {
			@Override			
			public void onClick(View v) {
				goToCamera();
				if (popupwindow!= null && popupwindow.isShowing()) {
					popupwindow1.dismiss();
					popupwindow.dismiss();

				}
			}
								
						});
						
							btton2.setOnClickListener(new OnClickListener() {
					
							@Override
							public void onClick(View v) {
								goToPhoto();
								if (popupwindow!= null && popupwindow.isShowing()) {

				popupwindow1.dismiss();
				popupwindow.dismiss();
				}
				}
				});
				btton3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (popupwindow!= null && popupwindow.isShowing()) {

						popupwindow1.dismiss();
						popupwindow.dismiss();
						}			
				}
				});
	}
	/**
	 * 去相机
	 */
	private void goToCamera() {
		// The camera writes its image to the Uri from getCameraTempFile, so onActivityResult reads
		// it from protraitPath, not from the result Intent; if storage is unmounted the extra is
		// null and protraitPath keeps its earlier value.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 下面这句指定调用相机拍照后的照片存储的路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				getCameraTempFile());
		startActivityForResult(intent, PICTYPE_CAMERA);		
	}	
	/**
	 * 去手机相册
	 */
	private void goToPhoto() {
		// setAction replaces the capture action, so the intent launched is ACTION_GET_CONTENT for
		// any image type, and the chosen item's Uri comes back in the result data.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent,PICTYPE_LIB);
	}
	
	/**
	* 获取照相保存照片的缓存目录
	*/
	private Uri getCameraTempFile() {
		// 判断存储卡的状态
		Uri uri=null;
		// Works only with mounted external storage; it creates the cache directory if needed and
		// names the file with a yyyyMMddHHmmss timestamp, so two photos taken within the same
		// second share one name.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			System.out.println("FILE_SAVEPATH:"+FILE_SAVEPATH);
			if (!savedir.exists()) {
			savedir.mkdirs();
			}
			String timeStamp =
					new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				// 照片命名
				String cropFileName = "osc_camera_" + timeStamp + ".jpg";
				// 裁剪头像的绝对路径
				protraitPath = FILE_SAVEPATH + cropFileName;
				protraitFile = new File(protraitPath);
				cropUri = Uri.fromFile(protraitFile);
				this.origUri = this.cropUri;
				uri=cropUri;
		}else{
			ToastUtils.show(this, "无法保存上传的头像，请检查SD卡是否挂载");
			
		}
		return uri;
	}
	/**
	* 取出的原图地址
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing was picked or taken.
		if (resultCode == RESULT_CANCELED)
		return;
		// Both branches end in ComImg, which uses image_tag as it was set by the last image tap.
		switch (requestCode) {
		case PICTYPE_CAMERA:
			ComImg(protraitPath);
			break;
		/** 相册 */
		case PICTYPE_LIB:
			if (data == null || "".equals(data))
				return;
			// GetFilePath turns the returned Uri into a file path that ComImg can open as a File.
			String mPhotoPath=GetFilePath.getPath(this,data.getData());
			ComImg(mPhotoPath);
			
			break;
		default:
			break;
		}
		}

	/**
	 * Compresses the picture on a worker thread and posts the new path, or an empty string after
	 * an exception or a null result, to a handler made here on the main thread. That handler
	 * decodes the file, keeps the bitmap in list, shows it in image_tag and records the path as
	 * the tag that submit uploads.
	 */
	void ComImg(final String picPathString){
		// 压缩图片
		Handler handler = new Handler()
		{
		@Override
		public void handleMessage(android.os.Message msg) 
		{
			String path = (String) msg.obj;
		
			// An empty path means compression threw or returned nothing.
			if (path.equals(""))
			{
				ToastUtils.show(Activity_AddStore.this, "未选择图片！");
			}
			else
			{
				try {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				list.add(bitmap);		
				image_tag.setImageBitmap(list.get(list.size()-1));
				image_tag.setTag(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		};
		new Thread(new Runnable()
		{
		@Override
		public void run()
		{
			// Defaults to an empty string, so a null result from newcompressImg still reports
			// failure.
			Message msg = handler.obtainMessage(0, "");
	
			try
			{
				File file = new File(picPathString);
				file = FileUtils.newcompressImg(file);
				if (file != null)
					msg = handler.obtainMessage(0, file.getAbsolutePath());
			} catch (Exception e)
			{
				msg = handler.obtainMessage(0, "");
				e.printStackTrace();
			}
			handler.sendMessage(msg);
		}
		}).start();
	}
	
	/**
	 * 获取当前位置
	 */
	public void getLocalPostion() {

		// Stopping the old client first keeps repeated taps from leaving several clients running.
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);// 是否打开GPS
		option.setCoorType("bd09ll");// 设置返回值的坐标类型。
		option.setProdName("yigoubuy");
		option.setScanSpan(5000);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {

				// Every fix starts a new reverse geocode and overwrites the stored coordinates, so
				// submit sends whatever the latest fix was.
				if(location!=null){
					reverseGeoCode(new LatLng(location.getLatitude(), location
							.getLongitude()));
					latitude = String.valueOf(location.getLatitude());
					longitude = String.valueOf(location.getLongitude());
				}
			}
		});
		locationClient.start();// 开始定位
	}

	/**
	 * 根据地址坐标发起反编码检索 检索通过onGetReverseGeoCodeResult回调函数返回数据
	 *
	 * @param latLng
	 */
	private void reverseGeoCode(LatLng latLng) {
		// Uses a new GeoCoder on each call and destroys it in its own reverse callback after the
		// address is shown; that callback also stops the location client, so no further fixes
		// arrive until getLocalPostion runs again.
		final GeoCoder geoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// Only reverse geocoding is requested here, so this forward-result callback does
				// nothing.
				if (result != null
						&& result.error == ERRORNO.NO_ERROR) {
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result != null
						&& result.error == ERRORNO.NO_ERROR) {

					position.setText(result.getAddress());

				} else {
					ToastUtils.show(Activity_AddStore.this, "抱歉，未能找到结果");
				}
				locationClient.stop();
				geoCoder.destroy();
			}
		};
		geoCoder.setOnGetGeoCodeResultListener(listener);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}
}
