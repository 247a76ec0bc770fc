/*
 * Account page for seller or employee logins. It shows the login phone and routes clicks on
 * account settings, sold goods, feedback and logout. The global login type decides the account and
 * logout paths. Type "01" queries the seller profile from the server, stores it as a string map in
 * a shared constant and opens the seller settings screen. Any other type opens the general
 * settings screen directly and logs out through the employee endpoint. Logout clears the private
 * preferences and the global login fields, then opens the identity chooser and finishes the host
 * activity.
 */
package com.pritelin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.shopeasy.Activity_Feedback;
import com.pritelin.shopeasy.Activity_Goods_Sold;
import com.pritelin.shopeasy.Activity_SaveUser;
import com.pritelin.shopeasy.Activity_Seller_SaveUser;
import com.pritelin.shopeasy.ChooseTypeActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家/员工-我的：账户设置、已售商品、意见反馈、退出登录
 */
public class Seller_MyFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_seller_my, container, false);
        ((TextView) parentView.findViewById(R.id.tv_seller_my_name)).setText(Constant.loginPhone);
        parentView.findViewById(R.id.tv_seller_my_account).setOnClickListener(this);
        parentView.findViewById(R.id.tv_seller_my_sold).setOnClickListener(this);
        parentView.findViewById(R.id.tv_seller_my_feedback).setOnClickListener(this);
        parentView.findViewById(R.id.tv_seller_my_logout).setOnClickListener(this);
        return parentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_seller_my_account:
                // Putting the constant first means a null login type simply falls through to the
                // else branch.
                if ("01".equals(Constant.loginType)) {
                    querySellerInfo();
                } else {
                    startActivity(new Intent(getActivity(), Activity_SaveUser.class));
                }
                break;
            case R.id.tv_seller_my_sold:
                startActivity(new Intent(getActivity(), Activity_Goods_Sold.class));
                break;
            case R.id.tv_seller_my_feedback:
                startActivity(new Intent(getActivity(), Activity_Feedback.class));
                break;
            case R.id.tv_seller_my_logout:
                loginOut();
                break;
            default:
                break;
        }
    }

    /**
     * 商家账户设置：先查询商家信息
     */
    private void querySellerInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", Constant.loginPhone);
        mHttpClient.post(Constant.API.URL_SELLERS_QUERYINFO, params, R.string.loading, new RequestListener() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                // The payload is parsed as a flat map of strings; getData returns null when there
                // is no data, which gives a null map.
                Constant.userinfo = new Gson().fromJson(response.getData(),
                        new TypeToken<Map<String, String>>() {
                        }.getType());
                // Both shared values are set before startActivity, so they are already in place
                // when the next screen is created.
                Constant.myFragment = true;
                startActivity(new Intent(getActivity(), Activity_Seller_SaveUser.class));
            }

            @Override
            public void onRequestError(String code, String msg) {
            }

            @Override
            public void onRequestFail(String code, String msg) {
                ToastUtils.show(getActivity(), msg);
            }
        });
    }

    /**
     * 退出登录，清除保存的登录信息，回到选择身份页面
     */
    private void loginOut() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", Constant.loginPhone);
        // The same type test used by the account item chooses between the seller and employee
        // logout endpoints.
        mHttpClient.post("01".equals(Constant.loginType) ? Constant.API.URL_SELLERS_LOGINOUT
                : Constant.API.URL_EMP_LOGINOUT, params, R.string.loading, new RequestListener() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                ToastUtils.show(getActivity(), response.getInfo());
                // clear removes every key in the "AES" file, and commit writes it synchronously
                // before the activity is finished.
                getActivity().getSharedPreferences("AES", Context.MODE_PRIVATE).edit().clear().commit();
                Constant.loginPhone = null;
                Constant.shopCode = null;
                Constant.storeInfos = null;
                // The chooser is started before finish so that the task still has a screen to
                // show.
                startActivity(new Intent(getActivity(), ChooseTypeActivity.class));
                getActivity().finish();
            }

            @Override
            public void onRequestError(String code, String msg) {
            }

            @Override
            public void onRequestFail(String code, String msg) {
                ToastUtils.show(getActivity(), msg);
            }
        });
    }
}
