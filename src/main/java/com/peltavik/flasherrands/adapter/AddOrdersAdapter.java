/*
 * Backs the list of delivery stops on the multi-order form in AddOrderActivity, one row per
 * BigOrderBean showing address, pickup time, goods status and a confirm/change button. Each
 * clickable view carries its row index as a tag. Its handler reads the tag, opens the address
 * screen (1111), the goods screen (2222) or the time popup, and calls obtainPosition(tag) so the
 * activity knows which order the result belongs to. The isQueren flag on each order drives the row
 * state: "0" means the address is editable and the button reads confirm, "1" means the route is
 * planned, the address is locked and the button reads change. The orders list is shared with the
 * activity and flags are changed in place.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.activity.AddOrderActivity;
import com.peltavik.flasherrands.activity.AddressInfoActivity;
import com.peltavik.flasherrands.activity.SongGoodsActivity;
import com.peltavik.flasherrands.bean.BigOrderBean;
import com.peltavik.flasherrands.utils.ToastUtil;

import java.util.ArrayList;

/**
 * des:送货多个订单的下单Adapter
 */

public class AddOrdersAdapter extends BaseAdapter {

    /**
     * Kept as the concrete activity type because the handlers call its obtainPosition, planRoute
     * and showTimePopup, and start screens through it so the results come back to it.
     */
    private AddOrderActivity context;
    /**
     * Rows map one-to-one onto this list's elements, read by index on every bind and every click.
     */
    private ArrayList<BigOrderBean> orders;


    public AddOrdersAdapter(AddOrderActivity context, ArrayList<BigOrderBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Inflates and looks up views only when no recycled row is given; a recycled row reuses
        // the holder kept in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_add_order, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_address = (TextView) convertView
                    .findViewById(R.id.tv_address);
            viewHolder.tv_queren = (TextView) convertView
                    .findViewById(R.id.tv_queren);
            viewHolder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            viewHolder.tv_googs_info = (TextView) convertView
                    .findViewById(R.id.tv_googs_info);
            viewHolder.ll_time = (LinearLayout) convertView
                    .findViewById(R.id.ll_time);
            viewHolder.ll_googs_info = (LinearLayout) convertView
                    .findViewById(R.id.ll_googs_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BigOrderBean item = orders.get(position);
        if (!TextUtils.isEmpty(item.getStore_location())) {
            viewHolder.tv_address.setText(item.getStore_location());
        } else {
            viewHolder.tv_address.setText("点击输入详细地址");
        }
        // Tapping the address works only while the order is unconfirmed ("0").
        viewHolder.tv_address.setEnabled(item.isQueren.equals("0"));
        viewHolder.tv_queren.setText(item.isQueren.equals("0") ? "确定" : "更改");

        if (!TextUtils.isEmpty(item.getPut_time())) {
            // Only the first character is read as a code: "0" shows immediate pickup, "1" today,
            // "2" tomorrow, and any other character is shown as is, e.g. "1 14:00" shows the today
            // label.
            String put_time = item.getPut_time().substring(0, 1);
            if (put_time.equals("0")) {
                put_time = "立即取货";
            } else if (put_time.equals("1")) {
                put_time = "今天";
            } else if (put_time.equals("2")) {
                put_time = "明天";
            }
            viewHolder.tv_time.setText(put_time);
        } else {
            viewHolder.tv_time.setText("立即取货");
        }

        // Goods info counts as entered once goods_money is non-empty.
        if (!TextUtils.isEmpty(item.getGoods_money())) {
            viewHolder.tv_googs_info.setText("已输入");
        } else {
            viewHolder.tv_googs_info.setText("点击输入物品信息");
        }


        // Tags are set again on each bind because recycled views move between rows; the handlers
        // take the index from the tag at click time.
        viewHolder.tv_address.setTag(position);
        viewHolder.tv_time.setTag(position);
        viewHolder.ll_googs_info.setTag(position);
        viewHolder.tv_queren.setTag(position);

//        输入地址
        viewHolder.tv_address.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int tag = (int) v.getTag();
                        BigOrderBean item = orders.get(tag);

                        Intent intent = new Intent(context,
                                AddressInfoActivity.class);
                        // An order that already has an address passes it with location, phone,
                        // picture and coordinates so the screen opens prefilled; otherwise only
                        // the mode extras are sent.
                        if (!TextUtils.isEmpty(orders.get(tag).getStore_address())) {

                            intent.putExtra("address", "two");
                            intent.putExtra("from", "song");
                            intent.putExtra("address_loc", item.getStore_location());
                            intent.putExtra("phone", item.getStore_phone());
                            intent.putExtra("address_str", item.getStore_address());
                            intent.putExtra("file", item.getStore_picture());
                            intent.putExtra("longitude", item.getStore_longitude());
                            intent.putExtra("latitude", item.getStore_latitude());
                        } else {
                            intent.putExtra("address", "two");
                            intent.putExtra("from", "song");
                        }
                        context.startActivityForResult(intent, 1111);
                        // Runs right after the launch and before the result can arrive, so the
                        // activity applies the returned address to this row.
                        context.obtainPosition(tag);
                    }
                });

        // Final copy so the click handler can reach this row's address view.
        final ViewHolder holder = viewHolder;
