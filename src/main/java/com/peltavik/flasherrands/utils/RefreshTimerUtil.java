/*
 * Ties a CountDownTimer to one TextView, saving its text at construction and restoring it in
 * onFinish.
 */
package com.peltavik.flasherrands.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 刷新按钮倒计时：倒计时期间按钮不可点并显示剩余秒数，结束后恢复原来的文字
 */
public class RefreshTimerUtil extends CountDownTimer {

    private TextView textView;
    private CharSequence text;

    public RefreshTimerUtil(Context context, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.text = textView.getText();
        // Disabled at construction, not at start(), so the view is disabled even before the timer
        // runs.
        textView.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up: 4500 ms left gives (4500+999)/1000 = 5, and 1000 ms gives 1.
        textView.setText((millisUntilFinished + 999) / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        textView.setText(text);
        textView.setEnabled(true);
    }
}
