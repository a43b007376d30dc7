/*
 * Lists past addresses, each row showing the address, its detail line and the phone number from
 * one AddressBean. Views are cached in a ViewHolder on the recycled row's tag, so findViewById
 * runs only when a row is first inflated.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.bean.AddressBean;

import java.util.ArrayList;

/**
 * 历史地址
 */

public class HistoryAddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list by reference, so changes to that list show up after
     * notifyDataSetChanged.
     */
    private ArrayList<AddressBean> addresss;

    public HistoryAddressAdapter(Context context, ArrayList<AddressBean> addresss) {
        this.context = context;
        this.addresss = addresss;
    }

    @Override
    public int getCount() {
        return addresss.size();
    }

    @Override
    public Object getItem(int position) {
        return addresss.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_history_address, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_address_str = (TextView) convertView.findViewById(R.id.tv_address_str);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AddressBean address = addresss.get(position);
        // getAddress fills the main line and getDetail_address fills the second line.
        viewHolder.tv_address.setText(address.getAddress());
        viewHolder.tv_address_str.setText(address.getDetail_address());
        viewHolder.tv_phone.setText(address.getPhone());
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_address;
        public TextView tv_address_str;
        public TextView tv_phone;
    }
}
