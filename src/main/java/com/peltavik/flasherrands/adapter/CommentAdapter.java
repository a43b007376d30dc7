/*
 * Adapter that renders review rows with avatar, nickname, time and comment text. It accepts any
 * list whose elements extend HaoBean, so subclasses such as ChaAdapter can pass their own bean
 * lists without copying. Each row caches its child views in a ViewHolder stored on the recycled
 * view's tag.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.bean.PaonanInfoBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.utils.TimeUtil;
import com.peltavik.flasherrands.view.CircleImageView;

import java.util.ArrayList;

/**
 * 跑男的好评
 */

public class CommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * The wildcard lets elements be read as HaoBean, but nothing can be added to the list through
     * this field.
     */
    private ArrayList<? extends PaonanInfoBean.HaoBean> comments;

    public CommentAdapter(Context context, ArrayList<? extends PaonanInfoBean.HaoBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.civ_avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            viewHolder.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PaonanInfoBean.HaoBean item = comments.get(position);
        // The stored photo path is turned into a full URL by getImgUrl; icon_empty is the
        // placeholder image.
        ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(item.getPhoto()), viewHolder.civ_avatar, R.mipmap.icon_empty);
        viewHolder.tv_nick_name.setText(item.getNickname());
        // The timestamp is formatted by TimeUtil.stamp2Date as year-month-day followed by hours
        // and minutes.
        viewHolder.tv_time.setText(TimeUtil.stamp2Date(item.getTime(), "yyyy-MM-dd HH:mm"));
        viewHolder.tv_comment.setText(item.getNote());
        return convertView;
    }

    static class ViewHolder {
        public CircleImageView civ_avatar;
        public TextView tv_nick_name;
        public TextView tv_time;
        public TextView tv_comment;
    }
}
