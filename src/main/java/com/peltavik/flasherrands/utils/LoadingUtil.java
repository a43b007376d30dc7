/*
 * Static fields hold the current progress dialog and its activity, so show and close act on one
 * shared dialog.
 */
package com.peltavik.flasherrands.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 网络请求时的加载框，同一时间只有一个
 */
public class LoadingUtil {

    private static ProgressDialog dialog;
    private static Activity owner;

    public static void show(Activity activity) {
        // Closing first keeps at most one dialog alive.
        close();
        // A finishing activity cannot host a new window, so nothing is shown and both fields stay
        // null.
        if (activity.isFinishing()) {
            return;
        }
        owner = activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void close() {
        if (dialog != null) {
            // 所在界面已销毁时窗口已不在，不能再dismiss
            if (dialog.isShowing() && !owner.isDestroyed()) {
                dialog.dismiss();
            }
            dialog = null;
            owner = null;
        }
    }
}
