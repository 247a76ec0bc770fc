/*
 * Holds app-wide constants and mutable static state shared between screens: server endpoints,
 * preference keys, storage paths, the current login, shop and goods context, refresh flags and two
 * input validators. One screen writes fields such as loginType, shopCode or goodsInfo, and later
 * screens read them. The values last only as long as the process, and any screen may overwrite
 * them. Loading the class reads the app name through BaseApplication, so the application instance
 * must exist before Constant is first used.
 */
package com.pritelin.sys;

import android.app.Activity;
import android.os.Environment;
import android.widget.RadioGroup;

import com.pritelin.model.GoodsInfo;
import com.pritelin.model.StoreInfo;
import com.pritelin.model.TypeInfo;
import com.pritelin.shopeasy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constant {

	public static final boolean DEBUG = true;

	public static final String IS_DATA_INIT = "is_data_init_";

	/**
	 * Success code string that screens compare with BaseResponse.getCode().
	 */
	public static final String RESULTSUCCESS="200";
	/**
	 * Set to true by the splash screen after a successful buyer remember-login.
	 */
	public static boolean buyerISLogin = false;
    public static Activity context = null;

	public static final String PRE_REG = "pre_reg";
	public static final String PRE_LOGIN = "pre_reg";
	public static final String PRE_REMLOGIN = "pre_remlogin";
	public static final String PRE_TOKEN = "PRE_TOKEN";
	public static final String PRE_USERINFO = "pre_userinfo";

	public static RadioGroup mTabRg;

    /**
     * Root folder name taken from the app name resource. Both image cache paths below are built
     * from external storage, this folder and Imgs. The save path ends with a separator so a file
     * name can be appended; the delete path does not.
     */
    public static String Save_RootFile = BaseApplication.getInstance().getString(R.string.app_name);
    public static String IMAGE_PATH = "/img2";
    public static String ENCODING = "UTF-8";

    public static String CACHE_SAVE_IMG_PATH = Environment.getExternalStorageDirectory()+ File.separator+Save_RootFile+File.separator+"Imgs"+File.separator;
    public static String CACHE_DEL_IMG_PATH = Environment.getExternalStorageDirectory()+ File.separator+Save_RootFile+File.separator+"Imgs";
    
    public static class API {

        /**
         * The server host comes from the pritelin.server system property and falls back to a
         * built-in default. URL_UPDATE uses the same host under a download path. Every endpoint
         * after it is URL_BASE plus a relative path, so changing the host moves them all.
         */
        public static final String URL_BASE = "http://" + System.getProperty("pritelin.server", "203.0.113.1") + "/PriteLinService/app/";
        public static final String URL_UPDATE = "http://" + System.getProperty("pritelin.server", "203.0.113.1") + "/PriteLinService/download/v.xml";

        //卖家相关URL
        public static final String URL_SELLERS_LOGIN = URL_BASE + "sellers/login.do";
        public static final String URL_SELLERS_LOGINOUT = URL_BASE + "sellers/loginOut.do";
        public static final String URL_SELLERS_REG = URL_BASE + "sellers/regist.do";
        public static final String URL_SELLERS_REMLOGIN = URL_BASE + "sellers/remLogin.do";
        public static final String URL_SELLERS_QUERYINFO = URL_BASE + "sellers/queryInfo.do";
        public static final String URL_SELLERS_SAVEINFO = URL_BASE + "sellers/saveInfo.do";
        public static final String URL_SELLERS_SHOP_QUERYINFOSELLER = URL_BASE + "sellers/shop/queryInfoSeller.do";
        public static final String URL_SELLERS_SHOP_QUERYINFOEMP = URL_BASE + "sellers/shop/queryInfoEmp.do";


        //卖家员工相关URL
        public static final String URL_EMP_REG = URL_BASE + "sellers/emp/regist.do";
        public static final String URL_EMP_LOGIN = URL_BASE + "sellers/emp/login.do";
        public static final String URL_EMP_LOGINOUT = URL_BASE + "sellers/emp/loginOut.do";
        public static final String URL_EMP_REMLOGIN = URL_BASE + "sellers/emp/remLogin.do";

        //买家相关URL
        public static final String URL_BUYERS_LOGIN = URL_BASE + "buyers/login.do";
        public static final String URL_BUYERS_REGIST = URL_BASE + "buyers/regist.do";
        public static final String URL_BUYERS_REM_LOGIN = URL_BASE + "buyers/remLogin.do";
        public static final String URL_LOGINOUT=URL_BASE+"buyers/loginOut.do";
        public static final String URL_QUERYBUYER=URL_BASE+"buyers/queryInfo.do";
        public static final String URL_SAVEUSERINFO=URL_BASE+"buyers/saveInfo.do";
        public static final String URL_GETCOLORLIST = URL_BASE + "comm/getColorList.do";
        public static final String URL_SAVEPORTRAIT=URL_BASE+"buyers/saveBuyerPortrait.do";
        public static final String URL_SAVEADVICE=URL_BASE+"buyers/saveAdvice.do";
        public static final String URL_SAVECOLLECT=URL_BASE+"buyers/saveCollect.do";
        public static final String URL_CANCELCOLLECT=URL_BASE+"buyers/cancelCollect.do";
        public static final String URL_QUERYCLOOECT = URL_BASE + "buyers/queryCollect.do";
        public static final String URL_QUERTBUYERCONSIGNEE=URL_BASE+"buyers/queryCsgInfo.do";
        public static final String URL_SAVEBUYERCONSIGNEE=URL_BASE+"buyers/saveCsgInfo.do";

        //商品相关URL
        public static final String URL_GOODS_QUERYINFO = URL_BASE + "sellers/shop/goods/queryInfo.do";
        /**
         * Same path as URL_QUERYINFOONE below, so both names reach one endpoint.
         */
        public static final String URL_GOODS_QUERYINFOONE = URL_BASE + "sellers/shop/goods/queryInfoOne.do";
        public static final String URL_INSERTGOODSINFO = URL_BASE + "sellers/shop/goods/insertGoodsInfo.do";
        public static final String URL_UPDATEGOODSINFO =  URL_BASE + "sellers/shop/goods/updateGoodsInfo.do";
        public static final String URL_GOODKINDS_QUERYFL = URL_BASE + "goodkinds/queryFl.do";
        public static final String URL_UPLOAD_PIC = URL_BASE + "sellers/shop/goods/saveDetGoodsInfo.do";

        //商铺相关URL
        public static final String URL_UPDATA_STORE = URL_BASE + "sellers/shop/updateShopInfo.do";
        public static final String URL_UPLOAD_STORE = URL_BASE + "sellers/shop/insertShopInfo.do";

        public static final String URL_QUERYAROUNDSHOP =URL_BASE + "buyers/queryAroundShopAndGoodsV2.do";//查询周边商铺

        public static final String URL_QUERYINFOONE=URL_BASE + "sellers/shop/goods/queryInfoOne.do";//显示商品

        public static final String URL_QUERYINFBUYER=URL_BASE + "sellers/shop/queryInfoBuyerV2.do";//显示商铺老板

        public static final String URL_SAVEORDER=URL_BASE + "order/saveOrder.do";//下单

        public static final String URL_QUERYORDER=URL_BASE + "order/queryOrder.do";//查询单个订单

        public static final String URL_QUERYORDERLISTS=URL_BASE + "order/queryOrderLists.do";//一次查询订单的所有订单

        public static final String URL_GETEMP = URL_BASE + "sellers/shop/emp/queryInfoUnused.do";
        public static final String URL_SELLERS_SHOP_EMP_QUERYINFO = URL_BASE + "sellers/shop/emp/queryInfo.do";
        public static final String URL_SELLERS_SHOP_EMP_QUERYINFOEMP = URL_BASE + "sellers/shop/emp/queryInfoEmp.do";
        //编辑员工信息
        public static final String URL_SELLERS_SHOP_EMP_UPDATEEMPINFO = URL_BASE + "sellers/shop/emp/updateEmpInfo.do";
        //新增员工信息
        public static final String URL_SELLERS_SHOP_EMP_INSERTEMPINFO = URL_BASE + "sellers/shop/emp/insertEmpInfo.do";
        //编辑商铺信息
        public static final String URL_SELLERS_SHOP_UPDATESHOPINFO = URL_BASE + "sellers/shop/updateShopInfo.do";
        public static final String URL_EXCEPTION = URL_BASE + "shop/getAppException.do";
    }

	public static String[] typeArr = { "0", "", "", "" };
	public static TypeInfo currentType = null;
	public static String current = null;
	public static int currentchoose = 0;
	public static Map<String, String> userinfo = null;

	public static Map<String, String> empInfo;

	//商家
	public static String loginType = null;
	public static String loginPhone = null;
    public static String empCode = null;  //员工登录账户
    public static String empGrade = null;  //员工权限
	public static String shopCode = null;  //供应商代码
    public static String goodsCode = null; //商品代码
    public static String goodsDetHtml = null;
	public static List<TypeInfo> types = null;
    public static GoodsInfo goodsInfo;
	public static StoreInfo storeInfo;
    public static ArrayList<Map<String, String>>storeInfos;
    public static ArrayList<Map<String, String>>empInfos;
    public static boolean store_isUpdate = false; //判断数据是否需更新

	public static int cur_pos = 0;

    public static boolean goodsRefresh = false;
    public static boolean storeRefresh = false;
    public static boolean empRefresh = false;

    public static boolean myFragment=false;

    /**
	 * 判断邮编
	 * 匹配6位数字。
	 */
	public static boolean  checkPost(String post_number){
		// matches() requires the whole string to fit, so this accepts exactly six digits with a
		// non-zero first digit. For example, "100080" passes, while "012345" and "1000800" fail. A
		// null argument throws NullPointerException.
		String regex="[1-9]\\d{5}(?!\\d)";
		return post_number.matches(regex);
	}

    /**
     * 验证手机号码
     */
    public static boolean isCellphone(String str) {

        // Because matches() checks the whole input, this accepts exactly eleven digits starting
        // with 1. For example, "12345678901" passes, while "2345678901" and "1234567890a" fail.
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("1[0-9]{10}");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
}
