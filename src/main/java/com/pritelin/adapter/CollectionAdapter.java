/*
 * Lists the user's collected shops and lets a horizontal swipe reveal a per-row delete button that
 * removes the shop from the collection on the server. getView binds each row and installs three
 * listeners. A touch listener measures the swipe between press and release. A click listener hides
 * the buttons. A delete-button listener records the row in index and calls calcelCollect. These
 * listeners share the adapter fields x, ux, curDel_btn and index across all rows. calcelCollect
 * posts the cancel request and, on a success code, drops the shop from the list and refreshes it.
 */
package com.pritelin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelin.http.BaseResponse;
import com.pritelin.http.RequestListener;
import com.pritelin.http.VolleyHttpClient;
import com.pritelin.model.Plist;
import com.pritelin.model.ShopInfo;
import com.pritelin.shopeasy.Activity_GoodsList;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionAdapter extends BaseAppAdapter {
    Context context;
    /**
     * Picks the type icon: "dian" shows the dianpu drawable, and any other value shows shangping.
     */
    String type;
    List<ShopInfo> list;
    ImageLoader imageLoader;
    protected VolleyHttpClient mHttpClient;

    public CollectionAdapter(Context context, String type, List<ShopInfo> list, ImageLoader imageLoader) {
        this.context = context;
        this.type = type;
        this.list = list;
        this.imageLoader = imageLoader;
        mHttpClient = new VolleyHttpClient(context);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_collection, null);
            view = new ViewHolder();
            view.icon_collection = (ImageView) convertView.findViewById(R.id.icon_collection);
            view.title_collection = (TextView) convertView.findViewById(R.id.title_collection);
            view.type_collection = (ImageView) convertView.findViewById(R.id.type_collection);
            view.del = (TextView) convertView.findViewById(R.id.btn_qxcollection);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so the delete button is hidden on every bind. Otherwise a button
        // revealed for one shop would appear on whichever shop reuses that row.
        view.del.setVisibility(View.GONE);
        if (type.equals("dian")) {
            view.type_collection.setBackgroundResource(R.drawable.dianpu);
        } else {
            view.type_collection.setBackgroundResource(R.drawable.shangping);
        }
        view.title_collection.setText(list.get(position).getShopname());
        try {
            // A null or empty photo falls back to the launcher icon. Any exception in this block
            // is swallowed, so the row still shows its title.
            if (list.get(position).getShopphoto() != null && !list.get(position).getShopphoto().equals("")) {
                view.icon_collection.setVisibility(View.VISIBLE);
                String url = list.get(position).getShopphoto().replace("\\", "/");
                imageLoader.displayImage(url, view.icon_collection, options);
            } else {
                view.icon_collection.setImageResource(R.drawable.ic_launcher);
            }
        } catch (Exception e) {

        }

        final ViewHolder vc = view;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    curDel_btn.setVisibility(View.GONE);
                    vc.del.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
        // index must be set before calcelCollect runs, because that method reads the shop at index
        // instead of taking a parameter. Any previously revealed button is hidden first.
        view.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curDel_btn != null) {
                    curDel_btn.setVisibility(View.GONE);
                }
                index = position;
                calcelCollect();
            }
        });

        // Swipe left shows the delete button, swipe right hides it, a tap opens the shop
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;
                // The holder is read from the touched view's tag instead of the captured one, so
                // it matches the row this view currently shows.
                ViewHolder holder = (ViewHolder) v.getTag();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ux = event.getX();
                    if (holder.del != null) {
                        // x - ux is how far the finger moved left between press and release.
                        // Pressing at 200 and releasing at 150 gives 50, which reveals the button.
                        // Releasing at 260 gives -60, which hides it. Releasing at 210 gives -10,
                        // inside the 25-pixel band, which counts as a tap and opens the shop's
                        // goods list. Returning true keeps the view's own touch handling, and so
                        // its click listener, from seeing this release.
                        if ((x - ux) > 25) {
                            holder.del.setVisibility(View.VISIBLE);
                            curDel_btn = holder.del;
                            handled = true;
                        } else if ((x - ux) < -25) {
                            curDel_btn = holder.del;
                            curDel_btn.setVisibility(View.GONE);
                            handled = true;
                        } else if (x - ux <= 25 && x - ux >= -25) {
                            Intent intent = new Intent(context, Activity_GoodsList.class);
                            intent.putExtra("shopcode", list.get(position).getShopcode());
                            intent.putExtra("shopname", list.get(position).getShopname());
                            context.startActivity(intent);
                            handled = true;
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ux = event.getX();
                    if (holder.del != null) {
                        if ((x - ux) > 25) {
                            holder.del.setVisibility(View.VISIBLE);
                            curDel_btn = holder.del;
                            handled = true;
                        } else if ((x - ux) < -25) {
                            curDel_btn = holder.del;
                            curDel_btn.setVisibility(View.GONE);
                            handled = true;
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                }
                return handled;
            }
        });
        return convertView;
    }

    /**
     * Position of the row whose delete button was pressed. The delete listener writes it just
     * before calcelCollect reads it.
     */
    int index;

    public void calcelCollect() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", Plist.getInstance().getUserInfo().getPhone());
        // The shop is captured once, so the success callback removes this exact object even if
        // index changes while the request is running.
        final ShopInfo cancelled = list.get(index);
        params.put("collectcode", cancelled.getShopcode());
        params.put("collecttype", "01");
        mHttpClient.post(Constant.API.URL_CANCELCOLLECT, params, R.string.loading, new RequestListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onRequestSuccess(BaseResponse data) {
                ToastUtils.show(context, data.getInfo());
                // The server's message is shown whatever the outcome, but the shop leaves the list
                // only when the code equals RESULTSUCCESS. A request failure shows the failure
                // code and leaves the list as it was.
                if (data.getCode().equals(Constant.RESULTSUCCESS)) {
                    list.remove(cancelled);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestError(String code, String msg) {

            }

            @Override
            public void onRequestFail(String code, String msg) {
                ToastUtils.show(context, code);
            }
        });
    }

    class ViewHolder {
        ImageView icon_collection;
        TextView title_collection;
        ImageView type_collection;
        TextView del;
    }

    /**
     * The last delete button revealed or hidden by a swipe. It is shared across rows so that a
     * later tap or delete press can hide it.
     */
    TextView curDel_btn;
    private float xx;
    private float ux;
    /**
     * Horizontal position of the last press, compared with ux, which holds the position at release
     * or cancel.
     */
    float x;
}
