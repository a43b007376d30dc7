/*
 * Fills one list row per red packet with its amount, a usage condition, a validity range and a
 * background chosen by its is_do value. Rows are recycled through a ViewHolder kept in the view's
 * tag, so child lookups happen only when a row is inflated.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.bean.RedPacketBean;
import com.peltavik.flasherrands.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 我的红包
 */

public class RedpgAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RedPacketBean> redpgs;

    public RedpgAdapter(Context context, ArrayList<RedPacketBean> redpgs) {
        this.context = context;
        this.redpgs = redpgs;
    }


    @Override
    public int getCount() {
        return redpgs.size();
    }

    @Override
    public Object getItem(int position) {
        return redpgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it is not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_redpg, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_package_money = (TextView) convertView.findViewById(R.id.tv_package_money);
            viewHolder.tv_condition = (TextView) convertView.findViewById(R.id.tv_condition);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RedPacketBean redPacketBean = redpgs.get(position);
        viewHolder.tv_package_money.setText(redPacketBean.getMoney());
        String meet_money = redPacketBean.getMeet_money();
        // An empty or null threshold counts as 0. Otherwise it is parsed as a double and truncated
        // to an int, so "0.5" gives 0 and shows 直接抵扣, while "20.00" gives 20 and shows 满20.00元可用
        // using the original string.
        int limit = TextUtils.isEmpty(meet_money) ? 0 : (int) Double.parseDouble(meet_money);

        if (meet_money == null || limit == 0) {
            viewHolder.tv_condition.setText("直接抵扣");
        } else {
            viewHolder.tv_condition.setText("满" + meet_money + "元可用");
        }

        String begin = redPacketBean.getBegin();
        String end = redPacketBean.getEnd();
        // Both bounds go through the same day-precision pattern and are joined with a hyphen.
        String start = TimeUtil.stamp2Date(begin, "yyyy年MM月dd日");
        String finish = TimeUtil.stamp2Date(end, "yyyy年MM月dd日");

        viewHolder.tv_time.setText(start + "-" + finish);
        String is_do = redPacketBean.getIs_do();
        // An empty or null is_do gives the red background and any other value the black one.
        // Setting one of the two on every call stops a recycled row from keeping the previous
        // item's background.
        if (TextUtils.isEmpty(is_do)) {
            viewHolder.tv_time.setBackgroundResource(R.mipmap.ic_red_bg);
        } else {
            viewHolder.tv_time.setBackgroundResource(R.mipmap.ic_black_bg);
        }
        return convertView;
    }


    static class ViewHolder {
        public TextView tv_package_money;
        public TextView tv_condition;
        public TextView tv_time;
    }
}
