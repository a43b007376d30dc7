/*
 * Renders the user's errand orders as list rows, one per OrderUserInfo, and turns each order's
 * status code into a status label, either a message or a courier panel, and up to two action
 * buttons. getView reuses rows through a ViewHolder kept in the row's tag. Each button carries its
 * row position as its own tag, so click handlers look up the order when clicked. Buttons either
 * start another activity (payment, complaint, comment, view comment, dialer) or call
 * deleteOrder/cancelOrder. Those two post to the server and, on success, change the shared orders
 * list and call notifyDataSetChanged so the rows redraw.
 */
package com.peltavik.flasherrands.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.activity.LookCommentActivity;
import com.peltavik.flasherrands.activity.PayMoneyActivity;
import com.peltavik.flasherrands.activity.SuggestActivity;
import com.peltavik.flasherrands.activity.ToCommentActivity;
import com.peltavik.flasherrands.bean.OrderUserInfo;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.utils.ToastUtil;
import com.peltavik.flasherrands.view.CircleImageView;
import com.peltavik.flasherrands.view.chuizhiview.DisplayUtil;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class UserOrderInfoAdapter extends BaseAdapter{

    /**
     * Used to inflate rows, load resources and start activities; both network calls cast it to
     * Activity, so it must be one.
     */
    private Context context;
    /**
     * Held by reference, not copied, so the caller and this adapter share one list; deleteOrder
     * and cancelOrder change it in place.
     */
    private ArrayList<OrderUserInfo> orders;

    public UserOrderInfoAdapter(Context context, ArrayList<OrderUserInfo> orders) {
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
        // The row position doubles as the id, so an order's id shifts when an earlier order is
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means no row can be reused: inflate one and cache its child views in
        // a ViewHolder in the row's tag, so recycled rows skip the findViewById lookups.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.item_user_order_info,null);
            viewHolder = new ViewHolder();
            viewHolder.civ_avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            viewHolder.tv_no_order = (TextView) convertView.findViewById(R.id.tv_no_order);
            viewHolder.order_code = (TextView) convertView.findViewById(R.id.order_code);
            viewHolder.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
            viewHolder.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
            viewHolder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
            viewHolder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
            viewHolder.tv_bad = (TextView) convertView.findViewById(R.id.tv_bad);
            viewHolder.tv_static = (TextView) convertView.findViewById(R.id.tv_static);
            viewHolder.tv_shoumai_money = (TextView) convertView.findViewById(R.id.tv_shoumai_money);
            viewHolder.tv_address1 = (TextView) convertView.findViewById(R.id.tv_address1);
            viewHolder.tv_address2 = (TextView) convertView.findViewById(R.id.tv_address2);
            viewHolder.tv_tuifei = (TextView) convertView.findViewById(R.id.tv_tuifei);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
            viewHolder.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
            viewHolder.ll_yes_order = (LinearLayout) convertView.findViewById(R.id.ll_yes_order);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }

        final OrderUserInfo item = orders.get(position);

        // Without the else a recycled row would keep the previous order's number.
        if (item.getOrder_code()!=null){
            viewHolder.order_code.setText("订单号: "+item.getOrder_code());
        }else {
            viewHolder.order_code.setText("");
        }
        // Every bind rewrites these position tags, so listeners on a recycled row read the current
        // position rather than the one the row was built for.
        viewHolder.tv_tag1.setTag(position);
        viewHolder.tv_tag2.setTag(position);
        // getState() is the progress code that picks the branch below; getOrder_state() is a
        // separate field used later for the errand type and the payment source.
        String order_state = item.getState();
        if (order_state.equals("1")){//未接单-----待支付
            viewHolder.tv_tag1.setVisibility(View.VISIBLE);
            viewHolder.tv_static.setText("待支付");
            viewHolder.tv_no_order.setVisibility(View.VISIBLE);
            viewHolder.ll_yes_order.setVisibility(View.GONE);
            viewHolder.tv_no_order.setText("20分钟未支付自动取消订单!");
            viewHolder.tv_tag1.setText("取消订单");
            viewHolder.tv_tag2.setText("立即支付");
            // Cancelling an unpaid order deletes it outright through deleteOrder instead of
            // marking it cancelled.
            viewHolder.tv_tag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    String id = orders.get(tag).getId();

                    deleteOrder(tag, id);
                }
            });
            viewHolder.tv_tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    String id = orders.get(tag).getId();

                    Intent intent = new Intent(context,PayMoneyActivity.class);
                    // The order type picks the payment screen's source: "1" gives "mai", "2" gives
                    // "song", and anything else, null included, gives "qu".
                    String type = orders.get(tag).getOrder_state();
                    if ("1".equals(type)){
                        intent.putExtra("from","mai");
                    }else if ("2".equals(type)){
                        intent.putExtra("from","song");
                    }else {
                        intent.putExtra("from","qu");
                    }
                    intent.putExtra("id",id);
                    context.startActivity(intent);
                }
            });
        }else if (order_state.equals("2") || order_state.equals("3")){//待接单
            viewHolder.tv_static.setText("待接单");
            viewHolder.tv_no_order.setVisibility(View.VISIBLE);
            viewHolder.ll_yes_order.setVisibility(View.GONE);
            viewHolder.tv_no_order.setText("请稍等已发送订单等待接单ing!");
            viewHolder.tv_tag1.setVisibility(View.GONE);
            viewHolder.tv_tag2.setText("取消订单");
            viewHolder.tv_tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    String id = orders.get(tag).getId();

                    // Unlike the unpaid case, this keeps the order and cancelOrder flips its state
                    // to "8", so the row redraws as cancelled.
                    cancelOrder(tag, id);
                }
            });
        }else if (order_state.equals("4") || order_state.equals("5")){//进行中---待服务
            viewHolder.tv_tag1.setVisibility(View.VISIBLE);
            viewHolder.tv_static.setText("进行中");
            viewHolder.tv_tag1.setText("投诉建议");
            viewHolder.tv_tag2.setText("拨打电话");
            viewHolder.tv_no_order.setVisibility(View.GONE);
            viewHolder.ll_yes_order.setVisibility(View.VISIBLE);
            viewHolder.tv_tag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();

                    Intent intent = new Intent(context,SuggestActivity.class);
                    intent.putExtra("id",orders.get(tag).getId());
                    intent.putExtra("tag","order");
                    context.startActivity(intent);
                }
            });
            viewHolder.tv_tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    String tel = orders.get(tag).getMobile();

                    Intent intents  = new Intent(Intent.ACTION_DIAL);
                    intents.setData(Uri.parse("tel:"+tel));
                    // Starts the dialer only if some app handles ACTION_DIAL, since startActivity
                    // would throw ActivityNotFoundException otherwise.
                    if (intents.resolveActivity(context.getPackageManager())!=null){
                        context.startActivity(intents);
                    }
                }
            });
        }else if (order_state.equals("6")) {//待评价-----投诉/评价
            viewHolder.tv_tag1.setVisibility(View.VISIBLE);
            viewHolder.tv_static.setText("待评价");
            viewHolder.tv_no_order.setVisibility(View.GONE);
            viewHolder.ll_yes_order.setVisibility(View.VISIBLE);
            viewHolder.tv_tag1.setText("投诉建议");
            viewHolder.tv_tag2.setText("我要评价");
            viewHolder.tv_tag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();

                    Intent intent = new Intent(context,SuggestActivity.class);
                    intent.putExtra("id",orders.get(tag).getId());
                    intent.putExtra("tag","order");
                    context.startActivity(intent);
                }
            });
            viewHolder.tv_tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();

                    Intent intent = new Intent(context,ToCommentActivity.class);
                    intent.putExtra("id",orders.get(tag).getId());
                    intent.putExtra("tag","order");
                    context.startActivity(intent);
                }
            });
        }else if (order_state.equals("7")){//已完成-----投诉/查看评价
            viewHolder.tv_no_order.setVisibility(View.GONE);
            viewHolder.ll_yes_order.setVisibility(View.VISIBLE);
            viewHolder.tv_tag1.setVisibility(View.VISIBLE);
            viewHolder.tv_tag2.setVisibility(View.VISIBLE);
            viewHolder.tv_static.setText("已完成");
            viewHolder.tv_tag1.setText("投诉建议");
            viewHolder.tv_tag2.setText("查看评价");
            viewHolder.tv_tag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();

                    Intent intent = new Intent(context,SuggestActivity.class);
                    intent.putExtra("id",orders.get(tag).getId());
                    intent.putExtra("tag","order");
                    context.startActivity(intent);
                }
            });
            viewHolder.tv_tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();

                    Intent intent = new Intent(context,LookCommentActivity.class);
                    intent.putExtra("id",orders.get(tag).getId());
                    intent.putExtra("tag","order");
                    context.startActivity(intent);
                }
            });
        }else if (order_state.equals("8")){//已取消-----删除订单
            viewHolder.tv_static.setText("已取消");
            viewHolder.tv_no_order.setText("该订单已取消！");
            viewHolder.tv_no_order.setVisibility(View.VISIBLE);
            viewHolder.ll_yes_order.setVisibility(View.GONE);
            viewHolder.tv_tag1.setVisibility(View.GONE);
            viewHolder.tv_tag2.setText("删除订单");
            viewHolder.tv_tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    String id = orders.get(tag).getId();

                    deleteOrder(tag, id);
                }
            });
        }else {
            viewHolder.tv_tag1.setVisibility(View.VISIBLE);
            viewHolder.tv_static.setText("系统错误");
            viewHolder.tv_no_order.setText("未找到该订单！");
        }

        // the courier's details are only shown once the order has been taken
        if (order_state.equals("1") || order_state.equals("2") || order_state.equals("3") || order_state.equals("8") ){
            // This block sets visibility again after the branches above, so it decides the final
            // state. Codes 1, 2, 3 and 8 show the message and hide the courier panel. Every other
            // code, unknown ones included, shows the panel, so state "5" shows the courier's
            // avatar, name, id, phone and rating counts.
            viewHolder.tv_no_order.setVisibility(View.VISIBLE);
            viewHolder.ll_yes_order.setVisibility(View.GONE);
            // No courier yet, so the row shows the stock avatar instead of a network image.
            viewHolder.civ_avatar.setBackgroundResource(R.mipmap.icon_avatar);
        }else {
            viewHolder.tv_no_order.setVisibility(View.GONE);
            viewHolder.ll_yes_order.setVisibility(View.VISIBLE);

            // Builds the full image URL from the photo field and uses icon_empty as the fallback
            // drawable.
            ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(item.getPhoto()), viewHolder.civ_avatar, R.mipmap.icon_empty);
            viewHolder.tv_nick_name.setText(item.getNickname());
            viewHolder.tv_userid.setText("ID:"+item.getSid());
            viewHolder.tv_tel.setText(item.getMobile());
            // The counts are appended directly to the labels, so 12 good ratings shows as "好评12".
            viewHolder.tv_praise.setText("好评"+item.getHao());
            viewHolder.tv_bad.setText("差评"+item.getCha());
        }

        String price = item.getMoneycount();
        String freight = item.getFreight();//元金额
        String moneydesc = item.getMoneydesc();//悬赏金额/退费金额
        String type = item.getOrder_state();//==2送购 type=1购送

        // Turns a null type into "" so the equals checks below cannot throw; an empty type then
        // takes the else branch.
        if(TextUtils.isEmpty(type)){
            type = "";
        }else {
            type = item.getOrder_state();
        }

        viewHolder.tv_shoumai_money.setText(moneydesc);
        // The icon order follows the errand type: type "2" puts the red pin on address1 and the
        // blue pin on address2. Any other value, including "1" or "", puts blue on address1 and
        // red on address2.
        if (type.equals("2")){//送购
            Drawable drawable1 = context.getResources().getDrawable(R.mipmap.ic_loc_red_null);
            Drawable drawable2 = context.getResources().getDrawable(R.mipmap.ic_loc_blue_null);
            viewHolder.tv_address1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            viewHolder.tv_address2.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);

            // 5 dp is converted to pixels so the gap between pin and text matches across screen
            // densities.
            viewHolder.tv_address1.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 5));
            viewHolder.tv_address2.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 5));
        }else {//购送
            Drawable drawable1 = context.getResources().getDrawable(R.mipmap.ic_loc_blue_null);
            Drawable drawable2 = context.getResources().getDrawable(R.mipmap.ic_loc_red_null);
            viewHolder.tv_address1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            viewHolder.tv_address2.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);

            viewHolder.tv_address1.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 5));
            viewHolder.tv_address2.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 5));
        }
        // Location and address are joined with no separator, and both the buy and put descriptions
        // must be non-null here.
        viewHolder.tv_address1.setText(item.getBuydesc().getLocation()+item.getBuydesc().getAddress());
        viewHolder.tv_address2.setText(item.getPutdesc().getLocation()+item.getPutdesc().getAddress());
        // tv_tuifei displays the freight value, while tv_shoumai_money above shows moneydesc.
        viewHolder.tv_tuifei.setText(item.getFreight());
        viewHolder.tv_time.setText(item.getPut_time());

        return convertView;
    }


    /**
     * Posts a delete request for the order with this id and, on success, removes the order from
     * the shared list and redraws the rows.
     */
    private void deleteOrder(final int tag, String id) {
        // The order is captured before the request so the success callback removes that object,
        // even if positions shift while the request is in flight.
        final OrderUserInfo item = orders.get(tag);
        RequestParams params = new RequestParams(HttpConstant.DELETE_ORDER);
        // The session token comes from the cache under "token"; if none is stored it is null and
        // is still sent as a body parameter.
        String token = CacheUtils.getString(context, "token", null);
        params.addBodyParameter("token",token);
        params.addBodyParameter("id",id);

        // The cast to Activity requires the adapter to be built with an Activity context, or this
        // throws ClassCastException.
        HttpFactory.getInstance().post((Activity)context,params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                // Removing by object rather than index means a stale tag cannot remove a different
                // order.
                orders.remove(item);
                notifyDataSetChanged();
                ToastUtil.show("成功");
            }
        });
    }
    /**
     * Posts a cancel request for the order and, on success, marks the captured order as cancelled
     * locally instead of removing it.
     */
    private void cancelOrder(final int tag, String id) {
        final OrderUserInfo item = orders.get(tag);
        RequestParams params = new RequestParams(HttpConstant.CANCEL_ORDER);
        String token = CacheUtils.getString(context, "token", null);
        params.addBodyParameter("token",token);
        params.addBodyParameter("id",id);

        HttpFactory.getInstance().post((Activity)context,params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                // Setting state "8" and calling notifyDataSetChanged makes getView redraw this row
                // with the cancelled message and a delete button, without a new fetch.
                item.setState("8");
                notifyDataSetChanged();
                ToastUtil.show("取消成功");
            }
        });
    }
    /**
     * Caches a row's child views in its tag so recycled rows skip findViewById lookups; tv_tag1
     * and tv_tag2 are the two action buttons, and ll_yes_order is the courier panel.
     */
    static class ViewHolder{
        public CircleImageView civ_avatar;
        public TextView tv_no_order;
        public TextView order_code;
        public TextView tv_nick_name;
        public TextView tv_userid;
        public TextView tv_tel;
        public TextView tv_praise;
        public TextView tv_bad;
        public TextView tv_static;
        public TextView tv_shoumai_money;
        public TextView tv_address1;
        public TextView tv_address2;
        public TextView tv_tuifei;
        public TextView tv_time;
        public TextView tv_tag1;
        public TextView tv_tag2;
        public LinearLayout ll_yes_order;
    }
}
