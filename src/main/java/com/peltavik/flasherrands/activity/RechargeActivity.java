/*
 * Lists top-up offers and starts a WeChat payment for the one the user picks. The intent's tag
 * sets the title and is sent with the token to fetch the offers. Each offer is kept in labs and
 * its label in names at the same index, and the single-choice list shows those labels. On submit,
 * the checked row indexes labs and that offer's id goes to PayMoneyActivity.wxPay. The static
 * rechargeActivity reference is set in onCreate and cleared in onDestroy.
 */
package com.peltavik.flasherrands.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.PayLabBean;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 功能:充值（tag=cash 现金，tag=yue 余额），选择充值活动后微信支付
 */

public class RechargeActivity extends BaseActivity {

    //微信支付成功后由 WXPayEntryActivity 关闭
    public static RechargeActivity rechargeActivity;

    private ListView lv_listview;
    private TextView tv_submit;
    /**
     * Parallel to names: index i in both lists is the same offer, and processClick relies on this
     * when it maps a checked row back to an offer.
     */
    private ArrayList<PayLabBean> labs = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rechargeActivity = this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only the exact tag "cash" gives 现金充值. Any other value, including a missing extra, gives
        // 余额充值.
        setTitle("cash".equals(getIntent().getStringExtra("tag")) ? "现金充值" : "余额充值");
        // The adapter wraps the names list itself, so rows appear once names is filled and
        // notifyDataSetChanged is called.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names);
        lv_listview.setAdapter(adapter);
        RequestParams params = new RequestParams(HttpConstant.YUE_ACTIVITY);
        params.addBodyParameter("token", CacheUtils.getString(this, "token", null));
        params.addBodyParameter("tag", getIntent().getStringExtra("tag"));
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<ArrayList<PayLabBean>>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<ArrayList<PayLabBean>> response) {
                labs.addAll(response.getResultCode());
                for (PayLabBean lab : labs) {
                    // A give value that is empty or "0" means no bonus. For example, money "50"
                    // with give "0" yields 充50元, while money "100" with give "20" yields
                    // 充100元送20元.
                    if (TextUtils.isEmpty(lab.getGive()) || "0".equals(lab.getGive())) {
                        names.add("充" + lab.getMoney() + "元");
                    } else {
                        names.add("充" + lab.getMoney() + "元送" + lab.getGive() + "元");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Returns INVALID_POSITION when no row is checked, so no payment starts until an
                // offer is chosen.
                int position = lv_listview.getCheckedItemPosition();
                if (position == ListView.INVALID_POSITION) {
                    toast("请选择充值金额");
                } else {
                    PayMoneyActivity.wxPay(labs.get(position).getId());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field stops pointing at a destroyed screen.
        rechargeActivity = null;
    }
}
