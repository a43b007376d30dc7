/*
 * Lists the user's red packets page by page from the MY_REDPG endpoint and, when opened with a
 * "tag" extra, lets one be picked and returned to the caller. Two cached strings shape every
 * loaded page. redIndex holds comma-separated list indices of packets already used, and getList
 * marks each of them with is_do "2". redPosition holds one index whose is_do is cleared again.
 * Picking a packet appends its index to redIndex, so it shows as used the next time this screen
 * loads. Refresh restarts at page 1, load-more asks for the next page, and both append into the
 * list the adapter shows.
 */
package com.peltavik.flasherrands.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.RedpgAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.RedPacketBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.view.XListView.XListView;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class MyRedpgActivity extends BaseActivity {

    private XListView lv_listview;
    private TextView tv_right;
    private ArrayList<RedPacketBean> redPacketBeen = new ArrayList<>();
    private RedpgAdapter redpgAdapter;
    /**
     * Page number sent to the server, starting at 1; it is reset to 1 on refresh and raised by one
     * on each load-more.
     */
    private int page = 1;
    private String redIndex;
    private String redPosition;
    /**
     * Pieces of redIndex. Each one must be an integer string, since getList parses it with
     * Integer.parseInt. The field stays null when nothing is cached.
     */
    private String[] split;
    private String tag;

    @Override
    protected int getLayoutId() {
        return R.layout.xlistview_layout;
    }

    @Override
    protected void initView() {
        // Non-null only when the caller wants a packet chosen; the wallet screen's tv_tag1 starts
        // this activity without it, so that path only browses.
        tag = getIntent().getStringExtra("tag");
        lv_listview = (XListView) findViewById(R.id.lv_listview);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("使用说明");
        redIndex = CacheUtils.getString(getApplicationContext(), "redIndex", null);

        if(!TextUtils.isEmpty(redIndex)){
            split = redIndex.split(",");
        }

        redPosition = CacheUtils.getString(getApplicationContext(),"redPosition",null);
    }

    @Override
    protected void initListener() {
        lv_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                redPacketBeen.clear();
                redpgAdapter.notifyDataSetChanged();
                getList();
                // onLoad runs right after the request is issued, not from its callback, so the
                // refresh and load-more indicators stop independently of the response.
                onLoad();
            }

            @Override
            public void onLoadMore() {
                page += 1;
                getList();
                onLoad();
            }
        });

        tv_right.setOnClickListener(this);

        if(tag != null){
            lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   /*
                   去判断红包是否是禁用的
                    */
                    String is_do = redPacketBeen.get(position - 1).getIs_do();
                    // Row positions are one ahead of the data, hence position - 1 throughout. An
                    // empty is_do means the packet can be chosen; "2", set in getList, marks a
                    // packet already used, and tapping it does nothing.
                    if(TextUtils.isEmpty(is_do)){
                        String redId = redPacketBeen.get(position - 1).getId();
                        String dikoumoney = redPacketBeen.get(position - 1).getMoney();
                        // The launching intent is reused as the result, carrying the chosen id,
                        // the amount and the data index as a string.
                        Intent intent = getIntent();
                        intent.putExtra("redId",redId);
                        intent.putExtra("money",dikoumoney);
                        intent.putExtra("position",""+(position-1));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        // finish() does not end this method, so the index is still cached.
                        // Example: with cached "0,3", tapping row 3 gives index 2 and stores
                        // "0,3,2".
                        int index = position - 1 ;
                        if(TextUtils.isEmpty(redIndex)){
                            CacheUtils.putString(getApplicationContext(),"redIndex",""+index);
                        }else{
                            CacheUtils.putString(getApplicationContext(),"redIndex",redIndex + "," + index);
                        }

                    }
                }
            });
        }
    }

    private void getList() {
        RequestParams params = new RequestParams(HttpConstant.MY_REDPG);
        String token = CacheUtils.getString(MyRedpgActivity.this, "token", null);
        params.addBodyParameter("token",token);
        params.addBodyParameter("page",""+page);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<ArrayList<RedPacketBean>>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<ArrayList<RedPacketBean>> response) {
                // Appends rather than replaces, so pages accumulate and the cached indices count
                // from the first item of page 1.
                redPacketBeen.addAll(response.getResultCode());
                if(split != null){
                    for (int i = 0; i < split.length; i++) {
                        int index = Integer.parseInt(split[i]);
                        //已用红包的序号可能在后面的页里，还没加载到
                        if (index < redPacketBeen.size()) {
                            redPacketBeen.get(index).setIs_do("2");
                        }
                    }
                }
                // Applied after the used marks, so this index becomes selectable even when
                // redIndex also lists it.
                if(!TextUtils.isEmpty(redPosition)){
                    int index = Integer.parseInt(redPosition);
                    if (index < redPacketBeen.size()) {
                        redPacketBeen.get(index).setIs_do("");
                    }
                }
                redpgAdapter.notifyDataSetChanged();
            }
        });
    }
    private void onLoad() {
        String label = DateUtils.formatDateTime(MyRedpgActivity.this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        lv_listview.setRefreshTime(label);
        lv_listview.stopRefresh();
        lv_listview.stopLoadMore();
    }

    @Override
    protected void initData() {
        setTitle("我的红包");
        lv_listview.setPullRefreshEnable(true);
        lv_listview.setPullLoadEnable(true);
        // Created here and notified by onRefresh, so a refresh must not fire before initData has
        // run.
        redpgAdapter = new RedpgAdapter(MyRedpgActivity.this,redPacketBeen);
        lv_listview.setAdapter(redpgAdapter);
        getList();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.tv_right:
                Intent intent = new Intent(this, RedpgExplainActivity.class);
                startActivity(intent);
                break;
        }
    }
}
