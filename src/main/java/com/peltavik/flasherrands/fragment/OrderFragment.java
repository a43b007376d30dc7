/*
 * Shows a map for following a user's open errand orders and keeps an order list up to date by
 * fetching it now and then every 30 seconds. Choosing an order in the bottom popup list posts its
 * id for tracking data. The reply clears the map, drops a courier marker and asks RoutePlanSearch
 * for a driving route, and MyRoutePlanResultListener then draws that route. A device-location
 * client moves the camera on each fix, and a bottom panel slides 225 dp up or down when its top
 * strip is tapped. Fields made in initView (mSearch, lv_listview, the animations) are used by
 * initListener and initData, so initView has to run before them.
 */
package com.peltavik.flasherrands.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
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
import com.peltavik.flasherrands.activity.UsetOrderInfoActivity;
import com.peltavik.flasherrands.adapter.UserOrderAdapter;
import com.peltavik.flasherrands.base.BaseFragment;
import com.peltavik.flasherrands.bean.RunManBean;
import com.peltavik.flasherrands.bean.UserOrderBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.DrivingRouteOverlay;
import com.peltavik.flasherrands.utils.OverlayManager;
import com.peltavik.flasherrands.utils.RefreshTimerUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;

/**
 * Fragment whose layout, view lookup and click dispatch go through BaseFragment, which routes
 * clicks on registered views to processClick.
 */
public class OrderFragment extends BaseFragment {

