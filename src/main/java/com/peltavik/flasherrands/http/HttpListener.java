/*
 * Base callback for HttpFactory requests: subclasses must handle success, and the other hooks
 * default to a toast or to doing nothing.
 */
package com.peltavik.flasherrands.http;

import android.app.Activity;
import android.content.Intent;

import com.peltavik.flasherrands.activity.LoginActivity;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ToastUtil;

public abstract class HttpListener<T> {
    public abstract void onCodeSuccess(T response);

    /**
     * Needs a non-null activity; it marks the user logged out, finishes the activity and opens
     * login with NEW_TASK and CLEAR_TASK, so the old back stack is gone.
     */
    public void onCodeError(String msg, Activity activity) {
        ToastUtil.show(msg);
        Intent intent = new Intent(activity, LoginActivity.class);
        CacheUtils.putString(activity,"islogin", HttpConstant.FALSE);
        activity.finish();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public void onCodeOtherError(String msg) {
        ToastUtil.show(msg);
    }

    public void onError() {
        ToastUtil.show("网络请求失败，请稍后重试");
    }

    public void onCancelled() {
    }

    public void onFinished() {

    }
}
