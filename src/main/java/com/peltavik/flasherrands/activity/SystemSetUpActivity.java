/*
 * Settings screen that links to the feedback, about, join-us and login pages, and dials a contact
 * number fetched from the server. initData posts to SYSTEM_SETTING and stores the returned
 * resultCode string. That string is shown in tv_contact_us and also used as the number when
 * ll_contact_us is tapped. Switching accounts sets the cached "islogin" flag to "false" and starts
 * the login screen in a cleared task.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;

import org.xutils.http.RequestParams;

public class SystemSetUpActivity extends BaseActivity {

    private CheckBox cb_swith;
    private TextView tv_feedback, tv_about_us, tv_join_us, tv_change_account;
    private LinearLayout ll_contact_us;
    private TextView tv_contact_us;
    /**
     * Contact number string from the SYSTEM_SETTING reply; it stays null until that reply
     * succeeds.
     */
    private String resultCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system;
    }

    @Override
    protected void initView() {
        cb_swith = (CheckBox) findViewById(R.id.cb_swith);
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        tv_about_us = (TextView) findViewById(R.id.tv_about_us);
        tv_join_us = (TextView) findViewById(R.id.tv_join_us);
        tv_change_account = (TextView) findViewById(R.id.tv_change_account);
        ll_contact_us = (LinearLayout) findViewById(R.id.ll_contact_us);
        tv_contact_us = (TextView) findViewById(R.id.tv_contact_us);
    }

    @Override
    protected void initListener() {
        cb_swith.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // The activity itself is registered as the listener for these five views; processClick
        // switches on their ids.
        tv_feedback.setOnClickListener(this);
        tv_about_us.setOnClickListener(this);
        tv_join_us.setOnClickListener(this);
        tv_change_account.setOnClickListener(this);
        ll_contact_us.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("设置");

        // The request is sent with no body parameters.
        RequestParams params = new RequestParams(HttpConstant.SYSTEM_SETTING);
        CacheUtils.getString(SystemSetUpActivity.this, "token", null);

        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                // The reply's resultCode is a plain string here, kept for the dial action as well
                // as displayed.
                resultCode = response.getResultCode();
                tv_contact_us.setText(resultCode);
            }
        });

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedback:
                Intent intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_about_us:
                Intent aboutUsIntent = new Intent(this, AboutUsActivity.class);
                startActivity(aboutUsIntent);
                break;
            case R.id.tv_join_us:
                Intent joinUsIntent = new Intent(this, JoinUsActivity.class);
                startActivity(joinUsIntent);
                break;
            case R.id.tv_change_account:
                Intent loginIntent = new Intent(this, LoginActivity.class);
                // The cached flag is set to "false" before this screen finishes and the login
                // screen is started.
                CacheUtils.putString(getApplicationContext(), "islogin", "false");
                finish();
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // Back from the login screen does not return to settings or any earlier screen.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);
                break;

            case R.id.ll_contact_us:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is involved.
                Intent intents = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + resultCode);
                intents.setData(data);
                //resolveActivity查找能与intent匹配的Activity，没有返回null
                if (intents.resolveActivity(getPackageManager()) != null) {
                    startActivity(intents);
                }
                break;
        }
    }
}
