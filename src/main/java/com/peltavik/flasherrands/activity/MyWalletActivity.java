/*
 * Shows the user's wallet totals and acts as a menu to the related money screens. getmoney posts
 * the cached token to the MY_WALLET endpoint. On success it swaps in the returned bean, and
 * progressData writes the sum, remaining and cash amounts into three text views. getmoney is
 * called from initData and again from onResume, so the figures are refetched whenever the screen
 * comes back to the front. processClick maps each row or tag view to its target activity, passing
 * a "tag" extra of "yue" or "cash" where one screen serves both balances.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.MywalletBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;

import org.xutils.http.RequestParams;

public class MyWalletActivity extends BaseActivity {

    private LinearLayout ll_count_money;
    private LinearLayout ll_yue;
    private LinearLayout ll_cash;
    private TextView tv_consume;
    private TextView tv_yue;
    private TextView tv_cash;
    private TextView tv_tag1;
    private TextView tv_tag2;
    private TextView tv_tag3;
    private TextView tv_tag4;
    private TextView tv_tag5;
    /**
     * Starts as an empty bean so the field is never null; the views are filled only after a
     * response replaces it.
     */
    private MywalletBean mywalletBean = new MywalletBean();



    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initView() {
        ll_count_money = (LinearLayout) findViewById(R.id.ll_count_money);
        ll_yue = (LinearLayout) findViewById(R.id.ll_yue);
        ll_cash = (LinearLayout) findViewById(R.id.ll_cash);
        tv_consume = (TextView) findViewById(R.id.tv_consume);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        tv_cash = (TextView) findViewById(R.id.tv_cash);
        tv_tag1 = (TextView) findViewById(R.id.tv_tag1);
        tv_tag2 = (TextView) findViewById(R.id.tv_tag2);
        tv_tag3 = (TextView) findViewById(R.id.tv_tag3);
        tv_tag4 = (TextView) findViewById(R.id.tv_tag4);
        tv_tag5 = (TextView) findViewById(R.id.tv_tag5);

        // This single arrow drawable is shared as the right-hand icon of all five tag views.
        Drawable iv_more = getResources().getDrawable(R.mipmap.ic_more);
        Drawable qian01 = getResources().getDrawable(R.mipmap.ic_qian01);
        Drawable qian02 = getResources().getDrawable(R.mipmap.ic_qian02);
        Drawable qian03 = getResources().getDrawable(R.mipmap.ic_qian03);
        Drawable qian04 = getResources().getDrawable(R.mipmap.ic_qian04);
        Drawable qian05 = getResources().getDrawable(R.mipmap.ic_qian05);
        // setCompoundDrawables draws each drawable within its own bounds, so the bounds must be
        // set first. The arrow keeps its intrinsic size, while the five left icons are forced to
        // 45 by 45 pixels.
        iv_more.setBounds(0, 0, iv_more.getIntrinsicWidth(), iv_more.getIntrinsicHeight());
        qian01.setBounds(0, 0, 45, 45);
        qian02.setBounds(0, 0, 45, 45);
        qian03.setBounds(0, 0, 45, 45);
        qian04.setBounds(0, 0, 45, 45);
        qian05.setBounds(0, 0, 45, 45);
        tv_tag1.setCompoundDrawables(qian01, null,iv_more , null);
        tv_tag2.setCompoundDrawables(qian02, null,iv_more, null);
        tv_tag3.setCompoundDrawables(qian03, null,iv_more, null);
        tv_tag4.setCompoundDrawables(qian04, null,iv_more, null);
        tv_tag5.setCompoundDrawables(qian05, null, iv_more, null);
    }

    @Override
    protected void initListener() {
        ll_count_money.setOnClickListener(this);
        ll_yue.setOnClickListener(this);
        ll_cash.setOnClickListener(this);
        tv_tag1.setOnClickListener(this);
        tv_tag2.setOnClickListener(this);
        tv_tag3.setOnClickListener(this);
        tv_tag4.setOnClickListener(this);
        tv_tag5.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getmoney();
    }

    private void getmoney() {
        RequestParams params = new RequestParams(HttpConstant.MY_WALLET);
        String token = CacheUtils.getString(MyWalletActivity.this, "token", null);
        params.addBodyParameter("token",token);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<MywalletBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<MywalletBean> response) {
                // Replaces the whole bean, so progressData has to run after this line to show the
                // new amounts.
                mywalletBean = response.getResultCode();
                progressData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the fetch on every resume, so balances changed in a child screen such as
        // recharge or withdrawal are shown on return.
        getmoney();
    }

    private void progressData() {
        tv_consume.setText(mywalletBean.getSum_money());
        tv_yue.setText(mywalletBean.getRemain_money());
        tv_cash.setText(mywalletBean.getCash_money());
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.ll_count_money:
                // The total-spent row opens the consumption record with no extra.
                Intent zonge = new Intent(this, ConsumeRecordActivity.class);
                startActivity(zonge);
                break;
            case R.id.tv_tag1:
                // Started without a "tag" extra, so the red packet list opens in browse mode with
                // no item selection.
                Intent redpg = new Intent(this, MyRedpgActivity.class);
                startActivity(redpg);
                break;
            case R.id.tv_tag2:
                // tv_tag2 and tv_tag3 open the same recharge screen, told apart only by the tag
                // "cash" versus "yue".
                Intent cash = new Intent(this,RechargeActivity.class);
                cash.putExtra("tag","cash");
                startActivity(cash);
                break;
            case R.id.ll_yue:
                // ll_yue and ll_cash share MoneyDetailsActivity and use the same "yue" and "cash"
                // tags as the recharge entries.
                Intent moneyY = new Intent(this,MoneyDetailsActivity.class);
                moneyY.putExtra("tag","yue");
                startActivity(moneyY);
                break;
            case R.id.ll_cash:
                Intent moneyC = new Intent(this,MoneyDetailsActivity.class);
                moneyC.putExtra("tag","cash");
                startActivity(moneyC);
                break;
            case R.id.tv_tag3:
                Intent recharge = new Intent(this,RechargeActivity.class);
                recharge.putExtra("tag","yue");
                startActivity(recharge);
                break;
            case R.id.tv_tag4:
                Intent withdraw = new Intent(this, WithdrawCashActivity.class);
                startActivity(withdraw);
                break;
            case R.id.tv_tag5:
                Intent cards = new Intent(this, CardNumberActivity.class);
                startActivity(cards);
                break;
        }
    }
}
