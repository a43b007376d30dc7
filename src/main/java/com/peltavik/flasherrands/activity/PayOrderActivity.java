/*
 * Shows the price summary of an errand order handed over in the launching intent and submits it to
 * the server. The "from" extra sets the order kind ("mai", "qu" or "song"). Only "song" shows the
 * collection-amount and pay-on-arrival rows and sends their values. initData reads the serialized
 * OrderMoneyBean and fills the views found in initView. A successful submit opens
 * PayMoneyActivity, while any other result code shows a countdown dialog that goes back to
 * MainActivity.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltavik.flasherrands.MainActivity;
import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.DataAdapter;
import com.peltavik.flasherrands.adapter.OrderInfoAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.OrderMoneyBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.view.wheelview.WheelView;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 支付订单
 */
public class PayOrderActivity extends BaseActivity {
    private LinearLayout ll_redpg;          //红包
    private LinearLayout ll_express_type;   //送是否代付类型
    private LinearLayout ll_googs_money;    //送货物代收款
    private TextView tv_name;               //姓名
    private TextView tv_distance_time;      //大致距离
    private EditText et_fare;               //跑腿费
    private TextView tv_hongbaodikou;       //红包抵扣
    private TextView tv_daofu;              //送货物到付
    private EditText et_googs_money;        //送货物代收款
    private TextView tv_count_money;        //合计金额
    private TextView tv_count_rule;         //计算规则
    private TextView tv_submit;             //提交
    private ListView lv_listview;           //ListView
    private ArrayList<OrderMoneyBean.DataBean> dataBeen = new ArrayList<>();
    /**
     * Read from the "response" extra in initData. Its getIs() value goes into the submit request
     * and is passed on to PayMoneyActivity as "id".
     */
    private OrderMoneyBean response;        //提交订单返回的信息
    /**
     * Order kind from the launching intent, compared against "mai", "qu" and "song" in initView
     * and submit.
     */
    private String from;

    /**
     * Null until a red packet is picked, and set to an empty string when the pick is cancelled.
     * TextUtils.isEmpty treats both as "no red packet", and both are sent as is.
     */
    private String redbag_id;               //红包ID
    private String token;
    /**
     * Index of the pay-on-arrival choice as text: "0" for 否 (the default) and "1" for 是. It is
     * only sent for "song" orders.
     */
    private String is_tpf = "0";

    @Override
    protected int getLayoutId() {

        return R.layout.activity_pay_order;
    }

