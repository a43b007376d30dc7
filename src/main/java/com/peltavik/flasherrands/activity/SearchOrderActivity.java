/*
 * Searches orders by date range in one of two modes picked by the "tag" intent extra: "errands"
 * posts to QUERY_ORDER and fills orders through adapter1, and any other value posts to SEARCH_TASK
 * and fills tasks through adapter. The two date labels open pickers that store begin and end. The
 * search button and pull-to-refresh reset page to 1 and clear the list before querying. Load-more
 * raises page and appends. Each success callback appends the returned list and notifies the
 * adapter, so the list only grows until the next reset.
 */
package com.peltavik.flasherrands.activity;

import android.app.DatePickerDialog;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.AlreadyTaskAdapter;
import com.peltavik.flasherrands.adapter.UserOrderInfoAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.AlreadyPublish;
import com.peltavik.flasherrands.bean.OrderUserInfo;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.view.XListView.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.http.RequestParams;

/**
 * 跑腿或大厅订单--搜索
 */
public class SearchOrderActivity extends BaseActivity {
    private TextView tv_start;
    private TextView tv_end;
    private TextView tv_search;

    private XListView lv_listview;
    private AlreadyTaskAdapter adapter;
    private UserOrderInfoAdapter adapter1;
    /**
     * Read in initView, which must run before initData and any click handler because they all call
     * tag.equals, so the extra must be present.
     */
    private String tag;

    /**
     * One-based page number sent with each request, reset to 1 by search and refresh and raised by
     * load-more.
     */
    private int page = 1;
    /**
     * Set only by the start-date dialog, so it stays null until a date is picked even though the
     * label shows today.
     */
    private String begin;
    private String end;

    private ArrayList<AlreadyPublish> tasks = new ArrayList<>();//已发布页面数据源
    private ArrayList<OrderUserInfo> orders = new ArrayList<>();//订单页面数据源

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_order;
    }

    @Override
    protected void initView() {
        tag = getIntent().getStringExtra("tag");
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
        tv_search = (TextView) findViewById(R.id.tv_search);

        lv_listview = (XListView) findViewById(R.id.lv_listview);
    }

    @Override
    protected void initListener() {
        tv_search.setOnClickListener(this);//搜索
        tv_start.setOnClickListener(this);//开始时间
        tv_end.setOnClickListener(this);//结束时间
        lv_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and empties the list before fetching, so results
                // are not appended to stale rows.
                page = 1;
                if (tag.equals("errands"))//订单
                {
                    orders.clear();
                    adapter1.notifyDataSetChanged();
                    initErrands();
                } else {
                    tasks.clear();
                    adapter.notifyDataSetChanged();
                    initTask();
                }
                // Stops the spinners as soon as the request is issued, while the list itself
                // updates later when onCodeSuccess runs.
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request, so an empty reply still leaves page one step further.
                page += 1;
                if (tag.equals("errands"))//订单
                {
                    initErrands();
                } else {
                    initTask();
                }
                onLoad();
            }
        });
    }

    private void onLoad() {
        // Stamps the list header with the current date and time in abbreviated form as the last
        // refresh time.
        String label = DateUtils.formatDateTime(
                SearchOrderActivity.this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        lv_listview.setRefreshTime(label);
        lv_listview.stopRefresh();
        lv_listview.stopLoadMore();
    }

    @Override
    protected void initData() {
        // Fills both labels with today's month and day for display only, without touching begin or
        // end.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        tv_start.setText(str);
        tv_end.setText(str);

        lv_listview.setPullLoadEnable(true);
        lv_listview.setPullRefreshEnable(true);

        // Only the adapter for the chosen mode is created, so every later branch on tag must match
        // this one.
        if (tag.equals("errands"))//订单
        {
            setTitle("跑腿订单搜索");
            adapter1 = new UserOrderInfoAdapter(this, orders);
            lv_listview.setAdapter(adapter1);
            initErrands();
        } else {
            setTitle("大厅订单搜索");
            adapter = new AlreadyTaskAdapter(this, tasks);
            lv_listview.setAdapter(adapter);
            initTask();
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                // Opens the picker preset to the current date as seen in GMT+8.
                Time time = new Time("GMT+8");
                time.setToNow();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {
                        String date;
                        // DatePicker months are zero-based, so the fifth of March arrives as month
                        // 2 and is written as year-3-5, with no zero padding.
                        date = String.format("%d-%d-%d", year, month + 1, day);
                        tv_start.setText(date);
                        begin = date;
                    }
                }, time.year, time.month, time.monthDay).show();
                break;
            case R.id.tv_end:
                Time times = new Time("GMT+8");
                times.setToNow();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {
                        String date;
                        // Same format as the start date, stored in end for the next request.
                        date = String.format("%d-%d-%d", year, month + 1, day);
                        tv_end.setText(date);
                        end = date;
                    }
                }, times.year, times.month, times.monthDay).show();
                break;
            case R.id.tv_search:
                // A new search starts again at page 1 with an empty list, so results from an older
                // range are not mixed in.
                page = 1;
                if (tag.equals("errands"))//订单
                {
                    orders.clear();
                    adapter1.notifyDataSetChanged();
                    initErrands();
                } else {
                    tasks.clear();
                    adapter.notifyDataSetChanged();
                    initTask();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跑腿订单搜索
     */
    private void initErrands() {
        RequestParams params = new RequestParams(HttpConstant.QUERY_ORDER);
        // The token comes from the local cache and is sent as null if none was stored.
        String token = CacheUtils.getString(this, "token", null);
        params.addBodyParameter("token", token);
        // The errands query always sends state "0", while the task query sends no state at all.
        params.addBodyParameter("state", "0");
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("begin", begin);
        params.addBodyParameter("end", end);

        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<ArrayList<OrderUserInfo>>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<ArrayList<OrderUserInfo>> response) {
                // Rows are added only when the page is non-empty, but the adapter is notified
                // either way.
                if (response.getResultCode().size() > 0) {
                    orders.addAll(response.getResultCode());
                }
                adapter1.notifyDataSetChanged();
            }
        });
    }

    /**
     * 大厅订单搜索
     */
    private void initTask() {
        RequestParams params = new RequestParams(HttpConstant.SEARCH_TASK);
        String token = CacheUtils.getString(this, "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("begin", begin);
        params.addBodyParameter("end", end);

        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<ArrayList<AlreadyPublish>>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<ArrayList<AlreadyPublish>> response) {
                // Appends this page's tasks after any earlier pages, which is what lets load-more
                // extend the list.
                if (response.getResultCode().size() > 0) {
                    tasks.addAll(response.getResultCode());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
