/*
 * Binds goods maps to product rows showing icon, name, times, price, a status badge and an edit
 * button. getView caches the row's views in a ViewClass tag, then chooses between a discounted
 * layout and a plain current-price layout, and picks the badge from goodsstatus and the same price
 * test. The edit button turns the row's map into a GoodsInfo, stores it in Constant.goodsInfo and
 * starts Activity_UpdateMerchandise. Rows hide the edit button when Constant.loginType is 03.
 */
package com.pritelin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelin.model.GoodsInfo;
import com.pritelin.sale.activity.Activity_UpdateMerchandise;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.sys.ImageCallback;
import com.pritelin.util.StringUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * 商品管理适配器
 */
public class MerchandiseAdapter extends BaseAdapter {
	Context context;
	/**
	 * Maps use the string keys goodsicon, goodsname, goodsuptime, goodsendtime, goodsprice,
	 * goodscheapprice and goodsstatus; both prices must be text that Double.parseDouble accepts.
	 */
	ArrayList<Map<String, String>> goodsData;
	ImageLoader loader;
	/**
	 * Only the second constructor sets options; the first leaves it null.
	 */
	DisplayImageOptions options;
	ImageCallback callback;

	/**
	 * One constructor sets the data with the shared image loader, the other sets the image loader
	 * and options. goodsData must be set, here or through setGoodsData, before the list asks for
	 * its count.
	 */
	public MerchandiseAdapter(Context context,
			ArrayList<Map<String, String>> goodsData) {
		this.context = context;
		this.goodsData = goodsData;
		this.loader = ImageLoader.getInstance();
	}

	public MerchandiseAdapter(Context context, ImageLoader loader,
			DisplayImageOptions options) {
		this.context = context;
		this.loader = loader;
		this.options = options;
	}

	public ArrayList<Map<String, String>> getGoodsData() {
		return goodsData;
	}

	/**
	 * Swaps the list without calling notifyDataSetChanged, so the caller must do that for the rows
	 * to refresh.
	 */
	public void setGoodsData(ArrayList<Map<String, String>> goodsData) {
		this.goodsData = goodsData;
	}

	@Override
	public int getCount() {
		return goodsData.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCallback(ImageCallback callback) {
		this.callback = callback;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewClass viewClass = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.merchandise_item, null);
			viewClass = new ViewClass();
			viewClass.name = (TextView) view
					.findViewById(R.id.tv_goods_item_name);
			viewClass.time = (TextView) view
					.findViewById(R.id.tv_goods_item_time);
			viewClass.createtime = (TextView) view
					.findViewById(R.id.tv_goods_item_createtime);
			viewClass.endtime = (TextView) view
					.findViewById(R.id.tv_goods_item_endtime);

			viewClass.preferentialprice = (TextView) view
					.findViewById(R.id.tv_goods_item_preferentialprice);
			viewClass.originalprice = (TextView) view
					.findViewById(R.id.tv_goods_item_originalprice);

			viewClass.alreadysell = (TextView) view
					.findViewById(R.id.tv_goods_item_alreadysell);
			viewClass.edit = (TextView) view
					.findViewById(R.id.tv_goods_item_edit);
			viewClass.icon = (ImageView) view
					.findViewById(R.id.iv_goods_item_icon);
			viewClass.type = (ImageView) view
					.findViewById(R.id.iv_goods_item_type);
			viewClass.img = (ImageView) view.findViewById(R.id.iv_goods_item);

			view.setTag(viewClass);
		} else {
			viewClass = (ViewClass) view.getTag();
		}
		Map<String, String> good = goodsData.get(position);

