/*
 * Converts dp to pixels using screen density, rounded to nearest: 10 dp at 1.5 gives 15.
 */
package com.peltavik.flasherrands.view.chuizhiview;

import android.content.Context;

/**
 * dp与像素换算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
