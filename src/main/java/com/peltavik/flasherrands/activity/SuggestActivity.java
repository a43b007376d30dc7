/*
 * Collects a free-text complaint or suggestion and posts it with the cached token and the "id"
 * extra. The target URL is fixed once in initView: ORDER_TOUSU when a "tag" extra is present,
 * TOUSU_JIANYI otherwise. On a success code the screen shows a toast and closes itself.
 */
package com.peltavik.flasherrands.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;

import org.xutils.http.RequestParams;

public class SuggestActivity extends BaseActivity {

    private TextView et_edittext;
    private TextView tv_submit;
    private String url;
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.edittext_layout;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        // Only the presence of tag matters, not its value.
        String tag = getIntent().getStringExtra("tag");//tag不为空的时候就是用户投诉建议
        if (null != tag) {
            url = HttpConstant.ORDER_TOUSU;
        } else {
            url = HttpConstant.TOUSU_JIANYI;
        }
        et_edittext = (TextView) findViewById(R.id.et_edittext);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSubmit();
            }
        });
    }

    private void toSubmit() {
        // The note is trimmed before the empty check, so input made only of spaces is rejected
        // with a toast and nothing is sent.
        String note = et_edittext.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            toast("请您输入投诉意见");
            return;
        }
        String token = CacheUtils.getString(SuggestActivity.this, "token", null);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", token);
        // id comes straight from the intent extra read in initView.
        params.addBodyParameter("id", id);
        params.addBodyParameter("note", note);

        // Only the success callback is overridden here, and finish is reached only on that path.
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                toast("提交成功");
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("投诉建议");
    }

    @Override
    protected void processClick(View v) {

    }
}
