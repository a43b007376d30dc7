package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.AddOrdersAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.BigOrderBean;
import com.peltavik.flasherrands.bean.CountOrderBean;
import com.peltavik.flasherrands.bean.MaxOrderBean;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ReceiveTimeUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 功能:帮我送，一个发货地址送到多个收货地址
 */

public class AddOrderActivity extends BaseActivity {

    private ListView lv_listview;
    private TextView tv_add;        //再加一个收货地址
    private TextView tv_describe;   //最远距离和预计时间
    private TextView tv_money;      //合计
    private TextView tv_submit;     //提交订单

    private ArrayList<BigOrderBean> orders = new ArrayList<>();
    private AddOrdersAdapter adapter;
    private int position;           //正在填写的订单
    private String token;
    private BigDecimal sum = BigDecimal.ZERO;

    //发货信息，来自 HandleActivity
    private String user_phone;
    private String user_location;
    private String user_address;
    private File user_picture;
    private double start_latitude, start_longitude;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_order;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        user_phone = intent.getStringExtra("usre_phone");
        user_location = intent.getStringExtra("user_location");
        user_address = intent.getStringExtra("user_address");
        user_picture = (File) intent.getSerializableExtra("user_picture");
        start_latitude = intent.getDoubleExtra("start_latitude", 0);
        start_longitude = intent.getDoubleExtra("start_longitude", 0);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        tv_add.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("帮我送");
        token = CacheUtils.getString(this, "token", null);
        orders.add(new BigOrderBean());
        adapter = new AddOrdersAdapter(this, orders);
        lv_listview.setAdapter(adapter);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                orders.add(new BigOrderBean());
                adapter.notifyDataSetChanged();
                refreshMoney();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * 记下正在填写的订单
     */
    public void obtainPosition(int position) {
        this.position = position;
    }

    /**
     * 选择取货时间
     */
    public void showTimePopup() {
        ReceiveTimeUtils.showPopwindow(this);
    }

    public void gettime(String time) {
        orders.get(position).setPut_time(time);
        adapter.notifyDataSetChanged();
    }

