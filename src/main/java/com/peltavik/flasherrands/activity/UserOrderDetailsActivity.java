/*
 * Shows one order's full details: the assigned person's profile, the two addresses, the goods
 * description, tags and photos, and a breakdown of charges. initView reads the "orderID" extra,
 * and initData posts it with the cached token. On success it stores the result in orderInfo,
 * appends the money items to info and calls progressData to fill the views. When the request
 * finishes, priceRatio fetches a ratio into baoJia unless the order state is missing or "1". A
 * click on the profile row opens PaonanInfoActivity for the order's sid, and the call icon opens
 * the dialer with the order's mobile number.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.OrderMoneyInfoAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.OrderInfoDetails;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.view.CircleImageView;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 允许客户与跑男的的订单详情
 */

public class UserOrderDetailsActivity extends BaseActivity {
    private TextView tv_tishi;
    private LinearLayout ll_paonan;
    private CircleImageView civ_avatar;
    private TextView tv_nick_name;
    private TextView tv_userid;
    private TextView tv_tel;
    private TextView tv_praise;//好评
    private TextView tv_bad;//差评
    private ImageView iv_call;
    private ImageView iv_image1;
    private TextView tv_number1;
    private TextView address_tag1;
    private TextView tv_address1;
    private TextView tv_address_str1;
    private ImageView iv_image2;
    private TextView tv_number2;
    private TextView address_tag2;
    private TextView tv_address2;
    private TextView tv_address_str2;
    private TextView tv_googs_info;
    private TextView tv_goods_tag1;
    private TextView tv_goods_tag2;
    private TextView tv_goods_tag3;
    private TextView tv_goods_money;
    private TextView tv_baojia_money;
    private LinearLayout ll_googs_imgs;
    private ListView lv_listview;
    private TextView tv_count_money;
    private TextView tv_daishou_money;
    private String orderID;

    private LinearLayout ll_baojia;

    /**
     * Starts as an empty object so onFinished can read the order state even when no result has
     * been stored.
     */
    private OrderInfoDetails orderInfo = new OrderInfoDetails();

    /**
     * Backing list for the charges adapter. The detail request fills it once, and progressData
     * hands it to OrderMoneyInfoAdapter.
     */
    private ArrayList<OrderInfoDetails.MoneydescBean.DataBean> info = new ArrayList<>();

