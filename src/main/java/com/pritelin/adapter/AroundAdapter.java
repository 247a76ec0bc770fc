/*
 * Fills a list of nearby shops, each row showing the shop name, its distance and a grid of that
 * shop's goods. getView inflates or reuses a row through AroundViewHolder, then builds a new inner
 * MyAdapter over that row's goods list and hands it to the row's grid. MyAdapter binds one cell
 * per goods item and loads photos through the outer imageLoader and the inherited options. Tapping
 * the shop name opens the goods-list screen with the shop's code and name, and tapping a grid cell
 * opens the product-detail screen with that cell's goods code.
 */
package com.pritelin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelin.model.AroundInfo;
import com.pritelin.shopeasy.Activity_GoodsList;
import com.pritelin.shopeasy.Activity_ProductDetail;
import com.pritelin.shopeasy.R;
import com.pritelin.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Backs the outer list; list and imageLoader are held as given and read on every bind, so later
 * changes to the list appear after a data-set refresh.
 */
public class AroundAdapter extends BaseAppAdapter {
    Context context;
    List<AroundInfo> list;
    ImageLoader imageLoader;

    public AroundAdapter(Context context, List<AroundInfo> list, ImageLoader imageLoader) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Listeners are set again on each bind, so a recycled row's listeners refer to the item at the
     * position captured by the final parameter, not to the item the row showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AroundViewHolder view;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_around, null);
            view = new AroundViewHolder();
            view.text_around = (TextView) convertView.findViewById(R.id.text_around);
            view.gridview_around = (NoScrollGridView) convertView.findViewById(R.id.gridview_around);
            view.text_around_distance = (TextView) convertView.findViewById(R.id.text_around_distance);
            convertView.setTag(view);
        } else {
            view = (AroundViewHolder) convertView.getTag();
        }
        view.text_around.setText(list.get(position).getShopname());
        // The distance is shown as the raw value with "m" appended, so 350 is shown as "350m".
        view.text_around_distance.setText(list.get(position).getDistance() + "m");
        view.text_around.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, Activity_GoodsList.class);
                intent.putExtra("shopcode", list.get(position).getShopcode());
                intent.putExtra("shopname", list.get(position).getShopname());
                context.startActivity(intent);
            }
        });
        view.gridview_around.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_good, long id) {
                Intent intent = new Intent();
                intent.setClass(context, Activity_ProductDetail.class);
                // position is the shop row and position_good the tapped cell, so the goods code is
                // taken from that shop's goods list at the cell index. The grid's adapter is built
                // from the same list, which keeps the two indexes aligned.
                intent.putExtra("goodscode", list.get(position).getGoodslist().get(position_good).getGoodscode());
                context.startActivity(intent);
            }
        });
        // A fresh grid adapter is made on every bind, because a reused row's grid would otherwise
        // keep showing the goods of the shop it displayed last.
        MyAdapter adapter = new MyAdapter(context, list.get(position).getGoodslist());
        view.gridview_around.setAdapter(adapter);
        return convertView;
    }

    /**
     * Declared as an inner, non-static class so it can use the outer imageLoader and the inherited
     * options. Each instance serves the goods of a single shop.
     */
    public class MyAdapter extends BaseAdapter {
        Context context;
        List<AroundInfo.goodslist> goodslist;

        public MyAdapter(Context context, List<AroundInfo.goodslist> goodslist) {
            this.context = context;
            this.goodslist = goodslist;
        }

        @Override
        public int getCount() {
            return goodslist.size();
        }

        @Override
        public Object getItem(int position) {
            return goodslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GridViewHolder view;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gridview_around, null);
                view = new GridViewHolder();
                view.grid_image_around = (ImageView) convertView.findViewById(R.id.grid_image_around);
                view.grid_image_status = (ImageView) convertView.findViewById(R.id.grid_image_status);
                view.around_store_title = (TextView) convertView.findViewById(R.id.around_store_title);
                view.grid_tetx_goodsprice = (TextView) convertView.findViewById(R.id.grid_tetx_goodsprice);
                view.grid_text_collect = (TextView) convertView.findViewById(R.id.grid_text_collect);
                view.title_around = (TextView) convertView.findViewById(R.id.title_around);
                view.grid_text_jl = (TextView) convertView.findViewById(R.id.grid_text_jl);
                convertView.setTag(view);
            } else {
                view = (GridViewHolder) convertView.getTag();
            }
            if (goodslist.get(position).getGoodsphoto() != null && !goodslist.get(position).getGoodsphoto().equals("")) {
                // Backslashes in the photo path become forward slashes before loading, so
                // "img\a.jpg" is loaded as "img/a.jpg".
                String url = goodslist.get(position).getGoodsphoto().replace("\\", "/");
                imageLoader.displayImage(url, view.grid_image_around, options);
            }
            view.grid_image_status.setVisibility(View.GONE);
            // The cheaper price is used only when it is present and parses to less than the
            // regular price, and both strings must then parse as numbers. For cheap "8.5" and
            // price "10" the cell shows the youhui badge and "8.5" followed by the currency sign.
            // For cheap "10" and price "10" it shows the xinpin badge and the regular price.
            if(goodslist.get(position).getGoodscheapprice()!=null&&!"".equals(goodslist.get(position).getGoodscheapprice())&&Double.parseDouble(goodslist.get(position).getGoodscheapprice())<Double.parseDouble(goodslist.get(position).getGoodsprice())){
                view.grid_image_status.setVisibility(View.VISIBLE);
                view.grid_image_status.setBackgroundResource(R.drawable.youhui);
                view.grid_tetx_goodsprice.setText(goodslist.get(position).getGoodscheapprice()+"\uffe5");
            }else{
                view.grid_image_status.setVisibility(View.VISIBLE);
                view.grid_image_status.setBackgroundResource(R.drawable.xinpin);
                view.grid_tetx_goodsprice.setText(goodslist.get(position).getGoodsprice()+"\uffe5");
            }
            view.around_store_title.setText(goodslist.get(position).getShopname());
            view.title_around.setText(goodslist.get(position).getGoodsname());
            // The collect count is shown followed by a fixed label.
            view.grid_text_collect.setText(goodslist.get(position).getCollectcount()+"收藏");
            // The distance text is hidden in every cell; distance appears only on the shop row.
            view.grid_text_jl.setVisibility(View.GONE);
            return convertView;
        }

        class GridViewHolder {
            ImageView grid_image_around;
            ImageView grid_image_status;
            TextView around_store_title;
            TextView grid_tetx_goodsprice;
            TextView grid_text_collect;
            TextView title_around;
            TextView grid_text_jl;
        }
    }

    /**
     * Kept in the row's tag, so a reused row skips the findViewById lookups.
     */
    class AroundViewHolder {
        TextView text_around;
        TextView text_around_distance;
        NoScrollGridView gridview_around;
    }
}
