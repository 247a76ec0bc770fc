/*
 * Buyer account page. It shows the logged-in buyer's nickname, falling back to the phone, or a
 * login prompt, and it routes clicks on the order, account, feedback and logout items. The page
 * counts as logged in only when the global buyer flag is set and the Plist singleton holds a user.
 * The name is refreshed on resume and again whenever the fragment becomes visible after being
 * hidden. Logout posts the phone to the server and, on success, clears the stored credentials and
 * the in-memory user, then redraws the name.
 */
package com.pritelin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.model.Plist;
import com.pritelin.model.UserInfo;
import com.pritelin.shopeasy.Activity_Feedback;
import com.pritelin.shopeasy.Activity_Order;
import com.pritelin.shopeasy.Activity_SaveUser;
import com.pritelin.shopeasy.LoginActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.PreferencesUtils;
import com.pritelin.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 买家-我的：订单、账户设置、意见反馈、退出登录；未登录时进入登录
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_my_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_my, container, false);
        tv_my_name = (TextView) parentView.findViewById(R.id.tv_my_name);
        // The name row is also clickable: when logged out it leads to login, and when logged in it
        // matches no case and does nothing.
        tv_my_name.setOnClickListener(this);
        parentView.findViewById(R.id.tv_my_order).setOnClickListener(this);
        parentView.findViewById(R.id.tv_my_account).setOnClickListener(this);
        parentView.findViewById(R.id.tv_my_feedback).setOnClickListener(this);
        parentView.findViewById(R.id.tv_my_logout).setOnClickListener(this);
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        UserInfo user = Plist.getInstance().getUserInfo();
        // Both conditions are needed; a set flag with a null user still shows the login prompt.
        if (Constant.buyerISLogin && user != null) {
            // A null or empty nickname shows the phone instead.
            tv_my_name.setText(user.getNickname() == null || "".equals(user.getNickname())
                    ? user.getPhone() : user.getNickname());
        } else {
            tv_my_name.setText("点击登录");
        }
    }

    @Override
    public void onClick(View v) {
        // Any click while logged out, including the logout item, opens the login screen instead of
        // its own action.
        if (!Constant.buyerISLogin || Plist.getInstance().getUserInfo() == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.tv_my_order:
                startActivity(new Intent(getActivity(), Activity_Order.class));
                break;
            case R.id.tv_my_account:
                startActivity(new Intent(getActivity(), Activity_SaveUser.class));
                break;
            case R.id.tv_my_feedback:
                startActivity(new Intent(getActivity(), Activity_Feedback.class));
                break;
            case R.id.tv_my_logout:
                loginOut();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录，清除保存的登录信息
     */
    private void loginOut() {
        Map<String, String> params = new HashMap<String, String>();
        // onClick has already checked that the user is non-null before reaching here.
        params.put("phone", Plist.getInstance().getUserInfo().getPhone());
        mHttpClient.post(Constant.API.URL_LOGINOUT, params, R.string.loading, new RequestListener() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                ToastUtils.show(getActivity(), response.getInfo());
                // Clears the saved credential and cached user, then the in-memory user and flag,
                // so showUser falls back to the login prompt.
                PreferencesUtils.setStringPreferences("BUYERAES", "BUYERAES", null);
                PreferencesUtils.setStringPreferences("pre_userinfo", "pre_userinfo", null);
                Plist.getInstance().setUserInfo(null);
                Constant.buyerISLogin = false;
                showUser();
            }

            @Override
            public void onRequestError(String code, String msg) {
            }

            @Override
            public void onRequestFail(String code, String msg) {
                // On failure the network or server message is shown and the login state is kept.
                ToastUtils.show(getActivity(), msg);
            }
        });
    }
}
