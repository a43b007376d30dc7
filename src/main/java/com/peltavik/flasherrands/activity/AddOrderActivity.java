/*
 * Collects one or more delivery destinations for a single pickup point, whose coordinates arrive
 * as extras. Each list row is a BigOrderBean. The adapter is expected to call obtainPosition
 * before opening an address screen, goods screen or the time popup, so results in onActivityResult
 * and gettime land on that row. planRoute asks for a driving route from the pickup point to the
 * row's address and stores the first route's length in kilometres. submit checks that every row
 * has an address, a distance and a price, then returns the whole list as the "data" extra.
 */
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
import com.peltavik.flasherrands.utils.ReceiveTimeUtils;

import java.util.ArrayList;

/**
 * 功能:帮我送，一个发货地址送到多个收货地址；填好的订单交回 HandleActivity 计价、提交
 */

public class AddOrderActivity extends BaseActivity {

    private ListView lv_listview;
    private TextView tv_add;        //再加一个收货地址
    private TextView tv_submit;     //确定

    /**
     * Starts with one empty row, and every row must be complete before submit returns.
     */
    private ArrayList<BigOrderBean> orders = new ArrayList<>();
    private AddOrdersAdapter adapter;
    /**
     * Shared cursor, set by obtainPosition and read by gettime and onActivityResult. A result
     * always applies to the row most recently reported.
     */
    private int position;           //正在填写的订单
    private double start_latitude, start_longitude;  //发货地址，来自 HandleActivity

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_order;
    }

    @Override
    protected void initView() {
        // Missing extras default to 0.
        start_latitude = getIntent().getDoubleExtra("start_latitude", 0);
        start_longitude = getIntent().getDoubleExtra("start_longitude", 0);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        tv_add = (TextView) findViewById(R.id.tv_add);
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
        // Receives the chosen time text and stores it on the row recorded by obtainPosition.
        orders.get(position).setPut_time(time);
        adapter.notifyDataSetChanged();
    }

    /**
     * 规划发货地址到这个收货地址的路线，得到距离（公里）
     */
    public void planRoute(int position) {
        // Captured so the asynchronous route callback writes to this row even if position changes
        // in the meantime.
        final BigOrderBean order = orders.get(position);
        LatLng start = new LatLng(start_latitude, start_longitude);
        // The row must already hold an address, because its coordinates are strings from
        // LocationActivity and parseDouble cannot read a null.
        LatLng end = new LatLng(Double.parseDouble(order.getStore_latitude()), Double.parseDouble(order.getStore_longitude()));
        RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // A null result, an error or an empty route list leaves the distance unset, so
                // submit keeps asking for a route.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
                        || result.getRouteLines() == null || result.getRouteLines().size() == 0) {
                    toast("暂未找到路线");
                    return;
                }
                // Route length comes in metres, and dividing by 1000.0f gives kilometres. For
                // example, 3250 becomes "3.25".
                order.setDistance(String.valueOf(result.getRouteLines().get(0).getDistance() / 1000.0f));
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
        // Only a driving search is issued, which is why the other route callbacks do nothing.
        search.drivingSearch(new DrivingRoutePlanOption()
                .from(PlanNode.withLocation(start)).to(PlanNode.withLocation(end)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or missing data leaves the row untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        BigOrderBean order = orders.get(position);
        // 1111 and 2222 are the request codes for the address and goods screens.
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
            // At most three image paths are kept. For example, two images fill files[0] and
            // files[1], and files[2] stays null.
            String[] files = new String[3];
            // The null check on imgs sits in the loop condition, so a missing list skips the loop
            // and all three slots stay null.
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
        // Refreshes the list so the row shows its new address or goods details.
        adapter.notifyDataSetChanged();
    }

    private void submit() {
        // Stops at the first incomplete row and reports only its first missing piece, checked in
        // the order address, route, goods.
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
        // Rows go back in the order they were added.
        setResult(RESULT_OK, new Intent().putExtra("data", orders));
        finish();
    }
}