    /**
     * 规划发货地址到这个收货地址的路线，得到距离（公里）
     */
    public void planRoute(int position) {
        final BigOrderBean order = orders.get(position);
        LatLng start = new LatLng(start_latitude, start_longitude);
        LatLng end = new LatLng(Double.parseDouble(order.getStore_latitude()), Double.parseDouble(order.getStore_longitude()));
        RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
                        || result.getRouteLines() == null || result.getRouteLines().size() == 0) {
                    toast("暂未找到路线");
                    return;
                }
                order.setDistance(String.valueOf(result.getRouteLines().get(0).getDistance() / 1000.0f));
                refreshMoney();
            }

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
        search.drivingSearch(new DrivingRoutePlanOption()
                .from(PlanNode.withLocation(start)).to(PlanNode.withLocation(end)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        BigOrderBean order = orders.get(position);
        if (requestCode == 1111) {//收货地址
            order.setStore_location(data.getStringExtra("address"));
            order.setStore_address(data.getStringExtra(AddressInfoActivity.ADDRESSSTR));
            order.setStore_phone(data.getStringExtra("phone"));
            order.setStore_picture(data.getStringExtra("file"));
            order.setStore_latitude(data.getStringExtra("latitude"));
            order.setStore_longitude(data.getStringExtra("longitude"));
            //地址变了，路线要重新确定
            order.setDistance(null);
        } else if (requestCode == 2222) {//物品信息
            order.setNote(data.getStringExtra(SongGoodsActivity.INFO));
            ArrayList<String> imgs = data.getStringArrayListExtra(SongGoodsActivity.IMG);
            String[] files = new String[3];
            for (int i = 0; imgs != null && i < imgs.size() && i < 3; i++) {
                files[i] = imgs.get(i);
            }
            order.setGoods_file1(files[0]);
            order.setGoods_file2(files[1]);
            order.setGoods_file3(files[2]);
            order.setLab(data.getStringExtra(SongGoodsActivity.TAG));
            order.setGoods_money(data.getStringExtra("googs_money"));
            order.setAdd_money(data.getStringExtra("jiajia"));
            order.setRedbag_id(data.getStringExtra("redId"));
            order.setIs_tpf(data.getStringExtra("isDaofu"));
            order.setCollection(data.getStringExtra("daishou"));
            order.setPrice(data.getStringExtra("price"));
        }
        adapter.notifyDataSetChanged();
        refreshMoney();
    }

    /**
     * 合计各订单的价格；都填好后计算最远距离和预计时间
     */
    private void refreshMoney() {
        sum = BigDecimal.ZERO;
        boolean ready = true;
        String price = "";
        String juli = "";
        for (int i = 0; i < orders.size(); i++) {
            BigOrderBean order = orders.get(i);
            if (TextUtils.isEmpty(order.getPrice()) || TextUtils.isEmpty(order.getDistance())) {
                ready = false;
            } else {
                sum = sum.add(new BigDecimal(order.getPrice()));
            }
            price = price + order.getPrice() + (i == orders.size() - 1 ? "" : ",");
            juli = juli + order.getDistance() + (i == orders.size() - 1 ? "" : ",");
        }
        tv_money.setText("合计:" + sum.toPlainString() + "元");
        if (ready) {
            countPrice(price, juli);
        } else {
            tv_describe.setText("");
        }
    }

    private void countPrice(String price, String juli) {
        RequestParams params = new RequestParams(HttpConstant.COUNT_ORDER_PRICE);
        params.addBodyParameter("token", token);
        params.addBodyParameter("price", price);
        params.addBodyParameter("juli", juli);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<CountOrderBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<CountOrderBean> response) {
                tv_describe.setText("最远" + response.getResultCode().getDistance() + "公里，接单后预计" + response.getResultCode().getTime() + "分钟能够送达");
            }
        });
    }

    private void submit() {
        for (int i = 0; i < orders.size(); i++) {
            BigOrderBean order = orders.get(i);
            if (TextUtils.isEmpty(order.getStore_location())) {
                toast("请您完善收货地址信息");
                return;
            } else if (TextUtils.isEmpty(order.getDistance())) {
                toast("请您先确定路线");
                return;
            } else if (TextUtils.isEmpty(order.getPrice())) {
                toast("请您完善物品信息");
                return;
            }
        }
        RequestParams params = new RequestParams(HttpConstant.SONG_ADD_ORDER);
        params.addBodyParameter("sum_money", sum.toPlainString());
        params.addBodyParameter("token", token);
        params.addBodyParameter("usre_phone", user_phone);
        params.addBodyParameter("user_location", user_location);
        params.addBodyParameter("user_address", user_address);
        //发货地址经纬度
        params.addBodyParameter("user_longitude", String.valueOf(start_longitude));
        params.addBodyParameter("user_latitude", String.valueOf(start_latitude));
        if (user_picture != null && user_picture.getAbsolutePath().length() > 2) {
            params.addBodyParameter("user_picture", user_picture);
        }
        String store = "";
        for (int i = 0; i < orders.size(); i++) {
            BigOrderBean o = orders.get(i);
            String data = o.getStore_phone() + "|i_i|" + o.getStore_location() + "|i_i|" + o.getStore_address() + "|i_i|" + o.getStore_longitude() + "|i_i|" + o.getStore_latitude() + "|i_i|" + o.getPut_time() + "|i_i|" + o.getNote() + "|i_i|" + o.getGoods_money() + "|i_i|" + o.getAdd_money() + "|i_i|" + o.getIs_tpf() + "|i_i|" + o.getCollection() + "|i_i|" + o.getRedbag_id() + "|i_i|" + o.getLab() + "|i_i|" + o.getDistance();
            store = store + data + (i == orders.size() - 1 ? "" : "|_|");
            if (!TextUtils.isEmpty(o.getStore_picture())) {
                params.addBodyParameter("store_picture" + (i + 1), new File(o.getStore_picture()));
            }
            if (!TextUtils.isEmpty(o.getGoods_file1())) {
                params.addBodyParameter("goods" + (i + 1) + "_file1", new File(o.getGoods_file1()));
            }
            if (!TextUtils.isEmpty(o.getGoods_file2())) {
                params.addBodyParameter("goods" + (i + 1) + "_file2", new File(o.getGoods_file2()));
            }
            if (!TextUtils.isEmpty(o.getGoods_file3())) {
                params.addBodyParameter("goods" + (i + 1) + "_file3", new File(o.getGoods_file3()));
            }
        }
        params.addBodyParameter("store", store);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<MaxOrderBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<MaxOrderBean> response) {
                MaxOrderBean maxOrderBean = response.getResultCode();
                if (maxOrderBean.getSum().equals("0")) {
                    toast("下单成功");
                    finish();
                } else {
                    List<String> ids = maxOrderBean.getIds();
                    String s = "";
                    for (int i = 0; i < ids.size(); i++) {
                        s = s + ids.get(i) + (i == ids.size() - 1 ? "" : ",");
                    }
                    Intent intent = new Intent(AddOrderActivity.this, PayMoneyActivity.class);
                    intent.putExtra("id", s);
                    intent.putExtra("from", "several");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
