/*
 * Grid adapter over two parallel arrays, labels and icon resource ids, with one cell per label.
 * The count comes from text alone, so images must have at least as many entries as text.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavik.flasherrands.R;

/**
 * 个人中心的功能格子
 */

public class CenterAdapter extends BaseAdapter {

    private Context context;
    private String[] text;
    /**
     * Boxed so that an entry can be null, which means the cell has no icon.
     */
    private Integer[] images;

    public CenterAdapter(Context context, String[] text, Integer[] images) {
        this.context = context;
        this.text = text;
        this.images = images;
    }

    @Override
    public int getCount() {
        return text.length;
    }

    @Override
    public Object getItem(int position) {
        return text[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_center, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The last cell is an empty filler: no image and no text.
        if (images[position] != null) {
            viewHolder.iv_image.setImageResource(images[position]);
        } else {
            // Clearing is needed because a recycled cell may still show the icon of an earlier
            // position.
            viewHolder.iv_image.setImageDrawable(null);
        }
        viewHolder.tv_text.setText(text[position]);
        return convertView;
    }

    static class ViewHolder {
        public ImageView iv_image;
        public TextView tv_text;
    }
}
