/*
 * Places an errand order in one of three modes, chosen by the "from" intent extra: "mai", "qu" or
 * "song". initView sets the mode's labels, and initData starts a one-shot location fix, then
 * fetches the city weather and, once that request finishes, the nearby couriers. The user fills in
 * two addresses through AddressInfoActivity and goods details through GoodsInfoActivity, and the
 * results land in onActivityResult. When both addresses are set, planRoute asks for a driving
 * route; its callback draws the route and asks the server for a price and time estimate, and
 * tv_submit posts the order and opens a payment screen. In "song" mode AddOrderActivity can
 * instead return a list of orders, which sets isBig so that submit goes through submitBigOrder;
 * mBaidumap is set to null on pause and fetched again on resume.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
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
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.BigOrderBean;
import com.peltavik.flasherrands.bean.CityWeatherBean;
import com.peltavik.flasherrands.bean.CountMoneyBean;
import com.peltavik.flasherrands.bean.CountOrderBean;
import com.peltavik.flasherrands.bean.MaxOrderBean;
import com.peltavik.flasherrands.bean.NearManBean;
import com.peltavik.flasherrands.bean.OrderMoneyBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.DrivingRouteOverlay;
import com.peltavik.flasherrands.utils.HandlerTimeUtils;
import com.peltavik.flasherrands.utils.OverlayManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class HandleActivity extends BaseActivity implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

    private LinearLayout ll_time;//收货时间
    private LinearLayout ll_address;//顶部布局
    private LinearLayout ll_submit;//提交订单布局
    private LinearLayout ll_googs_info;//商品信息
    private LinearLayout ll_googs;
    private LinearLayout ll_mai;

    private TextView add_order;//添加订单
    private TextView tv_address1;//发货位置
    private TextView tv_address2;//收货位置
    private TextView confirm1;//确定或更改按钮
    private TextView confirm2;//确定或更改按钮
    private TextView tv_address;//跑男数量
    private TextView tv_googs_info;//商品信息
    private TextView tv_money;
    private TextView tv_goods_money;//物品钱数
    private TextView text_info;//温馨提示
    private TextView tv_describe;//描述
    private TextView tv_submit;//提交订单
    private TextView tv_tishi;//温馨提示2
    private TextView tv_weather;//天气

    private LinearLayout ll_tianqi;//天气布局

    private MapView mp_mapview;
    private BaiduMap mBaidumap;

    private ImageView iv_myloc;  //移动到自己定位
    private LocationClient mLocClient;
    private BitmapDescriptor geo;
    private View popup;
    //百度地图
    //----------百度地图定位----------------------------------------------
    public BDLocationListener myListener = new HandleActivity.MyLocationListener();
    /**
     * Point sent to getNear: first read from the cache in initData, then replaced by the map
     * centre each time the user finishes moving the map.
     */
    private String longtitude;
    private String latitude;
    /**
     * Detailed address texts from the "addressstr" result extra of AddressInfoActivity;
     * user_address belongs to the first address, store_address to the second.
     */
    private String user_address, store_address;
    /**
     * Replaced by a new instance each time a route is planned; results come back through this
     * activity's onGetDrivingRouteResult.
     */
    RoutePlanSearch mSearch = null;//路线规划

    private String label;//商品标签
    private String carInfo;//选择的车辆的情况
    private String goodsMoney;//输入的商品钱数
    /**
     * File paths returned by GoodsInfoActivity; submitOrder uploads them as files1, files2 and so
     * on.
     */
    private String[] goodsImgs;//选择的商品的图片
    private String note;//备注信息

    private String gujiUrl;//估计金额路径


    /**
     * Returned as the "tag" extra from GoodsInfoActivity; a non-empty value means goods info was
     * entered, which submitOrder requires and which makes a new route result re-run the price
     * estimate.
     */
    private String lableAndCar;//标签和车选项用于币的评估

    /**
     * Display addresses of the two ends; a non-empty value is what tells the address taps and
     * onActivityResult that an end has already been chosen.
     */
    private String address1, address2;
    private String phone1, phone2;
    private String city1, city2;
    private String citystr;
    private String token;
    /**
     * Coordinates of the first and second address, set from AddressInfoActivity results (the
     * second also from each returned big order); a longitude of 0 is treated as "not set yet" by
     * the route checks.
     */
    private double start_latitude, start_longitude;
    private double end_latitude, end_longitude;
    /**
     * Route endpoints rebuilt from the start and end coordinates before each driving search.
     */
    private PlanNode stNode, enNode;

    /**
     * Releases the map resources in a fixed order: stop location updates, clear the overlays, then
     * destroy the MapView. Each field is set to null afterwards, so a second call does nothing.
     */
    public void cleanMapData() {
        if (mLocClient != null) {
            // 退出时销毁定位
            mLocClient.stop();
            mLocClient = null;
        }
        if (mBaidumap != null) {
            mBaidumap.clear();
            mBaidumap = null;
        }
        if (mp_mapview != null) {
            mp_mapview.onDestroy();
            mp_mapview = null;
        }
        System.gc();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_handle;
    }

    private String from;//跳转意图
    private File user_picture, store_picture;

    @Override
    protected void initView() {
        // Empties the two cached keys each time this screen is built.
        CacheUtils.putString(getApplicationContext(), "redIndex", "");
        CacheUtils.putString(getApplicationContext(), "redPosition", "");
        mp_mapview = (MapView) findViewById(R.id.mp_mapview);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        tv_address1 = (TextView) findViewById(R.id.tv_address1);
        confirm1 = (TextView) findViewById(R.id.confirm1);
        tv_address2 = (TextView) findViewById(R.id.tv_address2);
        confirm2 = (TextView) findViewById(R.id.confirm2);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        ll_googs = (LinearLayout) findViewById(R.id.ll_googs);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_googs_info = (LinearLayout) findViewById(R.id.ll_googs_info);
        tv_googs_info = (TextView) findViewById(R.id.tv_googs_info);
        tv_money = (TextView) findViewById(R.id.tv_money);
        text_info = (TextView) findViewById(R.id.text_info);
        ll_mai = (LinearLayout) findViewById(R.id.ll_mai);
        tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_myloc = (ImageView) findViewById(R.id.iv_myloc);
        TextView tv_tag1 = (TextView) findViewById(R.id.tv_tag1);
        TextView tv_tag2 = (TextView) findViewById(R.id.tv_tag2);
        add_order = (TextView) findViewById(R.id.add_order);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        popup = View.inflate(this, R.layout.popup_layout, null);
        // Fixed size of 360 by 112 pixels for the inflated popup view.
        LinearLayout.LayoutParams ll_popup = new LinearLayout.LayoutParams(360, 112);
        popup.setLayoutParams(ll_popup);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_weather = (TextView) findViewById(R.id.tv_weather);
        ll_tianqi = (LinearLayout) findViewById(R.id.ll_tianqi);

        // Read once here; the submit and estimate requests send this value, while getNear reads it
        // again from the cache.
        token = CacheUtils.getString(HandleActivity.this, "token", null);
        Intent intent = getIntent();
        // The launching intent must carry this extra, because every mode check calls equals on it
        // directly. An unknown value leaves the default labels and no title.
        from = intent.getStringExtra("from");
        if (from.equals("mai")) {
            setTitle("帮我买");
            tv_tag1.setText("收");
            tv_tag2.setText("买");
            tv_tag1.setTextColor(getResources().getColor(R.color.blue));
            tv_tag2.setTextColor(getResources().getColor(R.color.theme_read));
        } else if (from.equals("qu")) {
            setTitle("帮我取");
            tv_tag1.setText("收");
            tv_tag2.setText("取");
            tv_tag1.setTextColor(getResources().getColor(R.color.blue));
            tv_tag2.setTextColor(getResources().getColor(R.color.theme_read));
        } else if (from.equals("song")) {
            setTitle("帮我送");
            // Only the "song" mode offers the button that leads to AddOrderActivity for several
            // orders.
            add_order.setVisibility(View.VISIBLE);
            add_order.setOnClickListener(this);
            tv_tag1.setText("发");
            tv_tag2.setText("收");
            tv_address1.setText("请选择发货地址");
            tv_address2.setText("请选择收货地址");
        }

        // Panning or zooming the map refreshes the nearby couriers through
        // MyMapStatusChangeListener.
        mBaidumap = mp_mapview.getMap();
        //地图点击事件
        mBaidumap.setOnMapClickListener(this);
        mBaidumap.setOnMapStatusChangeListener(new MyMapStatusChangeListener());
    }

    @Override
    protected void initListener() {
        tv_address1.setOnClickListener(this);
        tv_address2.setOnClickListener(this);
        confirm1.setOnClickListener(this);
        confirm2.setOnClickListener(this);
        iv_myloc.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        ll_googs_info.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //初始化定位
        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setOpenGps(true);//可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setCoorType("bd09ll"); //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐
        option.setScanSpan(0);  //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true);  //可选，设置是否需要地址信息，默认不需要
        //设置是否需要地址信息，默认不需要

        option.setNeedDeviceDirect(true);   //可选，设置是否需要设备方向结果
        //设置是否需要设备方向结果

        mLocClient.setLocOption(option);

        mLocClient.registerLocationListener(myListener);    //注册监听函数
        mLocClient.start();
        // On a fresh start both longitudes are still 0, so no route is planned here.
        if (start_longitude > 0 && end_longitude > 0) {
            planRoute();
        }
        // These cached values are the first query point for getNear, which runs only after the
        // weather request finishes.
        longtitude = CacheUtils.getString(HandleActivity.this, "longtitude", null);
        latitude = CacheUtils.getString(HandleActivity.this, "latitude", null);
        citystr = CacheUtils.getString(HandleActivity.this, "city", "");
        if (!TextUtils.isEmpty(citystr)) {
            // Drops the last character of the cached city name, so a three-character name becomes
            // two characters; an empty value is left alone.
            citystr = citystr.substring(0, citystr.length() - 1);
        }
        getDataFromNet();
    }

    /**
     * Asks for the weather of the cached city and shows it, or a fallback text when the server
     * returns none.
     */
    private void getDataFromNet() {
        String path = HttpConstant.OPEN_CITY;
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("city", CacheUtils.getString(HandleActivity.this, "city", ""));
        HttpFactory.getInstance().noProgress(HandleActivity.this, params, new HttpListener<GsonObjModel<CityWeatherBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<CityWeatherBean> response) {
                if (!TextUtils.isEmpty(response.getResultCode().getWeather())) {
                    tv_weather.setText(response.getResultCode().getWeather());
                } else {
                    tv_weather.setText("暂无该城市天气情况");
                }

            }

            @Override
            public void onFinished() {
                // The courier request is chained here, after the weather request ends, so the two
                // requests always run one after the other.
                super.onFinished();
                getNear();
            }
        });
    }

    /**
     * Asks for the couriers near the current query point, replaces the contents of list with the
     * answer, draws a marker for each courier and shows how many there are.
     */
    private void getNear() {
        String path = HttpConstant.NEAR_MEN;
        RequestParams params = new RequestParams(path);
        String token = CacheUtils.getString(HandleActivity.this, "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("longitude", longtitude);
        params.addBodyParameter("latitude", latitude);
        HttpFactory.getInstance().noProgress(HandleActivity.this, params, new HttpListener<GsonObjModel<ArrayList<NearManBean>>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<ArrayList<NearManBean>> response) {
                // The list is cleared before filling, so the count shows only the latest answer;
                // the markers from earlier calls stay on the map, because initMan adds overlays
                // without clearing them.
                list.clear();
                list.addAll(response.getResultCode());
                initMan();
                tv_address.setText("附近一共有" + list.size() + "个跑男等待为您服务");
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Couriers from the latest getNear answer; initMan reads it to place the markers.
     */
    private ArrayList<NearManBean> list = new ArrayList<>();

    /**
     * 设置在地图上显示跑腿男
     */
    private void initMan() {
        // The map is set to null between onPause and onResume, and a late network answer can
        // arrive in that gap.
        if (mBaidumap == null) {
            return;
        }
        BitmapDescriptor bdA = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_run_man);

        OverlayOptions ooA = null;
        for (int i = 0; i < list.size(); i++) {
            // 位置
            LatLng llA = new LatLng(Double.parseDouble(list.get(i).getLatitude()), Double.parseDouble(list.get(i).getLongitude()));
            ooA = new MarkerOptions().position(llA).icon(bdA)
                    .draggable(true);
            // 在图上生成图标
            mBaidumap.addOverlay(ooA);
        }
    }

    /**
     * 监听地图状态变化实现类
     */
    private class MyMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        /**
         * Each finished move stores the new map centre as the query point and asks for nearby
         * couriers 1800 ms later; every move posts its own task, so three quick moves send three
         * requests.
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LatLng target = mapStatus.target;
            latitude = String.valueOf(target.latitude);
            longtitude = String.valueOf(target.longitude);
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    getNear();
                }
            };
            handler.postDelayed(runnable, 1800);
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }
    }

    @Override
    protected void processClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_submit://提交订单
                // Choice of submit path: "mai", "qu" and a single "song" order use submitOrder,
                // and a "song" session that returned several orders from AddOrderActivity uses
                // submitBigOrder.
                if (from.equals("mai")) {
                    submitOrder();
                } else if (from.equals("song") && isBig) {
                    submitBigOrder();
                } else if (from.equals("song") && !isBig) {
                    submitOrder();
                } else if (from.equals("qu")) {
                    submitOrder();
                }
                break;
            case R.id.tv_address1://地址1
                // The first tap opens an empty address form; once an address exists the form is
                // opened pre-filled through updateAddress.
                if (TextUtils.isEmpty(address1)) {
                    intent = new Intent(HandleActivity.this, AddressInfoActivity.class);
                    intent.putExtra("address", "one");
                    intent.putExtra("from", from);
                    startActivityForResult(intent, ADDRESSONE);
                } else {
                    updateAddress(1);
                }
                break;
            case R.id.confirm1://确定地址1
                // operation1 switches between "confirm" and "update". Confirming needs a phone
                // from an address result. When the other end is already confirmed, the submit bar
                // is shown and the route is planned; "update" reopens the address form instead.
                if (operation1.equals("confirm") && phone1 != null) {
                    operation1 = "update";
                    confirm1.setText("更改");
                    // Only the confirm tap that completes the second side shows the submit bar, so
                    // both ends must be confirmed before this path plans a route.
                    if (operation2.equals("update")) {
                        //同时提交
                        ll_submit.setVisibility(View.VISIBLE);
                        ll_tianqi.setVisibility(View.GONE);
                        if (from.equals("song")) {
                            add_order.setVisibility(View.GONE);
                        }
                        planRoute();
                    }
                } else if (operation1.equals("update")) {
                    tv_address1.setEnabled(true);
                    operation1 = "confirm";
                    confirm1.setText("确定");
                    updateAddress(1);
                } else {
                    toast("请完善地址信息");
                }

                break;
            case R.id.tv_address2://地址2
                if (TextUtils.isEmpty(address2)) {
                    intent = new Intent(HandleActivity.this, AddressInfoActivity.class);
                    intent.putExtra("address", "two");
                    intent.putExtra("from", from);
                    startActivityForResult(intent, ADDRESSTWO);
                } else {
                    updateAddress(2);
                }
                break;

            case R.id.confirm2://确定地址2
                // Mirror of the first confirm button, applied to the second address and
                // operation2.
                if (operation2.equals("confirm") && phone2 != null) {
                    operation2 = "update";
                    confirm2.setText("更改");
                    if (operation1.equals("update")) {
                        //同时提交
                        ll_submit.setVisibility(View.VISIBLE);
                        ll_tianqi.setVisibility(View.GONE);
                        if (from.equals("song")) {
                            add_order.setVisibility(View.GONE);
                        }
                        planRoute();
                    }
                } else if (operation2.equals("update")) {
                    tv_address2.setEnabled(true);
                    operation2 = "confirm";
                    confirm2.setText("确定");
                    updateAddress(2);
                } else {
                    toast("请完善地址信息");
                }
                break;
            case R.id.ll_time://时间
                // Opens the time picker; gettime is the public method that stores a chosen time
                // code in put_time and updates tv_time.
                HandlerTimeUtils.showPopwindow(this);
                break;
            case R.id.ll_googs_info://商品信息
                // The current goods values are passed back in, so the goods screen can show what
                // was entered before; the answer returns under GOODSINFO.
                Intent goodsIntent = new Intent(HandleActivity.this, GoodsInfoActivity.class);
                goodsIntent.putExtra("from", from);
                goodsIntent.putExtra("note", note);
                goodsIntent.putExtra("goodsImgs", goodsImgs);
                goodsIntent.putExtra("lableAndCar", lableAndCar);
                goodsIntent.putExtra("label", label);
                goodsIntent.putExtra("carInfo", carInfo);
                goodsIntent.putExtra("goodsMoney", goodsMoney);
                startActivityForResult(goodsIntent, GOODSINFO);
                break;
            case R.id.add_order://添加订单
                // Several orders share the first address as their pickup point, so it has to exist
                // before AddOrderActivity opens.
                if (TextUtils.isEmpty(address1)) {
                    toast("请您先完善发货地址信息");
                    return;
                }
                Intent i1 = new Intent(HandleActivity.this, AddOrderActivity.class);
                // The receiving activity must read the same key names, including "usre_phone".
                i1.putExtra("usre_phone", phone1);
                i1.putExtra("user_location", address1);
                i1.putExtra("user_address", user_address);
                i1.putExtra("user_picture", user_picture);
                i1.putExtra("start_latitude", start_latitude);
                i1.putExtra("start_longitude", start_longitude);
                startActivityForResult(i1, MAXORDER);
                break;
            case R.id.iv_myloc://回到自己定位
                requestLocation();
                break;
        }
    }


    /**
     * Posts several "song" orders in one request. Each order becomes fourteen fields joined by
     * "|i_i|", and orders are joined by "|_|" with no trailing separator. Per-order files are
     * numbered from 1, for example store_picture1 and goods1_file2.
     */
    private void submitBigOrder() {
        String urlSumbit = HttpConstant.SONG_ADD_ORDER;
        RequestParams params = new RequestParams(urlSumbit);
        // The text of tv_money was set in onActivityResult to prices such as "12元+8元", and it is
        // sent as it stands.
        params.addBodyParameter("sum_money", tv_money.getText().toString());
        params.addBodyParameter("token", token);
        params.addBodyParameter("usre_phone", phone1);
        params.addBodyParameter("user_location", address1);
        params.addBodyParameter("user_address", user_address);
        //发货地址经纬度
        params.addBodyParameter("user_longitude", String.valueOf(start_longitude));
        params.addBodyParameter("user_latitude", String.valueOf(start_latitude));

        // user_picture was built from the "file" extra of the first address result; a path of two
        // characters or fewer is not uploaded.
        if (user_picture.getAbsolutePath().length() > 2) {
            params.addBodyParameter("user_picture", user_picture);
            Log.e("http", user_picture.getAbsolutePath() + "user_picturee_file");
        }

        String store = "";
        for (int i = 0; i < orders.size(); i++) {
            String data = orders.get(i).getStore_phone() + "|i_i|" + orders.get(i).getStore_location() + "|i_i|" + orders.get(i).getStore_address() + "|i_i|" + orders.get(i).getStore_longitude() + "|i_i|" + orders.get(i).getStore_latitude() + "|i_i|" + orders.get(i).getPut_time() + "|i_i|" + orders.get(i).getNote() + "|i_i|" + orders.get(i).getGoods_money() + "|i_i|" + orders.get(i).getAdd_money() + "|i_i|" + orders.get(i).getIs_tpf() + "|i_i|" + orders.get(i).getCollection() + "|i_i|" + orders.get(i).getRedbag_id() + "|i_i|" + orders.get(i).getLab() + "|i_i|" + orders.get(i).getDistance();
            // Two orders A and B give "A-fields|_|B-fields": only the last order has no separator
            // after it.
            if (i == orders.size() - 1) {
                store = store + data;
            } else {
                store = store + data + "|_|";
            }
            String store_picture = orders.get(i).getStore_picture();
            if (!TextUtils.isEmpty(store_picture)) {
                params.addBodyParameter("store_picture" + (i + 1), new File(store_picture));
            }
            String goods_file1 = orders.get(i).getGoods_file1();
            if (!TextUtils.isEmpty(goods_file1)) {
                params.addBodyParameter("goods" + (i + 1) + "_file1", new File(goods_file1));
            }
            String goods_file2 = orders.get(i).getGoods_file2();
            if (!TextUtils.isEmpty(goods_file2)) {
                params.addBodyParameter("goods" + (i + 1) + "_file2", new File(goods_file2));
            }
            String goods_file3 = orders.get(i).getGoods_file3();
            if (!TextUtils.isEmpty(goods_file3)) {
                params.addBodyParameter("goods" + (i + 1) + "_file3", new File(goods_file3));
            }
        }
        params.addBodyParameter("store", store);
        HttpFactory.getInstance().post(HandleActivity.this, params, new HttpListener<GsonObjModel<MaxOrderBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<MaxOrderBean> response) {
                // A sum of "0" means nothing is left to pay, so the screen closes after the
                // success toast. Otherwise the order ids are joined with commas, for example ids 7
                // and 9 give "7,9", and sent to PayMoneyActivity together with the amounts.
                if (!response.getResultCode().getSum().equals("0")) {
                    MaxOrderBean maxOrderBean = response.getResultCode();
                    Intent intent = new Intent(HandleActivity.this, PayMoneyActivity.class);
                    String s = "";
                    for (int i = 0; i < maxOrderBean.getIds().size(); i++) {
                        String id = maxOrderBean.getIds().get(i);
                        if (i == maxOrderBean.getIds().size() - 1) {
                            s = s + id;
                        } else {
                            s = s + id + ",";
                        }
                    }
                    intent.putExtra("id", s);
                    intent.putExtra("from", "max");
                    intent.putExtra("yue", maxOrderBean.getRemain_money());
                    intent.putExtra("cash", maxOrderBean.getCash_money());
                    intent.putExtra("moeny", maxOrderBean.getSum());
                    startActivity(intent);
                } else {
                    toast("下单成功");
                    finish();
                }
            }
        });
    }

    /**
     * 初始化数据参数
     */
    private void initParameter() {
        // Runs the same checks as submitOrder but only shows a toast; the first failed check wins,
        // and the goods check looks at goodsMoney rather than lableAndCar.
        if (phone1 == null || address1 == null || user_address == null || phone2 == null || address2 == null || store_address == null) {
            toast("请您完善地址信息");
        } else if (TextUtils.isEmpty(put_time)) {
            toast("请您选择收货时间");
        } else if (TextUtils.isEmpty(goodsMoney)) {
            toast("请您完善物品信息");
        }

    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Checks run in order (addresses, time, goods) and only the first failure is shown;
        // put_time starts as "0", so the time check passes until a time is cleared.
        if (phone1 == null || address1 == null || user_address == null || phone2 == null || address2 == null || store_address == null) {
            toast("请您完善地址信息");
        } else if (TextUtils.isEmpty(put_time)) {
            toast("请您选择收货时间");
        } else if (TextUtils.isEmpty(lableAndCar)) {
            toast("请您完善物品信息");
        } else {
            String url = "";
            // "qu" and "song" post to the same endpoint; only "mai" has its own.
            if (from.equals("mai")) {
                url = HttpConstant.MAI_ADD_ORDER;
            } else if (from.equals("qu") || from.equals("song")) {
                url = HttpConstant.QU_ADD_ORDER;
            }
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("token", token);
            params.addBodyParameter("user_phone", phone1);
            params.addBodyParameter("user_location", address1);
            params.addBodyParameter("user_address", user_address);
            //发货地址经纬度
            params.addBodyParameter("u_longitude", String.valueOf(start_longitude));
            params.addBodyParameter("u_latitude", String.valueOf(start_latitude));

            if (user_picture.getAbsolutePath().length() > 2) {
                params.addBodyParameter("user_picture", user_picture);
                Log.e("http", user_picture.getAbsolutePath() + "user_picturee_file");
            }
            params.addBodyParameter("store_phone", phone2);
            params.addBodyParameter("store_location", address2);
            params.addBodyParameter("store_address", store_address);
            //收货地址经纬度
            params.addBodyParameter("s_longitude", String.valueOf(end_longitude));
            params.addBodyParameter("s_latitude", String.valueOf(end_latitude));

            // store_picture is set only by an ADDRESSTWO result; the address check above needs
            // address2, which is set in the same place.
            if (store_picture.getAbsolutePath().length() > 2) {
                params.addBodyParameter("store_picture", store_picture);
                Log.e("http", store_picture.getAbsolutePath() + "store_picture_file");
            }

            params.addBodyParameter("note", note);

            File file;
            if (goodsImgs != null) {
                // Images are numbered from 1 in the order GoodsInfoActivity returned them.
                for (int i = 0; i < goodsImgs.length; i++) {
                    file = new File(goodsImgs[i]);
                    params.addBodyParameter("files" + (i + 1), file);
                }
            }
            params.addBodyParameter("put_time", put_time);

            HttpFactory.getInstance().post(HandleActivity.this, params, new HttpListener<GsonObjModel<OrderMoneyBean>>() {
                @Override
                public void onCodeSuccess(GsonObjModel<OrderMoneyBean> response) {
                    OrderMoneyBean orderMoneyBean = new OrderMoneyBean();
                    orderMoneyBean = response.getResultCode();
                    // The server's price answer is handed to PayOrderActivity, which also receives
                    // the mode.
                    Intent intent = new Intent(HandleActivity.this, PayOrderActivity.class);
                    intent.putExtra("response", orderMoneyBean);
                    intent.putExtra("from", from);
                    startActivity(intent);
                }
            });


        }
    }


    /**
     * 路线规划
     */
    private void planRoute() {
        // The map is fetched again because onPause sets mBaidumap to null, and this method also
        // runs from onResume.
        mBaidumap = mp_mapview.getMap();
        mBaidumap.setMyLocationEnabled(false); //关闭显示用户位置

        // planNum counts every planning call, so the progress toast appears only the first time.
        planNum++;
        if (planNum == 1) {
            toast("路线规划中...");
        }
        LatLng p1 = new LatLng(start_latitude, start_longitude);
        LatLng p2 = new LatLng(end_latitude, end_longitude);
        stNode = PlanNode.withLocation(p1);
        enNode = PlanNode.withLocation(p2);
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        // For "mai" and "qu" the driving route runs from the second address to the first; for
        // "song" and any other mode it runs from the first to the second.
        if (from.equals("mai")) {
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(enNode).to(stNode));
        } else if (from.equals("qu")) {
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(enNode).to(stNode));
        } else {
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode).to(enNode));
        }
    }

    /**
     * 更新地址
     */
    private void updateAddress(int i) {
        // Reopens the address form pre-filled with the saved values of one end; the result returns
        // under the same request code as a fresh pick. The pictures are set here, because both
        // branches can be reached only after an address result has assigned them.
        Intent intent = new Intent(HandleActivity.this, AddressInfoActivity.class);
        if (i == 1) {
            intent.putExtra("address", "one");
            intent.putExtra("from", from);
            intent.putExtra("address_loc", address1);
            intent.putExtra("phone", phone1);
            intent.putExtra("address_str", user_address);
            intent.putExtra("file", user_picture.toString());
            intent.putExtra("longitude", String.valueOf(start_longitude));
            intent.putExtra("latitude", String.valueOf(start_latitude));
            startActivityForResult(intent, ADDRESSONE);
        } else {//2
            intent.putExtra("address", "two");
            intent.putExtra("from", from);
            intent.putExtra("address_loc", address2);
            intent.putExtra("phone", phone2);
            intent.putExtra("address_str", store_address);
            intent.putExtra("file", store_picture.toString());
            intent.putExtra("longitude", String.valueOf(end_longitude));
            intent.putExtra("latitude", String.valueOf(end_latitude));
            startActivityForResult(intent, ADDRESSTWO);
        }
    }

    /**
     * 移动到自己的定位
     */
    private void requestLocation() {
        // Asks for one more fix; MyLocationListener then moves the map back to the device
        // position.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.requestLocation();
        } else {
            Log.e("Album_list", "loclient is null or nor started");
        }
    }

    /**
     * Request codes that onActivityResult uses to tell apart the four screens this activity
     * starts.
     */
    private final int ADDRESSONE = 10000;
    private final int ADDRESSTWO = 20000;
    private final int GOODSINFO = 30000;
    private final int MAXORDER = 40000;
    /**
     * "confirm" means the address still needs the confirm tap; "update" means it is confirmed and
     * the next tap reopens the form.
     */
    private String operation1 = "confirm";
    private String operation2 = "confirm";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. All extras are read before the switch, though only the
        // address cases use them.
        if (resultCode == RESULT_OK) {
            String latitude = data.getStringExtra("latitude");
            String longitude = data.getStringExtra("longitude");
            String address = data.getStringExtra("address");
            String name = data.getStringExtra("name");
            String city = data.getStringExtra("city");
            String phone = data.getStringExtra("phone");
            String addressstr = data.getStringExtra("addressstr");
            String file = data.getStringExtra("file");
            switch (requestCode) {
                case ADDRESSONE:
                    tv_address1.setText(address);
                    // Both coordinate extras must be present: parseDouble throws on null or on
                    // text that is not a number.
                    start_latitude = Double.parseDouble(latitude);
                    start_longitude = Double.parseDouble(longitude);
                    phone1 = phone;
                    this.city1 = city;
                    this.address1 = address;
                    // A new or edited address goes back to the unconfirmed state, so the user must
                    // confirm it again.
                    operation1 = "confirm";
                    confirm1.setText("确认");
                    user_address = addressstr;
                    user_picture = new File(file);

                    // Once both addresses exist the submit bar replaces the weather bar and the
                    // route is planned at once, without waiting for the confirm taps.
                    if (!TextUtils.isEmpty(address2)) {
                        ll_submit.setVisibility(View.VISIBLE);
                        ll_tianqi.setVisibility(View.GONE);
                        if (from.equals("song")) {
                            add_order.setVisibility(View.GONE);
                        }
                        planRoute();
                    }
                    break;

                case ADDRESSTWO:
                    tv_address2.setText(address);
                    end_latitude = Double.parseDouble(latitude);
                    end_longitude = Double.parseDouble(longitude);

                    phone2 = phone;
                    this.city2 = city;
                    this.address2 = address;
                    operation2 = "confirm";
                    confirm2.setText("确认");
                    store_address = addressstr;
                    store_picture = new File(file);

                    if (!TextUtils.isEmpty(address1)) {
                        ll_submit.setVisibility(View.VISIBLE);
                        ll_tianqi.setVisibility(View.GONE);
                        if (from.equals("song")) {
                            add_order.setVisibility(View.GONE);
                        }
                        planRoute();
                    }
                    break;
                case GOODSINFO://商品信息
                    note = data.getStringExtra("info");
                    goodsImgs = data.getStringArrayExtra("img");
                    lableAndCar = data.getStringExtra("tag");
                    label = data.getStringExtra("label");
                    carInfo = data.getStringExtra("carInfo");
                    goodsMoney = data.getStringExtra("money");
                    tv_googs_info.setText("已输入");
                    // Goods info changes the price, so a new estimate is requested with the
                    // current route distance.
                    reckonMoney(lableAndCar, goodsMoney);
                    break;
                case MAXORDER:
                    // Returning several orders locks the second address and hides the single-order
                    // controls; isBig then sends submit to submitBigOrder.
                    tv_address2.setEnabled(false);
                    orders = (ArrayList<BigOrderBean>) data.getSerializableExtra("data");
                    tv_address2.setText("一共" + orders.size() + "个订单");
                    add_order.setVisibility(View.GONE);
                    ll_time.setVisibility(View.GONE);
                    ll_googs_info.setVisibility(View.GONE);
                    ll_submit.setVisibility(View.VISIBLE);
                    ll_tianqi.setVisibility(View.GONE);
                    isBig = true;

                    String money = "";
                    String moneyStr = "";

                    String distance = "";
                    // Builds three parallel lists; prices 12 and 8 with distances 3 and 5 give
                    // money "12,8", moneyStr "12元+8元" and distance "3,5".
                    for (int i = 0; i < orders.size(); i++) {
                        if (i == orders.size() - 1) {
                            money = money + orders.get(i).getPrice();
                            moneyStr = moneyStr + orders.get(i).getPrice() + "元";
                            distance = distance + orders.get(i).getDistance();
                        } else {
                            money = money + orders.get(i).getPrice() + ",";
                            moneyStr = moneyStr + orders.get(i).getPrice() + "元" + "+";
                            distance = distance + orders.get(i).getDistance() + ",";
                        }
                    }
                    tv_money.setText(moneyStr);
                    // Hidden but still holding the text that submitBigOrder sends as sum_money.
                    tv_money.setVisibility(View.INVISIBLE);
                    countPrice(money, distance);
                    // One driving search per order, each from the first address to that order's
                    // store; every answer draws its own route, so all routes show together. The
                    // end coordinates are left at the last order's store, and a later planRoute
                    // uses them.
                    for (int i = 0; i < orders.size(); i++) {
                        BigOrderBean orderBean = orders.get(i);
                        LatLng p1 = new LatLng(start_latitude, start_longitude);
                        stNode = PlanNode.withLocation(p1);
                        end_latitude = Double.parseDouble(orderBean.getStore_latitude());
                        end_longitude = Double.parseDouble(orderBean.getStore_longitude());
                        LatLng p2 = new LatLng(end_latitude, end_longitude);
                        enNode = PlanNode.withLocation(p2);
                        mSearch = RoutePlanSearch.newInstance();
                        mSearch.setOnGetRoutePlanResultListener(this);
                        mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
                    }

                    mBaidumap = mp_mapview.getMap();
                    mBaidumap.setMyLocationEnabled(false); //关闭显示用户位置
                    break;
            }
        }
    }

    /**
     * Set only when AddOrderActivity returns its orders.
     */
    private boolean isBig = false;

    /**
     * 传多个价格
     */
    private void countPrice(String price, String distance) {
        // Sends the comma-separated prices and distances built in onActivityResult and shows the
        // farthest distance and the expected delivery time from the answer.
        String url = HttpConstant.COUNT_ORDER_PRICE;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", token);
        params.addBodyParameter("price", price);
        params.addBodyParameter("juli", distance);
        HttpFactory.getInstance().post(HandleActivity.this, params, new HttpListener<GsonObjModel<CountOrderBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<CountOrderBean> response) {
                text_info.setText("温馨提示：小于一公里，按一公里计算");
                tv_describe.setText("最远" + response.getResultCode().getDistance() + "公里，接单后预计" + response.getResultCode().getTime() + "分钟能够送达");
                tv_tishi.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base class is torn down first, then the location client and map.
        cleanMapData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause set the map to null, so it is fetched again and the click listener attached
        // again.
        if (mBaidumap == null) {
            mBaidumap = mp_mapview.getMap();
            mBaidumap.setOnMapClickListener(this);
        }
        mp_mapview.onResume();
        // onPause cleared every overlay, so the route is drawn again here when both ends are
        // known.
        if (start_longitude > 0 && end_longitude > 0) {
            planRoute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mp_mapview.onPause();
        // Removes every overlay, including routes and courier markers; onResume rebuilds the route
        // only.
        mBaidumap.clear();
        mBaidumap = null;
        System.gc();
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

    /**
     * Holds the first route line of the latest driving answer.
     */
    RouteLine route = null;

    /**
     * 驾车模式
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

        // A null result and every error code other than NO_ERROR end here with the "no route"
        // toast.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            toast("暂未找到路线");
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().size() > 0) {
                route = result.getRouteLines().get(0);
                //计算路程
                distance = result.getRouteLines().get(0).getDistance();
                // The estimate needs the goods info, so without it only the route is drawn.
                if (!TextUtils.isEmpty(lableAndCar)) {
                    reckonMoney(lableAndCar, goodsMoney);
                }
                mBaidumap = mp_mapview.getMap();
                // The overlay takes its start and end icons from MyDrivingRouteOverlay, while
                // drawRoute below adds a green line and its own markers for the same route.
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
                mBaidumap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
                drawRoute(result.getRouteLines().get(0));
            } else {
                Log.d("route result", "结果数<0");
                toast("暂未找到路线");
                return;
            }

        }
    }

    /**
     * 绘制路线
     *
     * @param line
     */
    private void drawRoute(DrivingRouteLine line) {
        // Joins the waypoints of all steps into one green polyline 10 pixels wide, and puts a red
        // marker at the route start and a blue one at its end, both with zIndex 10.
        ArrayList<OverlayOptions> list = new ArrayList<>();
        PolylineOptions options = new PolylineOptions();
        List<LatLng> latLngList = new ArrayList<LatLng>();
        List<DrivingRouteLine.DrivingStep> stepList = line.getAllStep();
        for (int i = 0; i < stepList.size(); i++) {
            DrivingRouteLine.DrivingStep step = stepList.get(i);
            List<LatLng> list1 = step.getWayPoints();
            latLngList.addAll(list1);
        }

        // Both branches of each mode check build the same marker.
        if (line.getStarting() != null) {
            if (from.equals("song")) {
                list.add(new MarkerOptions().position(line.getStarting().getLocation()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_red)).zIndex(10));
            } else {
                list.add(new MarkerOptions().position(line.getStarting().getLocation()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_red)).zIndex(10));
            }
        }
        if (line.getTerminal() != null) {
            if (from.equals("song")) {
                list.add(new MarkerOptions().position(line.getTerminal().getLocation()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_blue)).zIndex(10));
            } else {
                list.add(new MarkerOptions().position(line.getTerminal().getLocation()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_blue)).zIndex(10));
            }
        }
        options.color(Color.parseColor("#7DC665")).width(10).points(latLngList);
        list.add(options);
        OverlayManager overlayManager = new OverlayManager(mBaidumap) {
            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return false;
            }

            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }

            @Override
            public List<OverlayOptions> getOverlayOptions() {
                return list;
            }
        };
        overlayManager.addToMap();
    }

    /**
     * 计算物品价格
     */
    private void reckonMoney(String lableAndCar, String goodsMoney) {
        // "mai" uses its own estimate endpoint; "qu" and "song" share the other one.
        if (from.equals("mai")) {
            gujiUrl = HttpConstant.COUNT_MONEY;
        } else {
            gujiUrl = HttpConstant.SONGQU_COUNT_MONEY;
        }
        // Metres to kilometres as a float: a 2350 m route sends "2.35". Before any route result,
        // distance is 0 and "0.0" is sent.
        float km = distance / 1000.0f;
        final String distan = String.valueOf(km);
        RequestParams params = new RequestParams(gujiUrl);
        params.addBodyParameter("token", token);
        params.addBodyParameter("distance", distan);
        params.addBodyParameter("labelandcar", lableAndCar);
        params.addBodyParameter("time", put_time);
        // Only the "song" estimate sends a collection value, always "0".
        if (from.equals("song")) {
            params.addBodyParameter("collection", "0");
        }
        params.addBodyParameter("goods_price", goodsMoney);
        HttpFactory.getInstance().post(HandleActivity.this, params, new HttpListener<GsonObjModel<CountMoneyBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<CountMoneyBean> response) {
                text_info.setText("温馨提示：小于一公里，按一公里计算");
                tv_goods_money.setVisibility(View.GONE);
                tv_money.setVisibility(View.GONE);
                // Shows the kilometre value that was sent, together with the time from the answer.
                tv_describe.setText("大约" + (distan) + "公里，接单后预计" + response.getResultCode().getTime() + "分钟能够送达");
                tv_tishi.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Metres of the latest route, set in onGetDrivingRouteResult.
     */
    private int distance;
    private int planNum;

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Swaps the start and end icons by mode so that each address keeps one colour: the route for
     * "mai" and "qu" runs from the second address to the first, so a blue start and red end put
     * red on the first address, as "song" does with its red start.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (!from.equals("song")) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_blue);
            } else {
                return BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_red);
            }
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (!from.equals("song")) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_red);
            } else {
                return BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_blue);
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    /**
     * The first character of the time code picks the label: "0" is immediate pickup, "1" today,
     * "2" tomorrow, and any other first character is shown as it is. The full code is kept in
     * put_time for the order and estimate requests; an empty string makes substring throw.
     */
    public void gettime(String time) {
        put_time = time;
        String str = time.substring(0, 1);
        if (str.equals("0")) {
            str = "立即取货";
        } else if (str.equals("1")) {
            str = "今天";
        } else if (str.equals("2")) {
            str = "明天";
        }
        tv_time.setText(str);
    }


    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes that arrive after cleanMapData are dropped, because the MapView is then null.
            if (bdLocation == null || mp_mapview == null) {
                return;
            }
            if (null != mBaidumap) {
                // Feeds the fix to the my-location layer and animates the map to it at zoom 14.
                // Moving the map also ends in onMapStatusChangeFinish, which refreshes the
                // couriers around the new centre.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();

                mBaidumap.setMyLocationData(locData);
                MapStatus.Builder builder = new MapStatus.Builder();
                final LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                builder.target(ll).zoom(14.0f);
                mBaidumap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            }
        }
    }


    /**
     * 选择时间
     */
    private TextView tv_time;

    /**
     * "0" is the immediate-pickup code, so an order can be sent without opening the time picker.
     */
    private String put_time = "0";
    //    下单跳转
    ArrayList<BigOrderBean> orders;
}
