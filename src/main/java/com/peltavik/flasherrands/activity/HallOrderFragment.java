/*
 * Shows the user's published orders in a pull-to-refresh list, filtered by seven status tabs.
 * Selecting a tab resets the page to 1, clears the shared orders list, sets state to the tab
 * position and posts token, state and page to ALREADY_PUBLISH. Each successful response is
 * appended to orders, which the adapter displays. Pulling down restarts at page 1; pulling up asks
 * for the next page of the same tab.
 */
package com.peltavik.flasherrands.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.text.format.DateUtils;
import android.view.View;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.AlreadyTaskAdapter;
import com.peltavik.flasherrands.base.BaseFragment;
import com.peltavik.flasherrands.bean.AlreadyPublish;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.view.XListView.XListView;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class HallOrderFragment extends BaseFragment {
    // 标签布局
    private TabLayout tab_layout;
    // 订单列表
    private XListView lv_listview;

    // 1. 设置数据
    private ArrayList<AlreadyPublish> orders = new ArrayList<>();
    private AlreadyTaskAdapter adapter;

    // 当前标签
    private String state;
    /**
     * One-based page number sent with each request; tab changes and refreshes reset it to 1.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.layout_order_list;
    }

    @Override
    public void initView() {
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        lv_listview = (XListView) findViewById(R.id.lv_listview);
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
                // Set before initList because the request reads state.
                state = position + "";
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
                page = 1;
                orders.clear();
                adapter.notifyDataSetChanged();
                initList();
                // Stops the refresh and load indicators right after the request is sent, not when
                // its response arrives.
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // Load more keeps the current tab and list and only advances the page, so new
                // results append below the existing ones.
                page++;
                initList();
                onLoad();
            }
        });
    }

    private void initList() {
        // Snapshot of the tab that made this request, compared with the current state when the
        // response arrives.
        final String listState = state;
        RequestParams params = new RequestParams(HttpConstant.ALREADY_PUBLISH);
        String token = CacheUtils.getString(getActivity(), "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("state", state);
        params.addBodyParameter("page", page + "");
        HttpFactory.getInstance().post(getActivity(), params,
                new HttpListener<GsonObjModel<ArrayList<AlreadyPublish>>>() {
                    @Override
                    public void onCodeSuccess(GsonObjModel<ArrayList<AlreadyPublish>> response) {
                        if (!listState.equals(state)) {
                            return;// 已切换到别的标签，不加进当前列表
                        }
                        // An empty page adds nothing, but the adapter is still notified.
                        if (response.getResultCode().size() > 0) {
                            orders.addAll(response.getResultCode());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Stamps the current date and time, in abbreviated form, as the last refresh time and stops
     * both indicators.
     */
    private void onLoad() {
        // 获取当前系统时间
        String time = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        lv_listview.setRefreshTime(time);
        lv_listview.stopRefresh();
        lv_listview.stopLoadMore();
    }

    @Override
    public void initData() {
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);//可滚动
        tab_layout.setSelectedTabIndicatorColor(Color.parseColor("#73C1F2"));
        TabLayout.Tab tab_all = tab_layout.newTab().setText("全部");
        TabLayout.Tab tab_daizhifu = tab_layout.newTab().setText("待支付");
        TabLayout.Tab tab_daijiedan = tab_layout.newTab().setText("待接单");
        TabLayout.Tab tab_getin = tab_layout.newTab().setText("进行中");
        TabLayout.Tab tab_comment = tab_layout.newTab().setText("待评价");
        TabLayout.Tab tab_complete = tab_layout.newTab().setText("已完成");
        TabLayout.Tab tab_cancel = tab_layout.newTab().setText("已取消");
        tab_layout.addTab(tab_all);
        tab_layout.addTab(tab_daizhifu);
        tab_layout.addTab(tab_daijiedan);
        tab_layout.addTab(tab_getin);
        tab_layout.addTab(tab_comment);
        tab_layout.addTab(tab_complete);
        tab_layout.addTab(tab_cancel);

        // 2. 设置listview效果
        lv_listview.setPullLoadEnable(true);
        lv_listview.setPullRefreshEnable(true);
        adapter = new AlreadyTaskAdapter(getActivity(), orders);
        lv_listview.setAdapter(adapter);
    }

    @Override
    public void processClick(View v) {

    }
}
