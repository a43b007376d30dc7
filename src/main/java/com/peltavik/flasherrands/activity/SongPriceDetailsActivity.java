/*
 * Shows the price breakdown for one order. The quote inputs arrive as intent extras and are
 * posted, with the cached token, to ONE_ORDER_PRICE. The reply fills a title, a distance/time
 * line, a total and two lists. The lists are the same field instances the adapters wrap, so the
 * response handler appends to them and notifies the adapters instead of creating new ones. The
 * total from the reply is kept in data and returned to the caller as the "price" extra when the
 * back icon is tapped.
 */
package com.peltavik.flasherrands.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.MoneyListAdapter;
import com.peltavik.flasherrands.adapter.MoneyNoteAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.BackState;
import com.peltavik.flasherrands.bean.SonOnePrice;
import com.peltavik.flasherrands.bean.SongOnePrice;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.view.ListViewForScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class SongPriceDetailsActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_name;
    /**
     * Holds only the total (zong) copied from a successful reply; until one arrives, the back
     * button returns whatever SongOnePrice starts with.
     */
    private SongOnePrice data = new SongOnePrice();
    private TextView tv_distance_time;
    private ListViewForScrollView lv_listview;
    private MoneyListAdapter adapter;
    private TextView tv_count_money;
    private ListViewForScrollView lv_listview2;
    private MoneyNoteAdapter adapter1;
    private TextView tv_submit;
    private String juli;
    private String time;
    private String r_id;
    private String lab;
    private String collection;
    private String goods_price;
    private String addmoney;
    private SonOnePrice sonOnePrice;
    /**
     * Charge-state rows shown by adapter1 in lv_listview2; the instance is never replaced, so the
     * adapter sees appended items.
     */
    private ArrayList<SonOnePrice.ResultCodeEntity.ChargeStateEntity> notes = new ArrayList<>();

    /**
     * Price rows shown by adapter in lv_listview, filled in place by the response handler.
     */
    private ArrayList<SonOnePrice.ResultCodeEntity.ListEntity> lists = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_song_price_details;
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_distance_time = (TextView) findViewById(R.id.tv_distance_time);
        lv_listview = (ListViewForScrollView) findViewById(R.id.lv_listview);
        tv_count_money = (TextView) findViewById(R.id.tv_count_money);
        lv_listview2 = (ListViewForScrollView) findViewById(R.id.lv_listview2);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        // Each extra is forwarded unchanged as a request parameter in getData, so these keys must
        // match what the launching screen put.
        juli = getIntent().getStringExtra("juli");
        time = getIntent().getStringExtra("time");
        r_id = getIntent().getStringExtra("r_id");
        collection = getIntent().getStringExtra("collection");
        lab = getIntent().getStringExtra("lab");
        goods_price = getIntent().getStringExtra("goods_price");
        addmoney = getIntent().getStringExtra("addmoney");

        // Only r_id gets a fallback, an empty string when the extra is absent; the other extras
        // are passed on exactly as read.
        if (null == r_id) {
            r_id = "";
        }
    }

    @Override
    protected void initListener() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the intent that started this screen as the result intent, so the caller
                // gets its own extras back plus "price".
                Intent intent = getIntent();
                intent.putExtra("price", data.getZong());
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });

    }

    @Override
    protected void initData() {

        setTitle("金额明细");

        // The request is fired before either adapter is assigned; the handler calls
        // notifyDataSetChanged on both, so it depends on them being set by the time the reply is
        // delivered.
        getData();

        adapter = new MoneyListAdapter(this, lists);
        lv_listview.setAdapter(adapter);

        adapter1 = new MoneyNoteAdapter(this, notes);
        lv_listview2.setAdapter(adapter1);

    }

    @Override
    protected void processClick(View v) {

    }

    private void getData() {

        String token = CacheUtils.getString(SongPriceDetailsActivity.this, "token", null);
        OkHttpUtils.post()
                .url(HttpConstant.ONE_ORDER_PRICE)
                .addParams("token", token)
                .addParams("juli", juli)
                .addParams("time", time)
                .addParams("r_id", r_id)
                .addParams("collection", collection)
                .addParams("lab", lab)
                .addParams("goods_price", goods_price)
                .addParams("addmoney", addmoney)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(SongPriceDetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is first parsed as a bare BackState to check the code; the
                        // full SonOnePrice model is built only when the code equals
                        // SUCCESS_NUMBER, otherwise the server message is shown in a toast.
                        BackState state = new Gson().fromJson(response, BackState.class);
                        if (state.getCode() == HttpConstant.SUCCESS_NUMBER) {
                            sonOnePrice = new Gson().fromJson(response, SonOnePrice.class);
                            data.setZong(sonOnePrice.getResultCode().getZong());
                            // addAll appends, so rows would accumulate if this handler ran twice;
                            // getData is called once, from initData.
                            lists.addAll(sonOnePrice.getResultCode().getList());
                            notes.addAll(sonOnePrice.getResultCode().getCharge_state());
                            adapter.notifyDataSetChanged();
                            adapter1.notifyDataSetChanged();
                            tv_name.setText(sonOnePrice.getResultCode().getTitle());
                            tv_count_money.setText("合计:" + sonOnePrice.getResultCode().getZong() + "元");
                            // Distance comes from the juli extra but the minutes come from the
                            // reply, e.g. juli "3.2" and time 25 gives "3.2公里预计/25分钟内送达".
                            tv_distance_time.setText(juli + "公里预计/" + sonOnePrice.getResultCode().getTime() + "分钟内送达");

                        }else {
                            Toast.makeText(SongPriceDetailsActivity.this,state.getMessage(),Toast.LENGTH_SHORT).show();
                        }


                    }
                });

    }

}
