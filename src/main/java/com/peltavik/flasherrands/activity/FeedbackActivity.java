/*
 * Collects a feedback message and posts it with the user's token, then closes the screen once the
 * server accepts it. The text is read into a field when the submit button is tapped, checked for
 * emptiness, and only then sent.
 */
package com.peltavik.flasherrands.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;

import org.xutils.http.RequestParams;

/**
 * 功能:意见反馈
 */

public class FeedbackActivity extends BaseActivity {

    private EditText et_feedback;
    private TextView tv_submit;
    private String feedback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        // The button has its own listener instead of going through processClick, which is why
        // processClick stays empty.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces counts as empty and is
                // rejected.
                feedback = et_feedback.getText().toString().trim();
                initParmeter();
            }
        });

    }

    private void initParmeter() {
        if (TextUtils.isEmpty(feedback)) {
            toast("请输入意见反馈");
        } else {
            submit();
        }
    }

    private void submit() {
        RequestParams params = new RequestParams(HttpConstant.FEED_BACK);
        String token = CacheUtils.getString(this, "token", null);
        params.addBodyParameter("token", token);
        // The message is sent under the "note" parameter together with the cached token.
        params.addBodyParameter("note", feedback);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                toast("提交成功");
                // The screen finishes only in the success callback; otherwise it stays open with
                // the typed text.
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        setTitle("意见反馈");

    }

    @Override
    protected void processClick(View v) {

    }
}
