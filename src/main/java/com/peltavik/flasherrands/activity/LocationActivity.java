/*
 * Lets the user search places by keyword in one city and pick one as the result. Each edit to the
 * search box starts a city search. Results replace the list and are drawn as map markers, and the
 * map zooms to fit them; tapping a marker highlights the matching row. Tapping a row returns its
 * latitude and longitude as strings, plus address, name and city. The city comes from the cache
 * filled by MainActivity's location fix, with Beijing as the fallback.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.LocationAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.PoiOverlay;

import java.util.ArrayList;

/**
 * 选择地址：在当前城市搜索地点，点选一行返回经纬度、地址、名称、城市
 */
public class LocationActivity extends BaseActivity {
    private EditText et_search;
    private MapView mp_mapview;
    private ListView lv_location;
    private BaiduMap mBaiduMap;
    private PoiSearch mPoiSearch;
    private LocationAdapter adapter;
    /**
     * Shared by the adapter and the search callback. Row positions and marker indexes both index
     * into this list.
     */
    private ArrayList<PoiInfo> pois = new ArrayList<PoiInfo>();
    private String city;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initView() {
        setTitle("选择地址");
        et_search = (EditText) findViewById(R.id.et_search);
        mp_mapview = (MapView) findViewById(R.id.mp_mapview);
        lv_location = (ListView) findViewById(R.id.lv_location);
        mBaiduMap = mp_mapview.getMap();
        mPoiSearch = PoiSearch.newInstance();
        adapter = new LocationAdapter(pois, this);
        lv_location.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs a search on every change, so typing sends one request per keystroke, and
                // each response replaces the previous results.
                search(s.toString().trim());
            }
        });
        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiInfo poi = pois.get(position);
                Intent data = new Intent();
                // Coordinates leave as strings, the form AddOrderActivity stores and later parses.
                data.putExtra("latitude", String.valueOf(poi.location.latitude));
                data.putExtra("longitude", String.valueOf(poi.location.longitude));
                data.putExtra("address", poi.address);
                data.putExtra("name", poi.name);
                data.putExtra("city", poi.city);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Old results and markers are cleared first, so a failed search leaves an empty
                // list rather than stale entries.
                pois.clear();
                mBaiduMap.clear();
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    pois.addAll(result.getAllPoi());
                    // A marker's index matches the same position in pois, because both come from
                    // this one result.
                    PoiOverlay overlay = new PoiOverlay(mBaiduMap) {
                        @Override
                        public boolean onPoiClick(int index) {
                            adapter.setSelection(index);
                            adapter.notifyDataSetChanged();
                            lv_location.setSelection(index);
                            return true;
                        }
                    };
                    // Registered again on each result, so marker taps go to the newest overlay.
                    mBaiduMap.setOnMarkerClickListener(overlay);
                    overlay.setData(result);
                    overlay.addToMap();
                    overlay.zoomToSpan();
                } else {
                    toast("未找到结果");
                }
                // Selection resets to the first row after every response, including an empty one.
                adapter.setSelection(0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        });
    }

    @Override
    protected void initData() {
        // The default covers a missing key, and the check below also replaces a stored blank
        // value.
        city = CacheUtils.getString(this, "city", "北京市");
        if (TextUtils.isEmpty(city)) {
            city = "北京市";
        }
    }

    private void search(String keyword) {
        // Clearing the box clears the results locally without sending a search.
        if (TextUtils.isEmpty(keyword)) {
            pois.clear();
            mBaiduMap.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // Only the first page of results (page 0) is requested.
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(0));
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // Releases the search object and the map view along with the activity.
        super.onDestroy();
        mPoiSearch.destroy();
        mp_mapview.onDestroy();
    }
}
