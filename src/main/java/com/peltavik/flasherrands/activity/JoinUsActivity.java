/*
 * Shows one block of server text under a title. Subclasses change the request by overriding getUrl
 * and the heading by overriding getTitleText. initData posts the cached token to that URL and puts
 * the returned string in the text view.
 */
package com.peltavik.flasherrands.activity;

import android.view.View;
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
 * 功能:加入我们，显示后台返回的文字；红包说明、收费标准同样显示一段文字
 */
public class JoinUsActivity extends BaseActivity {
    private TextView tv_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    protected void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Both hooks are called here, so subclass overrides take effect without touching initData.
        setTitle(getTitleText());
        RequestParams params = new RequestParams(getUrl());
        // Uses the cached token, with null as the fallback when none is stored.
        params.addBodyParameter("token", CacheUtils.getString(this, "token", null));
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                tv_content.setText(response.getResultCode());
            }
        });
    }

    /**
     * Default content endpoint; MoneyRuleActivity overrides it.
     */
    protected String getUrl() {
        return HttpConstant.JOIN_US;
    }

    protected String getTitleText() {
        return "加入我们";
    }

    @Override
    protected void processClick(View v) {
    }
}
