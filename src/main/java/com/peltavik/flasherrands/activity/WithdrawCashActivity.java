/*
 * Shows the withdrawal screen and submits a withdrawal request. On load, initData posts the stored
 * token to WANTTO_CASH, preselects the first returned bank, shows it with a masked account number
 * and displays the withdrawable money. Tapping the account opens CardNumberActivity with request
 * code 10000, and onActivityResult replaces the label and id with the pick. Submitting checks, in
 * order, that an account id is set, that an amount was entered and that it is a positive multiple
 * of 100, then posts token, id and money to SUBMIT_CASH and closes on success. The id field is
 * shared by the load, the picker result and the submit.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.CashBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;

import java.util.List;

import org.xutils.http.RequestParams;

public class WithdrawCashActivity extends BaseActivity {

    private TextView tv_account;
    private TextView tv_count_money;
    private EditText et_cash;
    private TextView tv_submit;
    /**
     * Account id sent on submit; stays null until the load or the picker sets one, and while null
     * submit only shows a prompt.
     */
    private String id;
    /**
     * Last parsed amount; an empty field skips parsing, but the empty-text check rejects the
     * submit before this value is read.
     */
    private int amount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_cash;
    }

    @Override
    protected void initView() {
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_count_money = (TextView) findViewById(R.id.tv_count_money);
        et_cash = (EditText) findViewById(R.id.et_cash);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        tv_account.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("我要提现");
        RequestParams params = new RequestParams(HttpConstant.WANTTO_CASH);
        String token = CacheUtils.getString(this, "token", null);
        params.addBodyParameter("token", token);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<CashBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<CashBean> response) {
                List<CashBean.BanksBean> banks = response.getResultCode().getBanks();
//                提现帐号
                if (banks != null) {
                    if (banks != null && banks.size() > 0) {
                        // Preselects the first bank so the user can submit without opening the
                        // picker.
                        id = banks.get(0).getId();

                        CashBean.BanksBean bean = banks.get(0);
                        String account = bean.getAccount();
                        // Shows only the last four characters of the account, e.g. account ending
                        // "1234" becomes "Bank(**** **** **** 1234)".
                        tv_account.setText(banks.get(0).getBank() + "(**** **** **** " + account.substring(account.length() - 4) + ")");
                    }
                } else {
                    toast(response.getMessage());
                }

//                可提现金额
                tv_count_money.setText(response.getResultCode().getMoney());
            }
        });
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit://申请提现
                toSubmit();
                break;
            case R.id.tv_account:
                Intent intent = new Intent(this, CardNumberActivity.class);
                intent.putExtra("tag", "cash");
                // The tag extra "cash" goes to the picker; 10000 is the code matched in
                // onActivityResult.
                startActivityForResult(intent, 10000);
                break;
        }
    }

    private void toSubmit() {
        String money = et_cash.getText().toString().trim();
        if (!TextUtils.isEmpty(money)) {
            try {
                // "12.5" or a number beyond int range throws and becomes 0, which later fails the
                // multiple-of-100 check.
                amount = Integer.parseInt(money);
            } catch (NumberFormatException e) {
                amount = 0;//小数或超出范围，按不是100的倍数处理
            }
        }
        if (id == null) {
            toast("请您选择银行卡号");
        } else if (TextUtils.isEmpty(money)) {
            toast("请您输入提款金额");
        } else if (amount >= 100 && amount % 100 == 0) {
            RequestParams params = new RequestParams(HttpConstant.SUBMIT_CASH);
            String token = CacheUtils.getString(this, "token", null);
            params.addBodyParameter("token", token);
            params.addBodyParameter("id", id);
            // Parsing again normalises the text, e.g. "0300" is sent as "300"; this branch is
            // reached only after the earlier parse succeeded.
            params.addBodyParameter("money", "" + Integer.parseInt(money));
            HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
                @Override
                public void onCodeSuccess(GsonObjModel<String> response) {
                    toast("申请成功");
                    finish();
                }
            });
        } else {
            toast("提现只能是100的倍数");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous id and label in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10000:
                    String name = data.getStringExtra("name");
                    String number = data.getStringExtra("number");
                    if (TextUtils.isEmpty(name)) {
                        // A default account label is used when the picker returns no name.
                        name = "支付宝账号";
                    }
                    tv_account.setText(name + "(" + number + ")");
                    id = data.getStringExtra("id");
                    break;
            }
        }
    }
}
