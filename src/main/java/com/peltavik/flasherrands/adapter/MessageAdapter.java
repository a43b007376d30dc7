/*
 * Shows message-center entries, one PushMessageBean per row, with title, time and body. Child
 * views are cached in a ViewHolder stored on the recycled row's tag, so findViewById runs only
 * when a row is first inflated.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.bean.PushMessageBean;
import com.peltavik.flasherrands.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 消息中心
 */

public class MessageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list by reference; new messages show after the caller adds them and calls
     * notifyDataSetChanged.
     */
    private ArrayList<PushMessageBean> list;

    public MessageAdapter(Context context, ArrayList<PushMessageBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PushMessageBean message = list.get(position);
        viewHolder.tv_title.setText(message.getTitle());
        // The timestamp goes through TimeUtil.stamp2Date with the pattern yyyy-MM-dd HH:mm.
        viewHolder.tv_time.setText(TimeUtil.stamp2Date(message.getTime(), "yyyy-MM-dd HH:mm"));
        viewHolder.tv_content.setText(message.getContent());
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_content;
    }
}
