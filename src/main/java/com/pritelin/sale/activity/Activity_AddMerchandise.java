/*
 * Screen for adding a merchandise entry: it collects a name, an introduction, an original and an
 * optional discounted price, shelf-on and shelf-off dates, a status radio choice and a category,
 * then posts them to the server. Category picking goes through shared static state in Constant. A
 * tap on a type label sets Constant.currentchoose and fetches that level's categories into
 * Constant.types, then opens Activity_GoodsType. When this screen resumes, onResume reads
 * Constant.currentType to fill the matching label. Submitting checks the prices and dates before
 * the insert request. On success it stores the returned goods code and moves on to
 * UploadPicActivity. The popup and camera helpers build a photo chooser and a timestamped capture
 * file.
 */
package com.pritelin.sale.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pritelin.model.TypeInfo;
import com.pritelin.shopeasy.BaseActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;
import com.pritelin.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class Activity_AddMerchandise extends BaseActivity implements OnClickListener {
	private LoadingDialog mDialig;
	/**
	 * Save path and file name are joined with no separator, so the file lands inside this
	 * directory only if the constant ends with a path separator.
	 */
	private static final String FILE_SAVEPATH = Constant.CACHE_SAVE_IMG_PATH;
	EditText name, introduction, originalprice, preferentialprice;
	private final static int RESULT_REQUEST_CODE = 2;// 回调
	private Uri origUri;// 原uri（拍照或照片库的uri）
	private Uri cropUri;// 裁剪后拍的uri
	private File protraitFile;
	private String protraitPath;
	private PopupWindow popupwindow;
	private PopupWindow popupwindow1;
	private TextView tv_bigType, tv_smallType;
	RadioButton rbtn_add_merchandise_new,rbtn_add_merchandise_preferential;
	TextView submit, start, end;
	int state = 0;
	/** 拍照 */
	protected final int PICTYPE_CAMERA = 10;
	/** 相册 */
	protected final int PICTYPE_LIB = 20;

	/**
	 * The loading dialog must exist before any click can show it, and setDateTime must run before
	 * the first date picker is opened.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_merchandise);

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		mDialig = new LoadingDialog(this);
		// Clearing the shared selection means the submit check refuses until a category is chosen
		// again on this screen.
		Constant.currentType = null;

		initView();

		setclickListener();

		setDateTime();
	}
	/**
	 * When returning from the category picker, currentchoose tells which label the pick belongs
	 * to. It relies on Constant.currentType having been set whenever currentchoose is nonzero. It
	 * is reset to 0 so that later resumes do not reapply the same pick.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (Constant.currentchoose != 0) {

			switch (Constant.currentchoose) {
			case 1:
				tv_bigType.setText(Constant.currentType.getGoodname());
				// A new big category makes any earlier small category choice meaningless, so the
				// small label is cleared.
				tv_smallType.setText("");
				Constant.currentchoose = 0;
				break;
			case 2:
				tv_smallType.setText(Constant.currentType.getGoodname());
				Constant.currentchoose = 0;
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Start shows today and end shows today plus one month; Calendar.add clamps the day when the
	 * next month is shorter, so the 31st becomes that month's last day.
	 */
	@SuppressLint("SimpleDateFormat")
	private void initView() {
		submit = (TextView) findViewById(R.id.tv_add_merchandise_submit);
		name = (EditText) findViewById(R.id.et_add_merchandise_name);
		introduction = (EditText) findViewById(R.id.et_add_merchandise_introduction);
		start = (TextView) findViewById(R.id.tv_add_merchandise_start);
		end = (TextView) findViewById(R.id.tv_add_merchandise_end);
		originalprice = (EditText) findViewById(R.id.et_add_merchandise_originalprice);
		preferentialprice = (EditText) findViewById(R.id.et_add_merchandise_preferentialprice);
		tv_bigType = (TextView) findViewById(R.id.tv_bigType);
		tv_smallType = (TextView) findViewById(R.id.tv_smallType);
        rbtn_add_merchandise_new=(RadioButton) findViewById(R.id.rbtn_add_merchandise_new);
        rbtn_add_merchandise_preferential =(RadioButton) findViewById(R.id.rbtn_add_merchandise_preferential);

		// This format zero-pads month and day, while the picker listeners below do not; Save
		// accepts both because it splits on '-' and parses each part as an integer.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		start.setText(formatter.format(new Date(System.currentTimeMillis())));
		long time = System.currentTimeMillis();
		Date d = new Date(time);
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.MONTH, 1);
		end.setText(formatter.format(new Date(c.getTimeInMillis())));
	}

	private void setclickListener() {
		submit.setOnClickListener(this);
		start.setOnClickListener(this);
		end.setOnClickListener(this);
		tv_bigType.setOnClickListener(this);
		tv_smallType.setOnClickListener(this);
	}

	/**
	 * Both type labels set currentchoose before the request starts, so onResume knows which label
	 * to fill; the request callbacks reset it to 0 on any failure. The big type is queried at
	 * level "1" under typeArr[0], and the small type at level "2" under typeArr[1].
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bigType:
			if (mDialig != null) {
				mDialig.setMessage("请稍后");
				mDialig.show();
			}
			Constant.currentchoose = 1;
			Constant.current = Constant.typeArr[0];
			queryTypeInfo(Constant.current, "1");
			break;
		case R.id.tv_smallType:
			if (mDialig != null) {
				mDialig.setMessage("请稍后");
				mDialig.show();
			}
			Constant.currentchoose = 2;
			Constant.current = Constant.typeArr[1];
			queryTypeInfo(Constant.current, "2");
			break;
		case R.id.tv_add_merchandise_start:
			showDialog(SHOW_DATAPICK_START);
			break;
		case R.id.tv_add_merchandise_end:
			showDialog(SHOW_DATAPICK_END);
			break;
		case R.id.tv_add_merchandise_submit:
			// Only the presence of a category is checked, so a big-only choice is enough to
			// submit.
			if (Constant.currentType == null) {
				ToastUtils.show(this, "请添加商品分类");
			} else {
				if (mDialig != null) {
					mDialig.setMessage("请稍后");
					mDialig.show();
				}
				Save();
			}
			break;
		}
	}

	private static final int SHOW_DATAPICK_START = 0;
	private static final int SHOW_DATAPICK_END = 1;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Writes month and day unpadded, e.g. monthOfYear 2 and dayOfMonth 5 give "-3-5" after the
	 * year.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerStart = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			start.setText(new StringBuilder().append(year).append("-")
			// Month is 0 based so add 1
					.append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
		}
	};
	private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			end.setText(new StringBuilder().append(year).append("-")
			// Month is 0 based so add 1
					.append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
		}
	};

	/**
	 * Managed dialogs are created once per id and then reused, so both pickers start at the date
	 * captured by setDateTime rather than at the text shown in the label.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case SHOW_DATAPICK_START:
			return new DatePickerDialog(this, mDateSetListenerStart, mYear,
					mMonth, mDay);
		case SHOW_DATAPICK_END:
			return new DatePickerDialog(this, mDateSetListenerEnd, mYear,
					mMonth, mDay);
		}
		return null;
	}

	/**
	 * Captures today's year, zero-based month and day as the initial value of both date pickers.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Builds two popups, a full-screen black backdrop and a full-width sheet with camera, gallery
	 * and cancel buttons. Showing them is left to the caller. Every button dismisses both popups
	 * together.
	 */
	@SuppressLint("InflateParams")
	protected void initmPopupWindowView() {
		// 全屏背景遮罩

		View backdrop = new View(this);
		backdrop.setBackgroundColor(getResources().getColor(R.color.black));

		popupwindow1 = new PopupWindow(backdrop, ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);

		View customView = getLayoutInflater().inflate(R.layout.popview_item,
				null, false);
		// 创建PopupWindow实例，宽度MATCH_PARENT，高度WRAP_CONTENT
		popupwindow = new PopupWindow(customView,
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);

		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the sheet's background dismisses both popups and drops the references;
				// the button handlers below dismiss without dropping them.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow1.dismiss();
					popupwindow = null;
					popupwindow1 = null;
				}
				// Returning false leaves the touch unconsumed, so it continues through normal
				// dispatch.
				return false;
			}
		});

		Button btton1 = (Button) customView.findViewById(R.id.popview_button1);
		Button btton2 = (Button) customView.findViewById(R.id.popview_button2);
		Button btton3 = (Button) customView.findViewById(R.id.popview_button3);

		btton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goToCamera();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow1.dismiss();
				}
			}
		});

		btton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goToPhoto();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow1.dismiss();
				}

			}
		});

		btton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow1.dismiss();
				}
			}
		});
	}

	/**
	 * 去照相
	 */
	private void goToCamera() {
		// If external storage is not mounted, getCameraTempFile returns null and the output extra
		// is null.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
		startActivityForResult(intent, PICTYPE_CAMERA);
	}

	/**
	 * 从相册中选取
	 */
	private void goToPhoto() {
		// setAction replaces the capture action given to the constructor, so this becomes a plain
		// content pick for any image type.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, PICTYPE_LIB);
	}

	/**
	 * Names the file "osc_camera_" plus a 14-digit second-resolution timestamp plus ".jpg", so two
	 * captures within the same second get the same path. origUri and cropUri both point at this
	 * one file.
	 */
	@SuppressLint("SimpleDateFormat")
	private Uri getCameraTempFile() {
		Uri imgUri = null;
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			savedir.mkdirs();
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
			// 照片命名
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			String cropFileName = "osc_camera_" + timeStamp + ".jpg";
			// 照片的绝对路径
			protraitPath = FILE_SAVEPATH + cropFileName;
			protraitFile = new File(protraitPath);
			cropUri = Uri.fromFile(protraitFile);
			this.origUri = this.cropUri;
			imgUri = this.cropUri;
		} else {
			ToastUtils.show(this, "无法保存上传的头像，请检查SD卡是否挂载");
		}
		return imgUri;
	}

	// 添加保存提交
	public void Save() {
		if ("".equals(originalprice.getText().toString())
				|| originalprice.getText().toString().indexOf(".") == 0
				|| originalprice.getText().toString().matches("0\\d*")) {
			ToastUtils.show(this, "输入的原价无效");
			if (mDialig != null && mDialig.isShowing()) {
				mDialig.dismiss();
			}
		} else if (!"".equals(preferentialprice.getText().toString())
				&& (preferentialprice.getText().toString().indexOf(".") == 0 || preferentialprice
						.getText().toString().matches("0\\d*"))) {
			ToastUtils.show(this, "输入的优惠价无效");
			if (mDialig != null && mDialig.isShowing()) {
				mDialig.dismiss();
			}
		} else {
			// Split gives three parts whether or not the month and day are zero-padded.
			String[] arr1 = start.getText().toString().split("-");
			String[] arr2 = end.getText().toString().split("-");

			// 按年月日合成数值后比较
			int startDate = Integer.valueOf(arr1[0]) * 10000
					+ Integer.valueOf(arr1[1]) * 100 + Integer.valueOf(arr1[2]);
			int endDate = Integer.valueOf(arr2[0]) * 10000
					+ Integer.valueOf(arr2[1]) * 100 + Integer.valueOf(arr2[2]);

			if (startDate > endDate) {
				ToastUtils.show(this, "上架时间不能晚于下架时间");
				if (mDialig != null && mDialig.isShowing()) {
					mDialig.dismiss();
				}
			} else {
				// 20000 ms is the connect/response timeout for this request.
				AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(20000);
				RequestParams params = new RequestParams();
				params.put("phone", Constant.loginPhone);
				params.put("userkind", Constant.loginType);
				params.put("shopcode", Constant.shopCode);
				params.put("goodsname", name.getText().toString());
				params.put("goodsnote", introduction.getText().toString());
				params.put("goodskind", Constant.currentType.getGoodcode());
				params.put("goodsuptime", start.getText().toString());
				params.put("goodsendtime", end.getText().toString());
				params.put("goodsprice", originalprice.getText().toString());
				params.put("goodscheapprice", preferentialprice.getText().toString());
				// Status "01" is sent when the "new" radio is checked; any other state sends "02".
				if(rbtn_add_merchandise_new.isChecked()){
					params.put("goodsstatus", "01");
				}else{
					params.put("goodsstatus", "02");
				}

				client.post(
						Constant.API.URL_INSERTGOODSINFO,
						params, new AsyncHttpResponseHandler() {

							// Only status 200 is processed. The body is decoded as UTF-8 JSON into
							// a map, and a body that fails to parse is sent on to onFailure.
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								if (statusCode == 200) {
									Gson gson = new Gson();
									Map<String, Object> dataObj = null;
									try {
										String str = new String(responseBody,
												"utf-8");
										dataObj = gson
												.fromJson(
														str,
														new TypeToken<Map<String, Object>>() {
														}.getType());
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (dataObj == null) {
										onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
										return;
									}

									if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {

										// The "data" object is expected to be a map carrying
										// "goodscode", which is kept in Constant.goodsCode for
										// later screens.
										Constant.goodsCode = ((Map<String, String>) dataObj
												.get("data")).get("goodscode");
										ToastUtils.show(Activity_AddMerchandise.this,
												"添加成功" + dataObj.get("info"));

										// Raises the shared goodsRefresh flag, then replaces this
										// screen with the picture upload screen; finish keeps Back
										// from returning to the filled form.
										Constant.goodsRefresh = true;
										startActivity(new Intent(
												Activity_AddMerchandise.this,
												UploadPicActivity.class));
										finish();
										if (mDialig != null
												&& mDialig.isShowing()) {
											mDialig.dismiss();
										}
									} else {
										if (mDialig != null
												&& mDialig.isShowing()) {
											mDialig.dismiss();
										}
										ToastUtils.show(
												Activity_AddMerchandise.this,
												dataObj.get("info") + "");
									}
								}
							}

							// Also called directly with a synthetic exception when the reply is
							// not JSON, so the dialog is dismissed on every failure path.
							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}
								error.printStackTrace();
								ToastUtils.show(Activity_AddMerchandise.this,
										"连接服务器失败，请检查网络");

							}
						});
			}
		}

	}

	/**
	 * Fetches the child categories of parentid at the given level. On success it stores them in
	 * Constant.types and opens Activity_GoodsType, which is where Constant.currentType gets set.
	 */
	public void queryTypeInfo(String parentid, String level) {

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("parentid", parentid);
		params.put("level", level);

		client.post(Constant.API.URL_GOODKINDS_QUERYFL, params,
				new AsyncHttpResponseHandler() {

					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							Gson gson = new Gson();
							Map<String, Object> dataObj = null;
							try {
								String str = new String(responseBody, "utf-8");
								dataObj = gson
										.fromJson(
												str,
												new TypeToken<Map<String, Object>>() {
												}.getType());
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (dataObj == null) {
								onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
								return;
							}

							if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}

								// Gson first decodes "data" into generic maps and lists;
								// serializing and parsing it again turns them into TypeInfo
								// objects.
								Constant.types = gson
										.fromJson(
												gson.toJson(dataObj.get("data")),
												new TypeToken<List<TypeInfo>>() {
												}.getType());
								startActivity(new Intent(
										Activity_AddMerchandise.this,
										Activity_GoodsType.class));
							} else {
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}
								// Clearing the choice stops onResume from applying a stale
								// Constant.currentType to a label.
								Constant.currentchoose = 0;
								ToastUtils.show(Activity_AddMerchandise.this,
										dataObj.get("info") + "");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						if (mDialig != null && mDialig.isShowing()) {
							mDialig.dismiss();
						}
						// Clears the pending choice here too, so a failed fetch leaves both labels
						// unchanged on the next resume.
						Constant.currentchoose = 0;
						error.printStackTrace();

						ToastUtils.show(Activity_AddMerchandise.this,
								"连接服务器失败，请检查网络");

					}
				});
	}

}
