/*
 * Lets the user edit an existing goods item's pictures and its color and size lists. On creation
 * it queries the item by Constant.goodsCode. It places each returned picture into the next free
 * slot of its category's ImageView array, downloads it, saves a local copy and stores that copy's
 * path as the view's tag. Tapping a slot opens a camera/gallery chooser; ComImg compresses the
 * picked file, its path replaces the tag, and arr marks that category as unsaved. Each category's
 * upload button sends all tagged files of that group with a type code, and finish, once no
 * category is marked and both colors and sizes are set, posts colors and sizes and closes the
 * screen. The fields image_tag and currentflag carry the tapped slot from onClick to the result
 * path, so they must be set before the chooser opens.
 */
package com.pritelin.sale.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pritelin.http.BaseResponse;
import com.pritelin.shopeasy.BaseActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.FileUtils;
import com.pritelin.util.GetFilePath;
import com.pritelin.util.StringUtils;
import com.pritelin.util.TestReadFile;
import com.pritelin.util.ToastUtils;
import com.pritelin.util.UploadUtil;
import com.pritelin.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 商品上传图片
 */
public class UploadPicActivity_Update extends BaseActivity implements View.OnClickListener {
	/**
	 * Directory for local copies of pictures downloaded from the server; these paths become view
	 * tags, so uploading a category again resends them.
	 */
	private static final String FILE_IMG_PATH = Environment.getExternalStorageDirectory() + File.separator + Constant.Save_RootFile + File.separator + "Imgs" + "/";//存储下载的图片
	/**
	 * Directory the camera writes new photos into; getCameraTempFile creates it when it is
	 * missing.
	 */
	private static final String FILE_SAVEPATH = Constant.CACHE_SAVE_IMG_PATH;//拍照时的照片存储目录
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Checked state of the color dialog, indexed like arrColors; it is only set when that dialog
	 * is built.
	 */
	boolean[] selected = null;
	ImageView iv_zhengshu1, iv_zhengshu2, iv_zhengshu3;
	ImageView largeImg1, largeImg2, largeImg3, largeImg4, largeImg5, yangshi1, yangshi2, yangshi3, yangshi4, yangshi5, iv_param1, iv_param2;
	TextView addLargeImg, tv_setColor, tv_setSize, tv_colors, tv_sizes, tv_upload_big, tv_upload_yangshi, tv_upload_param, tv_upload_zhengshu, tv_finish;
	ImageView[] iv_big;
	ImageView[] iv_yangshi;
	ImageView[] iv_params;
	ImageView[] iv_zhengshus;
	Bitmap bm = null;
	/**
	 * Index in iv_big of the next hidden slot the add button reveals; it starts at 1, so the first
	 * reveal shows largeImg2.
	 */
	int state = 1;
	/**
	 * Each bitmap decoded in this class is added here so onDestroy can recycle it.
	 */
	private ArrayList<Bitmap> list;
	/**
	 * Color names from the last color-list reply, used as the choices of the SET_COLOR dialog.
	 */
	private String[] arrColors;
	private Uri origUri, cropUri; //拍照图片的uri
	private String protraitPath;  //拍照图片的路径
	private File protraitFile;  //拍照图片的文件
	/**
	 * Slot tapped last; ComImg shows the compressed picture in it and stores the picture's path as
	 * its tag.
	 */
	ImageView image_tag = null;
	/**
	 * Raw reply of the last picture upload, written on the upload thread and parsed by handler
	 * when message 100 arrives.
	 */
	String res = "";
	BaseResponse response = null;
	Gson gson = new Gson();
	List<Map<String, String>> goodsUrl = null;
	private PopupWindow popupwindow; // 弹出窗口
	private PopupWindow popupwindow1; // 弹出窗口1
	protected final int PICTYPE_CAMERA = 10; // 选择图片的类型,(相机)
	protected final int PICTYPE_LIB = 20; // 选择图片的类型(图库)
	private final int SET_COLOR = 1;
	private final int SET_SIZE = 2;
	private LoadingDialog mDialig;
	/**
	 * One unsaved flag per category, indexed like currentflag: set when a new picture is placed,
	 * cleared when that category's upload button is pressed; finish refuses while any flag is
	 * true.
	 */
	private Boolean[] arr = new Boolean[]{false, false, false, false};
	private int currentflag = 0; //0 效果图，1 细节图，2 参数图，3 证书或商标图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_upload_pic);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ButterKnife.inject(this);
		mDialig = new LoadingDialog(this);
		list = new ArrayList<Bitmap>();
		// initView must run before the query and setData, because both write to the views it looks
		// up.
		initView();
		// The query is asynchronous, so slots fill in later as replies arrive.
		findGoodsByAsyncHttpClientPost();
		setData();
		setclickListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After super.onDestroy, the temporary images are deleted and then every kept bitmap that
		// is not yet recycled is recycled.
		TestReadFile.deleteFile(Constant.CACHE_DEL_IMG_PATH);  //删除缓存的图片
		for (Bitmap bm : list) {
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
		}
		System.gc();
	}

	/**
	 * Shows the color and size strings of Constant.goodsInfo as starting values; finish posts
	 * whatever these two views hold at that time.
	 */
	private void setData() {
		tv_colors.setText(Constant.goodsInfo.getGoodscolor());
		tv_sizes.setText(Constant.goodsInfo.getGoodssize());
	}

	/**
	 * The activity itself is the single listener for every control, and onClick dispatches by view
	 * id.
	 */
	private void setclickListener() {
		addLargeImg.setOnClickListener(this);
		largeImg1.setOnClickListener(this);
		largeImg2.setOnClickListener(this);
		largeImg3.setOnClickListener(this);
		largeImg4.setOnClickListener(this);
		largeImg5.setOnClickListener(this);
		yangshi1.setOnClickListener(this);
		yangshi2.setOnClickListener(this);
		yangshi3.setOnClickListener(this);
		yangshi4.setOnClickListener(this);
		yangshi5.setOnClickListener(this);
		iv_param1.setOnClickListener(this);
		iv_param2.setOnClickListener(this);
		iv_zhengshu1.setOnClickListener(this);
		iv_zhengshu2.setOnClickListener(this);
		iv_zhengshu3.setOnClickListener(this);
		tv_upload_big.setOnClickListener(this);
		tv_upload_yangshi.setOnClickListener(this);
		tv_upload_param.setOnClickListener(this);
		tv_upload_zhengshu.setOnClickListener(this);
		tv_setColor.setOnClickListener(this);
		tv_setSize.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
		tv_colors.setOnClickListener(this);
		tv_sizes.setOnClickListener(this);
	}

	private void initView() {
		largeImg1 = (ImageView) findViewById(R.id.iv_add_merchandise_iamge1);
		largeImg2 = (ImageView) findViewById(R.id.iv_add_merchandise_iamge2);
		largeImg3 = (ImageView) findViewById(R.id.iv_add_merchandise_iamge3);
		largeImg4 = (ImageView) findViewById(R.id.iv_add_merchandise_iamge4);
		largeImg5 = (ImageView) findViewById(R.id.iv_add_merchandise_iamge5);
		yangshi1 = (ImageView) findViewById(R.id.iv_add_merchandise_yangshi1);
		yangshi2 = (ImageView) findViewById(R.id.iv_add_merchandise_yangshi2);
		yangshi3 = (ImageView) findViewById(R.id.iv_add_merchandise_yangshi3);
		yangshi4 = (ImageView) findViewById(R.id.iv_add_merchandise_yangshi4);
		yangshi5 = (ImageView) findViewById(R.id.iv_add_merchandise_yangshi5);
		iv_param1 = (ImageView) findViewById(R.id.iv_param1);
		iv_param2 = (ImageView) findViewById(R.id.iv_param2);
		iv_zhengshu1 = (ImageView) findViewById(R.id.iv_zhengshu1);
		iv_zhengshu2 = (ImageView) findViewById(R.id.iv_zhengshu2);
		iv_zhengshu3 = (ImageView) findViewById(R.id.iv_zhengshu3);

		addLargeImg = (TextView) findViewById(R.id.tv_add_merchandise_addiamge);
		// Array order defines slot index i, which becomes the "file"+i part name in uploadPic and
		// the fill order when loading pictures from the server.
		iv_big = new ImageView[]{largeImg1, largeImg2, largeImg3, largeImg4, largeImg5};
		iv_yangshi = new ImageView[]{yangshi1, yangshi2, yangshi3, yangshi4, yangshi5};
		iv_params = new ImageView[]{iv_param1, iv_param2};
		iv_zhengshus = new ImageView[]{iv_zhengshu1, iv_zhengshu2, iv_zhengshu3};
		tv_upload_big = (TextView) findViewById(R.id.tv_upload_big);
		tv_upload_yangshi = (TextView) findViewById(R.id.tv_upload_yangshi);
		tv_upload_param = (TextView) findViewById(R.id.tv_upload_param);
		tv_upload_zhengshu = (TextView) findViewById(R.id.tv_upload_zhengshu);

		tv_setColor = (TextView) findViewById(R.id.tv_setColor);
		tv_setSize = (TextView) findViewById(R.id.tv_setSize);
		tv_colors = (TextView) findViewById(R.id.tv_colors);
		tv_sizes = (TextView) findViewById(R.id.tv_sizes);
		tv_finish = (TextView) findViewById(R.id.tv_upload_finish);

	}

	/**
	 * Builds a new pair of popups on every call: popupwindow1 is a full-screen black backdrop and
	 * popupwindow the chooser panel; onClick shows the backdrop at the top and then the panel at
	 * the bottom.
	 */
	protected void initmPopupWindowView() {

		// 全屏背景遮罩
		View customView = new View(UploadPicActivity_Update.this);
		customView.setBackgroundColor(getResources().getColor(R.color.black));
		popupwindow1 = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		customView = getLayoutInflater().inflate(R.layout.popview_item, null,
				false);
		// 创建PopupWindow实例,宽度填满,高度自适应
		popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Any touch on the panel's root closes both popups and clears both fields; returning false
		// leaves the touch unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (null != popupwindow && popupwindow.isShowing()) {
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

		// The camera button starts the capture first and then closes the popups if they are still
		// shown.
		btton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				goToCamera();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow1.dismiss();
					popupwindow.dismiss();
				}

			}
		});

		btton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				goToPhoto();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow1.dismiss();
					popupwindow.dismiss();
				}

			}
		});

		// The third button only closes the popups.
		btton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow1.dismiss();
					popupwindow.dismiss();
				}

			}
		});

	}

	/** 拍照获取图片 */
	private void goToCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo is written to the Uri from getCameraTempFile, which also sets protraitPath;
		// onActivityResult later hands that path to ComImg. When storage is not mounted the Uri is
		// null.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
		startActivityForResult(intent, PICTYPE_CAMERA);
	}

	/** 去photo选择图片 */
	private void goToPhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.setType("image/*");
		// The capture action set in the constructor is replaced here by ACTION_GET_CONTENT with an
		// image MIME type, so the result arrives as a Uri in data.getData().
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, PICTYPE_LIB);
	}

	// 创建一个以当前时间为名称的文件
	private Uri getCameraTempFile() {
		Uri cropUri = null;
		// Only a mounted external storage gets the directory; otherwise a toast is shown and null
		// is returned, leaving protraitPath unchanged.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			System.out.println("FILE_SAVEPATH:" + FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			ToastUtils
					.show(this, "无法保存上传的头像，请检查SD卡是否挂载");
			return null;
		}

		// 用当前时间给取得的图片命名
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		// 照片的绝对路径
		String cropFileName = "osc_camera_" + timeStamp + ".jpg";
		protraitPath = FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);

		cropUri = Uri.fromFile(protraitFile);
		// cropUri and origUri both end up pointing at the same file.
		this.cropUri = cropUri;
		origUri = this.cropUri;

		return cropUri;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each picture slot case records the slot and its category index in currentflag, then
			// builds and shows a new chooser.
			case R.id.iv_add_merchandise_iamge1:
				image_tag = largeImg1;
				currentflag = 0;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.iv_add_merchandise_iamge2:
				image_tag = largeImg2;
				currentflag = 0;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.iv_add_merchandise_iamge3:
				image_tag = largeImg3;
				currentflag = 0;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.iv_add_merchandise_iamge4:
				image_tag = largeImg4;
				currentflag = 0;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.iv_add_merchandise_iamge5:
				image_tag = largeImg5;
				currentflag = 0;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.tv_add_merchandise_addiamge:
				// Trace: at state 1, largeImg2 appears and state becomes 2; at state 4, largeImg5
				// appears, the button is hidden and state stays 4.
				iv_big[state].setVisibility(View.VISIBLE);
				if (state == 4) {
					addLargeImg.setVisibility(View.GONE);
				} else {
					state++;
				}
				break;
			case R.id.tv_upload_big:
				if (mDialig != null) {
					mDialig.setMessage("请稍后");
					mDialig.show();
				}
				// Type codes: "01" for iv_big, "06" for iv_yangshi, "02" for iv_params, "03" for
				// iv_zhengshus; the loading code uses the same codes to route server pictures back
				// into these arrays. The flag is cleared when the upload starts, not when its
				// reply arrives.
				uploadPic(iv_big, "01");
				arr[0] = false;
				break;
			case R.id.iv_add_merchandise_yangshi1:
				image_tag = yangshi1;
				currentflag = 1;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.iv_add_merchandise_yangshi2:
				image_tag = yangshi2;
				currentflag = 1;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.iv_add_merchandise_yangshi3:
				image_tag = yangshi3;
				currentflag = 1;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.iv_add_merchandise_yangshi4:
				image_tag = yangshi4;
				currentflag = 1;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.iv_add_merchandise_yangshi5:
				image_tag = yangshi5;
				currentflag = 1;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.tv_upload_yangshi:
				if (mDialig != null) {
					mDialig.setMessage("请稍后");
					mDialig.show();
				}
				uploadPic(iv_yangshi, "06");
				arr[1] = false;
				break;
			case R.id.iv_param1:
				image_tag = iv_param1;
				currentflag = 2;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.iv_param2:
				image_tag = iv_param2;
				currentflag = 2;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.tv_upload_param:
				if (mDialig != null) {
					mDialig.setMessage("请稍后");
					mDialig.show();
				}
				uploadPic(iv_params, "02");
				arr[2] = false;
				break;
			case R.id.iv_zhengshu1:
				image_tag = iv_zhengshu1;
				currentflag = 3;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.iv_zhengshu2:
				image_tag = iv_zhengshu2;
				currentflag = 3;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.iv_zhengshu3:
				image_tag = iv_zhengshu3;
				currentflag = 3;
				initmPopupWindowView();
				popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
				popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
				break;
			case R.id.tv_upload_zhengshu:
				if (mDialig != null) {
					mDialig.setMessage("请稍后");
					mDialig.show();
				}
				uploadPic(iv_zhengshus, "03");
				arr[3] = false;
				break;
			case R.id.tv_setColor:
			case R.id.tv_colors:
				if (mDialig != null) {
					mDialig.setMessage("请稍后");
					mDialig.show();
				}
				// The color choices are fetched from the server on each tap, and the dialog is
				// opened from the reply.
				selectcolorByAsyncHttpClientPost();
				break;
			case R.id.tv_setSize:
			case R.id.tv_sizes:
				showDialog(SET_SIZE);
				break;
			case R.id.tv_upload_finish:
				// Checks categories in the order 0 to 3 and reports only the first unsaved one;
				// arr = {false, true, true, false} shows the detail-image message and returns
				// without saving.
				for (int i = 0; i < arr.length; i++) {
					if (arr[i]) {
						switch (i) {
							case 0:
								ToastUtils.show(this, "请先保存效果图");
								break;
							case 1:
								ToastUtils.show(this, "请先保存细节图");
								break;
							case 2:
								ToastUtils.show(this, "请先保存参数图");
								break;
							case 3:
								ToastUtils.show(this, "请先保存证书或商标图");
								break;
						}
						return;
					}
				}

				// Both lists must be non-empty; choosing nothing in a dialog leaves its view empty
				// and stops here.
				if (tv_sizes.getText() == null || tv_sizes.getText().length() <= 0
						|| tv_colors.getText() == null || tv_colors.getText().length() <= 0) {
					ToastUtils.show(this, "请先选择颜色和尺寸");
					return;
				}
				if (mDialig != null) {
					mDialig.setMessage("请稍后");
					mDialig.show();
				}
				updateGoodsByAsyncHttpClientPost();
				break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (id) {
			case SET_COLOR:
				// A new Java boolean array starts all false, so no color is checked when the
				// dialog is built.
				selected = new boolean[arrColors.length]; //需要有几个选项
				for (int i = 0; i < selected.length; i++) {
					selected[i] = false;
				}

				builder.setTitle("请选择颜色");

				DialogInterface.OnMultiChoiceClickListener mutiListener = new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						selected[which] = isChecked;
					}
				};

				builder.setMultiChoiceItems(arrColors, selected, mutiListener);

				DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Joins the checked names with a leading comma, then drops the first
						// character: checking "a" and "c" gives ",a,c" and then "a,c"; nothing
						// checked gives an empty string.
						String selectedStr = "";
						for (int i = 0; i < selected.length; i++) {
							if (selected[i] == true) {
								selectedStr = selectedStr + ","
										+ arrColors[i];
							}
						}
						if (selectedStr.length() > 0)
							selectedStr = selectedStr.substring(1, selectedStr.length());
						tv_colors.setText(selectedStr);
					}
				};

				builder.setPositiveButton("确定", btnListener);
				dialog = builder.create();
				break;
			case SET_SIZE:
				// This local array shadows the field selected; its fixed length of 12 bounds the
				// loop that indexes R.array.setSize, so the resource must hold at least that many
				// entries.
				final boolean[] selected = new boolean[12]; //需要有几个选项
				builder.setTitle("请选择尺寸");
				DialogInterface.OnMultiChoiceClickListener mutiListenerSize = new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						selected[which] = isChecked;
					}
				};

				builder.setMultiChoiceItems(R.array.setSize, selected, mutiListenerSize);

				DialogInterface.OnClickListener btnListenerSize = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String selectedStr = "";
						for (int i = 0; i < selected.length; i++) {
							if (selected[i] == true) {
								selectedStr = selectedStr + "," + getResources().getStringArray(R.array.setSize)[i];
							}
						}
						if (selectedStr.length() > 0)
							selectedStr = selectedStr.substring(1, selectedStr.length());
						tv_sizes.setText(selectedStr);
					}
				};

				builder.setPositiveButton("确定", btnListenerSize);
				dialog = builder.create();
				break;
		}
		return dialog;
	}

	/**
	 * 上传一组图片，type 为图片类型
	 */
	private void uploadPic(final ImageView[] images, final String type) {
		// Runs on a worker thread because UploadUtil.uploadFile is called synchronously here and
		// returns the reply body.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> data = new HashMap<String, String>();
				data.put("phone", Constant.loginPhone);
				data.put("userkind", Constant.loginType);
				data.put("shopcode", Constant.shopCode);
				data.put("goodscode", Constant.goodsCode);
				data.put("type", type);
				List<String> fileNames = new ArrayList<String>();
				Map<String, File> fileParas = new HashMap<String, File>();
				for (int i = 0; i < images.length; i++) {
					// Only slots whose tag holds a non-empty path are sent, and each part name
					// keeps the array index: tags in slots 0 and 2 give "file0" and "file2", which
					// also go in "arry" as a JSON list.
					if (images[i].getTag() != null) {
						String filePath = images[i].getTag().toString();
						if (filePath != null && !filePath.equals("")) {
							fileNames.add("file" + i);
							File file = new File(filePath);
							fileParas.put("file" + i, file);
						}
					}
				}

				data.put("arry", gson.toJson(fileNames));
				UploadUtil uploadUtil = new UploadUtil();
				res = uploadUtil.uploadFile(Constant.API.URL_UPLOAD_PIC, data, fileParas);
				// The result is passed to the main thread through handler, because the dialog and
				// toasts must be touched there.
				handler.sendEmptyMessage(100);
			}
		}).start();
	}

	/**
	 * 申请更新
	 */
	public void updateGoodsByAsyncHttpClientPost() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Timeout of 20000 ms, that is 20 seconds, for this request.
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("phone", Constant.loginPhone);
		params.put("userkind", Constant.loginType);
		params.put("shopcode", Constant.shopCode);
		params.put("goodscode", Constant.goodsCode);
		params.put("goodscolor", tv_colors.getText().toString().trim());
		params.put("goodssize", tv_sizes.getText().toString().trim());

		// invoke the interface
		client.post(Constant.API.URL_UPDATEGOODSINFO, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Only status 200 is handled; the body is decoded as UTF-8 JSON into a
						// generic map.
						if (statusCode == 200) {
							HashMap<String, Object> dataObj = null;
							try {
								String str = new String(responseBody, "utf-8");
								dataObj = gson.fromJson(str, new TypeToken<HashMap<String, Object>>() {
								}.getType());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// An unparsable body goes to onFailure, which dismisses the dialog and
							// shows the network message.
							if (dataObj == null) {
								onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
								return;
							}
							if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
								ToastUtils.show(UploadPicActivity_Update.this, "保存成功");
								// Constant.context is another activity that is finished together
								// with this one on success.
								Constant.context.finish();
								finish();
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}
							} else {
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}
								ToastUtils.show(UploadPicActivity_Update.this, String.valueOf(dataObj.get("info")));
							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										  Throwable error) {
						if (mDialig != null && mDialig.isShowing()) {
							mDialig.dismiss();
						}
						error.printStackTrace();
						ToastUtils.show(UploadPicActivity_Update.this, "连接服务器失败，请检查网络");
					}

				});
	}

	public void findGoodsByAsyncHttpClientPost() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("goodscode", Constant.goodsCode);

		// invoke the interface
		client.post(Constant.API.URL_GOODS_QUERYINFOONE, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (statusCode == 200) {
							HashMap<String, Object> dataObj = null;
							try {
								String str = new String(responseBody, "utf-8");
								dataObj = gson.fromJson(str, new TypeToken<HashMap<String, Object>>() {
								}.getType());
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (dataObj == null) {
								onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
								return;
							}
							if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
								// datailList is read as a list of maps, each with a "type" code
								// and a "picurl".
								goodsUrl = (List<Map<String, String>>) ((Map<String, Object>) dataObj.get("data")).get("datailList");
								ImageView imageView = null;
								// a to d count the next free slot per category, and entries beyond
								// the slot count are skipped; with four "03" entries, the first
								// three fill iv_zhengshus and the fourth is dropped.
								int a = 0, b = 0, c = 0, d = 0;
								String url = null;
								for (Map<String, String> goodUrl : goodsUrl) {
									if ("01".equals(goodUrl.get("type"))) {
										if (a >= iv_big.length) {
											continue;
										}
										url = goodUrl.get("picurl");
										imageView = iv_big[a];
										a++;
									} else if ("06".equals(goodUrl.get("type"))) {
										if (b >= iv_yangshi.length) {
											continue;
										}
										url = goodUrl.get("picurl");
										imageView = iv_yangshi[b];
										b++;
									} else if ("02".equals(goodUrl.get("type"))) {
										if (c >= iv_params.length) {
											continue;
										}
										url = goodUrl.get("picurl");
										imageView = iv_params[c];
										c++;
									} else if ("03".equals(goodUrl.get("type"))) {
										if (d >= iv_zhengshus.length) {
											continue;
										}
										url = goodUrl.get("picurl");
										imageView = iv_zhengshus[d];
										d++;
									} else {
										continue;
									}
									if (StringUtils.isEmpty(url)) {
										continue;
									}
									// Backslashes in the stored URL become forward slashes before
									// the URL is requested.
									url = url.replaceAll("\\\\", "/");
									// Each picture is downloaded by its own request, so slots may
									// fill in any order.
									findGoodsByAsyncHttpClientPost(url, imageView);
								}
							} else {
								ToastUtils.show(UploadPicActivity_Update.this, String.valueOf(dataObj.get("info")));
							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										  Throwable error) {
						error.printStackTrace();
						ToastUtils.show(UploadPicActivity_Update.this, "连接服务器失败，请检查网络");
					}

				});
	}

	/**
	 * Downloads one picture and puts it into the given slot; the caller has already chosen the
	 * slot.
	 */
	public void findGoodsByAsyncHttpClientPost(String url, final ImageView imageView) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		client.post(url, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					// The decoded bitmap is added to list and shown from there, so onDestroy
					// recycles it.
					list.add(BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length));
					String path = FILE_IMG_PATH + System.currentTimeMillis() + ".png";
					// The tag points at the local copy, so pressing that category's upload sends
					// it again; arr is not set, so downloaded pictures alone never block finish.
					imageView.setTag(path);
					imageView.setImageBitmap(list.get(list.size() - 1));
					// The bytes are saved in this same callback, so the file exists before any
					// later click can read the tag.
					saveBitmapFile(responseBody, path);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				error.printStackTrace();
				ToastUtils.show(UploadPicActivity_Update.this, "连接服务器失败，请检查网络");
			}

		});
	}

	public void selectcolorByAsyncHttpClientPost() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);

		// invoke the interface
		client.post(Constant.API.URL_GETCOLORLIST, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (statusCode == 200) {
							Gson gson = new Gson();
							HashMap<String, Object> dataObj = null;
							try {
								String str = new String(responseBody, "utf-8");
								dataObj = gson.fromJson(str, new TypeToken<HashMap<String, Object>>() {
								}.getType());
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (dataObj == null) {
								onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
								return;
							}
							if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
								// Gson decodes the JSON array in "data" as a list, which is turned
								// into the array of dialog choices.
								arrColors = ((ArrayList<String>) dataObj.get("data")).toArray(new String[0]);
								// Opens the color dialog; see onCreateDialog for how an already
								// built dialog is reused.
								showDialog(SET_COLOR);
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}
							} else {
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}
								ToastUtils.show(UploadPicActivity_Update.this, String.valueOf(dataObj.get("info")));
							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										  Throwable error) {
						if (mDialig != null && mDialig.isShowing()) {
							mDialig.dismiss();
						}
						error.printStackTrace();
						ToastUtils.show(UploadPicActivity_Update.this, "连接服务器失败，请检查网络");
					}

				});
	}


	/**
	 * Compresses the picked file off the main thread with FileUtils.newcompressImg, then a handler
	 * shows the result in image_tag; the handler binds to the calling thread, which from
	 * onActivityResult is the main thread.
	 */
	void ComImg(final String picPathString) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String path = (String) msg.obj;
				if (path.equals("")) {
					ToastUtils.show(UploadPicActivity_Update.this, "未选择图片！");
				} else {
					try {
						list.add(BitmapFactory.decodeFile(path));
						image_tag.setImageBitmap(list.get(list.size() - 1));
						image_tag.setTag(path);

						// A new picture in a category marks it unsaved until that category's
						// upload button is pressed.
						arr[currentflag] = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 压缩选中的图片，失败时返回空路径
				Message msg = handler.obtainMessage(0, "");

				try {

					File f = new File(picPathString);
					File newFile = FileUtils.newcompressImg(f);

					if (newFile != null) {
						msg = handler.obtainMessage(0, newFile.getAbsolutePath());
					}

				} catch (Exception e) {
					msg = handler.obtainMessage(0, "");
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Writes the bytes as received, without re-encoding, after creating any missing parent
	 * directories; errors are only printed.
	 */
	public void saveBitmapFile(byte[] data, String path) {
		File file = new File(path); //将要保存图片的路径
		try {
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result does nothing, so the slot keeps its earlier picture and tag.
		if (resultCode == RESULT_CANCELED) {
			return;
		} else if (requestCode == PICTYPE_CAMERA) {

			// protraitPath was set by getCameraTempFile before the camera started.
			ComImg(protraitPath);

		} else if (requestCode == PICTYPE_LIB) {
			if (data != null && !"".equals(data)) {
				// GetFilePath turns the returned Uri into a file path for ComImg.
				ComImg(GetFilePath.getPath(this, data.getData()));
			}
		}
	}

	/**
	 * Handles message 100 from uploadPic: it dismisses the dialog, parses res into a BaseResponse
	 * and shows its info text.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					if (mDialig != null && mDialig.isShowing()) {
						mDialig.dismiss();
					}
					response = gson.fromJson(res, BaseResponse.class);
					ToastUtils.show(UploadPicActivity_Update.this, response.getInfo());
					break;
			}
		}
	};
}
