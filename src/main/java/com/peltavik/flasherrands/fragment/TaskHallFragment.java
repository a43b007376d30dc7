/*
 * Runs the task hall screen: it posts the cached token and a page number to the task hall endpoint
 * and fills a banner carousel, a scrolling message strip and a paged task list from each reply.
 * initData requests page 1 and binds the adapter to the tasks list, which the adapter and the
 * network callback share, so new items appear once notifyDataSetChanged is called. Pull-to-refresh
 * resets page to 1 and empties tasks before asking again, while load-more raises page and appends
 * the next reply's items. Taps on list rows, banners and the two icons open other activities.
 */
package com.peltavik.flasherrands.fragment;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.activity.AlreadyTaskActivity;
import com.peltavik.flasherrands.activity.HallDetailActivity;
import com.peltavik.flasherrands.activity.PublishTaskActivity;
import com.peltavik.flasherrands.activity.TaskDetailsActivity;
import com.peltavik.flasherrands.adapter.TaskAdapter;
import com.peltavik.flasherrands.base.BaseFragment;
import com.peltavik.flasherrands.bean.HallTaskBean;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.view.XListView.XListView;
import com.peltavik.flasherrands.view.chuizhiview.MarqueeView;
import com.peltavik.flasherrands.view.lunbo.AdvertisementComponent;
import com.peltavik.flasherrands.view.lunbo.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 任务大厅
 */

public class TaskHallFragment extends BaseFragment {

    private AdvertisementComponent ad_view;
    private ImageView iv_jia, iv_already_publish;
    private MarqueeView tv_marqueeview;
    private XListView lv_listview;
    /**
     * Holds the latest reply body; each successful request overwrites it before progressData reads
     * its figures and messages.
     */
    private HallTaskBean taskBean = new HallTaskBean();
    /**
     * Page number sent with each request: starts at 1, goes back to 1 on refresh and rises by one
     * on each load-more.
     */
    private int page = 1;
    private TaskAdapter adapter;
    /**
     * This is the same list instance the adapter is built with, so it has to be changed in place
     * (clear, addAll) for the list view to see changes.
     */
    private ArrayList<HallTaskBean.ListBean> tasks = new ArrayList<HallTaskBean.ListBean>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hall;
    }

    @Override
    public void initView() {
        ad_view = (AdvertisementComponent) findViewById(R.id.ad_view);
        iv_jia = (ImageView) findViewById(R.id.iv_jia);
        iv_already_publish = (ImageView) findViewById(R.id.iv_already_publish);
        lv_listview = (XListView) findViewById(R.id.lv_listview);
        tv_marqueeview = (MarqueeView) findViewById(R.id.tv_marqueeview);
    }

    @Override
    public void initListener() {

        // Both icons use this fragment as their click listener, so the id switch in processClick
        // decides which screen opens.
        iv_jia.setOnClickListener(this);
        iv_already_publish.setOnClickListener(this);

        lv_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and empties the list first, so page 1's reply fills
                // it fresh instead of being appended after older rows.
                page = 1;
                tasks.clear();
                adapter.notifyDataSetChanged();
                initList();
                // onLoad runs right after initList starts the request; it stamps the refresh time
                // and closes the pull header and footer.
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page, and its reply is appended, e.g. after pages 1
                // and 2 the list holds both pages' items in order.
                page++;
                initList();
                onLoad();
            }
        });

        //跳转详情
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is offset by one against tasks, so row position 1 reads
                // tasks.get(0); that task's id and a "hall" tag go to the details screen.
                String taskId = tasks.get(position-1).getId();
                Intent intent = new Intent(getActivity(), TaskDetailsActivity.class);
                intent.putExtra("tag","hall");
                intent.putExtra("taskID", taskId);
                startActivity(intent);
            }
        });
    }

    //首页任务大厅
    private void initList() {
        // The body carries the cached token (null if none is stored) and the page as text, e.g.
        // page 3 is sent as "3".
        RequestParams params = new RequestParams(HttpConstant.TASK_HALL);
        String token = CacheUtils.getString(getActivity(), "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("page", "" + page);
        // noProgress sends the request without a loading dialog; the anonymous listener's type
        // argument tells HttpFactory to parse the reply as GsonObjModel of HallTaskBean.
        HttpFactory.getInstance().noProgress(getActivity(), params, new HttpListener<GsonObjModel<HallTaskBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<HallTaskBean> response) {
                // Banners and the marquee are rebuilt from every reply, load-more pages included,
                // while only the list items are appended.
                taskBean = response.getResultCode();
                progressData();
                tasks.addAll(response.getResultCode().getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void progressData() {
        // Final so the click listener below can read it; each entry copies one figure's picture,
        // title and p_url in figure order, so click positions match figures.
        final ArrayList<CategoryEntity> banners = new ArrayList<CategoryEntity>();
        for (int i = 0; i < taskBean.getFigure().size(); i++) {
            HallTaskBean.FigureBean item = taskBean.getFigure().get(i);
            CategoryEntity entity = new CategoryEntity();
            entity.setFile(item.getPicture());
            entity.setAlt(item.getTitle());
            entity.setValue(item.getP_url());
            banners.add(entity);
        }
        ad_view.setImageUrls(banners);
        ad_view.setOnImageClickListener(new AdvertisementComponent.OnImageClickListener() {
            @Override
            public void OnImageClick(int position) {
                // Only banners with a p_url open the detail screen; a null value makes the tap do
                // nothing.
                if (banners.get(position).getValue() != null) {
                    Intent intent = new Intent(getActivity(), HallDetailActivity.class);
                    intent.putExtra("p_url", banners.get(position).getValue());
                    getActivity().startActivity(intent);
                }
            }
        });


       List<String> info = new ArrayList<String>();
        // When the reply has no message list, the marquee is left as it was.
        if (taskBean.getMessage() != null) {
            for (int i = 0; i < taskBean.getMessage().size(); i++) {
                info.add(taskBean.getMessage().get(i).getTitle());
            }
            if (info == null||info.size()==0) {
                // A blank entry keeps the marquee's list non-empty when the reply carries a
                // message list with no items.
                info.add("  ");
            }
            tv_marqueeview.startWithList(info);
        }
    }

    /**
     * 下拉刷新
     */
    private void onLoad() {
        //设置刷新时间
        String lastRefreshTime = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // The time shown is the moment onLoad runs, formatted with abbreviated date and time.
        lv_listview.setRefreshTime(lastRefreshTime);
        lv_listview.stopRefresh();
        lv_listview.stopLoadMore();
    }


    @Override
    public void initData() {
        setTitle("任务大厅");

        // initList only starts the request; the adapter below wraps the same tasks list that its
        // reply fills.
        initList();
        lv_listview.setPullLoadEnable(true);
        lv_listview.setPullRefreshEnable(true);

        adapter = new TaskAdapter(getActivity(), tasks);
        lv_listview.setAdapter(adapter);

    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_jia:
                Intent intent = new Intent(getActivity(), PublishTaskActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_already_publish:
                Intent alreadyIntent = new Intent(getActivity(), AlreadyTaskActivity.class);
                startActivity(alreadyIntent);
                break;
        }
    }
}
