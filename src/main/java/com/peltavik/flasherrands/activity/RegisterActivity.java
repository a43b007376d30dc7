/*
 * Shows the registration agreement fetched from the server and, once the user agrees, moves on to
 * the phone-number step. The response's result code is placed straight into tv_content as the
 * agreement text. Agreeing starts RegisterNumberActivity in register mode and finishes this
 * screen.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;

import org.xutils.http.RequestParams;

/**
 * 功能:注册协议，同意后填写手机号注册
 */

public class RegisterActivity extends BaseActivity {

    private TextView tv_content;
    private TextView tv_agree;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
    }

    @Override
    protected void initListener() {
        tv_agree.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("注册协议");
        // No body parameters are added; the request carries only the endpoint.
        RequestParams params = new RequestParams(HttpConstant.REGISTRATION_AGREEMENT);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                tv_content.setText(response.getResultCode());
            }
        });
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agree:
                //注册找回密码代码都一样，传入一个tag，以示区分
                startActivity(new Intent(this, RegisterNumberActivity.class).putExtra("tag", "register"));
                // Finishing removes the agreement from the back stack, so backing out of the
                // number step does not return here.
                finish();
                break;
        }
    }
}
