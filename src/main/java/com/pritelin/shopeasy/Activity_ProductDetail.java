/*
 * Shows one product's detail. onCreate copies a share icon into the cache if needed, wires click
 * listeners, reads the goods code from the launching intent and posts a query. That query's
 * success callback fills the price, text, shop and gallery views and stores goodsinfo and
 * shopcode. onClick uses that shared state to open the store, order, detail or login screens, to
 * post a collect request, or to show a bottom share popup that is built once and then reused.
 * goToShare turns the chosen popup entry into a share dialog for one platform.
 */
package com.pritelin.shopeasy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pritelin.adapter.GalleryAdapter;
import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.GoodsInfo;
import com.pritelin.model.Plist;
import com.pritelin.sale.activity.Activity_GoodsDetial;
import com.pritelin.sys.Constant;
import com.pritelin.util.FileUtils;
import com.pritelin.util.ImageUtil;
import com.pritelin.util.ToastUtils;
import com.pritelin.view.MyGallery;
import com.pritelin.view.PageIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class Activity_ProductDetail extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.gotostore)
	TextView gotostore;//查看商家
	@InjectView(R.id.btn_collection)
	Button btn_collection;//收藏
	@InjectView(R.id.btn_detail)
	Button btn_detail;//详情
	
	/**
	 * These popup views are not injected: showSharePopWin creates them from the pw_share layout on
	 * its first call and keeps them with the popup for later calls.
	 */
	TextView share_sina;
	TextView share_qzone;
	TextView share_wechat;
	TextView share_wechatmoments;
	Button btn_cancel;
	PopupWindow pw_share;
	
	@InjectView(R.id.product_store_phone)
	TextView product_store_phone;//商家电话
	@InjectView(R.id.view_page)
	PageIndicatorView view_page;//自定义图片的页码指示器
	@InjectView(R.id.product_store_adress)
	TextView product_store_adress;//商家地址
	@InjectView(R.id.newprice_productdeatil)
	TextView newprice_productdeatil;//新价格
	@InjectView(R.id.share_btn)
	ImageButton share_btn;//分享按钮
	@InjectView(R.id.iv_delline)
	ImageView delline;//删除线
	@InjectView(R.id.product_store_title)
	TextView product_store_title;//商品店名
	@InjectView(R.id.oldprice_productdeatil)
	TextView oldprice_productdeatil;//老价格
	@InjectView(R.id.btn_buy)
	Button btn_buy;//购买
	@InjectView(R.id.product_content)
	TextView product_content;//商品描述
	@InjectView(R.id.product_title)
	TextView product_title;//商品标题
	@InjectView(R.id.head_gallery)
	MyGallery gallery;
	GalleryAdapter adapter;
	@InjectView(R.id.btn_jb)
	Button btn_jb;//举报
	
	
	/**
	 * Filled only by a successful query; until then btn_detail does nothing and btn_buy passes a
	 * null goodsinfo to the order screen.
	 */
	GoodsInfo goodsinfo = null;
	/**
	 * Target path of the share icon copied by initView; goToShare attaches the icon only if a file
	 * exists there at share time.
	 */
	String iconPath = Constant.CACHE_SAVE_IMG_PATH + "ic_launcher.png";
	String goodscode="";//商品编号
	String shopcode = "";
	/**
	 * Share type codes passed from the popup entries to goToShare, one per platform; only their
	 * distinctness matters to the switch there.
	 */
	public static final int TYPE_SINA = -1;
	public static final int TYPE_QZONE = -2;
	public static final int TYPE_WECHAT = -3;
	public static final int TYPE_WECHATMOMENTS = -4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate runs, and the injected fields must be bound
		// before setOnListerClick, which dereferences them.
		setContentView(R.layout.activity_productdetail);
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		initView();
		setOnListerClick();
		// Read after the listeners are set but before queryGooddetail, which sends it as the
		// lookup key; an intent without this extra leaves it null.
		goodscode = getIntent().getStringExtra("goodscode");
		queryGooddetail();
		//这段代码决定了第一项是否处于中间位置  
        gallery.setFocusable(true);  
        gallery.setFocusableInTouchMode(true);  
        //setOnItemClickListener会抢夺焦点，从而影响到正常获得焦点。  
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            @Override  
            public void onItemClick(AdapterView<?> parent, View view, int position,  
                    long id) {  
                //如果不这样的话，onItemSelected方法会收不到通知。  
                view.requestFocus();  
            }  
        });  
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
            @Override  
            public void onItemSelected(AdapterView<?> parent, View view,  
                    int position, long id) {  
                // Keeps the page indicator in step with the gallery by passing the selected
                // adapter position straight through.
                view_page.setCurrentPage(position);
            }  
  
            @Override  
            public void onNothingSelected(AdapterView<?> parent) {  
                  
            }  
        });  
		
	}
	
	// 将分享用的图标从assets复制到缓存目录
	private void initView() {
		// Copies the bundled ic_launcher.png from assets to iconPath only when no image file is
		// there yet, so later launches skip the copy. An IOException is only printed, and sharing
		// then goes ahead without the icon.
		boolean isExist =  ImageUtil.IsImageFileExist(iconPath);
		if(!isExist){
		FileOutputStream fos = null;
        InputStream is;
        try {
            is = getAssets().open("ic_launcher.png");
            FileUtils.writeTextFile(new File(iconPath), is);  
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
		}
	}
	
	private void setOnListerClick() {
		share_btn.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
		gotostore.setOnClickListener(this);
		btn_collection.setOnClickListener(this);
		btn_detail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {	
		case R.id.gotostore:
			intent = new Intent();
			intent.setClass(this, Activity_Store.class);
			intent.putExtra("shopcode", shopcode);
			startActivity(intent);
			break;
		case R.id.btn_buy:
			// Buying and collecting both go to LoginActivity instead when loginType is "03" and no
			// buyer is logged in; in any other state the action goes ahead.
			if("03".equals(Constant.loginType)&&!Constant.buyerISLogin){
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				intent = new Intent();
				intent.setClass(this, Activity_Sendorder.class);
				intent.putExtra("goodsinfo", this.goodsinfo);
				startActivity(intent);
			}
			break;
		case R.id.btn_detail:
			// Ignored until the query has filled goodsinfo. The detail HTML is handed over through
			// the shared Constant.goodsDetHtml field rather than as an intent extra.
			if (goodsinfo == null) {
				break;
			}
			Constant.goodsDetHtml = goodsinfo.getGoodsdethtml();
			intent = new Intent(this, Activity_GoodsDetial.class);
			startActivity(intent);
			break;	
		case R.id.share_btn:
			showSharePopWin();
			break;
		case R.id.btn_collection:
			if("03".equals(Constant.loginType)&&!Constant.buyerISLogin){
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				collection();
			}
			break;
		default:
			break;
		}
	}
	
	//收藏--账号方式登录才有收藏功能
	/*
	 * collecttype  02  商品
	 * */
	public void collection() {
		// The phone is added only when Plist holds user info; collectcode is the goods code from
		// the launching intent.
		Map<String, String> params = new HashMap<String, String>();
		if(Plist.getInstance().getUserInfo() != null){
			params.put("phone", Plist.getInstance().getUserInfo().getPhone());
		}
		params.put("collectcode", goodscode);
		params.put("collecttype", "02");
		// Success toasts the server's info text whatever its code, failure toasts the message, and
		// errors and the pre-request hook are ignored.
		mHttpClient.post(Constant.API.URL_SAVECOLLECT, params, R.string.loading, new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				ToastUtils.show(Activity_ProductDetail.this, response.getInfo());
			}
			
			@Override
			public void onRequestFail(String code, String msg) {
				ToastUtils.show(Activity_ProductDetail.this, msg);
			}

			@Override
			public void onRequestError(String code, String msg) {
				
			}

			@Override
			public void onPreRequest() {
				
			}
		});
	}
	
	// 显示分享弹窗
		protected void showSharePopWin() { 
			// Built only on the first call. Each platform entry dismisses the popup and then calls
			// goToShare with its type code.
			if(pw_share == null){
				View inflate = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pw_share, null);
				share_sina = (TextView) inflate.findViewById(R.id.share_sina);
				share_qzone = (TextView) inflate.findViewById(R.id.share_qzone);
				share_wechat = (TextView) inflate.findViewById(R.id.share_wechat);
				share_wechatmoments = (TextView) inflate.findViewById(R.id.share_wechatmoments);
				btn_cancel = (Button) inflate.findViewById(R.id.btn_cancel);
				share_sina.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissSharePopWin();
						goToShare(TYPE_SINA);
					}
				});
				share_qzone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissSharePopWin();
						goToShare(TYPE_QZONE);
					}
				});
				share_wechat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissSharePopWin();
						goToShare(TYPE_WECHAT);
					}
				});
				share_wechatmoments.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissSharePopWin();
						goToShare(TYPE_WECHATMOMENTS);
					}
				});
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissSharePopWin();
					}
				});
				pw_share = new PopupWindow(inflate,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			}
	        // 设置SelectPicPopupWindow弹出窗体可点击  
			pw_share.setTouchable(true);  
			pw_share.setFocusable(true);  
			pw_share.setOutsideTouchable(true);  
	          
	        Drawable win_bg=this.getResources().getDrawable(R.drawable.share_vp_back);
	          
	        // 设置SelectPicPopupWindow弹出窗体的背景  
			pw_share.setBackgroundDrawable(win_bg);  
	          
	        // 从屏幕底部弹出
			pw_share.showAtLocation(share_btn, Gravity.BOTTOM, 0, 0);  
	      
	    }  
		
		protected void dismissSharePopWin() {
			// Does nothing when the popup was never built or is already hidden.
			if(pw_share!=null&&pw_share.isShowing()){
				pw_share.dismiss();
			}
		}
		
		/**
		 * @param type
		 * 微信：-3 朋友圈：-4 QQ空间:-2 新浪微博：-1
		 */
		protected void goToShare(int type) {
			String shareurl = "";
			String text = "来自易购buy的分享";
			// Keeps the text below 140 characters for the weibo limit: a 150-character text would
			// be cut to its first 139.
			if(text.length()>=140){
				text=text.substring(0,139);
			}
			String platform="";
			switch (type) {
			case TYPE_WECHATMOMENTS:
				//朋友圈 (最多140个字，图片)
				platform =WechatMoments.NAME;
				break;
			case TYPE_WECHAT:
				//微信好友
				platform = Wechat.NAME;
				break;
			case TYPE_QZONE:
				// QQSpace
				platform=QZone.NAME;
				break;
			case TYPE_SINA:
				platform =SinaWeibo.NAME;
				break;
			}
			OnekeyShare oks = new OnekeyShare();

			//分享时Notification的图标和文字
			oks.setNotification(R.drawable.ic_launcher,platform+"分享");

			//微博最多140，不能加标题
			if (type==TYPE_SINA) { 
				oks.setText(text);	
			}
			
			if (type==TYPE_WECHAT || type==TYPE_WECHATMOMENTS) {// 微信和朋友圈
				//微信(标题，文本，url，图片)
				if (iconPath!=null && ImageUtil.IsImageFileExist(iconPath)) {
					oks.setImagePath(iconPath);
				}
				oks.setTitle("来自易购buy的分享");
				oks.setText(shareurl);			
				oks.setUrl(shareurl);
			}
			
			if (type==TYPE_QZONE) {//QQ分享 标题，文本，url 图片
				if (iconPath!=null && ImageUtil.IsImageFileExist(iconPath)) {
					oks.setImagePath(iconPath);
				}
				oks.setText("我正在易购buy购物，一起来看看吧！");
				oks.setTitle("来自易购buy的分享");//标题
				oks.setTitleUrl("http://www.shop.example/PriteLinService/managers/downLoad.html");
				oks.setSite("易购buy");//分享的网站名字
				oks.setSiteUrl(shareurl);
				oks.setComment(text);
			}
			
			oks.setSilent(false);
			if (platform != null) {
				oks.setPlatform(platform);
			}
			oks.show(this);
		}
	
	//查询商品信息详情
	public void queryGooddetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("goodscode", goodscode);
		mHttpClient.post(Constant.API.URL_GOODS_QUERYINFOONE, params, R.string.loading, new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				// Only the success code fills the screen. Any other code just toasts the server's
				// info, and a null object leaves every view as laid out.
				if(response.getCode().equals(Constant.RESULTSUCCESS)) {
					goodsinfo = response.getObj(GoodsInfo.class);
					if(goodsinfo!=null){
					shopcode = goodsinfo.getShopcode();
					// A discount is shown only when a non-empty cheap price is strictly below the
					// normal price, and both strings must parse as numbers. An equal or higher
					// cheap price falls to the else branch, which shows the normal price alone and
					// hides the old price and its strike line.
					if(goodsinfo.getGoodscheapprice()!=null&&!"".equals(goodsinfo.getGoodscheapprice())&&Double.parseDouble(goodsinfo.getGoodscheapprice())<Double.parseDouble(goodsinfo.getGoodsprice())){
					    // The discount is the price ratio times ten, rounded up to a whole number:
					    // cheap 45 and price 60 give 7.5, shown as 8 next to the new price.
					    Double zhekou = (Double.parseDouble(goodsinfo.getGoodscheapprice())/Double.parseDouble(goodsinfo.getGoodsprice()))*10;
			            newprice_productdeatil.setText(goodsinfo.getGoodscheapprice()+"￥"+"("+new DecimalFormat("#").format(Math.ceil(zhekou))+"折)");
						oldprice_productdeatil.setText(goodsinfo.getGoodsprice()+"￥");
					} else {
						newprice_productdeatil.setText(goodsinfo.getGoodsprice()+"￥");
						// The old price is made INVISIBLE and so keeps its space, while the strike
						// line is GONE and takes none.
						oldprice_productdeatil.setVisibility(View.INVISIBLE);
						delline.setVisibility(View.GONE);
					}
					
					product_title.setText(goodsinfo.getGoodsname());
					product_content.setText(goodsinfo.getGoodsnote());
					product_store_title.setText(goodsinfo.getShopname());
					product_store_adress.setText(goodsinfo.getShopaddress());
					product_store_phone.setText(goodsinfo.getShoptelephone());
					
					if(goodsinfo.getGoodsicon()!=null&&!goodsinfo.getGoodsicon().equals("")){
						// The icon field is a comma-separated list, so "a.jpg,b.jpg" gives the
						// adapter two image entries, and the indicator's total is read back from
						// adapter.getCount(). An empty or null field leaves the gallery without an
						// adapter.
						String[] arr = goodsinfo.getGoodsicon().split(",");
						adapter = new GalleryAdapter(Activity_ProductDetail.this, arr, imageLoader);
						gallery.setAdapter(adapter);
						view_page.setTotalPage(adapter.getCount());
						// Set to 1 at first; once the gallery reports a selection, onItemSelected
						// overwrites it with that position.
						view_page.setCurrentPage(1);
					}
					}
				}else {
					ToastUtils.show(Activity_ProductDetail.this, response.getInfo());
				}
			}
			
			@Override
			public void onRequestFail(String code, String msg) {
				ToastUtils.show(Activity_ProductDetail.this, msg);
			}

			@Override
			public void onRequestError(String code, String msg) {
				
			}

			@Override
			public void onPreRequest() {
				
			}
		});
	}
}
