/*
 * Initializes the shared libraries once per process, before any activity runs. These are the
 * xUtils HTTP layer, the image loader with its default configuration, the map SDK, the push
 * service with its intent service, and the WeChat API handle. The application context is also kept
 * in a static field for code that has no Context of its own.
 */
package com.peltavik.flasherrands;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.peltavik.flasherrands.service.IntentService;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.x;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getContext returns null before that.
     */
    private static Context context;
    /**
     * PayMoneyActivity.wxPay uses this to send payment requests; it is null until onCreate runs.
     */
    public static IWXAPI wxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SDKInitializer.initialize(this);
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, IntentService.class);
        wxapi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
    }

    public static Context getContext() {
        return context;
    }
}
