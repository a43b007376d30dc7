/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, and opens
 * UserOrderDetailsActivity for a tapped order. The listeners and initList share page and orders.
 * Refresh resets page to 1 and empties orders, load-more increments page, and initList posts the
 * token and page and appends whatever comes back. initData sends the first request, then creates
 * the adapter over orders, which each response notifies.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.UserOrderInfoAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.OrderUserInfo;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.view.XListView.XListView;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 用户订单信息列表
 */

public class UsetOrderInfoActivity extends BaseActivity {

    private XListView lv_listview;

    /**
     * Page number sent to the server, starting at 1; only onRefresh resets it.
     */
    private int page = 1;
    /**
     * Shared with the adapter, so it is changed in place and never replaced.
     */
    private ArrayList<OrderUserInfo> orders = new ArrayList<>();
    private UserOrderInfoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.xlistview_layout;
    }

    @Override
    protected void initView() {
        setTitle("订单信息");
        lv_listview = (XListView) findViewById(R.id.lv_listview);
    }

    @Override
    protected void initListener() {
        lv_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Cleared and redrawn before the new request, so the first page is not appended
                // after the old rows.
                orders.clear();
                adapter.notifyDataSetChanged();
                initList();
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; after the first load, a load-more asks for page
                // 2.
                page++;
                initList();
                onLoad();
            }
        });
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UsetOrderInfoActivity.this, UserOrderDetailsActivity.class);
                // One is subtracted from the list position before indexing orders, so position 1
                // opens the first order.
                intent.putExtra("orderID", orders.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 停止刷新或加载
     */
    private void onLoad() {
        // Stamps the current date and time as the refresh label, then stops both indicators. The
        // listeners call it right after initList starts the request.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        lv_listview.setRefreshTime(label);
        lv_listview.stopRefresh();
        lv_listview.stopLoadMore();
    }

    @Override
    protected void initData() {
        initList();
        lv_listview.setPullLoadEnable(true);
        lv_listview.setPullRefreshEnable(true);

        adapter = new UserOrderInfoAdapter(this, orders);
        lv_listview.setAdapter(adapter);
    }

    @Override
    protected void processClick(View v) {
    }

    /**
     * 获取订单列表
     */
    private void initList() {
        RequestParams params = new RequestParams(HttpConstant.ORDER_INFO);
        String token = CacheUtils.getString(this, "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("state", "");
        params.addBodyParameter("page", "" + page);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<ArrayList<OrderUserInfo>>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<ArrayList<OrderUserInfo>> response) {
                // An empty page adds nothing but still notifies the adapter.
                if (response.getResultCode().size()>0){
                    orders.addAll(response.getResultCode());
                    Log.e("resokdsf",orders.toString());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

}
