/*
 * Keeps one static Toast so a new message replaces the previous one instead of queueing behind it.
 * Both overloads are synchronized on the class and share that field.
 */
package com.peltavik.flasherrands.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.peltavik.flasherrands.MyApplication;

/**
 * 全局Toast，显示新提示前先取消上一个
 */
public class ToastUtil {
    private static Toast toast;

    public static synchronized void show( Context context,String info) {
        if (toast==null) {
            // Uses the application context, so the static field never holds the caller's activity.
            toast = Toast.makeText(context.getApplicationContext(), info,Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } else {
            // Cancels the visible toast before creating a fresh one, so rapid calls show only the
            // latest text.
            toast.cancel();
            toast = null;
            toast = Toast.makeText(context.getApplicationContext(), info,Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }
    public static synchronized void show(String info) {
        if (toast==null) {
            // Same flow without a caller context, taking the context from
            // MyApplication.getContext().
            toast = Toast.makeText(MyApplication.getContext(), info,Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } else {
            toast.cancel();
            toast = null;
            toast = Toast.makeText(MyApplication.getContext(), info,Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }
}
