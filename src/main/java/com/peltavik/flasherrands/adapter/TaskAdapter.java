/*
 * Renders task-hall entries as list rows, each showing the poster's avatar loaded from the
 * network, nickname, reward, address, note and completion hours. Rows are recycled through the
 * convertView/ViewHolder pattern. Every field is rebound on each getView call, so a recycled row
 * never keeps the previous task's text.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.bean.HallTaskBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.view.CircleImageView;

import java.util.ArrayList;

/**
 * 任务大厅的任务
 */

public class TaskAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference from the caller; getCount and getView read it directly, so it must not be
     * null.
     */
    private ArrayList<HallTaskBean.ListBean> tasks;

    public TaskAdapter(Context context, ArrayList<HallTaskBean.ListBean> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not follow a task if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only rows built here inflate item_task and look up their six views; recycled rows take
        // the cached holder from their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_task, null);
            viewHolder = new ViewHolder();
            viewHolder.civ_avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            viewHolder.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_task_info = (TextView) convertView.findViewById(R.id.tv_task_info);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HallTaskBean.ListBean task = tasks.get(position);
        // The stored photo path is turned into a full URL by HttpConstant.getImgUrl before
        // ImgTools loads it into the avatar view, with R.mipmap.icon_avatar passed as the image
        // resource argument.
        ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(task.getPhoto()), viewHolder.civ_avatar, R.mipmap.icon_avatar);
        viewHolder.tv_nick_name.setText(task.getNickname());
        // The reward wraps the money string, so money "8" is shown as 赏金8元.
        viewHolder.tv_money.setText("赏金" + task.getMoney() + "元");
        // Location and address are joined with no separator, so a space or comma has to come from
        // the data itself.
        viewHolder.tv_address.setText(task.getUser_location() + task.getUser_address());
        viewHolder.tv_task_info.setText(task.getNote());
        // gettime is shown as a count of hours, so "2" becomes 2小时完成.
        viewHolder.tv_time.setText(task.getGettime() + "小时完成");
        return convertView;
    }

    static class ViewHolder {
        public CircleImageView civ_avatar;
        public TextView tv_nick_name;
        public TextView tv_money;
        public TextView tv_address;
        public TextView tv_task_info;
        public TextView tv_time;
    }
}