    private ImageView iv_googs1;
    private ImageView iv_googs2;
    private ImageView iv_googs3;
    private float baoJia;//跑男报价比例

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paotui_details;
    }

    @Override
    protected void initView() {
        // Sent as the id of the detail request; it is null if the extra is absent.
        orderID = getIntent().getStringExtra("orderID");

        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        ll_paonan = (LinearLayout) findViewById(R.id.ll_paonan);
        civ_avatar = (CircleImageView) findViewById(R.id.civ_avatar);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        tv_userid = (TextView) findViewById(R.id.tv_userid);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        tv_bad = (TextView) findViewById(R.id.tv_bad);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        iv_image1 = (ImageView) findViewById(R.id.iv_image1);
        tv_number1 = (TextView) findViewById(R.id.tv_number1);
        address_tag1 = (TextView) findViewById(R.id.address_tag1);
        tv_address1 = (TextView) findViewById(R.id.tv_address1);
        tv_address_str1 = (TextView) findViewById(R.id.tv_address_str1);
        iv_image2 = (ImageView) findViewById(R.id.iv_image2);
        tv_number2 = (TextView) findViewById(R.id.tv_number2);
        address_tag2 = (TextView) findViewById(R.id.address_tag2);
        tv_address2 = (TextView) findViewById(R.id.tv_address2);
        tv_address_str2 = (TextView) findViewById(R.id.tv_address_str2);
        tv_googs_info = (TextView) findViewById(R.id.tv_googs_info);
        tv_goods_tag1 = (TextView) findViewById(R.id.tv_goods_tag1);
        tv_goods_tag2 = (TextView) findViewById(R.id.tv_goods_tag2);
        tv_goods_tag3 = (TextView) findViewById(R.id.tv_goods_tag3);
        tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
        tv_baojia_money = (TextView) findViewById(R.id.tv_baojia_money);
        ll_googs_imgs = (LinearLayout) findViewById(R.id.ll_googs_imgs);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        tv_count_money = (TextView) findViewById(R.id.tv_count_money);
        tv_daishou_money = (TextView) findViewById(R.id.tv_daishou_money);

        ll_baojia = (LinearLayout) findViewById(R.id.ll_baojia);

        iv_googs1 = (ImageView) findViewById(R.id.iv_googs1);
        iv_googs2 = (ImageView) findViewById(R.id.iv_googs2);
        iv_googs3 = (ImageView) findViewById(R.id.iv_googs3);
    }

    @Override
    protected void initListener() {
        ll_paonan.setOnClickListener(this);
        iv_call.setOnClickListener(this);
        tv_tishi.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("跑腿详情");
        RequestParams params = new RequestParams(HttpConstant.ORDER_INFO_DETAILS);
        String token = CacheUtils.getString(this, "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", orderID);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<OrderInfoDetails>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<OrderInfoDetails> response) {
                orderInfo = response.getResultCode();
                // Appends rather than replaces, reading getMoneydesc().getData() from the same
                // result stored on the line above.
                info.addAll(response.getResultCode().getMoneydesc().getData());
                progressData();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The null check comes first so equals is never called on a missing state. State
                // "1" also skips the ratio request.
                if (orderInfo.getOrder_state() != null && !orderInfo.getOrder_state().equals("1")) {//请求失败时没有订单
                    priceRatio();
                }
            }
        });
    }

    /**
     * 请求跑男的报价比例
     */
    private void priceRatio() {
        // Only the endpoint is set; no token or order id is sent with this request.
        RequestParams params = new RequestParams(HttpConstant.BAO_JIA);
        // The result string is parsed as a float. A non-numeric string makes Float.parseFloat
        // throw NumberFormatException, and a null makes it throw NullPointerException.
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                //跑男报价比例
                baoJia = Float.parseFloat(response.getResultCode());
            }
        });
    }

    private void progressData() {
        orderInfo.getOrder_state();

        String sid = orderInfo.getSid();
        // The hint shows only when the order's sid is empty or null; any sid hides it.
        if (TextUtils.isEmpty(sid)) {
            tv_tishi.setVisibility(View.VISIBLE);
        } else {
            tv_tishi.setVisibility(View.GONE);
        }
        ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(orderInfo.getPhoto()), civ_avatar, R.mipmap.icon_empty);
        tv_nick_name.setText(orderInfo.getNickname());
        tv_userid.setText("ID:" + orderInfo.getId());
        tv_tel.setText(orderInfo.getMobile());
        tv_praise.setText("好评" + orderInfo.getHao());
        tv_bad.setText("差评" + orderInfo.getCha());
        // putdesc fills the first address block and buydesc the second. Both must be non-null,
        // because their getters are called without checks.
        ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(orderInfo.getPutdesc().getPicture()), iv_image1, R.mipmap.icon_empty);
        ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(orderInfo.getBuydesc().getPicture()), iv_image2, R.mipmap.icon_empty);
        tv_number1.setText(orderInfo.getPutdesc().getPhone());
        tv_number2.setText(orderInfo.getBuydesc().getPhone());
        tv_address1.setText(orderInfo.getPutdesc().getAddress());
        tv_address2.setText(orderInfo.getBuydesc().getAddress());
        tv_address_str1.setText(orderInfo.getPutdesc().getLocation());
        tv_address_str2.setText(orderInfo.getBuydesc().getLocation());


        String tag1 = "";
        String tag2 = "";
        // The order state, which must be non-null here, picks the address labels and which fee
        // lines show. State "1" uses the receive and buy labels and hides the insurance and
        // collected-amount lines. State "2" uses the pickup and delivery labels and shows the
        // collected amount from moneydesc every plus the insurance fee. State "3" uses the receive
        // and pickup labels, shows insurance and hides the collected amount. Any other state
        // leaves both labels empty.
        if (orderInfo.getOrder_state().equals("1")) {
            tag1 = "收货地址";
            tag2 = "买货地址";
            tv_baojia_money.setVisibility(View.GONE);
            tv_daishou_money.setVisibility(View.GONE);
        } else if (orderInfo.getOrder_state().equals("2")) {
            tag1 = "取货地址";
            tag2 = "送货地址";
            tv_daishou_money.setText(orderInfo.getMoneydesc().getEvery());//待收款
            tv_baojia_money.setText("保价费用:" + orderInfo.getBaojia());
        } else if (orderInfo.getOrder_state().equals("3")) {
            tag1 = "收货地址";
            tag2 = "取货地址";
            tv_baojia_money.setText("保价费用:" + orderInfo.getBaojia());
            tv_daishou_money.setVisibility(View.GONE);

        }
        address_tag1.setText(tag1);
        address_tag2.setText(tag2);

        tv_googs_info.setText(orderInfo.getNote());//物品描述
        String goods_money = orderInfo.getGoods_money();//物品价值
        // An empty or null value is shown as zero, for example "" becomes "物品价值0元".
        if (TextUtils.isEmpty(goods_money)) {
            goods_money = "0";
        }
        tv_goods_money.setText("物品价值" + goods_money + "元");

        //标签
        int size = orderInfo.getLab().size();
        if (size == 1) {
            tv_goods_tag1.setVisibility(View.VISIBLE);
            tv_goods_tag1.setText(orderInfo.getLab().get(0).getName());
        } else if (size == 2) {
            tv_goods_tag1.setVisibility(View.VISIBLE);
            tv_goods_tag1.setText(orderInfo.getLab().get(0).getName());
            tv_goods_tag2.setVisibility(View.VISIBLE);
            tv_goods_tag2.setText(orderInfo.getLab().get(1).getName());
        } else if (size == 3) {
            tv_goods_tag1.setVisibility(View.VISIBLE);
            tv_goods_tag1.setText(orderInfo.getLab().get(0).getName());
            tv_goods_tag2.setVisibility(View.VISIBLE);
            tv_goods_tag2.setText(orderInfo.getLab().get(1).getName());
            tv_goods_tag3.setVisibility(View.VISIBLE);
            tv_goods_tag3.setText(orderInfo.getLab().get(2).getName());
        }

        // Loads up to three photos, one per image view, in list order, and ignores any extra
        // photos. A null or empty list hides the whole photo row.
        if (orderInfo.getGoods() != null) {
            int size1 = orderInfo.getGoods().size();
            if (size1 > 0) {
                ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(orderInfo.getGoods().get(0)), iv_googs1, R.mipmap.icon_empty);
            }
            if (size1 > 1) {
                ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(orderInfo.getGoods().get(1)), iv_googs2, R.mipmap.icon_empty);
            }
            if (size1 > 2) {
                ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(orderInfo.getGoods().get(2)), iv_googs3, R.mipmap.icon_empty);
            }
            if (size1 == 0) {
                ll_googs_imgs.setVisibility(View.GONE);
            }
        } else {
            ll_googs_imgs.setVisibility(View.GONE);
        }

        // The adapter gets the info list that the success callback filled just before calling this
        // method.
        lv_listview.setAdapter(new OrderMoneyInfoAdapter(this, info));
        // moneycount is appended to the total label as given, with no formatting.
        tv_count_money.setText("合计" + orderInfo.getMoneydesc().getMoneycount());
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_paonan:
                //跑男详情
                Intent intent = new Intent(this, PaonanInfoActivity.class);
                // Passes the sid from the loaded order. Before the load finishes, it comes from
                // the empty placeholder.
                intent.putExtra("sid", orderInfo.getSid());
                startActivity(intent);
                break;
            case R.id.iv_call:
                //直接跳转到拨号界面
                Intent intents = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the number and waits for the user. resolveActivity
                // skips the start when no dialer exists, which would otherwise throw
                // ActivityNotFoundException.
                intents.setData(Uri.parse("tel:" + orderInfo.getMobile()));
                if (intents.resolveActivity(getPackageManager()) != null) {
                    startActivity(intents);
                }

                break;

        }
    }
}
