/*
 * Drives the home screen: a Baidu map with nearby-runner markers, the city's weather, and
 * shortcuts to scan a code, choose a city and start three errand types. Data flows as a chain:
 * getDataFromNet fetches the weather, its onFinished calls getNear, and getNear's response
 * replaces list and redraws markers via initMan. getNear's onFinished may then show a one-off
 * image dialog. The chain starts in initData and repeats every 30 seconds from toTiming. Location
 * fixes recentre the map while location is true, and each finished map move refetches runners
 * around the new centre.
 */
package com.peltavik.flasherrands.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.platform.comapi.map.N;
import com.peltavik.flasherrands.MainActivity;
import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.activity.CityChooseActivity;
import com.peltavik.flasherrands.activity.HandleActivity;
import com.peltavik.flasherrands.activity.MipcaActivityCapture;
import com.peltavik.flasherrands.activity.PayMoneyActivity;
import com.peltavik.flasherrands.base.BaseFragment;
import com.peltavik.flasherrands.bean.CityWeatherBean;
import com.peltavik.flasherrands.bean.NearManBean;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.utils.PoiOverlay;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class HomeFragment extends BaseFragment {
    private MapView mp_mapview;
    private ImageView iv_sao;
    private TextView tv_title;
    private TextView tv_loc;
    private TextView tv_mai;
    private TextView tv_song;
    private TextView tv_qu;
    private BaiduMap mBaiduMap;
    private View popup;
    private TextView tv_address;
    private TextView tv_weather;
    private ImageView iv_myloc;
    /**
     * Cached city name with its last character removed for the label, e.g. "北京市" becomes "北京".
     */
    private String citystr;
    private boolean isRequest = false;
    private boolean isFirstLoc = true; // 是否首次定位
    private LocationClient mLocClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private BitmapDescriptor geo;
    private PoiSearch mPoiSearch = PoiSearch.newInstance();
    /**
     * Request codes that onActivityResult uses to tell a scan result from a city choice.
     */
    private final int SCAN = 10000;
    private final int CITY = 20000;
    /**
     * Coordinates sent to the nearby-runners query, as strings; they start from the cache and then
     * follow the map centre after every finished map movement.
     */
    private String longtitude;
    private String latitude;
    private ArrayList<NearManBean> list = new ArrayList<NearManBean>();
    private String weather;
    private HomeFragment homeFragment;
    /**
     * While true, each location fix recentres the map; the my-location button sets it true and a
     * successful POI search sets it false.
     */
    private boolean location  = true;
    private Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        setTitle("闪现跑腿");
        // Kept so the timer's anonymous Runnable can check isAdded on this fragment.
        homeFragment = this;
        mp_mapview = (MapView) findViewById(R.id.mp_mapview);
        iv_sao = (ImageView) findViewById(R.id.iv_sao);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_loc = (TextView) findViewById(R.id.tv_loc);
        tv_mai = (TextView) findViewById(R.id.tv_mai);
        tv_song = (TextView) findViewById(R.id.tv_song);
        tv_qu = (TextView) findViewById(R.id.tv_qu);
        popup = View.inflate(getActivity(), R.layout.popup_layout, null);
        popup.setLayoutParams(new LinearLayout.LayoutParams(360, 112));
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_weather = (TextView) findViewById(R.id.tv_weather);
        iv_myloc = (ImageView) findViewById(R.id.iv_myloc);
        mBaiduMap = mp_mapview.getMap();
        ((N) mp_mapview.getChildAt(2)).setPadding(0, 0, 0, 150);

    }

    @Override
    public void initListener() {
        iv_sao.setOnClickListener(this);
        tv_loc.setOnClickListener(this);
        iv_myloc.setOnClickListener(this);
        tv_song.setOnClickListener(this);
        tv_qu.setOnClickListener(this);
        tv_mai.setOnClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(new MyMapStatusChangeListener());
        mPoiSearch.setOnGetPoiSearchResultListener(new MyPoiSearchResultListener());
    }

    @Override
    public void initData() {
        // The timer starts first, but its first tick is 30 seconds away, so the immediate load
        // comes from getDataFromNet below.
        toTiming();
        longtitude = CacheUtils.getString(getActivity(), "longtitude", null);
        latitude = CacheUtils.getString(getActivity(), "latitude", null);
        citystr = CacheUtils.getString(getActivity(), "city", "");
        if (!TextUtils.isEmpty(citystr)) {
            // Drops the final character of the cached city, as in "上海市" to "上海"; an empty value is
            // left alone.
            citystr = citystr.substring(0, citystr.length() - 1);
        }
        tv_loc.setText(citystr);

        // Runs the weather, runners and dialog chain once with cached values before any location
        // fix arrives.
        getDataFromNet();

        MapStatusUpdate mapstatusUpdate = MapStatusUpdateFactory.zoomTo(14f);
        mBaiduMap.setMapStatus(mapstatusUpdate);
        mBaiduMap.setMyLocationEnabled(true);

        mLocClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        // "bd09ll" requests Baidu coordinates, so fixes line up with the map without conversion.
        option.setCoorType("bd09ll");
        // A span of 0 asks for one fix per start, so later fixes come from start() in onResume or
        // from requestLocation().
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(myListener);
        mLocClient.start();
    }

    // 开启定时任务，每30秒刷新一次天气和附近跑男
    private void toTiming() {
        handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                // The tick still reschedules itself when the fragment is detached; only the
                // network fetch is skipped.
                if (homeFragment.isAdded()){
                    getDataFromNet();
                }
                handler.postDelayed(this, 30000);
            }
        };
        // Example: started at t=0, fetches run at 30 s, 60 s, 90 s and so on, until onDestroy
        // removes the callbacks.
        handler.postDelayed(r, 30000);
    }

    private void getNear() {
        // Returns early when detached, since the timer and the delayed map-move callback can fire
        // after the fragment has left its activity.
        if (!isAdded()) {
            return;
        }
        RequestParams params = new RequestParams(HttpConstant.NEAR_MEN);
        String token = CacheUtils.getString(getActivity(), "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("longitude", longtitude);
        params.addBodyParameter("latitude", latitude);
        HttpFactory.getInstance().noProgress(getActivity(), params, new HttpListener<GsonObjModel<ArrayList<NearManBean>>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<ArrayList<NearManBean>> response) {
                // The list is replaced, not merged, so the markers show only the latest response.
                list.clear();
                list.addAll(response.getResultCode());
                initMan();
                tv_address.setText("附近一共有" + list.size() + "个跑男等待为您服务");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                MainActivity mainActivity = (MainActivity) getActivity();
                // Shows the image dialog at most once per MainActivity instance: only when its
                // onetag is set and isone is still 0, and isone is incremented before the request
                // so later chains skip it.
                if (mainActivity != null && !TextUtils.isEmpty(mainActivity.onetag)&&mainActivity.isone==0){
                    mainActivity.isone++;
                    dialog();//获取弹出框图片
                }
            }
        });
        // Runs right after the request is posted, redrawing markers from the previous response
        // while the new one is pending.
        if (list.size() > 0)
            initMan();

    }

    private void dialog(){
        RequestParams params = new RequestParams(HttpConstant.INDEX_DIALOG);
        HttpFactory.getInstance().noProgress(getActivity(), params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                String dialog_image = response.getResultCode();
                // Skipped when the server returns no image name or the fragment has been detached
                // in the meantime.
                if (!TextUtils.isEmpty(dialog_image) && isAdded()) {
                    showDoalog(dialog_image);
                }

            }
        });
    }
    private void showDoalog(String dialog_image) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = builder.create();
        View view = View.inflate(getActivity(), R.layout.dialog_jiedan, null);
        dialog.setView(view, 0, 0, 0, 0);
        ImageView iv_image = (ImageView)view.findViewById(R.id.iv_image);
        TextView tv_dismiss = (TextView)view.findViewById(R.id.tv_dismiss);
        ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(dialog_image), iv_image, R.mipmap.icon_empty);
        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Window attributes are changed after show(), once the dialog window exists. Example: on a
        // 1080×1920 display the dialog becomes 1026 wide and 1536 high.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
        dialogWindow.setAttributes(p);
    }

    private void initMan() {
        if (mBaiduMap != null) {
            // Clearing removes every overlay, including any POI search markers, before one marker
            // is added per runner.
            mBaiduMap.clear();
            // One bitmap descriptor is shared by all markers.
            BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.mipmap.ic_run_man);
            for (int i = 0; i < list.size(); i++) {
                // Runner coordinates arrive as strings and are parsed as decimal degrees; LatLng
                // takes latitude first.
                LatLng llA = new LatLng(Double.parseDouble(list.get(i).getLatitude()), Double.parseDouble(list.get(i).getLongitude()));
                MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                        .draggable(true);
                mBaiduMap.addOverlay(ooA);
            }
        }
    }

    private void getDataFromNet() {
        RequestParams params = new RequestParams(HttpConstant.OPEN_CITY);
        // Sends the full cached city name, not the shortened label held in citystr.
        String city = CacheUtils.getString(getActivity(), "city", "");
        params.addBodyParameter("city", city);
        HttpFactory.getInstance().noProgress(getActivity(), params, new HttpListener<GsonObjModel<CityWeatherBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<CityWeatherBean> response) {
                // An empty weather string shows a "no weather for this city" message instead.
                if (!TextUtils.isEmpty(response.getResultCode().getWeather())) {
                    tv_weather.setText(response.getResultCode().getWeather());
                } else {
                    tv_weather.setText("暂无该城市天气情况");

                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runners are fetched from onFinished rather than onCodeSuccess, so the runner
                // request is chained after the weather request completes.
                getNear();
            }
        });
    }

    @Override
    public void processClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_myloc:
                // Re-enables recentring, so the fix requested next moves the map back to the user
                // even after a POI search.
                location = true;
                requestLocation();
                break;
            case R.id.iv_sao:
                intent.setClass(getActivity(), MipcaActivityCapture.class);
                // The scan result comes back in onActivityResult under SCAN.
                startActivityForResult(intent, SCAN);
                break;
            case R.id.tv_loc:
                Intent intent1 = new Intent(getActivity(), CityChooseActivity.class);
                startActivityForResult(intent1, CITY);
                break;
            case R.id.tv_mai:
                // The three errand buttons open the same screen and are told apart by the "from"
                // extra: "mai", "song" or "qu".
                intent.setClass(getActivity(), HandleActivity.class);
                intent.putExtra("from", "mai");
                startActivity(intent);
                break;
            case R.id.tv_song:
                intent.setClass(getActivity(), HandleActivity.class);
                intent.putExtra("from", "song");
                startActivity(intent);
                break;
            case R.id.tv_qu:
                intent.setClass(getActivity(), HandleActivity.class);
                intent.putExtra("from", "qu");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the 30-second timer before the map and the location client are torn down, so no
        // later tick reaches released objects.
        handler.removeCallbacksAndMessages(null);
        cleanMapData();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause nulls mBaiduMap, so the map is fetched again from the view and zoomed back to
        // level 14.
        if (mBaiduMap == null) {
            mBaiduMap = mp_mapview.getMap();
            MapStatusUpdate mapstatusUpdate = MapStatusUpdateFactory.zoomTo(14f);
            mBaiduMap.setMapStatus(mapstatusUpdate);

        }
        if (mLocClient != null) {
            // Restarting the client produces a fresh fix, which recentres the map if location is
            // still true.
            mLocClient.start();
        }
        mp_mapview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mp_mapview.onPause();
        // Clearing and nulling the map makes the location listener and initMan skip map work until
        // onResume restores it.
        mBaiduMap.clear();
        mBaiduMap = null;
        System.gc();
    }

    /**
     * Stops location, clears the map, and destroys the map view and the POI search; the nulled
     * fields make later null-checked callbacks return early.
     */
    public void cleanMapData() {
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.clear();
            mBaiduMap = null;
        }
        if (mp_mapview != null) {
            mp_mapview.onDestroy();
            mp_mapview = null;
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        System.gc();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only RESULT_OK is handled; any other result code is ignored.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case SCAN:
                    // The scanned text is passed on to the payment screen unchanged.
                    String result = data.getStringExtra("result");
                    Intent intent = new Intent(getActivity(), PayMoneyActivity.class);
                    intent.putExtra("result", result);
                    startActivity(intent);
                    break;
                case CITY:
                    // This local variable shadows the citystr field, so the field keeps its
                    // earlier value.
                    String citystr = data.getStringExtra("city");
                    String keystr = "市政府";
                    // An empty choice searches 北京 but leaves the label unchanged; otherwise the
                    // label shows the chosen city.
                    if (citystr.isEmpty()) {
                        citystr ="北京";
                    } else {
                        tv_loc.setText(citystr);
                    }
                    // Searches the city for its city-government POI, first page (page numbers
                    // start at 0); the results arrive in MyPoiSearchResultListener.
                    mPoiSearch.searchInCity(new PoiCitySearchOption().city(citystr).keyword(keystr).pageNum(0));
                    break;
            }
        }
    }
    /**
     * 点击定位按钮触发的方法
     */
    private void requestLocation() {
        // Only a client that has already started can be asked for a fix; otherwise the tap only
        // logs an error.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.requestLocation();
        } else {
            Log.e("Album_list", "loclient is null or nor started");
        }
    }
    /**
     * 构造POI搜索结果图层
     */
    private class MyPoiOverlay extends PoiOverlay {
        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }
        /**
         * Tapping a POI marker requests details only for POIs that have catering details;
         * returning true marks the tap as handled.
         */
        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            if (poi.hasCaterDetails) {
                mPoiSearch.searchPoiDetail(new PoiDetailSearchOption()
                        .poiUid(poi.uid));
            }
            return true;
        }
    }
    /**
     * 接收搜索结果
     */
    public class MyPoiSearchResultListener implements OnGetPoiSearchResultListener {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // A null result or a "not found" result shows a toast and leaves the map untouched.
            if (result == null
                    || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                Toast.makeText(getActivity(), "未找到结果", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Turns off recentring so that later location fixes do not pull the map away from
                // the results.
                location = false;
                mBaiduMap.clear();
                PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
                // The overlay is registered as the map's marker click listener, so taps reach
                // onPoiClick.
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result);
                overlay.addToMap();
                // Zooms so that all result markers fit on screen.
                overlay.zoomToSpan();
                return;
            }
            // Example: results found only in two other cities A and B give the toast "在A,B,找到结果".
            // Other error codes produce no feedback.
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该関键字信息的城市列表
                String strInfo = "在";
                for (CityInfo cityInfo : result.getSuggestCityList()) {
                    strInfo += cityInfo.city;
                    strInfo += ",";
                }
                strInfo += "找到结果";
                Toast.makeText(getActivity(), strInfo, Toast.LENGTH_LONG)
                        .show();
            }
        }
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }
        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    }

    /**
     * Acts only when a map gesture or animation finishes; start and in-progress events are
     * ignored.
     */
    private class MyMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }
        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // The new map centre becomes the query point for nearby runners.
            LatLng ll = mapStatus.target;
            latitude = String.valueOf(ll.latitude);
            longtitude = String.valueOf((ll.longitude));
            MainActivity activity = (MainActivity)getActivity();
            // Each finished movement posts its own getNear call, delayed by 1.8 seconds; earlier
            // pending calls are not cancelled, so quick pans can trigger several queries.
            final Handler handler =  new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    getNear();
                }
            };
            handler.postDelayed(r, 1800);
        }
    }

    /**
     * Feeds location fixes to the map's my-location layer and, while location is true, animates
     * the map to them. The animation ends in onMapStatusChangeFinish, which refetches runners
     * around the new centre.
     */
    public class MyLocationListener implements BDLocationListener {
        private LatLng ll;

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            // Returns when the map has been released by onPause or cleanMapData.
            if (bdLocation == null || mp_mapview == null
                    || mBaiduMap == null)
                return;
            // The radius, latitude and longitude of the fix become the data for the my-location
            // marker.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (location){
                ll = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(14);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

}
