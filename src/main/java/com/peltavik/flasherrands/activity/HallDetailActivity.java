/*
 * Shows a web page whose address is built from the "p_url" extra by HttpConstant.getImgUrl.
 */
package com.peltavik.flasherrands.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.http.HttpConstant;

/**
 * 功能:任务大厅轮播图的详情页
 */
public class HallDetailActivity extends BaseActivity {
    private WebView wv_webview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hall_detail;
    }

    @Override
    protected void initView() {
        wv_webview = (WebView) findViewById(R.id.wv_webview);
    }

    @Override
    protected void initListener() {
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening an
        // external browser.
        wv_webview.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        setTitle("详情");
        wv_webview.loadUrl(HttpConstant.getImgUrl(getIntent().getStringExtra("p_url")));
    }

    @Override
    protected void processClick(View v) {
    }
}
