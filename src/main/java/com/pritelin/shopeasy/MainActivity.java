/*
 * Shows four tab fragments, switched by the tab_rg_menu RadioGroup through FragmentTabAdapter, and
 * exits the app only when Back is pressed twice within two seconds.
 */
package com.pritelin.shopeasy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.pritelin.adapter.FragmentTabAdapter;
import com.pritelin.fragment.AroundFragment;
import com.pritelin.fragment.CollectionFragment;
import com.pritelin.fragment.MyFragment;
import com.pritelin.fragment.RepositionFragment;
import com.pritelin.sys.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {
	/** 再按一次待续时间 */
	private long firstTime = 0;
	/** 标签页 */
	private FragmentTabHost mTabHost;
	/** tab */
	private RadioGroup mTabRg;
	// 4个标签的fragment
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置 Activity 要显示的界面
		setContentView(R.layout.activity_main);
		ButterKnife.inject(this);
		// The order of adds is the order of the list passed to FragmentTabAdapter.
		fragments.add(new AroundFragment());
		fragments.add(new RepositionFragment());
		fragments.add(new CollectionFragment());
		fragments.add(new MyFragment());
		// 初始化控件
		mTabRg = (RadioGroup) super.findViewById(R.id.tab_rg_menu);
		// 配置显示器
		@SuppressWarnings("unused")
		FragmentTabAdapter mfTabAdapter = new FragmentTabAdapter(this, fragments, R.id.realtabcontent, mTabRg);
	}

	/**
	 * The empty override stops the default Back behaviour, so exiting is handled only in onKeyUp.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// With firstTime 0, the first press always shows the toast. A press at 10,000 ms
			// followed by one at 11,500 ms (gap 1,500) exits; a second press at 12,500 ms (gap
			// 2,500) only shows the toast again.
			if (secondTime - firstTime > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime; // 更新firstTime
				return true;
			} else {
				// The application is told to exit before this activity finishes.
				BaseApplication.getInstance().exit();
				super.finish();
			}
		}
		// Reached by the exit press and by every key other than Back.
		return super.onKeyUp(keyCode, event);
	}
}