    private View bottom_main_top;
    private MapView mp_mapview;
    /**
     * Reference to this fragment, used by the polling Runnable to check isAdded() before each
     * fetch.
     */
    private OrderFragment orderFragment;
    private TextView tv_refresh;
    private TextView tv_order_info;
    private ImageView iv_myloc;
    private ImageView iv_open;
    private PopupWindow window;
    private View view;
    /**
     * Set by a tap on a popup list row and read by trackOrder, so the refresh button resends
     * whatever row was last chosen, or null if none has been chosen yet.
     */
    private String orderId;
    /**
     * The same list instance backs the adapter, so it is refilled in place rather than replaced.
     */
    private ArrayList<UserOrderBean> userOrder=new ArrayList<>();
    private ListView lv_listview;
    private UserOrderAdapter adapter;
    private RefreshTimerUtil mTime;
    private LinearLayout ll_bottom_main;
    boolean isOpen;
    private TranslateAnimation animationHidden;
    private TranslateAnimation animationShow;
    /**
     * True while neither panel animation is running; processClick ignores panel taps while it is
     * false.
     */
    boolean isOver = true;
    private BaiduMap mBaiduMap;
    RoutePlanSearch mSearch = null;// 搜索模块
    private PlanNode stNode;
    private PlanNode enNode;
    RouteLine route = null;
    OverlayManager routeOverlay = null;
    private Handler handler;
    private LocationClient mLocClient=null;
    private int distance;
    public BDLocationListener myListener = new MyLocationListener();
    private boolean isLoad=false;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initView() {
        mp_mapview = (MapView) findViewById(R.id.mp_mapview);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        tv_order_info = (TextView) findViewById(R.id.tv_order_info);
        iv_myloc = (ImageView) findViewById(R.id.iv_myloc);
        iv_open = (ImageView) findViewById(R.id.iv_open);
        ll_bottom_main = (LinearLayout)findViewById(R.id.ll_bottom_main);
        bottom_main_top = findViewById(R.id.bottom_main_top);
        //获取地图控制器
        orderFragment=this;
        mBaiduMap = mp_mapview.getMap();
        mSearch = RoutePlanSearch.newInstance();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popwindow_order, null);
        lv_listview = (ListView) view.findViewById(R.id.lv_listview);
        // The slide-up animation moves the panel 225 dp upward. A TranslateAnimation only shifts
        // drawing, so the end callback clears it and then really offsets the view by the same
        // amount.
        animationShow = new TranslateAnimation(0f, 0f, 0f, dip2px(-225));
        animationShow.setDuration(500);
        animationShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isOver = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing first stops the finished animation transform from being drawn on top of
                // the real offset, which would show the panel shifted twice.
                ll_bottom_main.clearAnimation();
                ll_bottom_main.offsetTopAndBottom(dip2px(-225));
                bottom_main_top.setVisibility(View.VISIBLE);
                isOver = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Mirror of animationShow: it slides 225 dp down, and on end it offsets the view back down
        // and hides the top strip.
        animationHidden = new TranslateAnimation(0f, 0f, 0f, dip2px(225));
        animationHidden.setDuration(500);
        animationHidden.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isOver = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_bottom_main.clearAnimation();
                ll_bottom_main.offsetTopAndBottom(dip2px(225));
                bottom_main_top.setVisibility(View.INVISIBLE);
                isOver = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 定位初始化
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A span of 0 means the client locates once after start(), and later fixes only come from
        // requestLocation.
        option.setScanSpan(0);// 设置发起定位请求的间隔
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);//设置返回的定位结果包含手机机头的方向
        mLocClient = new LocationClient(getActivity());
        mLocClient.setLocOption(option);
        // The listener is registered before start() so that the first fix reaches
        // MyLocationListener.
        mLocClient.registerLocationListener(myListener);
        mLocClient.start();
        Log.e("ditu", "initView");
    }

    @Override
    public void initListener() {
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Log.e("ditu", "OnMapLoadedCallback");
            }
        });
        tv_refresh.setOnClickListener(this);
        iv_open.setOnClickListener(this);
        bottom_main_top.setOnClickListener(this);
        iv_myloc.setOnClickListener(this);
        tv_order_info.setOnClickListener(this);
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes userOrder directly, which matches the adapter rows because
                // the adapter was built on this same list.
                orderId = userOrder.get(position).getId();
                trackOrder();
                // The list only lives inside the popup, so a row can only be tapped after
                // showPopup has set window.
                window.dismiss();
            }
        });
        mSearch.setOnGetRoutePlanResultListener(new MyRoutePlanResultListener());
    }

    /**
     * Posts the token and the selected order id. A success reply replaces the map content with the
     * courier marker and a route request.
     */
    private void trackOrder() {
        RequestParams params = new RequestParams(HttpConstant.GEN_ZONG);
        String token = CacheUtils.getString(getActivity(), "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id",orderId);
        HttpFactory.getInstance().noProgress(getActivity(), params,
                new HttpListener<GsonObjModel<RunManBean>>() {

                    @Override
                    public void onCodeSuccess(GsonObjModel<RunManBean> response) {
                        // The device-location layer is switched off and all overlays are cleared,
                        // so each tracking reply leaves only the new courier marker and route on
                        // the map.
                        mBaiduMap.setMyLocationEnabled(false);
                        mBaiduMap.clear();
                        RunManBean lailon = response.getResultCode();
                        // Each coordinate list holds longitude at index 0 and latitude at index 1.
                        // The strings are passed in that order, and the helpers swap them when
                        // building LatLng.
                        String longitude = lailon.getStaff_jwd().get(0);
                        String latitude = lailon.getStaff_jwd().get(1);
                        locationMan(longitude,latitude);
                        String start_longitude = lailon.getU_jwd().get(0);
                        String start_latitude = lailon.getU_jwd().get(1);
                        String end_longitude = lailon.getS_jwd().get(0);
                        String end_latitude = lailon.getS_jwd().get(1);
                        String order_state = lailon.getOrder_state();
                        planRoute(start_longitude,start_latitude,end_longitude,end_latitude,order_state);
                    }
                });
    }

    private void locationMan(String longitude, String latitude) {
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.mipmap.ic_run_man);
        // LatLng takes latitude first, so the arguments are reversed here. For example, a
        // longitude of "116.40" and a latitude of "39.90" become LatLng(39.90, 116.40).
        LatLng llA = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                .draggable(true);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(ooA);
    }

    private void planRoute(String start_longitude, String start_latitude, String end_longitude, String end_latitude, String state) {
        LatLng startPoint = new LatLng(Double.parseDouble(start_latitude), Double.parseDouble(start_longitude));
        LatLng endPoint = new LatLng(Double.parseDouble(end_latitude), Double.parseDouble(end_longitude));
        stNode = PlanNode.withLocation(startPoint);
        enNode = PlanNode.withLocation(endPoint);
        // When the state is "2", the route runs from the u point to the s point. For any other
        // state it runs the other way. The result arrives asynchronously in
        // onGetDrivingRouteResult.
        if (state.equals("2")){
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode).to(enNode));
        }else {
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(enNode).to(stNode));
        }
    }

    @Override
    public void initData() {
        // The first fetch happens right away, and toTiming schedules later fetches 30 s apart.
        initOrderData();
        toTiming();
        adapter = new UserOrderAdapter(getActivity(),userOrder);
        lv_listview.setAdapter(adapter);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_shandian2);
        drawable.setBounds(0, 0, 40,40);
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bitmap = bd.getBitmap();
        BitmapDescriptor geo = BitmapDescriptorFactory.fromBitmap(bitmap);
        // FOLLOWING mode keeps the camera on the device position, and true enables the direction
        // arrow.
        MyLocationConfiguration configuration
                = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, geo);
        mBaiduMap.setMyLocationConfigeration(configuration);
        mBaiduMap.setMyLocationEnabled(true);
    }

    private void toTiming() {
        // The Handler binds to the looper of the thread that calls toTiming, so the polling
        // Runnable runs on that thread.
        handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // While the fragment is detached, the fetch is skipped but the Runnable still
                // reschedules itself. Only onDestroy's removeCallbacksAndMessages ends the loop.
                if (orderFragment.isAdded()){
                    initOrderData();
                }
                handler.postDelayed(this,30000);
            }
        };
        handler.postDelayed(runnable, 30000);
    }

    private void initOrderData() {
        RequestParams params = new RequestParams(HttpConstant.OPEN_ORDER);
        String token = CacheUtils.getString(getActivity(), "token", null);
        params.addBodyParameter("token", token);
        HttpFactory.getInstance().noProgress(getActivity(), params,
                new HttpListener<GsonObjModel<ArrayList<UserOrderBean>>>() {

                    @Override
                    public void onCodeSuccess(GsonObjModel<ArrayList<UserOrderBean>> response) {
                        // Clearing before addAll makes each reply fully replace the list. An empty
                        // reply empties the popup.
                        userOrder.clear();
                        userOrder.addAll(response.getResultCode());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Each finished request, successful or not, starts a new Timer whose
                        // background thread sets isLoad to true 900 ms later.
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                isLoad = true;
                            }
                        };
                        Timer timer = new Timer();
                        timer.schedule(timerTask,900);
                    }
                });
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_myloc:
                requestLocation();
                break;
            case R.id.tv_refresh:
                // A new RefreshTimerUtil is built on the refresh text view on every tap, and then
                // tracking is requested again at once.
                mTime = new RefreshTimerUtil(getActivity(), 60000,1000, tv_refresh);
                mTime.start();
                trackOrder();
                break;
            case R.id.tv_order_info:
                Intent intent = new Intent(getActivity(),UsetOrderInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.bottom_main_top:
                // A negative Y means the panel was raised by animationShow's real offset, so the
                // tap lowers it. Otherwise the tap raises it.
                float x = ll_bottom_main.getY();
                if (isOver){
                    if(x < 0 ){
                        ll_bottom_main.startAnimation(animationHidden);
                        bottom_main_top.setVisibility(View.INVISIBLE);
                    }else{
                        ll_bottom_main.startAnimation(animationShow);
                        bottom_main_top.setVisibility(View.VISIBLE);
                    }
                    // Flips isOpen on each accepted panel tap.
                    isOpen =isOpen ? false:true;
                }
                break;
            case R.id.iv_open:
                showPopup();
                break;
        }
    }

    private void showPopup() {
        // A new PopupWindow is built on every open, but it reuses the one popup view inflated in
        // initView.
        window = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A background drawable must be set for outside touches to dismiss the popup on older
        // platform versions. ColorDrawable(0) makes that background transparent.
        ColorDrawable dw = new ColorDrawable(0);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);//添加弹出、弹入的动画
        window.showAtLocation(findViewById(R.id.ll_root), Gravity.BOTTOM,0,0);
        isOpen=true;
        // The dismiss listener resets isOpen whether the popup closed by an outside touch or by a
        // row tap.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isOpen=false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This stops the 30 s polling Runnable. handler is set in initData, so that has to have
        // run before destruction.
        handler.removeCallbacksAndMessages(null);
        cleanMapData();
    }

    /**
     * Stops location updates and destroys the map view, then nulls both fields. MyLocationListener
     * checks mp_mapview for null, so fixes that arrive late are dropped.
     */
    public void cleanMapData() {
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }
        if (mp_mapview != null) {
            mp_mapview.onDestroy();
            mp_mapview = null;
        }
        System.gc();
    }

    /**
     * Driving-route overlay that replaces the default start and end icons with the red and blue
     * plan markers.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_red);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_blue);
        }
    }

    /**
     * Only driving results are handled, because planRoute issues only drivingSearch requests. The
     * other callbacks are left empty.
     */
    public class MyRoutePlanResultListener implements OnGetRoutePlanResultListener{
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
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // Results that arrive after the fragment is detached are ignored, because
            // getActivity() would no longer provide a Context for the Toast.
            if (!isAdded()) {
                return;
            }
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Only the first route line is drawn, and its length in metres is kept in
                // distance.
                if (result.getRouteLines().size() > 0) {
                    route = result.getRouteLines().get(0);
                    distance = result.getRouteLines().get(0).getDistance();
                    DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
                    routeOverlay = overlay;
                    // The overlay is also the marker click listener, so taps on route markers
                    // reach DrivingRouteOverlay.
                    mBaiduMap.setOnMarkerClickListener(overlay);
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                    // zoomToSpan fits the camera to the drawn route, so the route is framed even
                    // if the location listener moved the camera earlier.
                    overlay.zoomToSpan();
                } else {
                    Log.d("route result", "结果数<0");
                    toast("暂未找到路线");
                }

            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    }
    /**
     * Converts dp to px by rounding half up for positive values. For example, 225 dp at density
     * 2.0 gives (int)(450.5) = 450. The cast truncates toward zero, so -225 gives (int)(-449.5) =
     * -449.
     */
    public int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 发出 普通 请求
     */
    private void requestLocation() {
        // A one-shot fix can only be requested once the client has started. After cleanMapData has
        // nulled it, the tap only logs.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.requestLocation();
        } else {
            Log.e("Album_list", "loclient is null or nor started");
        }
    }

    public class MyLocationListener implements BDLocationListener {

        /**
         * Each fix updates the location dot, animates the camera to that point at zoom 14, and
         * reapplies FOLLOWING mode using the full-size lightning icon taken straight from the
         * resource.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mp_mapview == null || mBaiduMap==null) {
                return;
            }
            Log.e("ditu", "MyLocationListener");
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            MapStatus.Builder builder = new MapStatus.Builder();
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            builder.target(ll).zoom(14.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(builder.build()));

            BitmapDescriptor geo = BitmapDescriptorFactory.fromResource(R.mipmap.ic_shandian2);
            MyLocationConfiguration
                    configuration
                    = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, geo);
            mBaiduMap.setMyLocationConfigeration(configuration);
            mBaiduMap.setMyLocationEnabled(true);
        }
    }
    /**
     * The lifecycle overrides below only log under the "ditu" tag and defer to the superclass.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("ditu", "onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("ditu", "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("ditu", "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("ditu", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ditu", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("ditu", "onPause");
    }
}
