/*
 * Backs a list of the user's published errand orders. getView turns each order's state code into a
 * status label, two action buttons, and either a helper-info panel or a notice line. Button clicks
 * read the row position from the view tag and look the order up in the shared orders list. They
 * then either open another screen with the order's id, or post a request through HttpFactory.
 * Cancel and delete remove the order from that same list and call notifyDataSetChanged, so the
 * view redraws from the changed data. The context is cast to Activity for network calls and the
 * dialog, so passing any other Context fails with ClassCastException.
 */
package com.peltavik.flasherrands.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.activity.AddMoneyActivity;
import com.peltavik.flasherrands.activity.LookCommentActivity;
import com.peltavik.flasherrands.activity.PayMoneyActivity;
import com.peltavik.flasherrands.activity.SuggestActivity;
import com.peltavik.flasherrands.activity.ToCommentActivity;
import com.peltavik.flasherrands.bean.AlreadyPublish;
import com.peltavik.flasherrands.bean.LookRequestBean;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.utils.ToastUtil;
import com.peltavik.flasherrands.view.CircleImageView;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class AlreadyTaskAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same entries.
     * Cancel and delete remove items from it directly, which shifts later rows down by one.
     */
    private ArrayList<AlreadyPublish> orders;
    /**
     * Holds the most recently shown request dialog so its dismiss text can close it. Each
     * showDialog call replaces it.
     */
    private AlertDialog dialog;

    public AlreadyTaskAdapter(Context context, ArrayList<AlreadyPublish> orders) {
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
        // Row ids are positions, not order ids, so they change whenever an earlier order is
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child views are looked up only when a row is first inflated. A recycled row reuses the
        // holder kept in its tag, so any visibility, text or listener not set below keeps the
        // value from the order that last used that row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_already_task, null);
            viewHolder = new ViewHolder();
            viewHolder.civ_avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            viewHolder.tv_no_order = (TextView) convertView.findViewById(R.id.tv_no_order);
            viewHolder.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
            viewHolder.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
            viewHolder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
            viewHolder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
            viewHolder.tv_bad = (TextView) convertView.findViewById(R.id.tv_bad);
            viewHolder.tv_static = (TextView) convertView.findViewById(R.id.tv_static);
            viewHolder.tv_shoumai_money = (TextView) convertView.findViewById(R.id.tv_shoumai_money);
            viewHolder.tv_address1 = (TextView) convertView.findViewById(R.id.tv_address1);
            viewHolder.tv_task_info = (TextView) convertView.findViewById(R.id.tv_task_info);
            viewHolder.tv_tuifei = (TextView) convertView.findViewById(R.id.tv_tuifei);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
            viewHolder.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
            viewHolder.ll_yes_order = (LinearLayout) convertView.findViewById(R.id.ll_yes_order);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AlreadyPublish item = orders.get(position);
        //根据订单状态选择展示
        viewHolder.tv_tag1.setTag(position);
        viewHolder.tv_tag2.setTag(position);
        // The codes map to labels as follows: 1 awaiting payment, 2 or 3 awaiting a taker, 4 or 8
        // cancelled, 5 in progress, 6 awaiting review, 7 finished. The local is then overwritten
        // with that label for tv_static.
        String state = item.getState();
        if (state.equals("1")) {
            state = "待支付";
            viewHolder.tv_tag1.setVisibility(View.VISIBLE);
            viewHolder.tv_tag2.setVisibility(View.VISIBLE);
            viewHolder.tv_tag1.setText("取消订单");
            viewHolder.tv_tag2.setText("立即支付");
            viewHolder.tv_tag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index= (int) v.getTag();
                    final String id=orders.get(index).getId();
                    // The row is removed only inside cancleTask's success callback, not here.
                    cancleTask(index,id);
                }
            });
            viewHolder.tv_tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index= (int) v.getTag();
                    //支付订单
                    Intent intent = new Intent(context, PayMoneyActivity.class);
                    // Both from and tag are task here. The request dialog opens the same screen
                    // with from set to add and the request's tid in place of the order id.
                    intent.putExtra("id", orders.get(index).getId());
                    intent.putExtra("from", "task");
                    intent.putExtra("tag", "task");
                    context.startActivity(intent);
                }
            });
        }else if (state.equals("2") || state.equals("3")) {
            state = "待接单";
            viewHolder.tv_tag1.setVisibility(View.VISIBLE);
            viewHolder.tv_tag2.setVisibility(View.VISIBLE);
            viewHolder.tv_tag1.setText("取消订单");
            viewHolder.tv_tag2.setText("增加赏金");
            viewHolder.tv_tag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index= (int) v.getTag();
                    final String id=orders.get(index).getId();
                    //终止订单
                    cancleTask(index,id);
                }
            });
            viewHolder.tv_tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index= (int) v.getTag();
                    //增加赏金
                    Intent intent=new Intent(context, AddMoneyActivity.class);
                    // Opens the reward-increase screen for this order, with tag shangjin.
                    intent.putExtra("id",orders.get(index).getId());
                    intent.putExtra("tag","shangjin");
                    context.startActivity(intent);
                }
            });
        }else if(state.equals("4") || state.equals("8")){
            state = "已取消";
            // Cancelled orders hide the first button and offer only deletion through the second.
            viewHolder.tv_tag1.setVisibility(View.GONE);
            viewHolder.tv_tag2.setText("删除订单");
            viewHolder.tv_tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index= (int) v.getTag();
                    //删除订单
                    final String id=orders.get(index).getId();
                    deleteTask(index,id);
                }
            });
        }else if (state.equals("5")) {//进行中
            state = "进行中";
            viewHolder.tv_tag1.setVisibility(View.VISIBLE);
            viewHolder.tv_tag2.setVisibility(View.VISIBLE);
            viewHolder.tv_tag1.setText("查看请求");
            viewHolder.tv_tag2.setText("拨打电话");
            viewHolder.tv_tag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index= (int) v.getTag();
                    final String id=orders.get(index).getId();
                    lookRequest(index,id);
                }
            });
            viewHolder.tv_tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index= (int) v.getTag();
                    // ACTION_DIAL opens the dialer with the order's mobile filled in but does not
                    // place the call. resolveActivity returns null when no app can handle it, and
                    // in that case the click does nothing.
                    String moible = orders.get(index).getMobile();
                    Intent intents = new Intent(Intent.ACTION_DIAL);
                    intents.setData(Uri.parse("tel:" + moible));//tel:后面是移动电话
                    if (intents.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intents);
                    }
                }
            });
        }else if (state.equals("6")) {//待评判，可以投诉
            state = "待评价";
            viewHolder.tv_tag1.setVisibility(View.VISIBLE);
            viewHolder.tv_tag2.setVisibility(View.VISIBLE);
            viewHolder.tv_tag1.setText("投诉建议");
            viewHolder.tv_tag2.setText("我要评价");
            viewHolder.tv_tag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index= (int) v.getTag();
                    //投诉
                    Intent suggset = new Intent(context, SuggestActivity.class);
                    // Complaints pass the helper's staff id, while the review and view-review
                    // screens below receive the order id.
                    suggset.putExtra("id", orders.get(index).getStaff_id());
                    context.startActivity(suggset);
                }
            });
            viewHolder.tv_tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index= (int) v.getTag();
                    //评价
                    Intent comment = new Intent(context, ToCommentActivity.class);
                    comment.putExtra("id", orders.get(index).getId());
                    context.startActivity(comment);
                }
            });
        }else if (state.equals("7")) {
            state = "已完成";
            viewHolder.tv_tag1.setVisibility(View.VISIBLE);
            viewHolder.tv_tag2.setVisibility(View.VISIBLE);
            viewHolder.tv_tag1.setText("投诉建议");
            viewHolder.tv_tag2.setText("查看评价");
            viewHolder.tv_tag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index= (int) v.getTag();
                    //投诉
                    Intent suggset = new Intent(context, SuggestActivity.class);
                    suggset.putExtra("id", orders.get(index).getStaff_id());
                    context.startActivity(suggset);
                }
            });
            viewHolder.tv_tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index= (int) v.getTag();
                    //查看评价
                    Intent comment = new Intent(context, LookCommentActivity.class);
                    comment.putExtra("id", orders.get(index).getId());
                    context.startActivity(comment);
                }
            });
        }else{
            // For any other code, a toast appears on every bind of this row, and the raw code, not
            // a label, reaches tv_static.
            ToastUtil.show("订单错误");
        }

        viewHolder.tv_static.setText(state);
        // The same code is parsed as a number to choose the lower panel. A non-numeric state
        // throws NumberFormatException here.
        int state1=Integer.parseInt(item.getState());
        // Any value above 4 except 8 shows the helper's avatar, name, id, phone and praise and
        // complaint counts, so 5, 6 and 7 take this path. For example, 8 skips it and falls to the
        // final branch with the cancelled notice, as do 4, 0 and negative values.
        if (state1>4 && state1!=8) {
            //用户信息
            viewHolder.ll_yes_order.setVisibility(View.VISIBLE);
            viewHolder.tv_no_order.setVisibility(View.GONE);
            ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(item.getStaff_photo()), viewHolder.civ_avatar, R.mipmap.icon_empty);
            viewHolder.tv_nick_name.setText(item.getStaff_name());
            viewHolder.tv_userid.setText("ID" + item.getStaff_id());
            viewHolder.tv_tel.setText(item.getMobile());
            viewHolder.tv_praise.setText("好评" + item.getHao());
            viewHolder.tv_bad.setText("差评" + item.getCha());
        }else if(state1==1){
            if(!TextUtils.isEmpty(item.getTime_over())){
                // time_over is divided by 60 with integer truncation. For example, 900 and 959
                // both show 15, and 59 shows 0.
                int minutes=Integer.parseInt(item.getTime_over());
                int minute=minutes/60;
                viewHolder.tv_no_order.setText(minute+"分钟未支付将自动取消订单!");
            }else{
                // With no time_over, the same notice is shown with no number before it.
                viewHolder.tv_no_order.setText("分钟未支付将自动取消订单!");
            }
            viewHolder.ll_yes_order.setVisibility(View.GONE);
            viewHolder.tv_no_order.setVisibility(View.VISIBLE);
        }else if(state1==2 || state1==3){
            // States 2 and 3 hide the helper panel, since no helper has taken the order yet.
            viewHolder.ll_yes_order.setVisibility(View.GONE);
            viewHolder.tv_no_order.setVisibility(View.VISIBLE);
            viewHolder.tv_no_order.setText("请稍等已发送订单等待接单ing!");
        }else{
            viewHolder.ll_yes_order.setVisibility(View.GONE);
            viewHolder.tv_no_order.setVisibility(View.VISIBLE);
            viewHolder.tv_no_order.setText("该订单已经取消!");
        }



        //需求信息
        viewHolder.tv_address1.setText(item.getUser_location() + item.getUser_address());
        viewHolder.tv_tuifei.setText(item.getMoney());
        viewHolder.tv_task_info.setText(item.getNote());
        viewHolder.tv_time.setText(item.getGettime() + "小时完成");
        return convertView;
    }

    /**
     * 查看请求
     */
    private void lookRequest(final int index,String id) {
        // Posts the order id with the login token that CacheUtils holds under the key token, or
        // null when none is cached.
        RequestParams params = new RequestParams(HttpConstant.VIEW_REQUEST);
        String token = CacheUtils.getString(context, "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        HttpFactory.getInstance().post((Activity) context, params, new HttpListener<GsonObjModel<LookRequestBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<LookRequestBean> response) {
                // Only the success callback is overridden, so the dialog appears only when the
                // server reports success.
                final LookRequestBean resultCode = response.getResultCode();
                showDialog(resultCode);

            }
        });
    }


    /**
     * The dialog is shown before its buttons are wired. The confirm text opens PayMoneyActivity
     * with the request's tid and from set to add, and it leaves the dialog open. Only the dismiss
     * text closes the dialog, through the shared field.
     */
    private void showDialog(final LookRequestBean resultCode) {
        Activity activity = (Activity) context;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_view_request, null);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_dismiss = (TextView) view.findViewById(R.id.tv_dismiss);
        TextView tv_quer_pay = (TextView) view.findViewById(R.id.tv_quer_pay);
        dialog = new AlertDialog.Builder(activity).setView(view).show();
        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_quer_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayMoneyActivity.class);
                intent.putExtra("id", resultCode.getTid());
                intent.putExtra("from", "add");
                intent.putExtra("tag", "task");
                context.startActivity(intent);
            }
        });
        // Money and time are shown with yuan and hours units appended.
        tv_money.setText(resultCode.getMoney() + "元");
        tv_time.setText(resultCode.getTime() + "个小时");

    }

    //删除订单
    private void deleteTask(final int index, String id) {
        // The order object is captured now, so the callback removes this object even if other rows
        // have moved by the time the reply arrives. Removing by the stored index could instead hit
        // a different order.
        final AlreadyPublish item = orders.get(index);
        RequestParams params = new RequestParams(HttpConstant.DELETE_TASK);
        String token = CacheUtils.getString(context, "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);

        HttpFactory.getInstance().post((Activity) context, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                // Removes by object and then redraws. Later rows get fresh position tags when they
                // rebind.
                orders.remove(item);
                notifyDataSetChanged();
                ToastUtil.show("删除成功");
            }
        });

    }

    //取消订单
    private void cancleTask(final int index, String id) {
        // Follows the same flow as deleteTask but posts to CANCEL_TASK. A cancelled order is
        // removed from this list, not redrawn with the cancelled state.
        final AlreadyPublish item = orders.get(index);
        RequestParams params = new RequestParams(HttpConstant.CANCEL_TASK);
        String token = CacheUtils.getString(context, "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);

        HttpFactory.getInstance().post((Activity) context, params, new HttpListener<GsonObjModel<ArrayList<String>>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<ArrayList<String>> response) {
                orders.remove(item);
                notifyDataSetChanged();
                ToastUtil.show("取消成功");
            }
        });

    }

    /**
     * Caches one row's child views and is stored as the row view's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        public CircleImageView civ_avatar;
        public TextView tv_nick_name, tv_userid, tv_tel, tv_praise, tv_bad, tv_static;
        public TextView tv_shoumai_money, tv_address1, tv_task_info, tv_tuifei, tv_time, tv_tag1, tv_tag2;
        public LinearLayout ll_yes_order;
        public TextView tv_no_order;
    }
}
