/*
 * Shows one bound payout account, either a bank card or an Alipay account, and lets the user
 * unbind it. initData posts the token and id to CARD_DETAILS, stores the reply in cardBean and
 * calls progressData to fill the views. The submit button posts the same token and id to
 * OUT_ACCOUNT, and on success returns RESULT_OK and closes the screen.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.BankCardBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;

import org.xutils.http.RequestParams;

public class CardDetailsActivity extends BaseActivity {


    private ImageView iv_image;
    private TextView tv_bank_name;
    private TextView tv_card_number;
    private TextView tv_name;
    private TextView tv_idcard;
    private TextView tv_tel;
    private TextView tv_bank_type;
    private TextView tv_submit;
    /**
     * Starts as an empty bean and is replaced by the server reply; progressData runs only after
     * that replacement.
     */
    private BankCardBean cardBean = new BankCardBean();
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_details;
    }

    @Override
    protected void initView() {
        // The caller's id names the account for both the details request and the unbind request.
        id = getIntent().getStringExtra("id");

        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_card_number = (TextView) findViewById(R.id.tv_card_number);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_bank_type = (TextView) findViewById(R.id.tv_bank_type);
        tv_submit= (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("卡号信息");

        RequestParams params = new RequestParams(HttpConstant.CARD_DETAILS);
        String token = CacheUtils.getString(this, "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);

        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<BankCardBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<BankCardBean> response) {
                cardBean = response.getResultCode();
                progressData();
            }
        });
    }

    private void progressData() {
        // act "1" means a bank card, whose bank name fills both the name and type fields; any
        // other value is shown as an Alipay account with type "无".
        if (cardBean.getAct().equals("1")) {//银行卡
            iv_image.setImageResource(R.mipmap.ic_card);
            tv_bank_name.setText(cardBean.getBank());
            tv_bank_type.setText(cardBean.getBank());
        }else {//支付宝
            iv_image.setImageResource(R.mipmap.ic_zhi);
            tv_bank_name.setText("支付宝账号");
            tv_bank_type.setText("无");
        }
        // Account number, name, ID number and phone are filled the same way for both account
        // kinds.
        tv_card_number.setText(cardBean.getAccount());//卡号
        tv_name.setText(cardBean.getName());
        tv_idcard.setText(cardBean.getIdcard());//身份证号
        tv_tel.setText(cardBean.getMobile());//电话号码
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:
                RequestParams params = new RequestParams(HttpConstant.OUT_ACCOUNT);
                String token = CacheUtils.getString(this, "token", null);
                params.addBodyParameter("token", token);
                params.addBodyParameter("id", id);
                // Only onCodeSuccess is overridden here, so the screen closes only after the
                // server confirms the unbind.
                HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
                    @Override
                    public void onCodeSuccess(GsonObjModel<String> response) {
                        toast("解绑成功");
                        // The caller gets RESULT_OK together with its own launching Intent.
                        Intent intent = getIntent();
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
                break;
        }
    }
}
