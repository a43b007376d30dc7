/*
 * Loads the city list from ALL_CITY into a plain list and returns the tapped name as the "city"
 * result extra. The list stays empty until the request succeeds, so there is nothing to tap before
 * then.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;

import org.xutils.http.RequestParams;

import java.util.ArrayList;

/**
 * 功能:选择城市，返回 city
 */
public class CityChooseActivity extends BaseActivity {
    private ListView lv_city;
    /**
     * Backing list shared with the adapter. It is changed in place so the adapter sees the changes
     * after notifyDataSetChanged.
     */
    private ArrayList<String> cities = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_choose;
    }

    @Override
    protected void initView() {
        lv_city = (ListView) findViewById(R.id.lv_city);
        // The adapter wraps this same list instance, which is why the callback clears and refills
        // it instead of replacing it.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities);
        lv_city.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes straight into cities, which is valid because the adapter shows
                // exactly this list.
                intent.putExtra("city", cities.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("选择城市");
        RequestParams params = new RequestParams(HttpConstant.ALL_CITY);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<ArrayList<String>>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<ArrayList<String>> response) {
                // Clearing first means a repeated load replaces the list instead of adding
                // duplicates.
                cities.clear();
                // The server's result is read as the list of city names itself.
                cities.addAll(response.getResultCode());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void processClick(View v) {
    }
}
