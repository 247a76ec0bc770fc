/*
 * Edits the goods entry held in Constant.goodsInfo. It prefills the form, picks start and end
 * dates through date dialogs, and picks the category in two levels through Activity_GoodsType. It
 * checks the prices and the date order, posts the update, and opens UploadPicActivity_Update on
 * success. The category choice passes through static Constant fields: onClick sets currentchoose
 * and current, queryTypeInfo loads Constant.types and starts the picker, the picker writes
 * currentType and typeArr, and onResume applies the result. Each request shows mDialig first, and
 * every reply path dismisses it.
 */
package com.pritelin.sale.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class Activity_UpdateMerchandise extends BaseActivity implements
		View.OnClickListener {

	private static final String FILE_SAVEPATH = Constant.CACHE_SAVE_IMG_PATH;

	private static final int RESULT_REQUEST_CODE = 2;

	private File protraitFile;

	private String protraitPath;

	private Uri origUri;

	private Uri cropUri;

	TextView submit;
	TextView start;
	TextView end;
	EditText name;
	EditText introduction;
	EditText originalprice;
	EditText preferentialprice;
	RadioButton rbtn_add_merchandise_new;
	RadioButton rbtn_add_merchandise_preferential;
	int state = 0;
	/**
	 * Kind code loaded from goodsInfo, sent by Save when no new type was picked on this screen.
	 */
	private String typecode;
	protected final int PICTYPE_CAMERA = 10;
	protected final int PICTYPE_LIB = 20;

	private PopupWindow popupwindow;
	private PopupWindow popupwindow1;

	private TextView tv_bigType;

	TextView tv_smallType;

	private LoadingDialog mDialig;
	private static final int SHOW_DATAPICK_START = 0;
	private static final int SHOW_DATAPICK_END = 1;
	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.context = this;
		// Cleared so that Save falls back to typecode unless a type is chosen during this visit.
		Constant.currentType = null;
		setContentView(R.layout.activity_add_merchandise);
		// 禁止键盘默认弹起
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialig = new LoadingDialog(this);
		initView();
		setclickListener();
		setDateTime();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// currentchoose is 1 or 2 only while a type choice made in Activity_GoodsType is waiting
		// to be applied, and the picker sets currentType in that case.
		if (Constant.currentchoose != 0) {
			switch (Constant.currentchoose) {
			case 1:
				tv_bigType.setText(Constant.currentType.getGoodname());
				// A new big type clears the small-type label, because the old small type belonged
				// to the previous parent.
				tv_smallType.setText("");
				// Reset so that later resumes do not apply the same choice again.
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
		rbtn_add_merchandise_new = (RadioButton) findViewById(R.id.rbtn_add_merchandise_new);
		rbtn_add_merchandise_preferential = (RadioButton) findViewById(R.id.rbtn_add_merchandise_preferential);
		setData();
	}

	private void setData() {
		name.setText(Constant.goodsInfo.getGoodsname());
		introduction.setText(Constant.goodsInfo.getGoodsnote());
		start.setText(Constant.goodsInfo.getGoodsuptime());
		end.setText(Constant.goodsInfo.getGoodsendtime());
		originalprice.setText(Constant.goodsInfo.getGoodsprice());
		preferentialprice.setText(Constant.goodsInfo.getGoodscheapprice());
		// The radio state set here round-trips in Save, which sends "01" when the first button is
		// checked and "02" otherwise.
		if ("01".equals(Constant.goodsInfo.getGoodsstatus())) {
			rbtn_add_merchandise_new.setChecked(true);
		} else {
			rbtn_add_merchandise_new.setChecked(false);
			rbtn_add_merchandise_preferential.setChecked(true);
		}

		typecode = Constant.goodsInfo.getGoodskind();
		// getGoodskindnods holds comma-separated "code|name" pairs, with the big type first and an
		// optional small type second. For "A|X,B|Y", typeArr[1] becomes "A" and the labels show
		// "X" and "Y". The pipe is escaped because split takes a regex.
		if (Constant.goodsInfo.getGoodskindnods() != null) {
			String[] arr = Constant.goodsInfo.getGoodskindnods().split(",");
			String[] arrbigType = arr[0].split("\\|");
			// Stored so that tapping the small-type label queries the children of this big type.
			Constant.typeArr[1] = arrbigType[0];
			tv_bigType.setText(arrbigType[1]);
			if (arr.length > 1) {
				String[] smallType = arr[1].split("\\|");
				tv_smallType.setText(smallType[1]);
			}
		}
	}

	private void setclickListener() {
		submit.setOnClickListener(this);
		start.setOnClickListener(this);
		end.setOnClickListener(this);
		tv_bigType.setOnClickListener(this);
		tv_smallType.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_bigType:
			if (mDialig != null) {
				mDialig.setMessage("请稍后");
				mDialig.show();
			}
			Constant.currentchoose = 1;
			// Level "1" is queried under the root id typeArr[0], and level "2" under typeArr[1],
			// the code of the chosen big type.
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
			if (mDialig != null) {
				mDialig.setMessage("请稍后");
				mDialig.show();
			}
			Save();
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case SHOW_DATAPICK_START:
			dialog = new DatePickerDialog(Activity_UpdateMerchandise.this,
					mDateSetListenerStart, mYear, mMonth, mDay);
			break;
		case SHOW_DATAPICK_END:
			dialog = new DatePickerDialog(Activity_UpdateMerchandise.this,
					mDateSetListenerEnd, mYear, mMonth, mDay);
			break;
		default:
			break;
		}
		return dialog;
	}

	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	private DatePickerDialog.OnDateSetListener mDateSetListenerStart = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// DatePicker months are zero-based, hence the +1: the third month arrives as 2 and is
			// written as 3. There is no zero padding, and Save splits on "-" rather than relying
			// on fixed widths.
			start.setText(new StringBuilder().append(year).append("-")
					.append((monthOfYear + 1)).append("-").append(dayOfMonth));
		}
	};

	private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			end.setText(new StringBuilder().append(year).append("-")
					.append((monthOfYear + 1)).append("-").append(dayOfMonth));
		}
	};

	public void Save() {

		// The original price must be non-empty, must not start with ".", and must not be all
		// digits with a leading zero. So "0" and "012" are rejected while "0.5" passes, because
		// matches needs the whole string.
		if (!"".equals(originalprice.getText().toString())
				&& originalprice.getText().toString().indexOf(".") != 0
				&& !originalprice.getText().toString().matches("0\\d*")) {

			// The offer price may be empty. If it is filled in, it must pass the same two format
			// checks as the original price.
			if (!"".equals(preferentialprice.getText().toString())
					&& (preferentialprice.getText().toString().indexOf(".") == 0 || preferentialprice
							.getText().toString().matches("0\\d*"))) {
				ToastUtils.show(Activity_UpdateMerchandise.this, "输入的优惠价无效");
				if (mDialig != null && mDialig.isShowing()) {
					mDialig.dismiss();
				}
				return;
			}

			String[] arr1 = start.getText().toString().split("-");
			String[] arr2 = end.getText().toString().split("-");
			// Compares year, then month, then day as integers, so a start day of 9 is earlier than
			// an end day of 12, which a text comparison would get wrong. If the start year is
			// later, the toast is shown and the else branch holding the request never runs.
			if (Integer.valueOf(arr1[0]) > Integer.valueOf(arr2[0])) {
				ToastUtils.show(Activity_UpdateMerchandise.this, "上架时间不能晚于下架时间");
				if (mDialig != null && mDialig.isShowing()) {
					mDialig.dismiss();
				}
			} else {
				if (Integer.valueOf(arr1[0]).equals(Integer.valueOf(arr2[0]))) {
					if (Integer.valueOf(arr1[1]) > Integer.valueOf(arr2[1])) {
						ToastUtils.show(Activity_UpdateMerchandise.this,
								"上架时间不能晚于下架时间");
						if (mDialig != null && mDialig.isShowing()) {
							mDialig.dismiss();
						}
						return;
					} else if (Integer.valueOf(arr1[1]).equals(
							Integer.valueOf(arr2[1]))) {
						if (Integer.valueOf(arr1[2]) > Integer.valueOf(arr2[2])) {
							ToastUtils.show(Activity_UpdateMerchandise.this,
									"上架时间不能晚于下架时间");
							if (mDialig != null && mDialig.isShowing()) {
								mDialig.dismiss();
							}
							return;
						}
					}
				}

				AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(20000);

				RequestParams params = new RequestParams();
				params.put("phone", Constant.loginPhone);
				params.put("userkind", Constant.loginType);

				params.put("shopcode", Constant.shopCode);
				params.put("goodscode", Constant.goodsInfo.getGoodscode());
				params.put("goodsname", name.getText().toString());
				params.put("goodsnote", introduction.getText().toString());
				// A picked type overrides the stored kind. If only a big type was picked,
				// currentType is that big type and its code is sent.
				if (Constant.currentType == null) {
					params.put("goodskind", typecode);
				} else {
					params.put("goodskind", Constant.currentType.getGoodcode());
				}
				params.put("goodsuptime", start.getText().toString());
				params.put("goodsendtime", end.getText().toString());
				params.put("goodsprice", originalprice.getText().toString());
				params.put("goodscheapprice", preferentialprice.getText()
						.toString());
				if (rbtn_add_merchandise_new.isChecked()) {
					params.put("goodsstatus", "01");
				} else {
					params.put("goodsstatus", "02");
				}

				client.post(Constant.API.URL_UPDATEGOODSINFO, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only HTTP 200 is processed. The body is decoded as UTF-8 and parsed as a
						// JSON object into a map.
						if (statusCode == 200) {
							Gson gson = new Gson();

							Map<String, Object> dataObj = null;
							try {
								String str = new String(responseBody, "utf-8");
								dataObj = gson.fromJson(str,
										new TypeToken<Map<String, Object>>() {
										}.getType());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// A body that failed to parse, or parsed to null, is routed to
							// onFailure, so the dialog is still dismissed and the network toast is
							// shown.
							if (dataObj == null) {
								onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
								return;
							}
							if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
								// goodsCode and goodsRefresh are left in Constant for the screens
								// that follow. The picture upload screen is then opened for this
								// same goods code.
								Constant.goodsCode = Constant.goodsInfo
										.getGoodscode();

								ToastUtils.show(Activity_UpdateMerchandise.this,
										(String) dataObj.get("info"));
								Constant.goodsRefresh = true;
								startActivity(new Intent(
										Activity_UpdateMerchandise.this,
										UploadPicActivity_Update.class));
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}
							} else {
								if (mDialig != null && mDialig.isShowing()) {
									mDialig.dismiss();
								}
								// String.valueOf is used because "info" may be missing or
								// non-string in an error reply.
								ToastUtils.show(Activity_UpdateMerchandise.this,
										String.valueOf(dataObj.get("info")));
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (mDialig != null && mDialig.isShowing()) {
							mDialig.dismiss();
						}
						error.printStackTrace();
						ToastUtils.show(Activity_UpdateMerchandise.this,
								"连接服务器失败，请检查网络");
					}
				});
			}

		} else {
			ToastUtils.show(Activity_UpdateMerchandise.this, "输入的原价无效");
			if (mDialig != null && mDialig.isShowing()) {
				mDialig.dismiss();
			}
			return;
		}
	}

	/**
	 * Posts the parent id and level, and on success puts the returned type list in Constant.types
	 * and opens Activity_GoodsType. The caller must already have set currentchoose and current,
	 * which the picker and onResume rely on.
	 */
	public void queryTypeInfo(String parentid, String level) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		RequestParams params = new RequestParams();
		params.put("parentid", parentid);
		params.put("level", level);
		client.post(Constant.API.URL_GOODKINDS_QUERYFL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					Gson gson = new Gson();

					Map<String, Object> dataObj = null;
					try {
						String str = new String(responseBody, "utf-8");
						dataObj = gson.fromJson(str,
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
						// Gson turns the "data" value into nested maps when it is read into a Map.
						// It is serialized back to JSON and parsed again so that it becomes a List
						// of TypeInfo.
						Constant.types = gson.fromJson(gson.toJson(dataObj
								.get("data")), new TypeToken<List<TypeInfo>>() {
						}.getType());

						startActivity(new Intent(Activity_UpdateMerchandise.this,
								Activity_GoodsType.class));
					} else {
						if (mDialig != null && mDialig.isShowing()) {
							mDialig.dismiss();
						}
						// No picker will open, so currentchoose is cleared to keep onResume from
						// applying a stale currentType.
						Constant.currentchoose = 0;
						ToastUtils.show(Activity_UpdateMerchandise.this,
								String.valueOf(dataObj.get("info")));
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (mDialig != null && mDialig.isShowing()) {
					mDialig.dismiss();
				}
				Constant.currentchoose = 0;
				error.printStackTrace();
				ToastUtils.show(Activity_UpdateMerchandise.this,
						"连接服务器失败，请检查网络");
			}
		});
	}

}
