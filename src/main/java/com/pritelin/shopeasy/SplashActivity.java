/*
 * Shows the splash screen, fades it in and starts an update check, then waits for the user to pick
 * the buyer or seller path. The buyer path sets the shared login type to "03". If a saved buyer
 * record exists, it posts phone and aes to the remember-login endpoint, and the response decides
 * whether MainActivity or LoginActivity opens. The seller path goes straight to
 * ChooseTypeActivity. Each startActivity here is followed by finish, so back never returns to the
 * splash.
 */
package com.pritelin.shopeasy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.BuyLoginInfo;
import com.pritelin.sys.BaseApplication;
import com.pritelin.sys.Constant;
import com.pritelin.util.PreferencesUtils;
import com.pritelin.util.ToastUtils;
import com.pritelin.util.UpdateManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {
	private static final int sleepTime = 2000;
    private RelativeLayout rootLayout;
    private ImageView imageView;
    private UpdateManager manager;
    private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_splash);
		super.onCreate(savedInstanceState);

        rootLayout=(RelativeLayout)findViewById(R.id.splash_root);
        // Fades the root layout from 30% to full opacity over 1.5 seconds.
        AlphaAnimation aa=new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(1500);
        rootLayout.startAnimation(aa);
        manager=new UpdateManager(SplashActivity.this);
        manager.checkUpdate();

	}

    /**
     * 点击买商铺
     * @param view
     */
    public void buyShop(View view){
        Constant.loginType = "03";
        // The saved buyer login is a JSON string read with both names set to BUYERAES. The null
        // default means nothing was saved, and the buyer then enters MainActivity without logging
        // in.
        String buyerAES = PreferencesUtils.getStringPreferences("BUYERAES", "BUYERAES", null);
        Gson gs = new Gson();
        if (buyerAES != null) {
            BuyLoginInfo buLoginInfo = gs.fromJson(buyerAES, BuyLoginInfo.class);
            String phone = buLoginInfo.getPhone();
            String aes = buLoginInfo.getAes();
            fastLogin(phone, aes);

        }else{
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * 点击卖商铺
     * @param view
     */
    public void saleShop(View view){
        startActivity(new Intent(SplashActivity.this, ChooseTypeActivity.class));
        finish();
    }

    /**
     * 自动登录
     */
    private void fastLogin(final String phone, final String aes) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("aes", aes);
        mHttpClient.post(Constant.API.URL_BUYERS_REM_LOGIN, params, R.string.loading,
                new RequestListener() {

                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        ToastUtils.show(SplashActivity.this, response.getInfo());
                        token = response.getInfo();
                        // Only a code equal to RESULTSUCCESS ("200") marks the buyer as logged in
                        // and opens MainActivity. Any other code leaves the splash on screen after
                        // the toast.
                        if (Constant.RESULTSUCCESS.equals(response.getCode())) {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            Constant.buyerISLogin = true;
                            finish();
                        }
                    }

                    @Override
                    public void onRequestError(String code, String message) {

                    }

                    // A failed request sends the user to the manual login screen instead.
                    @Override
                    public void onRequestFail(String code, String message) {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }

                });
    }

	// 首次按下返回键时直接退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press, with repeat count 0, exits. Repeats from a held
		// key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            BaseApplication.getInstance().exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
	}
}
