/*
 * Splash screen that waits 2800 ms, then opens LoginActivity and finishes itself. initListener
 * creates the Timer and its task, and onDestroy cancels it, so onDestroy relies on initListener
 * having run first. onGifClick toggles pause on a GifMovieView.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.view.View;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.view.GifMovieView;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity{

    private Timer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_imageview;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        // 延时后进入登录页
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        };
        timer = new Timer();
        // The task runs once, on the Timer's own background thread rather than the main thread.
        timer.schedule(task,2800);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //提前离开时不再进入登录页
        timer.cancel();
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }
    public void onGifClick(View view) {
        // The cast requires the clicked view to be a GifMovieView.
        GifMovieView gif = (GifMovieView) view;
        gif.setPaused(!gif.isPaused());
    }
}
