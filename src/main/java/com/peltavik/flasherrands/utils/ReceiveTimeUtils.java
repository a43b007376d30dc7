/*
 * Presents a bottom popup of three linked wheels (day, hour and minute) for the order's pickup
 * time, and delivers the result to AddOrderActivity.gettime as a comma-separated code. Every
 * listener captures the lists day, hous and min, which also back the adapters. The day wheel's
 * scroll listener rebuilds the hour and minute lists and installs new adapters, and the confirm
 * button looks up values in those lists by each wheel's current index. While the popup is showing,
 * the activity window is half transparent; dismissal restores it and empties the lists.
 */
package com.peltavik.flasherrands.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.activity.AddOrderActivity;
import com.peltavik.flasherrands.adapter.DataAdapter;
import com.peltavik.flasherrands.view.wheelview.OnWheelScrollListener;
import com.peltavik.flasherrands.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class ReceiveTimeUtils {
    /**
     * The host activity's layout must contain R.id.ll_root as the anchor view. The current hour is
     * sampled once, when the popup opens, and later scrolls reuse that value.
     */
    public static void showPopwindow(final AddOrderActivity addOrderActivity) {
        final ArrayList<String> day = new ArrayList<>();
        final ArrayList<String> hous = new ArrayList<>();
        final ArrayList<String> min = new ArrayList<>();
        // Single-slot arrays hold the hour and minute adapters so the anonymous scroll listener
        // can replace them, since captured local variables themselves cannot be reassigned.
        final DataAdapter[] viewAdapter1 = new DataAdapter[1];
        final DataAdapter[] viewAdapter2 = new DataAdapter[1];
        final DataAdapter viewAdapter;
        Calendar cal = Calendar.getInstance();//使用日历类
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        cal.get(Calendar.MINUTE);
        //添加"天"的数据
        day.add("立即取货");
        day.add("今天");
        day.add("明天");

        // Before the day wheel is first scrolled, the hour and minute wheels contain only the
        // immediate-pickup label, which matches day index 0.
        hous.add("立即取货");
        min.add("立即取货");
        //加载弹出窗体的布局
        LayoutInflater inflater = (LayoutInflater) addOrderActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.popwindow_time, null);
        //申请PopupWindow
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        //下面这行为popwindow的动画效果
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //背景透明度
        WindowManager.LayoutParams lp = addOrderActivity.getWindow().getAttributes();
        // Half alpha dims the activity under the popup until onDismiss sets it back to 1.0.
        lp.alpha = 0.5f;  //0.0-1.0
        addOrderActivity.getWindow().setAttributes(lp);
        //first是锚点view，second是重力，最后两个是偏移量
        window.showAtLocation(addOrderActivity.findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);
        //绑定布局的id
        final TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        final TextView  tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        final WheelView wv_day = (WheelView) view.findViewById(R.id.wv_day);
        final WheelView wv_hous = (WheelView) view.findViewById(R.id.wv_hous);
        final WheelView wv_min = (WheelView) view.findViewById(R.id.wv_min);
        //为滑轮加载adapter
        viewAdapter = new DataAdapter(addOrderActivity, day);
        wv_day.setViewAdapter(viewAdapter);

        viewAdapter1[0] = new DataAdapter(addOrderActivity, hous);
        wv_hous.setViewAdapter(viewAdapter1[0]);
        viewAdapter2[0] = new DataAdapter(addOrderActivity, min);
        wv_min.setViewAdapter(viewAdapter2[0]);
        wv_day.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int currentItem = wv_day.getCurrentItem();
                // Index 1 (today): hours run from the sampled hour through 23, e.g. when opened at
                // 22 the wheel offers 22 and 23.
                if (currentItem == 1) {
                    hous.clear();
                    for (int i = hour; i < 24; i++) {
                        hous.add(i + "时");
                    }
                    viewAdapter1[0] = new DataAdapter(addOrderActivity, hous);
                    wv_hous.setViewAdapter(viewAdapter1[0]);
                    no();
                } else if (currentItem == 2) {
                    // Index 2 (tomorrow): hours run from 0 through the sampled hour inclusive,
                    // e.g. when opened at 1 it offers 0 and 1.
                    hous.clear();
                    for (int i = 0; i < hour+1; i++) {
                        hous.add(i + "时");
                    }
                    viewAdapter1[0] = new DataAdapter(addOrderActivity, hous);
                    wv_hous.setViewAdapter(viewAdapter1[0]);
                    no();
                } else if (currentItem == 0) {
                    // Index 0: the hour and minute wheels shrink back to the immediate-pickup
                    // label alone, which confirm turns into 0.
                    hous.clear();
                    hous.add(0,"立即取货");
                    viewAdapter1[0] = new DataAdapter(addOrderActivity, hous);
                    wv_hous.setViewAdapter(viewAdapter1[0]);
                    min.clear();
                    min.add(0,"立即取货");
                    viewAdapter2[0] = new DataAdapter(addOrderActivity, min);
                    wv_min.setViewAdapter(viewAdapter2[0]);
                }
            }

            // Replaces the minute list with the four quarter-hour labels; only the today and
            // tomorrow branches call it.
            private void no() {
                min.clear();
                min.add("00分");
                min.add("15分");
                min.add("30分");
                min.add("45分");
                viewAdapter2[0] = new DataAdapter(addOrderActivity, min);
                wv_min.setViewAdapter(viewAdapter2[0]);
            }
        });
        // Tagging both buttons with the popup lets each click handler fetch and dismiss it from
        // the clicked view.
        tv_quxiao.setTag(window);
        tv_queding.setTag(window);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow window = (PopupWindow) v.getTag();
                window.dismiss();
            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int dayIndex = wv_day.getCurrentItem();//获取到天的位置
                int hourIndex = wv_hous.getCurrentItem();
                int minuteIndex = wv_min.getCurrentItem();

                // Each wheel index is resolved against its shared list. The list stays in step
                // with the adapter because both are replaced together on scroll.
                String s = day.get(dayIndex);
                String s1 = hous.get(hourIndex);
                String s2 = min.get(minuteIndex);
                // Day label to code: immediate becomes 0, today 1, tomorrow 2.
                if (s.equals("立即取货")) {
                    s =  "0";
                } else if (s.equals("今天")) {
                    s = "1";
                }
                if (s.equals("明天")) {
                    s =  "2";
                }

                if (s1.equals("立即取货")) {
                    s1 =  "0";
                } else{
                    // Strips the trailing unit character, so "9时" gives "9" and "45分" gives "45".
                    s1 = s1.substring(0, s1.length() - 1);
                }
                if (s2.equals("立即取货")) {
                    s2 =  "0";
                } else {
                    s2 = s2.substring(0, s2.length() - 1);
                }
                String time;
                // All three at immediate produce "0". Any other choice produces day,hour,minute,
                // e.g. tomorrow at 9:45 gives "2,9,45".
                if (s2.equals("0")&&s1.equals("0")&&s.equals("0"))
                {
                    time ="0";
                }else
                {
                     time = s + "," + s1 + "," + s2;
                }

                addOrderActivity.gettime(time);
                PopupWindow window = (PopupWindow) v.getTag();
                window.dismiss();
            }
        });
        // Runs on every dismissal: it restores full opacity and clears the three lists the
        // adapters were built on.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //PopupWindow消失后，恢复其为原来的颜色
                WindowManager.LayoutParams lp = addOrderActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                addOrderActivity.getWindow().setAttributes(lp);
                day.clear();
                hous.clear();
                min.clear();
            }
        });
    }
}
