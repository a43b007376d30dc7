/*
 * Binds a list of fee entries to list rows, each row showing an entry's name and its amount with a
 * 元 suffix. A null convertView means a row is inflated from item_money_list and its two text views
 * are cached in a ViewHolder set as the row's tag. A recycled row gets its holder back from the
 * tag. The adapter reads the caller's list directly on every call, so it shows later changes to
 * that list once the view refreshes.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.bean.OrderMoneyBean;

import java.util.ArrayList;

/**
 * 费用明细（名称、金额）
 */

public class OrderInfoAdapter extends BaseAdapter {

    private Context context;
    /**
     * The bounded wildcard lets subclasses such as OrderMoneyInfoAdapter pass lists of a DataBean
     * subtype, and the adapter only ever reads from it.
     */
    private ArrayList<? extends OrderMoneyBean.DataBean> list;

    public OrderInfoAdapter(Context context, ArrayList<? extends OrderMoneyBean.DataBean> list) {
        this.context = context;
        this.list = list;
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
        // The position doubles as the row id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row can be recycled, so the layout is inflated and its views
        // looked up once; recycled rows skip that lookup and use the holder stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_money_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderMoneyBean.DataBean item = list.get(position);
        viewHolder.tv_name.setText(item.getName());
        // The amount is concatenated with the suffix, so a value of 12.5 is shown as 12.5元.
        viewHolder.tv_money.setText(item.getValue() + "元");
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_name;
        public TextView tv_money;
    }
}
