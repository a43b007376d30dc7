/*
 * Collects a payout account, either a bank card or an Alipay account chosen through the act code,
 * together with name, ID number, phone and bank name, then validates them and posts them with the
 * cached token. Tapping the type label opens a bottom wheel popup that sets act and switches the
 * account field's keyboard. Tapping submit copies every field into the string members, checks them
 * in order and only then calls toBinding. A successful response returns RESULT_OK to the caller
 * and closes the screen.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.DataAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.StringUtils;
import com.peltavik.flasherrands.view.wheelview.WheelView;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class AddBankNumberActivity extends BaseActivity {

    private EditText et_bank_number;
    private EditText et_name;
    private EditText et_idcard;
    private EditText et_tel;
    private TextView tv_submit;

    /**
     * Account type code sent to the server: "1" for bank card, the default so validation starts in
     * bank mode, and "2" for Alipay, set from the wheel position in typeData.
     */
    private String act = "1";
    private TextView tv_type;
    private String account;
    private String idcard;
    private String mobile;
    private String bank;
    private String name;
    private EditText et_bank_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_card;
    }

    @Override
    protected void initView() {

        et_bank_number = (EditText) findViewById(R.id.et_bank_number);
        tv_type = (TextView) findViewById(R.id.tv_type);
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_bank_name = (EditText) findViewById(R.id.et_bank_name);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

    }

    @Override
    protected void initListener() {

        tv_type.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("添加账号");
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type:
                typeData();
                break;
            case R.id.tv_submit:
                initParameter();
                break;
        }
    }

    /**
     * Trims each input, then runs the checks in a fixed order and shows only the first failing
     * message. The card-format check and the required bank name apply only while act is "1", so an
     * Alipay account can be any non-empty text and may leave the bank name blank.
     */
    private void initParameter() {
        account = et_bank_number.getText().toString().trim();
        name = et_name.getText().toString().trim();
        idcard = et_idcard.getText().toString().trim();
        mobile = et_tel.getText().toString().trim();
        bank = et_bank_name.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            if (act.equals("1")) {
                toast("请您输入您的银行卡号");
            } else {
                toast("请您输入您的支付宝账号");
            }
        } else if (!TextUtils.isEmpty(account) && act.equals("1") && !StringUtils.CheckIsBankCard(account)) {
            toast("请您输入正确的银行卡号");
        } else if (TextUtils.isEmpty(name)) {
            toast("请您输入姓名");
        } else if (TextUtils.isEmpty(act)) {
            toast("请您选择账户类型");
        } else if (TextUtils.isEmpty(idcard)) {
            toast("请您输入身份证号");
        } else if (TextUtils.isEmpty(mobile)) {
            toast("请您输入手机号");
        } else if (act.equals("1") && TextUtils.isEmpty(bank)) {
            toast("请您输银行名称");
        } else {
            toBinding();
        }
    }

    /**
     * Posts the values captured by initParameter, so it must run after that method; bank is sent
     * even when it is empty in Alipay mode.
     */
    private void toBinding() {
        RequestParams params = new RequestParams(HttpConstant.ADD_CARD);
        // Falls back to null when no token is cached; nothing checks it here, so the post goes
        // ahead with that value.
        String token = CacheUtils.getString(this, "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("account", account);
        params.addBodyParameter("act", act);
        params.addBodyParameter("name", name);
        params.addBodyParameter("idcard", idcard);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("bank", bank);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                toast("提交成功");
                Intent intent = getIntent();
                // Hands the launching Intent back with RESULT_OK so the caller can tell an account
                // was added; finish is reached only on this success path.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * The order of the two labels matters because the chosen wheel index becomes act.
     */
    private void typeData() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard first so it does not cover the popup anchored at the bottom of
        // ll_root.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 2);
        ArrayList<String> money = new ArrayList<String>();
        money.add("中国大陆银行卡号");
        money.add("支付宝");
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popwindow_money, null);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popwindow获取焦点
        window.setFocusable(true);
        //设置popwindow背景色
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Dims the activity window to half opacity while the popup is open; the dismiss listener
        // sets it back to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        window.showAtLocation(findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);

        final WheelView wv_money = (WheelView) contentView.findViewById(R.id.wv_money);
        TextView tv_quxiao = (TextView) contentView.findViewById(R.id.tv_quxiao);
        TextView tv_queding = (TextView) contentView.findViewById(R.id.tv_queding);
        TextView tv_weetitle = (TextView) contentView.findViewById(R.id.tv_weetitle);
        tv_weetitle.setText("账户类型");
        DataAdapter dataAdapter = new DataAdapter(AddBankNumberActivity.this, money);
        wv_money.setViewAdapter(dataAdapter);
        // Each button carries the popup in its tag so its click handler can dismiss it.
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
                // Example: index 0 gives act "1", showing the bank-card label with a numeric
                // keyboard; index 1 gives "2", showing Alipay with a text keyboard.
                int currentItem = wv_money.getCurrentItem();
                act = (currentItem + 1) + "";
                if (act.equals("1")) {
                    tv_type.setText("中国大陆银行卡号");
                    et_bank_number.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (act.equals("2")) {
                    tv_type.setText("支付宝");
                    // The text URI variant lets letters and symbols be typed, which the numeric
                    // keyboard of the bank branch does not allow.
                    et_bank_number.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                }
                PopupWindow window = (PopupWindow) v.getTag();
                window.dismiss();
            }
        });
        // Runs on every dismissal, whether from cancel or confirm, so the dimming set above is
        // undone.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

    }
}
