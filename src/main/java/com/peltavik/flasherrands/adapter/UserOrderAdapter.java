/*
 * Displays a list of users with avatar, nickname, ID, phone number and the hao and cha counts.
 * Each row's call icon opens the phone dialer for that user's number. getView tags the call icon
 * with its row position and attaches one shared click listener. The listener reads the tag back
 * and looks up the number in the same list, so the list must still hold that position when the
 * icon is tapped.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.bean.UserOrderBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.view.CircleImageView;

import java.util.ArrayList;

public class UserOrderAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UserOrderBean> userOrder;//数据源


    public UserOrderAdapter(Context context, ArrayList<UserOrderBean> userOrder) {
        this.context = context;
        this.userOrder = userOrder;
    }

    @Override
    public int getCount() {
        return userOrder.size();
    }

    @Override
    public Object getItem(int position) {
        return userOrder.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView==null){
            // A null convertView means a fresh row: item_user_order is inflated and its seven
            // views are cached in a holder stored as the row's tag.
            convertView = View.inflate(context, R.layout.item_user_order,null);
            viewHolder = new ViewHolder();
            viewHolder.civ_avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            viewHolder.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
            viewHolder.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
            viewHolder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
            viewHolder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
            viewHolder.tv_bad = (TextView) convertView.findViewById(R.id.tv_bad);
            viewHolder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserOrderBean item = userOrder.get(position);
        // The photo path goes through HttpConstant.getImgUrl to become a loadable URL, with
        // R.mipmap.icon_empty passed as the image resource argument.
        ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(item.getPhoto()), viewHolder.civ_avatar, R.mipmap.icon_empty);
        viewHolder.tv_nick_name.setText(item.getNickname());
        // The id is prefixed as text, so id 1024 shows as ID:1024.
        viewHolder.tv_userid.setText("ID:"+item.getId());
        viewHolder.tv_tel.setText(item.getMobile());
        // The hao count follows the 好评 label and the cha count follows 差评, so hao "5" shows as
        // 好评5.
        viewHolder.tv_praise.setText("好评"+item.getHao());
        viewHolder.tv_bad.setText("差评"+item.getCha());
        // The tag is reset on every bind because a recycled row moves between positions, and a
        // stale tag would dial another user's number.
        viewHolder.iv_call.setTag(position);
        viewHolder.iv_call.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * One listener instance serves every row and tells rows apart only by the Integer tag that
     * getView set.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only iv_call views get this listener, and each was tagged with its Integer position
            // in getView, so the cast unboxes that position.
            int tag = (int) v.getTag();

            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user.
            Intent intent  = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+userOrder.get(tag).getMobile()));
            // resolveActivity returns null when no installed app handles the dial intent, and the
            // tap is then ignored instead of throwing ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager())!=null){
                context.startActivity(intent);
            }
        }
    };
    static class ViewHolder{
        public CircleImageView civ_avatar;
        public TextView tv_nick_name;
        public TextView tv_userid;
        public TextView tv_tel;
        public TextView tv_praise;
        public TextView tv_bad;
        public ImageView iv_call;
    }
}
