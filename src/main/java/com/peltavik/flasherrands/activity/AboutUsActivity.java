/*
 * Shows a screen that binds an image, a text and a web view from its layout, then sets a fixed
 * heading and loads the web page at the HttpConstant.USER_KNOW URL into the web view; its listener
 * and click hooks are empty.
 */
package com.peltavik.flasherrands.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.http.HttpConstant;

public class AboutUsActivity extends BaseActivity {

    private ImageView iv_image;
    private TextView tv_textview;
    private WebView wv_webview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected void initView() {
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_textview = (TextView) findViewById(R.id.tv_textview);
        wv_webview = (WebView) findViewById(R.id.wv_webview);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setTitle("用户须知");
        // Needs wv_webview already bound by initView, or this call dereferences a null field.
        wv_webview.loadUrl(HttpConstant.USER_KNOW);
    }

    @Override
    protected void processClick(View v) {

    }

}
