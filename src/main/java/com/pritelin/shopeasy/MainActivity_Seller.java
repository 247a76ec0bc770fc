/*
 * Hosts the seller's main screen: four fragments are created in a fixed order and handed, with the
 * tab RadioGroup and the content container id, to FragmentTabAdapter, which handles tab switching.
 * Back is decided only in onKeyUp, where two presses within two seconds exit the app.
 */
package com.pritelin.shopeasy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.pritelin.adapter.FragmentTabAdapter;
import com.pritelin.fragment.MerchandiseFragment;
import com.pritelin.fragment.PersonnManageFragment;
import com.pritelin.fragment.Seller_MyFragment;
import com.pritelin.fragment.StoreFragment;
import com.pritelin.sys.BaseApplication;
import com.pritelin.sys.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class MainActivity_Seller extends BaseActivity{

    private RadioGroup mTabRg;

    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long firstTime = 0;

    public List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_main);
        ButterKnife.inject(this);
        //禁止自动弹出软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        fragments.add(new MerchandiseFragment());
        fragments.add(new StoreFragment());
        fragments.add(new PersonnManageFragment());
        fragments.add(new Seller_MyFragment());

        mTabRg = (RadioGroup) findViewById(R.id.tab_rg_menu_seller);

        // When the shared loginType is "02", the second and third tab buttons stop taking clicks.
        if("02".equals(Constant.loginType)){
            mTabRg.getChildAt(1).setClickable(false);
            mTabRg.getChildAt(2).setClickable(false);
        }

        new FragmentTabAdapter(this, fragments, R.id.realtabcontent, mTabRg);
    }

    /**
     * Left empty so the default back action, reached through super.onKeyUp, does nothing and only
     * the two-press logic in onKeyUp can close the screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: with firstTime 0, a press at 10000 ms gives a gap of 10000, which is
                // over 2000, so the hint shows. A second press at 11500 gives a gap of 1500, so
                // the app exits. A press at 12500 instead would give 2500 and show the hint again.
                if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
                    Toast.makeText(MainActivity_Seller.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;//更新firstTime
                    return true;
                } else {//两次按键小于2秒时，退出应用
                    BaseApplication.getInstance().exit();
                    finish();
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
}
