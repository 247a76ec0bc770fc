/*
 * Base fragment that creates an HTTP client bound to the host activity when it attaches and
 * fetches the shared image loader, so subclasses can send requests and load images once attached.
 */
package com.pritelin.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritelin.http.VolleyHttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fragment基类：网络请求客户端与图片加载器在onAttach中准备好，onViewCreated里即可使用
 */
public class BaseFragment extends Fragment {

	protected VolleyHttpClient mHttpClient;
	protected ImageLoader imageLoader;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 以宿主Activity为上下文，加载对话框需要Activity
		mHttpClient = new VolleyHttpClient(activity);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 下拉刷新的更新时间
	 */
	public String setLastUpdateTime() {
		// Builds a new formatter on each call, giving a two-digit month and day followed by
		// 24-hour hour and minute in the default locale.
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}
}
