/*
 * Shows a seller's profile for editing, lets the user replace two photos (idphoto_obv and
 * idphoto_rev), and posts the result to the save endpoint. initView fills the fields from
 * Constant.userinfo and downloads any stored photos. A photo picked by camera or gallery is
 * compressed on a worker thread, and its path is kept as the image view's tag. saveinfo reads
 * those tags: with neither set it sends a plain form through mHttpClient, otherwise a worker
 * thread uploads a multipart request and hands the reply to handler. Leaving the screen clears the
 * "AES" preferences unless both photo views carry a tag.
 */
package com.pritelin.shopeasy;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.sys.Constant;
import com.pritelin.util.FileUtils;
import com.pritelin.util.GetFilePath;
import com.pritelin.util.TestReadFile;
import com.pritelin.util.ToastUtils;
import com.pritelin.util.UploadUtil;
import com.pritelin.view.LoadingDialog;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class Activity_Seller_SaveUser extends BaseActivity implements View.OnClickListener {

	/**
	 * Camera shots are written under this directory, which onDestroy deletes.
	 */
	private static final String FILE_SAVEPATH = Constant.CACHE_SAVE_IMG_PATH;
	
	/**
	 * Downloaded stored photos are copied here as <millis>.png, so their tags point at a local
	 * file that saveinfo can upload.
	 */
	private static final String FILE_IMG_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ Constant.Save_RootFile + File.separator + "Imgs/";
	
	@InjectView(R.id.btn_right)TextView btn_right;
	@InjectView(R.id.btn_left)TextView btn_left;
	@InjectView(R.id.titlename)TextView titlename;
	@InjectView(R.id.qd_seller_saveuser)TextView qd_saveuser;
	@InjectView(R.id.iv_saveuser_fontimg)ImageView fontimg;
	@InjectView(R.id.iv_saveuser_conimg)ImageView conimg;
	@InjectView(R.id.name_seller_saveuser)EditText name_saveuser;
	@InjectView(R.id.nickname_seller_saveuser)EditText nickname_saveuser;
	@InjectView(R.id.sex_seller_saveuser)EditText sex_saveuser;
	@InjectView(R.id.tv_saveuser_wxqbbd)TextView wxqbbd;
	@InjectView(R.id.tv_saveuser_zfbbd)TextView zfbbd;
	@InjectView(R.id.rl_wx)RelativeLayout wx;
	@InjectView(R.id.rl_zfb)RelativeLayout zfb;
	/**
	 * Hold the stored photo URLs; the download callback compares its own URL against them to
	 * decide which view receives the bitmap.
	 */
	private String fonturl;
	private String conurl;
	private String infoUrl=null;
	private String saveUrl=null;
	SharedPreferences preferences=null;
	SharedPreferences.Editor editor=null;

	private LoadingDialog mDialig;
	/**
	 * The image view that the next picked photo goes to. It is set to fontimg or conimg right
	 * before the picker popup opens, and ComImg's handler reads it.
	 */
	ImageView image_tag=null;
	
	/**
	 * Request codes 10 and 20, which onActivityResult uses to tell a camera result from a gallery
	 * result.
	 */
	protected final int PICTYPE_CAMERA = 0x0a;
	protected final int PICTYPE_LIB = 0x14;
	
	private PopupWindow popupwindow;
	private PopupWindow popupwindow1;
	private String protraitPath;
	private File protraitFile;
	private Uri origUri;
	private Uri cropUri;
    private Bitmap bitmap = null;
    /**
     * Raw reply of the multipart upload. It is written on the worker thread and parsed by handler
     * after message 100.
     */
    String res="";
	Gson gson = new Gson();
	BaseResponse response;
	
	/**
	 * The layout is set before super.onCreate, and initView runs after it. list is created after
	 * initView, but the downloads initView starts only add to list in their asynchronous success
	 * callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//添加SharePreference的使用
		preferences=getSharedPreferences("AES", MODE_PRIVATE);
		editor=preferences.edit();
		setContentView(R.layout.activity_seller_saveuserinfo);
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//进入页面时不弹出软键盘
		initView();
		mDialig = new LoadingDialog(this);
		
		list=new ArrayList<Bitmap>();
		
		//查看用户信息的接口
		infoUrl = Constant.API.URL_SELLERS_QUERYINFO;
		//保存修改
		saveUrl = Constant.API.URL_SELLERS_SAVEINFO;
		
	}
	
	@Override
	protected void onDestroy() {
		// Removes the folder of camera shots and recycles every downloaded bitmap held in list
		// before the activity goes away.
		TestReadFile.deleteFile(Constant.CACHE_SAVE_IMG_PATH);
		fontimg=null;
		conimg=null;
		for (Bitmap bm : list) {
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
		}
		System.gc();
		super.onDestroy();
	}
	
	private void initView() {
		titlename.setText("账户设置");
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.INVISIBLE);
		
		// Missing or null "alipay" and "wechat" entries leave those text views as the layout
		// defines them.
		nickname_saveuser.setText(Constant.userinfo.get("nickname"));
		name_saveuser.setText(Constant.userinfo.get("name"));
		sex_saveuser.setText(Constant.userinfo.get("sex"));
		if(Constant.userinfo.containsKey("alipay") && Constant.userinfo.get("alipay") != null){
			zfbbd.setText(Constant.userinfo.get("alipay"));
		}
		if(Constant.userinfo.containsKey("wechat") && Constant.userinfo.get("wechat") != null){
			wxqbbd.setText(Constant.userinfo.get("wechat"));
		}
		
		// Each stored photo URL is kept and fetched; a successful fetch puts the bitmap into the
		// matching view and sets that view's tag.
		if (Constant.userinfo.containsKey("idphoto_obv") && Constant.userinfo.get("idphoto_obv") != null) {
			fonturl = Constant.userinfo.get("idphoto_obv");
			SelectphotoByAsyncHttpClientPost(fonturl);
		}
		if (Constant.userinfo.containsKey("idphoto_rev") && Constant.userinfo.get("idphoto_rev") != null) {
			conurl = Constant.userinfo.get("idphoto_rev");
			SelectphotoByAsyncHttpClientPost(conurl);
		}	
		btn_left.setOnClickListener(this);
		qd_saveuser.setOnClickListener(this);
		fontimg.setOnClickListener(this);
		conimg.setOnClickListener(this);
		zfb.setOnClickListener(this);
		wx.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Hides the keyboard for all three edit fields. Then, if either photo view lacks a
			// tag, it clears all of the "AES" preferences before closing; onKeyDown applies the
			// same rule to the back key.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //强制隐藏键盘
			imm.hideSoftInputFromWindow(nickname_saveuser.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(name_saveuser.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(sex_saveuser.getWindowToken(), 0);
			//未修改说明不用修改，清空数据
			if (fontimg.getTag() == null || conimg.getTag() == null) {
				editor.clear();
				editor.commit();
			}
			finish();
			break;
		case R.id.iv_saveuser_fontimg:
			//修改身份证正面照
			image_tag= fontimg;
			initmPopupWindowView();
			popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
			popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
			break;
		case R.id.iv_saveuser_conimg:
			//修改身份证反面照
			image_tag= conimg;
			initmPopupWindowView();
			popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
			popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
			break;
			
		case R.id.rl_zfb:
			//支付宝帐号
			showDialog(zfbbd);
			break;
		case R.id.rl_wx:
			showDialog(wxqbbd);
			break;
			
		case R.id.qd_seller_saveuser:
			//确定修改信息
			if (mDialig != null ) { 
				mDialig.setMessage("请稍后"); 
				mDialig.show(); 
			} 
			//修改用户资料
			saveinfo();
			break;
		default:
			break;
		}
	}
	
	//保存修改用户资料
	public void saveinfo(){
		// Tags are set only by ComImg or by a successful photo download. A profile whose stored
		// photos downloaded therefore takes the upload branch even when no new photo was picked.
		if (fontimg.getTag() == null && conimg.getTag() == null) {
			//说明未修改图片，则不需要上传图片
			savewithoutpic();
		}else {
			//当修改了图片的时候，需要上传图片
			new Thread(new Runnable() {
				@Override
				public void run() {
					//构建一个map，把参数放进去
					Map<String, String> data = new HashMap<String, String>();
					data.put("phone", Constant.loginPhone);
					data.put("sex",sex_saveuser.getText().toString());
					data.put("nickname",nickname_saveuser.getText().toString());
					data.put("name",name_saveuser.getText().toString());
					// The photo fields carry the part names "fontimg" and "conimg", which match
					// the keys of fileParas below. Only a photo whose view has a tag is added as a
					// file.
					data.put("idphoto_obv", "fontimg");
					data.put("idphoto_rev", "conimg");
					data.put("alipay", zfbbd.getText().toString().trim());
					data.put("wechat",wxqbbd.getText().toString().trim());
					//下面的map存放所要上传的图片文件
					Map<String, File> fileParas = new HashMap<String, File>();
						if (fontimg.getTag() != null) {
							String filePath = null;
							filePath = fontimg.getTag().toString();
							File file = new File(filePath);
							fileParas.put("fontimg", file);
						}
						if (conimg.getTag() != null) {
							String filePath = null;
							filePath = conimg.getTag().toString();
							File file = new File(filePath);
							fileParas.put("conimg", file);
						}
					// Message 100 hands control back to handler on the main thread, which parses
					// res.
					res = UploadUtil.uploadFile(saveUrl,data, fileParas);
					handler.sendEmptyMessage(100);
				}
			}).start();
		}
	}
	
	//执行修改信息的方法
	public void savewithoutpic(){
		// Same form as the upload branch minus the two photo fields; the reply arrives through the
		// RequestListener below.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone",Constant.loginPhone );
		params.put("sex",sex_saveuser.getText().toString());
		params.put("nickname",nickname_saveuser.getText().toString());
		params.put("name",name_saveuser.getText().toString());
		params.put("alipay", zfbbd.getText().toString().trim());
		params.put("wechat",wxqbbd.getText().toString().trim());
		mHttpClient.post(saveUrl, params, R.string.loading, new RequestListener() {

			@Override
			public void onPreRequest() {
			
			}
			@Override
			public void onRequestSuccess(BaseResponse response) {
				// On success the server's info text is shown. Only a code equal to
				// Constant.RESULTSUCCESS closes the screen: it opens MainActivity_Seller first
				// unless Constant.myFragment is set, then resets that flag to false.
				if (mDialig != null && mDialig.isShowing()) {
					mDialig.dismiss();
				}
				ToastUtils.show(Activity_Seller_SaveUser.this, response.getInfo());
				if(Constant.RESULTSUCCESS.equals(response.getCode())){
					if(!Constant.myFragment){
						startActivity(new Intent(Activity_Seller_SaveUser.this,MainActivity_Seller.class));
					}
					Constant.myFragment=false;
					finish();
				}
			}

			@Override
			public void onRequestError(String code, String msg) {
				// An error only closes the loading dialog and shows no message, unlike
				// onRequestFail, which also shows msg.
				if (mDialig != null && mDialig.isShowing()) {
					mDialig.dismiss();
				}
			}

			@Override
			public void onRequestFail(String code, String msg) {
				if (mDialig != null && mDialig.isShowing()) {
					mDialig.dismiss();
				}
				ToastUtils.show(Activity_Seller_SaveUser.this, msg);
			}

		});
	}
	
	/**
	 * Created on the main thread when the activity is constructed, so handleMessage runs there. It
	 * always dismisses the loading dialog first. For message 100 it applies the same success rule
	 * as savewithoutpic to the parsed upload reply.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mDialig != null && mDialig.isShowing()) {
				mDialig.dismiss();
			}
			switch (msg.what) {
			case 100:
				response = gson.fromJson(res, BaseResponse.class);//解析成对象
			
				ToastUtils.show(Activity_Seller_SaveUser.this, response.getInfo());
				if(Constant.RESULTSUCCESS.equals(response.getCode())){
					if(!Constant.myFragment){
						startActivity(new Intent(Activity_Seller_SaveUser.this,MainActivity_Seller.class));
					}
					Constant.myFragment=false;
					finish();
				}	
				break;

			}
		}
	};
	
	/**
	 * Builds new popups on every call. A touch that reaches the menu view dismisses both popups
	 * and nulls both fields, so the next photo click rebuilds them through this method.
	 */
	protected void initmPopupWindowView() {
        // 背景遮罩层，以及自定义布局文件popview_item的视图
        
		View view = new View(this);
		view.setBackgroundColor(getResources().getColor(R.color.black));
		popupwindow1 = new PopupWindow(view,ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        
		View customView = getLayoutInflater().inflate(R.layout.popview_item,
                null, false);
        popupwindow = new PopupWindow(customView, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        customView.setOnTouchListener(new View.OnTouchListener() {
 
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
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
        btton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理拍照功能
            	
                goToCamera();
                    // The camera and gallery buttons start their activity first and then close
                    // both popups. The null check covers the touch listener having already cleared
                    // the fields.
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow1.dismiss();
                    	popupwindow.dismiss();
                    }
            }
        });
        btton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理从相册中导入功能
            	
                goToPhoto();
                if (popupwindow != null && popupwindow.isShowing()) {                 
                    popupwindow1.dismiss();
                	popupwindow.dismiss();   
                }
              
            }
        });
 
        // 取消键的点击事件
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
	
	/**
	 * Asks the camera to write its picture to the URI from getCameraTempFile, whose path is kept
	 * in protraitPath for onActivityResult.
	 */
	private void goToCamera() {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,   
		                getCameraTempFile());
				startActivityForResult(intent, PICTYPE_CAMERA);
		}

		private void goToPhoto() {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, PICTYPE_LIB);
		}

	
	/**
	 * The file name is osc_camera_ plus a 14-digit yyyyMMddHHmmss stamp plus .jpg, appended
	 * directly to FILE_SAVEPATH; the directory is created if it is missing. Without mounted
	 * external storage it shows a toast and returns null.
	 */
	private Uri getCameraTempFile() {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File savedir = new File(FILE_SAVEPATH);

				System.out.println("FILE_SAVEPATH:" + FILE_SAVEPATH);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
				String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(new Date());
				String cropFileName = "osc_camera_" + timeStamp + ".jpg";
				protraitPath = FILE_SAVEPATH + cropFileName;
				protraitFile = new File(protraitPath);
				cropUri = Uri.fromFile(protraitFile);
				this.origUri = this.cropUri;
				return cropUri;
			} else {
				ToastUtils.show(this, "无法保存上传的头像，请检查SD卡是否挂载");
				return null;
			}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick changes nothing. A camera result is read from protraitPath, which only
		// getCameraTempFile sets. A gallery result is turned into a file path by GetFilePath
		// before compression.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		if (requestCode == PICTYPE_CAMERA) {
			ComImg(protraitPath);
		} else if (requestCode == PICTYPE_LIB) {
			if (data == null || "".equals(data))
				return;
			String uriStr = GetFilePath.getPath(this, data.getData());
			ComImg(uriStr);

		}
	}
	
	/*压缩图片，并显示到当前选中的图片控件上*/
	void ComImg(final String picPathString) {
		// This local handler receives the compressed file's path, and an empty string signals
		// failure. On success it shows the decoded bitmap in image_tag and stores the path as its
		// tag, which saveinfo later uploads.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				String path = (String) message.obj;
				
				if (path.equals("")) {
					ToastUtils.show(Activity_Seller_SaveUser.this, "压缩图片失败，请重新选择图片！");
				} else {
					try {
						Bitmap bm = BitmapFactory.decodeFile(path);
						image_tag.setImageBitmap(bm);

						// 记录压缩后图片的路径，上传时使用
						image_tag.setTag(path);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		};
		new Thread(new Runnable(){
			public void run(){
				// The message defaults to an empty path, so a null result from newcompressImg or
				// any exception reports failure.
				Message message=handler.obtainMessage(0,"");
				try{
					File file=FileUtils.newcompressImg(new File(picPathString));
					if(file!=null){
						message=handler.obtainMessage(0,file.getAbsolutePath());
					}
					
				}catch (Exception e) {
					message=handler.obtainMessage(0,"");
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * Bitmaps decoded from downloads, kept so onDestroy can recycle them.
	 */
	private ArrayList<Bitmap>list;
	
	/*下载用戶身份证照片*/
	public void SelectphotoByAsyncHttpClientPost(final String url) {

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20 * 1000);// 设置连接超时时间
		// Backslashes in the URL become slashes before the POST; for example, a\b\c.png turns into
		// a/b/c.png. The timeout is 20 000 ms.
		client.post(url.replaceAll("\\\\", "/"), null,new AsyncHttpResponseHandler() {
			

			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				// The bitmap just added is the last element of list. A URL equal to fonturl goes
				// to fontimg, checked first; otherwise it goes to conimg if it equals conurl. The
				// tag names the path that saveBitmapFile then fills.
				if(statusCode ==200){
					list.add(BitmapFactory.decodeByteArray(responseBody, 0,responseBody.length));
					String path = FILE_IMG_PATH + 
							System.currentTimeMillis() + ".png";
					if(url.equals(fonturl)){
						fontimg.setTag(path);
						fontimg.setImageBitmap(list.get(list.size()-1));
					}else if(url.equals(conurl)){
						conimg.setTag(path);
						conimg.setImageBitmap(list.get(list.size()-1));
					}	
					saveBitmapFile(responseBody, path);
				
				}
			}
			

			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				// A failed download only shows a network toast, and the view gets no tag from it.
				error.printStackTrace();
				ToastUtils.show(Activity_Seller_SaveUser.this, "连接服务器失败，请检查网络");
			}
		});

	}
	
	/*修改支付宝和微信*/
	public void showDialog(final TextView text) {
		// Opens an edit box prefilled with the view's current text, except that "未填写" starts it
		// empty. Confirming copies the typed text into the given view, which saveinfo later reads
		// and trims.
		final EditText input = new EditText(Activity_Seller_SaveUser.this);
		if("未填写".equals(text.getText())){
			input.setText("");
		}else{
			input.setText(text.getText());
		}
		
		new AlertDialog.Builder(this)
		.setTitle("请输入")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(input)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				text.setText(input.getText());
			}
		}).setNegativeButton("取消", null).show();
	}
	
	

	/*保存身份证图片*/
	public void saveBitmapFile(byte[] data,String path){
		// Creates the parent folders, then writes the downloaded bytes unchanged under the given
		// name; any error is only printed.
		File file = new File(path);// 将要保存图片的路径  
		file.getParentFile().mkdirs();
		try {  
			
		    FileOutputStream fos = new FileOutputStream(file);  
		    fos.write(data);  
		    fos.close();  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key, not its auto-repeats, runs the same
		// preference-clearing rule as the title bar's back button. The event still goes on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (fontimg.getTag() == null || conimg.getTag() == null) {
				editor.clear();
				editor.commit();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
