/*
 * Lists the user's published tasks as a paged pull-to-refresh list and opens TaskDetailsActivity
 * for a tapped task. getList posts the token, an empty state and the current page, and appends
 * each non-empty reply to orders, which the adapter displays. Refresh resets page to 1 and clears
 * the list; load-more raises page, so later pages pile up below earlier ones.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.AlreadyTaskAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.AlreadyPublish;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.view.XListView.XListView;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class AlreadyTaskActivity extends BaseActivity {


    private XListView lv_listview;
    private ArrayList<AlreadyPublish> orders = new ArrayList<>();
    private AlreadyTaskAdapter adapter;
    /**
     * Next page to request, starting at 1; refresh sets it back to 1 and load-more adds one.
     */
    private int page=1;

    @Override
    protected int getLayoutId() {
        return R.layout.xlistview_layout;
    }

    @Override
    protected void initView() {
        lv_listview= (XListView) findViewById(R.id.lv_listview);
    }

    @Override
    protected void initListener() {
        lv_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before the request, so the page-1 reply rebuilds it from
                // scratch.
                page=1;
                orders.clear();
                adapter.notifyDataSetChanged();
                getList();
                // onLoad runs right after the request is sent, not when its reply arrives, so the
                // refresh indicator stops at once.
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // page grows on every load-more, even when the previous reply held no items.
                page++;
                getList();
                onLoad();
            }
        });
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AlreadyTaskActivity.this, TaskDetailsActivity.class);
                // The list counts one row ahead of the data, so position 1 maps to orders index 0.
                String taskID = orders.get(position-1).getId();
                intent.putExtra("taskID",taskID);
                startActivity(intent);
            }
        });
    }

    private void onLoad() {
        // The last-refresh label shows the current date and time in abbreviated form.
        String s = DateUtils.formatDateTime(AlreadyTaskActivity.this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        lv_listview.setRefreshTime(s);
        lv_listview.stopRefresh();
        lv_listview.stopLoadMore();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initData() {
        setTitle("已发任务");
        lv_listview.setPullLoadEnable(true);
        lv_listview.setPullRefreshEnable(true);
        orders.clear();
        getList();
        adapter = new AlreadyTaskAdapter(this,orders);
        lv_listview.setAdapter(adapter);
    }


    /**
     * 请求数据
     */
    private void getList() {
        RequestParams params = new RequestParams(HttpConstant.ALREADY_PUBLISH);
        String token = CacheUtils.getString(this, "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("state", "");
        params.addBodyParameter("page", page+"");

        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<ArrayList<AlreadyPublish>>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<ArrayList<AlreadyPublish>> response) {
                // An empty page leaves orders unchanged, but the adapter is still notified.
                if (response.getResultCode().size()>0){
                    orders.addAll(response.getResultCode());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void processClick(View v) {

    }
}
