/*
 * Fills one list row per balance record, turning the record's state code into a type label, a
 * signed amount and a title, then formatting its time. Rows are recycled through a ViewHolder kept
 * as the view's tag, so child views are looked up only when a new row is inflated. The constructor
 * stores the caller's list by reference, so count and items reflect that list whenever each method
 * runs.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.bean.MoneyRecordBean;
import com.peltavik.flasherrands.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 余额记录（充值、消费、退款、提现）
 */

public class MoneyHistoryAdapter extends BaseAdapter {

    private Context context;
    ArrayList<MoneyRecordBean> list;

    public MoneyHistoryAdapter(Context context, ArrayList<MoneyRecordBean> list) {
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
        // The row id is just the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse. The holder is attached with setTag so
        // later calls on a recycled row skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_record_consume, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //state：（1余额充值，2余额消费（支出），3退款，4提现）
        MoneyRecordBean record = list.get(position);
        // State "1" gets a plus sign and "2" a minus. State "3" is split by title: a title
        // containing 提现 is shown as a withdrawal with a minus, and any other title as a refund
        // with a plus. Every other value, including "4", falls to the last branch.
        String state = record.getState();
        if (state.equals("1")){
            viewHolder.tv_type.setText("充值记录");
            viewHolder.tv_money.setText("+"+record.getMoney());
            viewHolder.tv_text.setText(record.getPay_title());
        }else if(state.equals("2")){
            viewHolder.tv_type.setText("消费记录");
            viewHolder.tv_money.setText("-"+record.getMoney());
            viewHolder.tv_text.setText(record.getPay_title());
        }else if (state.equals("3")){
            // For example, a state "3" record whose title contains 提现 with money "50" shows 提现记录
            // and "-50".
            if (record.getPay_title().contains("提现")){
                viewHolder.tv_type.setText("提现记录");
                viewHolder.tv_money.setText("-"+record.getMoney());
                viewHolder.tv_text.setText(record.getPay_title());
            }else {
                viewHolder.tv_type.setText("退款记录");
                viewHolder.tv_money.setText("+"+record.getMoney());
                viewHolder.tv_text.setText(record.getPay_title());
            }
        }else {
            //4
            viewHolder.tv_type.setText("提现记录");
            viewHolder.tv_money.setText("-"+record.getMoney());
            viewHolder.tv_text.setText(record.getPay_title());
        }

        // The record's time string and a minute-precision pattern are passed to
        // TimeUtil.stamp2Date, and the returned text is shown unchanged.
        String time = record.getTime();
        String format = "yyyy-MM-dd HH:mm";
        String s = TimeUtil.stamp2Date(time, format);
        viewHolder.tv_time.setText(s);
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_type;
        public TextView tv_money;
        public TextView tv_text;
        public TextView tv_time;
    }
}
