/*
 * One payment screen handles several kinds of payment, chosen by the extras. A "result" extra
 * means paying a staff member directly: the user types the amount, and only the wallet balance is
 * loaded. Otherwise "from" decides both how the amount is loaded and which balance-payment
 * endpoint is called. "max" takes its amounts from extras, "task" and "add" use TASK_PAY, and
 * anything else loads order info. Balance payment posts to the matching endpoint and, for orders,
 * returns to MainActivity; the WeChat button hands an id to wxPay.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltavik.flasherrands.MainActivity;
import com.peltavik.flasherrands.MyApplication;
import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.MywalletBean;
import com.peltavik.flasherrands.bean.OrderInfoBean;
import com.peltavik.flasherrands.bean.TaskInfoBean;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.UUID;

import org.xutils.http.RequestParams;

/**
 * 功能:支付（订单 mai/qu/song，多个订单 max、任务 task、赏金 add，或扫码付给跑男 result）
 */

public class PayMoneyActivity extends BaseActivity {

    private TextView tv_money;      //支付金额
    private EditText et_money;      //付给跑男的金额
    private TextView tv_yue;        //余额
    private TextView tv_cash;       //现金
    private TextView tv_pay_yue;    //余额支付
    private TextView tv_pay_wx;     //微信支付

    /**
     * Order or task id to pay; not sent when result is set.
     */
    private String id;
    /**
     * Routing key checked in initData and payByBalance. An unknown or missing value is treated as
     * a single order.
     */
    private String from;
    private String result;          //扫码得到的跑男ID
    private String token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_money;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");
        result = getIntent().getStringExtra("result");
        tv_money = (TextView) findViewById(R.id.tv_money);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        tv_cash = (TextView) findViewById(R.id.tv_cash);
        tv_pay_yue = (TextView) findViewById(R.id.tv_pay_yue);
        tv_pay_wx = (TextView) findViewById(R.id.tv_pay_wx);
    }

    @Override
    protected void initListener() {
        tv_pay_yue.setOnClickListener(this);
        tv_pay_wx.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("支付");
        token = CacheUtils.getString(this, "token", null);
        // result is checked before from, so a scan payment wins even if from is also set.
        if (result != null) {
            tv_money.setText("付款给跑男:" + result);
            et_money.setVisibility(View.VISIBLE);
            getWallet();
        } else if ("max".equals(from)) {
            //帮我送多个收货地址：金额和余额由 HandleActivity 带来
            showMoney(getIntent().getStringExtra("moeny"), getIntent().getStringExtra("yue"), getIntent().getStringExtra("cash"));
        } else if ("task".equals(from) || "add".equals(from)) {
            getTaskInfo();
        } else {
            getOrderInfo();
        }
    }

    private void showMoney(String money, String yue, String cash) {
        tv_money.setText("支付金额:" + money + "元");
        tv_yue.setText("余额:" + yue + "元");
        tv_cash.setText("现金:" + cash + "元");
    }

    //订单的金额和用户余额
    private void getOrderInfo() {
        RequestParams params = new RequestParams(HttpConstant.MAI_ORDER_INFO);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<OrderInfoBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<OrderInfoBean> response) {
                OrderInfoBean info = response.getResultCode();
                // The total, remaining balance and cash amount come from OrderInfoBean, in that
                // order.
                showMoney(info.getMoneycount(), info.getRemain_money(), info.getCash_money());
            }
        });
    }

    //任务或赏金的金额和用户余额
    private void getTaskInfo() {
        RequestParams params = new RequestParams(HttpConstant.TASK_PAY);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        // The "from" body field is sent only for added rewards, which lets the same endpoint tell
        // a reward apart from the task itself.
        if ("add".equals(from)) {
            params.addBodyParameter("from", "add");
        }
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<TaskInfoBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<TaskInfoBean> response) {
                TaskInfoBean info = response.getResultCode();
                showMoney(info.getMoneycount(), info.getUser_remain_money(), info.getUser_cash_money());
            }
        });
    }

    //付给跑男时只显示用户余额
    private void getWallet() {
        RequestParams params = new RequestParams(HttpConstant.MY_WALLET);
        params.addBodyParameter("token", token);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<MywalletBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<MywalletBean> response) {
                // No amount is shown in this mode because the user enters it in et_money.
                tv_yue.setText("余额:" + response.getResultCode().getRemain_money() + "元");
                tv_cash.setText("现金:" + response.getResultCode().getCash_money() + "元");
            }
        });
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_yue:
                payByBalance();
                break;
            case R.id.tv_pay_wx:
                // Scan payments pass the staff id; other payments pass the order or task id.
                wxPay(result != null ? result : id);
                break;
        }
    }

    private void payByBalance() {
        RequestParams params;
        // True for single orders and "max". Scan, task and reward payments only close the screen.
        final boolean isOrder = result == null && !"task".equals(from) && !"add".equals(from);
        if (result != null) {
            String money = et_money.getText().toString().trim();
            // For example, "12.5" passes, while "", "0" and "-3" are rejected before any request
            // is made.
            if (!isMoney(money)) {
                toast("请输入付款金额");
                return;
            }
            // A scan payment sends staff_id and money but no id.
            params = new RequestParams(HttpConstant.pay_to_gong);
            params.addBodyParameter("staff_id", result);
            params.addBodyParameter("money", money);
        } else {
            if ("task".equals(from)) {
                params = new RequestParams(HttpConstant.CONFIRM_PAY);
            } else if ("add".equals(from)) {
                params = new RequestParams(HttpConstant.PAY_REMAIN);
            } else if ("max".equals(from)) {
                //帮我送多个收货地址的订单一起支付
                params = new RequestParams(HttpConstant.MAX_ORDER_PAY);
            } else {
                params = new RequestParams(HttpConstant.MAI_ORDER_PAY);
            }
            // Every non-scan payment identifies what it pays by id.
            params.addBodyParameter("id", id);
        }
        // Added after the branches so every payment sends it.
        params.addBodyParameter("token", token);
        // Disabled while the request is in flight to prevent a second tap, and onFinished turns it
        // back on.
        tv_pay_yue.setEnabled(false);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                toast("支付成功");
                if (isOrder) {
                    //订单已支付，回到首页
                    Intent intent = new Intent(PayMoneyActivity.this, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP removes the activities above an existing
                    // MainActivity and reuses that instance instead of creating a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Re-enabling only matters when the screen stays open, since success closes it.
                tv_pay_yue.setEnabled(true);
            }
        });
    }

    /**
     * Shared with AddMoneyActivity. Anything that parses to more than zero passes: "0.01" passes,
     * while "0" and "abc" do not.
     */
    static boolean isMoney(String money) {
        try {
            return Double.parseDouble(money) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 微信支付，结果由 WXPayEntryActivity 处理
     */
    static void wxPay(String prepayId) {
        PayReq req = new PayReq();
        req.appId = "WECHAT_APP_ID";
        req.partnerId = "WECHAT_PARTNER_ID";
        req.prepayId = prepayId;
        // A fresh nonce for each request: a random UUID with its dashes removed, leaving 32 hex
        // characters.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Timestamp in whole seconds since the epoch.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.sign = "WECHAT_SIGN";
        // Requires MyApplication.onCreate to have created wxapi.
        MyApplication.wxapi.sendReq(req);
    }
}