    @Override
    protected void initView() {
        setTitle("支付订单");
        from = getIntent().getStringExtra("from");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_distance_time = (TextView) findViewById(R.id.tv_distance_time);
        et_fare = (EditText) findViewById(R.id.et_fare);
        ll_redpg = (LinearLayout) findViewById(R.id.ll_redpg);
        tv_hongbaodikou = (TextView) findViewById(R.id.tv_hongbaodikou);
        ll_express_type = (LinearLayout) findViewById(R.id.ll_express_type);
        tv_daofu = (TextView) findViewById(R.id.tv_daofu);
        ll_googs_money = (LinearLayout) findViewById(R.id.ll_googs_money);
        et_googs_money = (EditText) findViewById(R.id.et_googs_money);
        tv_count_money = (TextView) findViewById(R.id.tv_count_money);
        tv_count_rule = (TextView) findViewById(R.id.tv_count_rule);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        // Only "song" orders show the collection-amount and pay-on-arrival rows; other kinds hide
        // them with GONE so they take no space.
        if (from.equals("song")) {
            ll_googs_money.setVisibility(View.VISIBLE);
            ll_express_type.setVisibility(View.VISIBLE);
        } else {
            ll_googs_money.setVisibility(View.GONE);
            ll_express_type.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        ll_redpg.setOnClickListener(this);
        ll_express_type.setOnClickListener(this);
        tv_count_rule.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The intent must carry a serialized OrderMoneyBean under "response", because its data
        // list and fields are read right away.
        response = (OrderMoneyBean) getIntent().getSerializableExtra("response");
        dataBeen.addAll(response.getData());
        token = CacheUtils.getString(this, "token", null);
        processData();
    }

    private void processData() {
        // Each line is built straight from the bean, for example a distance of 3 and a time of 20
        // show as "3公里/预计20分钟内送达".
        tv_name.setText(response.getTitle().getName() + ":" + response.getTitle().getValue());
        tv_distance_time.setText(response.getDistance() + "公里/预计" + response.getTime() + "分钟内送达");
        lv_listview.setAdapter(new OrderInfoAdapter(PayOrderActivity.this, dataBeen));
        tv_count_money.setText("合计:" + response.getMoneycount() + "元");
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_redpg:
                // The row works as a toggle. With no red packet chosen it opens the picker, and
                // with one chosen it clears the id and restores the prompt text, so the next tap
                // opens the picker again.
                if (TextUtils.isEmpty(redbag_id)) {
                    Intent intent = new Intent(PayOrderActivity.this, MyRedpgActivity.class);
                    intent.putExtra("tag", "zhe");
                    startActivityForResult(intent, REDPG);
                } else {
                    redbag_id = "";
                    tv_hongbaodikou.setText("点击选择红包");
                }
                break;
            case R.id.ll_express_type:
                moneyData();
                break;
            case R.id.tv_count_rule:
                Intent intent = new Intent(PayOrderActivity.this, MoneyRuleActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Request code that ties the red-packet picker's result back to onActivityResult.
     */
    public final int REDPG = 10000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The picker returns the packet id under "redId" and its value under "money". Only the
            // id is kept, and the value is just shown in the label.
            if (requestCode == REDPG) {
                redbag_id = data.getStringExtra("redId");
                String money = data.getStringExtra("money");
                tv_hongbaodikou.setText("红包抵扣" + money + "元(再次点击取消使用红包)");
            }
        }
    }


    private void submit() {
        String add_price = et_fare.getText().toString().trim();
        String daishou = et_googs_money.getText().toString().trim();
        String url = "";
        // "song" orders post to the same endpoint as "qu" orders and differ only by the extra
        // daishou and is_tpf parameters.
        if (from.equals("mai")) {
            url = HttpConstant.MAI_ORDER_SUBMIT;
        } else if (from.equals("qu")) {
            url = HttpConstant.QU_ORDER_SUBMIT;
        } else if (from.equals("song")) {
            url = HttpConstant.QU_ORDER_SUBMIT;
        } else {
            toast("系统错误");
        }
        // Fare and collection amounts go up as the trimmed text of the edit fields, so an empty
        // field is sent as an empty string.
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", token);
        params.addBodyParameter("add_price", add_price);
        params.addBodyParameter("redbag_id", redbag_id);
        if (from.equals("song")) {
            params.addBodyParameter("daishou", daishou);
            params.addBodyParameter("is_tpf", is_tpf);
        }
        params.addBodyParameter("is", response.getIs());
        // Inside this callback the parameter named response hides the activity field, which is why
        // the order id is read through PayOrderActivity.this.response.
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                // Only a result code of "1" counts as success. Every other code shows the
                // countdown dialog instead of an error message.
                if (response.getResultCode().equals("1")) {
                    Intent intent = new Intent(PayOrderActivity.this, PayMoneyActivity.class);
                    intent.putExtra("id", PayOrderActivity.this.response.getIs());
                    intent.putExtra("from", from);
                    startActivity(intent);
                } else {
                    toMain();
                }

            }

            @Override
            public void onError() {
                super.onError();
                // On error or cancellation the submit button is enabled again so the user can
                // retry.
                tv_submit.setEnabled(true);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                tv_submit.setEnabled(true);
            }
        });
    }

    private TextView tv_time;
    private Handler handler;
    private Runnable runnable;
    /**
     * Seconds left in the countdown dialog. It is never reset, so it counts down once per
     * activity.
     */
    private int over_time = 5;

    private void toMain() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View view = View.inflate(this, R.layout.back_main, null);
        dialog.setView(view, 0, 0, 0, 0);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        dialog.show();
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The counter drops before it is shown. Starting from 5, the first tick after one
                // second shows 4, and the fifth tick reaches 0, so the move to MainActivity
                // happens about five seconds after the dialog appears.
                over_time--;
                tv_time.setText("倒计时"+over_time+"s...");
                // The next tick is queued before the zero check. The removeCallbacks call below is
                // what cancels that queued tick once the countdown ends.
                handler.postDelayed(this, 1000);
                if (over_time == 0) {
                    // 倒计时结束，停止计时并回到首页
                    handler.removeCallbacks(this);
                    dialog.dismiss();
                    Intent intent = new Intent(PayOrderActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing this screen keeps the submitted order page off the back stack
                    // after returning home.
                    finish();
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler exists only if toMain ran. Removing the runnable stops a pending tick from
        // touching the dialog or starting MainActivity after this activity is destroyed.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }


    private void moneyData() {
        // List position equals the value later stored in is_tpf: position 0 is 否 and position 1 is
        // 是.
        final ArrayList<String> money = new ArrayList<>();
        money.add("否");
        money.add("是");

        // Hides any keyboard left open by the fare or collection fields before the popup appears
        // at the bottom.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View inflate = inflater.inflate(R.layout.popwindow_money, null);
        // 参1:view是pop的布局,参2:int width pop的宽度,参3:int height
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        //生成半黑色背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        //设置动画
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Dims the whole activity window to half opacity while the popup is shown. The dismiss
        // listener below sets it back to full.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        //第一个参数是父布局，第二个是对齐方式，后两个是偏移量
        popupWindow.showAtLocation(findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);

        WheelView wv_money = (WheelView) inflate.findViewById(R.id.wv_money);
        TextView tv_quxiao = (TextView) inflate.findViewById(R.id.tv_quxiao);
        TextView tv_queding = (TextView) inflate.findViewById(R.id.tv_queding);
        TextView tv_weetitle = (TextView) inflate.findViewById(R.id.tv_weetitle);
        tv_weetitle.setText("是否到付");
        DataAdapter dataAdapter = new DataAdapter(this, money);
        wv_money.setViewAdapter(dataAdapter);

        // The popup is stored as each button's tag, and the click handlers read it back from the
        // clicked view to dismiss it.
        tv_quxiao.setTag(popupWindow);
        tv_queding.setTag(popupWindow);

        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow popupWindow = (PopupWindow) v.getTag();
                popupWindow.dismiss();
            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel's current position serves both as the index of the label shown in
                // tv_daofu and, as text, as the is_tpf value sent on submit.
                int currentItem = wv_money.getCurrentItem();
                String choice = money.get(currentItem);
                tv_daofu.setText(choice);
                is_tpf = currentItem + "";
                PopupWindow popupWindow = (PopupWindow) v.getTag();
                popupWindow.dismiss();
            }
        });
        // Runs for every dismissal, whether from cancel, confirm or any other close, so the window
        // dimming is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }

        });


    }
}
