/*
 * Receives WeChat callbacks. onCreate and onNewIntent hand the incoming intent to the API object
 * kept in MyApplication.wxapi, which calls back onReq or onResp on this activity. Only responses
 * of type 5 are acted on, chosen by errCode: success toasts and then either finishes or starts the
 * countdown in toMain, while error and cancel toast and finish. Any other code leaves the activity
 * open. The countdown's Handler and dialog are kept in fields so that onDestroy can stop and
 * dismiss them.
 */
package com.peltavik.flasherrands.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.peltavik.flasherrands.MainActivity;
import com.peltavik.flasherrands.MyApplication;
import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.activity.RechargeActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public Activity activity;
    /**
     * Seconds left on the countdown; each tick subtracts one before display, so the dialog shows
     * 4, 3, 2, 1, 0 and MainActivity opens on the fifth tick.
     */
    private int over_time = 5;
    private Handler handler;
    private TextView tv_time;
    private AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        MyApplication.wxapi = WXAPIFactory.createWXAPI(this, null);

        MyApplication.wxapi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        MyApplication.wxapi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false);
        // Each call overwrites MyApplication.wxapi, so the handleIntent call below runs on the
        // instance created on this line.
        MyApplication.wxapi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
        // 处理微信传入的intent
        MyApplication.wxapi.handleIntent(this.getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the intent now being
        // handled.
        setIntent(intent);
        MyApplication.wxapi.handleIntent(intent, this);
    }

    /**
     * 请求回调
     */
    @Override
    public void onReq(BaseReq req) {
        System.out.println(123);
    }

    /**
     * 处理支付回调结果
     */
    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付类型
        if (resp.getType() == 5) {
            int code = resp.errCode;
            if (code == 0) {//成功
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                // On success, an open RechargeActivity is closed along with this one. Otherwise, a
                // countdown dialog leads to MainActivity.
                if(RechargeActivity.rechargeActivity != null){
                    RechargeActivity.rechargeActivity.finish();
                    activity.finish();
                }else {
                    toMain();
                }
            } else if (code == -1) {//错误码
                activity.finish();
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            } else if (code == -2) {//取消
                Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
    }

    private void toMain() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        alertDialog = builder.create();
        View view = View.inflate(this, R.layout.back_main, null);
        alertDialog.setView(view, 0, 0, 0, 0);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        alertDialog.show();
        //调用handler自动动态显示时间并且跳转到主页
        handler = new Handler();
        final Runnable countdown = new Runnable() {
            @Override
            public void run() {
                over_time = over_time - 1;
                tv_time.setText("倒计时" + over_time + "s...");
                // The next tick is posted before the zero check, so on the last tick
                // removeCallbacks is what cancels it; without that, over_time would go negative
                // and the text would keep updating.
                handler.postDelayed(this, 1000);

                if (over_time == 0) {
                    handler.removeCallbacks(this);
                    Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
                    startActivity(intent);
                    activity.finish();
                }
            }
        };
        handler.postDelayed(countdown, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //离开时停止倒计时并关闭对话框
        if (handler != null) {
            // A null token removes every pending callback on this handler, so a queued tick cannot
            // reach startActivity after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }


}