		// 商品图标
		String imgUrl = good.get("goodsicon");
		// An icon is loaded only for a non-empty URL; an empty one shows the placeholder.
		if (!(StringUtils.isEmpty(imgUrl))) {
			loader.displayImage(imgUrl, viewClass.icon, options);
		} else {
			viewClass.icon.setImageResource(R.drawable.ic_launcher);
		}
		// 登录类型为03时隐藏编辑按钮
		if ("03".equals(Constant.loginType)) {
			viewClass.edit.setVisibility(View.INVISIBLE);
		}
		// 商品名字
		viewClass.name.setText(good.get("goodsname"));
		// 商品时间
		viewClass.time.setText(good.get("goodsuptime"));
		// 商品创建时间
		viewClass.createtime.setText("创建时间:" + good.get("goodsuptime"));

		// 商品结束时间
		viewClass.endtime.setText("结束时间:" + good.get("goodsendtime"));
		// 商品优惠价和原价
		if ((good.containsKey("goodscheapprice"))
				&& (good.get("goodscheapprice") != null)
				&& !("".equals(good.get("goodscheapprice")))
				&& ((Double.parseDouble(good.get("goodscheapprice")) < Double
						.parseDouble(good.get("goodsprice"))))) {
			// This branch runs only when goodscheapprice is present, non-empty and below
			// goodsprice. The price ratio times ten is rounded up, so 75 over 100 gives 7.5 and
			// shows 8, and 80 over 100 also shows 8.
			Double zhekou = Double.parseDouble(good.get("goodscheapprice"))
					/ Double.parseDouble(good.get("goodsprice")) * 10;
			viewClass.preferentialprice.setText("优惠价:"
	
					+ good.get("goodscheapprice") + "￥"+"("
					+ new DecimalFormat("#").format(Math.ceil(zhekou)) + "折)");
			viewClass.originalprice.setText("原价:" + good.get("goodsprice")
					+ "￥");
			// The original price and strike image are made visible again because a recycled row
			// may have hidden them in the else branch.
			viewClass.originalprice.setVisibility(View.VISIBLE);
			viewClass.img.setVisibility(View.VISIBLE);
		} else {
			// 没有优惠价，隐藏原价，划线图标
			viewClass.originalprice.setVisibility(View.GONE);
			viewClass.img.setVisibility(View.GONE);
			viewClass.preferentialprice.setText("现价:" + good.get("goodsprice")
					+ "￥");
		}
		// 商品已销
		viewClass.alreadysell.setText("已售:0");

		// 设置商品状态
		if ("00".equals(good.get("goodsstatus"))) {
			// Status 00 clears the badge; any other status shows the discount badge when the same
			// price test as above passes, and the new-item badge otherwise.
			viewClass.type.setBackgroundColor(Color.TRANSPARENT);
		} else {
			// 查询该商品是否有优惠价格
			if ((good.containsKey("goodscheapprice"))
					&& (good.get("goodscheapprice") != null)
					&& !("".equals(good.get("goodscheapprice")))
					&& ((Double.parseDouble(good.get("goodscheapprice")) < Double
							.parseDouble(good.get("goodsprice"))))) {
				viewClass.type.setBackgroundResource(R.drawable.youhui);
			} else {
				viewClass.type.setBackgroundResource(R.drawable.xinpin);
			}

		}
		viewClass.edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 将当前商品转为GoodsInfo并打开编辑页面
				Gson gson = new Gson();

				// Gson writes the map as a JSON object named by its keys, then reads that into
				// GoodsInfo, so keys carry over to GoodsInfo fields by Gson's name matching; the
				// result travels in the static Constant.goodsInfo rather than in the intent.
				Constant.goodsInfo = gson.fromJson(
						gson.toJson(goodsData.get(position)), GoodsInfo.class);
				Intent intent = new Intent(context,
						Activity_UpdateMerchandise.class);

				context.startActivity(intent);

			}
		});

		return view;
	}

	class ViewClass {
		ImageView icon, type;
		TextView name;
		TextView time;
		TextView preferentialprice;// 优惠价
		TextView originalprice;// 原价
		TextView alreadysell;
		TextView edit;
		TextView createtime;// 创建时间
		TextView endtime;// 结束时间
		ImageView img;
	}

}
