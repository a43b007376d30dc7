/*
 * One form serves both sign-up and password reset, and the intent's tag picks which. Each button
 * first runs checkPhone, which validates the number and stores it in mobile. getCode then asks for
 * an SMS code, and submit sends the number, code and password. Both use the endpoint for the
 * current mode, and a successful submit finishes the screen.
 */
package com.peltavik.flasherrands.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * 功能:注册 / 忘记密码（tag 为 register 或 forget）
 */

public class RegisterNumberActivity extends BaseActivity {

    private EditText et_phone;
    private TextView tv_code;
    private EditText et_code;
    private EditText et_password;
    private TextView tv_submit;
    /**
     * True only for tag "forget"; "register" or a missing tag both mean sign-up. It is set in
     * initView, so initView must run before initData reads it.
     */
    private boolean isForget;
    /**
     * Written only by checkPhone. getCode and submit read it and are reached only after checkPhone
     * returns true.
     */
    private String mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_number;
    }

    @Override
    protected void initView() {
        isForget = "forget".equals(getIntent().getStringExtra("tag"));
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_code = (TextView) findViewById(R.id.tv_code);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        tv_code.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (isForget) {
            setTitle("忘记密码");
            tv_submit.setText("确定");
        } else {
            setTitle("注册");
            tv_submit.setText("注册");
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                if (checkPhone()) {
                    getCode();
                }
                break;
            case R.id.tv_submit:
                if (checkPhone()) {
                    submit();
                }
                break;
        }
    }

    private boolean checkPhone() {
        // Trimmed before the checks, so leading or trailing spaces never reach the format check or
        // the request.
        mobile = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            toast("请输入您的手机号");
            return false;
        }
        if (!StringUtils.CheckIsPhone(mobile)) {
            toast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private void getCode() {
        // Both modes send the same mobile parameter; only the endpoint differs.
        RequestParams params = new RequestParams(isForget ? HttpConstant.FORGET_CODE : HttpConstant.REGISTER_CODE);
        params.addBodyParameter("mobile", mobile);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                toast("验证码已发送");
            }
        });
    }

    private void submit() {
        String code = et_code.getText().toString().trim();
        String passwd = et_password.getText().toString().trim();
        // The checks stop at the first failure, so only one toast appears: first for an empty
        // code, then for an empty password, then for a password rejected by CheckIsPwd.
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
        } else if (TextUtils.isEmpty(passwd)) {
            toast("请输入密码");
        } else if (!StringUtils.CheckIsPwd(passwd)) {
            toast("密码格式不正确");
        } else {
            RequestParams params = new RequestParams(isForget ? HttpConstant.FORGET_SUBMIT : HttpConstant.REGISTER_SUBMIT);
            params.addBodyParameter("mobile", mobile);
            params.addBodyParameter("code", code);
            params.addBodyParameter("passwd", passwd);
            HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
                @Override
                public void onCodeSuccess(GsonObjModel<String> response) {
                    // The success message follows the mode; in both cases the screen closes.
                    toast(isForget ? "密码修改成功" : "注册成功");
                    finish();
                }
            });
        }
    }
}