//        确定路线
        viewHolder.tv_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int tag = (int) v.getTag();
                TextView textView = (TextView) v;

                if (orders.get(tag).isQueren.equals("0")) { //规划路线
                    // Confirming needs a location; it locks the address, sets "1", then records
                    // the row before asking the activity to plan its route.
                    if (!TextUtils.isEmpty(orders.get(tag).getStore_location())) {
                        holder.tv_address.setEnabled(false);
                        textView.setText("更改");
                        orders.get(tag).isQueren = "1";

                        context.obtainPosition(tag);
                        context.planRoute(tag);
                    } else {
                        ToastUtil.show("请您先完善收货地址信息");
                    }
                } else {
                    //                               跳转到输入收货地址
                    Intent intent = new Intent(context,
                            AddressInfoActivity.class);
                    // Changing opens an empty address screen, unlocks the address and resets the
                    // flag to "0" so the route must be confirmed again.
                    intent.putExtra("address", "two");
                    intent.putExtra("from", "song");
                    context.startActivityForResult(intent, 1111);
                    context.obtainPosition(tag);
                    holder.tv_address.setEnabled(true);
                    textView.setText("确定");
                    orders.get(tag).isQueren = "0";
                }

            }
        });

//        输入物品信息
        viewHolder.ll_googs_info.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final int tag = (int) v.getTag();

                        String store_address = orders.get(tag).getStore_address();
                        // Goods entry is gated on store_address, while the row label is based on
                        // store_location.
                        if (TextUtils.isEmpty(store_address)) {
                            ToastUtil.show("请你先选择收货地址");
                        } else {
                            Intent intent = new Intent(context,
                                    SongGoodsActivity.class);
                            String distance1 = orders.get(tag).getDistance();

                            String put_time = orders.get(tag).getPut_time();
                            // Distance and pickup time go as "juli" and "time" so the goods screen
                            // has them; its result returns under request code 2222.
                            intent.putExtra("juli", distance1);
                            intent.putExtra("time", put_time);

                            context.startActivityForResult(intent,
                                    2222);
                            context.obtainPosition(tag);
                        }
                    }
                });

//        选择取货时间
        viewHolder.tv_time.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final int tag = (int) v.getTag();
                        // The chosen time is handled by the activity, which uses the position
                        // recorded next.
                        context.showTimePopup();
                        context.obtainPosition(tag);
                    }
                });

        return convertView;
    }

    /**
     * Caches the row's views so binding skips repeated findViewById calls.
     */
    static class ViewHolder {
        //    地址
        public TextView tv_address;
        //    确认路线
        public TextView tv_queren;
        //    时间
        public TextView tv_time;
        public LinearLayout ll_time;
        //    物品信息
        public TextView tv_googs_info;
        public LinearLayout ll_googs_info;
    }

}
