/*
 * Shows the signed-in user's bank cards fetched from the server. Depending on how the screen was
 * started, a tapped card is either handed back to the caller or opened in its details screen. The
 * card list and the adapter share one ArrayList, so getList appends into it and then only has to
 * notify the adapter. Returning with RESULT_OK from the add screen or the details screen clears
 * the list and fetches it again.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.BankCardAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.BankCardBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 功能:我的卡号
 */

public class CardNumberActivity extends BaseActivity {

    private ListView lv_listview;
    private TextView tv_add_card;
    private ArrayList<BankCardBean> banKCardBeen = new ArrayList<>();
    /**
     * Non-null when the starting intent carries a "tag" extra; in that case tapping a card picks
     * it instead of opening its details.
     */
    private String tag;
    /**
     * These request codes only tell the two launches apart; onActivityResult reloads the list for
     * either one.
     */
    private final int ADD = 10000;
    private final int DELETE = 20000;
    private BankCardAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_number;
    }

    @Override
    protected void initView() {
        tag = getIntent().getStringExtra("tag");
        tv_add_card = (TextView) findViewById(R.id.tv_add_card);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
    }

    @Override
    protected void initListener() {
        tv_add_card.setOnClickListener(this);
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tag != null) {
                    // Reuses the intent that started this screen as the result, so the caller gets
                    // its own extras back plus the card's bank name, account number and id.
                    Intent intent = getIntent();
                    intent.putExtra("name",banKCardBeen.get(position).getBank());
                    intent.putExtra("number",banKCardBeen.get(position).getAccount());
                    intent.putExtra("id",banKCardBeen.get(position).getId());
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    Intent intent = new Intent(CardNumberActivity.this, CardDetailsActivity.class);
                    String cardId = banKCardBeen.get(position).getId();
                    intent.putExtra("id", cardId);
                    startActivityForResult(intent, DELETE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // getList only appends to banKCardBeen, and the adapter built below wraps that same list,
        // so the response appears once notifyDataSetChanged runs.
        getList();
        setTitle("我的卡号");
        adapter = new BankCardAdapter(this, banKCardBeen);
        lv_listview.setAdapter(adapter);
    }

    private void getList() {
        RequestParams params = new RequestParams(HttpConstant.MY_CARD);
        // The token is read from the "token" cache key, is null when nothing is cached, and is
        // sent as it is.
        String token = CacheUtils.getString(this, "token", null);
        params.addBodyParameter("token", token);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<ArrayList<BankCardBean>>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<ArrayList<BankCardBean>> response) {
                banKCardBeen.addAll(response.getResultCode());
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_card:
                Intent intent = new Intent(this, AddBankNumberActivity.class);
                startActivityForResult(intent, ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Clearing before the reload stops the appended response from duplicating rows already
            // shown; for example, 2 cards plus a newly added one give 3 rows, not 5.
            banKCardBeen.clear();
            adapter.notifyDataSetChanged();
            getList();
        }
    }
}
