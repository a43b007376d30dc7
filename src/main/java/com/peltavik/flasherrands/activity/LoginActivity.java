/*
 * Logs the user in with a mobile number, a password and a push client id, and skips straight to
 * the main screen when an earlier login is cached. initData reads the cached cid and, if it is
 * empty, starts a background thread that polls the push SDK for it. It then checks the cached
 * login flag and refills the inputs from remembered credentials. A tap on the login button runs
 * initParams, which checks the fields in order and only then calls login. login posts the three
 * values and, on success, caches the remember state, login flag, token, avatar and nickname before
 * opening MainActivity.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.peltavik.flasherrands.MainActivity;
import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.UserBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.StringUtils;

import org.xutils.http.RequestParams;

public class LoginActivity extends BaseActivity {
    /**
     * Number of polling attempts so far; initData resets it to 0 before the polling thread starts.
     */
    private int mCnt;
    /**
     * Written by the polling thread and read on the UI thread by initParams and login; volatile
     * makes the thread's write visible to the UI thread.
     */
    private volatile String mCid;
    /**
     * Trimmed input captured by initParams, then posted by login and cached by its success
     * callback.
     */
    private String mobile;
    private String passwd;

    private TextView tv_right;
    private EditText et_username;
    private EditText et_password;
    private CheckBox cb_remember;
    private TextView tv_forget;
    private TextView tv_login;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        tv_right = (TextView) findViewById(R.id.tv_right);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        cb_remember = (CheckBox) findViewById(R.id.cb_remember);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_login = (TextView) findViewById(R.id.tv_login);
    }

    @Override
    protected void initListener() {
        // The activity itself is the click listener, and processClick dispatches on the view id.
        tv_right.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }

    @Override
    protected void initData() {


        // A cid cached by an earlier run skips polling; the empty default starts it.
        mCid = CacheUtils.getString(this, "cid", "");
        mCnt = 0;
        if (TextUtils.isEmpty(mCid)) {
            // Poll the push SDK for the client id, up to 20 times, once per second
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Gives up after 20 attempts, about 20 seconds. If no id arrives, mCid stays
                    // empty and initParams stops with the "没有获取到cid" toast.
                    while (mCnt < 20) {
                        mCid = PushManager.getInstance().getClientid(LoginActivity.this);
                        if (!TextUtils.isEmpty(mCid)) {
                            // The cache write runs on the UI thread, and the next launch picks the
                            // value up at the read above.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("mCid", mCid);
                                    CacheUtils.putString(getApplicationContext(), "cid", mCid);
                                }
                            });
                            break;
                        }

                        Log.e("TAG", mCnt + "");
                        SystemClock.sleep(1000);
                        mCnt++;
                    }
                }
            }).start();

        }

        // Only the exact value "true" jumps ahead; a missing value or "false" keeps the login
        // screen. finish() takes this screen off the back stack.
        String islogin = CacheUtils.getString(this, "islogin", null);
        if (islogin != null) {
            if (islogin.equals("true")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("onetag", "111");
                startActivity(intent);
                finish();
            }
        }

        setTitle("登录");
        tv_right.setVisibility(View.VISIBLE);
        // The right-hand title button becomes the register entry, handled in processClick.
        tv_right.setText("注册");
        //从缓存中获取记住密码的状态
        String remember = CacheUtils.getString(getApplicationContext(), "remember", null);
        //如果没有保存信息，则remember为空，
        if (!TextUtils.isEmpty(remember)) {
            //将状态取出来进行判断，如果是true,则将账号密码从缓存中取出来，然后设置给输入框，然后将复选框    设置为选中状态
            if (remember.equals("true")) {
                // These keys are written only when the box was checked at a successful login.
                String mMobile = CacheUtils.getString(getApplicationContext(), "mobile", null);
                String mPasswd = CacheUtils.getString(getApplicationContext(), "passwd", null);
                et_username.setText(mMobile);
                et_password.setText(mPasswd);
                cb_remember.setChecked(true);
            }
        }

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget:
                //注册找回密码代码都一样，传入一个tag，以示区分
                startActivity(new Intent(this, RegisterNumberActivity.class).putExtra("tag", "forget"));
                break;
            case R.id.tv_login:
                initParams();
                break;
        }
    }

    /**
     * Checks run in a fixed order: empty mobile, phone format, empty password, password format,
     * then cid. Only the first failure is toasted; for example, with both fields empty the user
     * sees only "请输入您的手机号".
     */
    private void initParams() {
        mobile = et_username.getText().toString().trim();
        passwd = et_password.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            toast("请输入您的手机号");
        } else {
            Boolean isPhone = StringUtils.CheckIsPhone(mobile);
            if (!isPhone) {
                toast("请输入正确的手机号");
            } else {
                if (TextUtils.isEmpty(passwd)) {
                    toast("请输入密码");
                } else {
                    if (!StringUtils.CheckIsPwd(passwd)) {
                        toast("密码格式不正确");
                    } else {
                        // The cid can still be empty here if polling has not finished yet or gave
                        // up after 20 tries.
                        if (TextUtils.isEmpty(mCid)) {
                            toast("没有获取到cid");
                        } else {
                            login();
                        }
                    }
                }
            }
        }
    }

    private void login() {
        RequestParams params = new RequestParams(HttpConstant.USER_LOGIN);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("passwd", passwd);
        params.addBodyParameter("cid", mCid);

        // Only a success code reaches this callback; the screen stays open otherwise.
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<UserBean>>() {

            @Override
            public void onCodeSuccess(GsonObjModel<UserBean> response) {
                toast("登录成功");
                //判断复选框是否选中
                Boolean isChecked = cb_remember.isChecked();
                //如果选中了，则将true和号码、密码分别存入缓存
                if (isChecked) {
                    CacheUtils.putString(getApplicationContext(), "remember", "true");
                    CacheUtils.putString(getApplicationContext(), "mobile", mobile);
                    CacheUtils.putString(getApplicationContext(), "passwd", passwd);

                } else {
                    // Saved mobile and passwd stay in the cache, but "false" stops initData from
                    // restoring them.
                    CacheUtils.putString(getApplicationContext(), "remember", "false");
                }
                //缓存登录状态
                CacheUtils.putString(getApplicationContext(), "islogin", "true");
                //缓存后台返回的token
                CacheUtils.putString(getApplicationContext(), "token", response.getResultCode().getToken());
                CacheUtils.putString(getApplicationContext(), "avatar", response.getResultCode().getPhoto());
                CacheUtils.putString(getApplicationContext(), "nickname", response.getResultCode().getNickname());
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("onetag", "111");
                startActivity(intent);
                finish();
            }
        });
    }
}
