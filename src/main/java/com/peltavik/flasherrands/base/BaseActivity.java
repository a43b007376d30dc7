/*
 * Gives every screen a fixed startup order: set the layout returned by getLayoutId, hook up an
 * optional back button, then call initView, initListener and initData in that order. The activity
 * is itself a click listener, and every click routed to it goes to the subclass's processClick.
 */
package com.peltavik.flasherrands.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.utils.ToastUtil;

/**
 * 所有界面的基类：加载布局后依次 initView、initListener、initData
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The back button is optional; a layout without an iv_back view simply gets no finish
        // handler.
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // initView runs first so views exist before listeners are attached to them and before
        // initData fills them.
        initView();
        initListener();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void processClick(View v);

    // 返回 View 而非泛型，showAtLocation(findViewById(...), ...) 才不会有歧义
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    public void toast(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * This overload takes a String, so calls with a String pick it over the framework's
     * setTitle(CharSequence). It writes into the layout's tv_title view and does nothing when
     * there is none.
     */
    public void setTitle(String title) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }
}
