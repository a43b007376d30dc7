/*
 * Shows the signed-in user's errand orders in a pull-to-refresh, paged list, filtered by a row of
 * seven status tabs. Selecting a tab resets the page to 1, empties the shared orders list and sets
 * state to the tab index as a string. initList then posts the token, state and page to the order
 * query endpoint and appends the returned orders to the list the adapter displays. Refresh
 * restarts at page 1, load-more increments page, and tapping a row opens that order's details by
 * id.
 */
package com.peltavik.flasherrands.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.activity.UserOrderDetailsActivity;
import com.peltavik.flasherrands.adapter.UserOrderInfoAdapter;
import com.peltavik.flasherrands.base.BaseFragment;
import com.peltavik.flasherrands.bean.OrderUserInfo;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.view.XListView.XListView;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class ErrandsOrderFragment extends BaseFragment{
    private TabLayout tab_layout;
    private XListView lv_listview;
    /**
     * Tab index as a decimal string, sent as the "state" filter: "0" for the first tab up to "6"
     * for the last.
     */
    private String state;
    private UserOrderInfoAdapter adapter;
    /**
     * One list shared by reference with the adapter; it is cleared and appended in place rather
     * than replaced, so notifyDataSetChanged sees every change.
     */
    private ArrayList<OrderUserInfo> orders = new ArrayList<OrderUserInfo>();
    /**
     * 1-based page number sent with each query; reset to 1 on a tab change or a refresh.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.layout_order_list;
    }

    @Override
    public void initView() {
        tab_layout = (TabLayout)findViewById(R.id.tab_layout);
        lv_listview = (XListView)findViewById(R.id.lv_listview);
    }

    @Override
    public void initListener() {
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                page = 1;
                orders.clear();
                if (adapter != null) {//第一个标签在设置适配器之前就已选中
                    adapter.notifyDataSetChanged();
                }
                // Example: choosing the third tab, at position 2, sends state "2".
                state = position+"";
                initList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        lv_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh discards all loaded pages and fetches page 1 again for the current
                // state.
                page = 1;
                orders.clear();
                adapter.notifyDataSetChanged();
                initList();
                // onLoad runs as soon as the request is posted; the list itself is filled later by
                // the response callback.
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // Load-more fetches the next page, and its rows are appended after those already
                // shown.
                page++;
                initList();
                onLoad();
            }
        });

        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),UserOrderDetailsActivity.class);
                // The adapter position is reduced by one before indexing orders, so the row at
                // list position 1 opens orders[0].
                intent.putExtra("orderID",orders.get(position-1).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void processClick(View v) {

    }


    /**
     * Stamps the current date and time as the last-refresh label and ends both the refresh and the
     * load-more animations.
     */
    private void onLoad() {
        //获取当前时间
        String date = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
        lv_listview.setRefreshTime(date);
        lv_listview.stopRefresh();
        lv_listview.stopLoadMore();
    }


    private void initList() {
        // Snapshot of the filter used for this request; if state has changed by the time the
        // response arrives, the rows belong to another tab.
        final String listState = state;
        RequestParams params = new RequestParams(HttpConstant.QUERY_ORDER);
        // The cached login token is sent with every query, or null if none is stored.
        String token = CacheUtils.getString(getActivity(), "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("state", state);
        params.addBodyParameter("page", page+"");
        HttpFactory.getInstance().post(getActivity(), params, new HttpListener<GsonObjModel<ArrayList<OrderUserInfo>>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<ArrayList<OrderUserInfo>> response) {
                if (!listState.equals(state)) {
                    return;//已切换到别的标签，不加进当前列表
                }
                // An empty page adds nothing, but the adapter is still told to redraw.
                if (response.getResultCode().size()>0)
                orders.addAll(response.getResultCode());
                adapter.notifyDataSetChanged();
            }

        });
    }

    @Override
    public void initData() {
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tab_layout.setSelectedTabIndicatorColor(Color.parseColor("#73C1F2"));
        tab_layout.addTab(tab_layout.newTab().setText("全部"));
        tab_layout.addTab(tab_layout.newTab().setText("待支付"));
        tab_layout.addTab(tab_layout.newTab().setText("待接单"));
        tab_layout.addTab(tab_layout.newTab().setText("进行中"));
        tab_layout.addTab(tab_layout.newTab().setText("待评价"));
        tab_layout.addTab(tab_layout.newTab().setText("已完成"));
        tab_layout.addTab(tab_layout.newTab().setText("已取消"));
        lv_listview.setPullLoadEnable(true);//设置可以加载更多
        lv_listview.setPullRefreshEnable(true);//设置可以刷新

        // The adapter receives the same orders instance that the listeners mutate.
        adapter = new UserOrderInfoAdapter(getActivity(),orders);
        lv_listview.setAdapter(adapter);
    }


}
