/*
 * One amount-entry screen serves two actions, chosen by the "tag" extra. With "xiaofei" it posts a
 * tip for the item in the "id" extra to XIAO_FEI and closes. Any other tag posts to ADD_MONEY,
 * then opens PayMoneyActivity with from "add" so the added reward gets paid. The amount is checked
 * with PayMoneyActivity.isMoney before anything is sent.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;

import org.xutils.http.RequestParams;

/**
 * 功能:给订单或任务的跑男小费（tag=xiaofei），或给任务增加赏金（tag=shangjin）
 */

public class AddMoneyActivity extends BaseActivity {

    private EditText et_money;
    private TextView tv_submit;
    private String tag;
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_money;
    }

    @Override
    protected void initView() {
        // Read here because both initData and submit depend on tag. A missing tag is treated as
        // the reward case.
        tag = getIntent().getStringExtra("tag");
        id = getIntent().getStringExtra("id");
        et_money = (EditText) findViewById(R.id.et_money);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("xiaofei".equals(tag) ? "小费" : "增加赏金");
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                String money = et_money.getText().toString().trim();
                // isMoney rejects blank, non-numeric, zero and negative input. For example, "0" or
                // "abc" show the prompt, while "5.5" is sent.
                if (!PayMoneyActivity.isMoney(money)) {
                    toast("请输入金额");
                } else {
                    submit(money);
                }
                break;
        }
    }

    private void submit(String money) {
        // Computed once and captured as final, so the callback branches the same way as the URL
        // choice did.
        final boolean xiaofei = "xiaofei".equals(tag);
        RequestParams params = new RequestParams(xiaofei ? HttpConstant.XIAO_FEI : HttpConstant.ADD_MONEY);
        params.addBodyParameter("token", CacheUtils.getString(this, "token", null));
        params.addBodyParameter("id", id);
        params.addBodyParameter("money", money);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                if (xiaofei) {
                    toast("小费已支付");
                } else {
                    //去支付这笔赏金
                    Intent intent = new Intent(AddMoneyActivity.this, PayMoneyActivity.class);
                    // The server's result string for the added reward becomes the id that
                    // PayMoneyActivity uses to fetch the amount from TASK_PAY.
                    intent.putExtra("id", response.getResultCode());
                    intent.putExtra("from", "add");
                    intent.putExtra("tag", "task");
                    startActivity(intent);
                }
                // Finishes in both branches. In the reward case the payment screen has already
                // started, so Back skips this screen.
                finish();
            }
        });
    }
}
