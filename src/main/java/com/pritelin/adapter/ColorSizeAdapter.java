/*
 * Shows an array of option strings as grid cells and marks one of them as selected. The caller
 * passes the chosen position to onDateChange, which stores it and refreshes the grid. getView then
 * gives that cell the kuang_red background and every other cell kuang_hui.
 */
package com.pritelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritelin.shopeasy.R;

public class ColorSizeAdapter extends BaseAdapter {
    Context context;
    /**
     * -1 matches no position, so no cell is highlighted until onDateChange is called.
     */
    int index = -1;
    String[] texts;

    public ColorSizeAdapter(Context context, String[] texts) {
        this.context = context;
        this.texts = texts;
    }

    public void onDateChange(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return texts.length;
    }

    @Override
    public Object getItem(int position) {
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_color, null);
            holder = new ViewHolder();
            holder.grid_text = (TextView) convertView.findViewById(R.id.grid_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.grid_text.setText(texts[position]);
        // Both branches set the background, so a recycled cell drops an earlier highlight. With
        // index 2, only the third cell is red.
        if (index == position) {
            holder.grid_text.setBackgroundResource(R.drawable.kuang_red);
        } else {
            holder.grid_text.setBackgroundResource(R.drawable.kuang_hui);
        }
        return convertView;
    }

    class ViewHolder {
        TextView grid_text;
    }
}
