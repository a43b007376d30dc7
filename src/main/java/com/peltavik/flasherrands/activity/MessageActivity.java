/*
 * Shows pushed messages in a pull-to-refresh list, fetched page by page. initData requests page 1,
 * then binds a MessageAdapter to the shared list. A refresh resets to page 1 and clears the list,
 * and loading more moves to the next page. Each reply is appended to the list before the adapter
 * is notified.
 */
package com.peltavik.flasherrands.activity;

import android.text.format.DateUtils;
import android.view.View;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.MessageAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.PushMessageBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.view.XListView.XListView;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 推送过来的消息展示
 */
public class MessageActivity extends BaseActivity {
    private MessageAdapter adapter;
    private XListView lv_listview;
    /**
     * One-based page number, sent as a string with each request.
     */
    private int page = 1;

    private ArrayList<PushMessageBean> list = new ArrayList<PushMessageBean>();

    @Override
    protected int getLayoutId() {
        return R.layout.xlistview_layout;
    }

    @Override
    protected void initView() {
        lv_listview = (XListView) findViewById(R.id.lv_listview);
    }

    @Override
    protected void initListener() {
        lv_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before refetching so page 1 replaces the old rows instead of
                // being appended after them.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                getList();
                // getList only sends the request, so the indicators stop and the time label
                // updates right away, not when the reply arrives.
                onLoad();
            }

            @Override
            public void onLoadMore() {
                page++;
                getList();
                onLoad();
            }
        });
    }

    private void getList() {
        RequestParams params = new RequestParams(HttpConstant.PUSH_MESSAGE);
        String token = CacheUtils.getString(this, "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("page", page + "");
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<ArrayList<PushMessageBean>>>() {

            @Override
            public void onCodeSuccess(GsonObjModel<ArrayList<PushMessageBean>> response) {
                // Pages are appended in the order their replies arrive.
                list.addAll(response.getResultCode());
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void onLoad() {
        // Time stamp for the list header, abbreviated date plus time in the device locale.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        lv_listview.setRefreshTime(label);
        lv_listview.stopRefresh();
        lv_listview.stopLoadMore();
    }

    @Override
    protected void initData() {
        setTitle("消息中心");
        getList();
        lv_listview.setPullRefreshEnable(true);
        lv_listview.setPullLoadEnable(true);
        adapter = new MessageAdapter(this, list);
        lv_listview.setAdapter(adapter);
    }

    @Override
    protected void processClick(View v) {

    }
}
