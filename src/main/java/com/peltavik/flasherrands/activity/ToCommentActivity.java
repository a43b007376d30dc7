/*
 * Lets the user rate a person tied to an order: it loads that person's profile, lets the user pick
 * a praise or a bad rating, takes a typed note, then posts the rating. initView reads the "id" and
 * "tag" extras. Whether "tag" is present picks the pair of endpoints that later requests use: one
 * for the profile and one for the submission. initListener keeps state in step with the two
 * checkboxes. initData fetches the profile into data and fills the header through progressData.
 * The submit click runs toComment, which checks the note and state before posting and closes the
 * screen on success.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.CommentBean;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.view.CircleImageView;

import org.xutils.http.RequestParams;

/**
 * 评价
 */

public class ToCommentActivity extends BaseActivity {

    private LinearLayout ll_paonan;
    private CircleImageView civ_avatar;
    private TextView tv_nick_name;
    private TextView tv_userid;
    private TextView tv_tel;
    private TextView tv_praise;//好评
    private TextView tv_bad;//差评
    private ImageView iv_call;
    private CheckBox cb_hao;
    private CheckBox cb_cha;
    private EditText et_comment;
    private TextView tv_submit;
    /**
     * Starts as an empty bean so the dial button has an object to read before the profile request
     * returns. initData replaces it with the server result.
     */
    private CommentBean data = new CommentBean();
    private String id;
    /**
     * Rating sent to the server: "1" when the praise box sets it, "2" when the bad box sets it,
     * and null when neither box is ticked.
     */
    private String state;
    private String url;
    private String menInfoUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_to_comment;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        String tag = getIntent().getStringExtra("tag");
        // Any non-null tag, even an empty one, selects the first endpoint pair. Only an absent
        // extra selects the second pair.
        if (tag!=null){
            url=HttpConstant.ORDER_COMMENT;
            menInfoUrl=HttpConstant.MEN_INFO;
        }else {
            url=HttpConstant.TO_COMMENT;
            menInfoUrl=HttpConstant.MEN_INFO_TASK;
        }


        ll_paonan = (LinearLayout) findViewById(R.id.ll_paonan);
        civ_avatar = (CircleImageView) findViewById(R.id.civ_avatar);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        tv_userid = (TextView) findViewById(R.id.tv_userid);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        tv_bad = (TextView) findViewById(R.id.tv_bad);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        cb_hao = (CheckBox) findViewById(R.id.cb_hao);
        cb_cha = (CheckBox) findViewById(R.id.cb_cha);
        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        iv_call.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // Both boxes can be ticked at once. state follows the box ticked most recently, and
        // unticking one falls back to the other. Example: ticking praise gives "1", ticking bad
        // gives "2", and unticking bad gives "1" again because praise is still ticked.
        cb_cha.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    state = "2";
                } else {
                    state = cb_hao.isChecked() ? "1" : null;
                }
            }
        });
        cb_hao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    state = "1";
                } else {
                    state = cb_cha.isChecked() ? "2" : null;
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("评价");
        String token = CacheUtils.getString(this, "token", null);
        RequestParams params = new RequestParams(menInfoUrl);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<CommentBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<CommentBean> response) {
                // Overwrites the placeholder bean, so later dial clicks use the loaded mobile
                // number.
                data = response.getResultCode();

                progressData();
            }
        });
    }

    private void progressData() {
        ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(data.getPhoto()), civ_avatar, R.mipmap.icon_avatar);
        tv_nick_name.setText(data.getNickname());
        tv_userid.setText("ID:" + data.getKey());
        tv_tel.setText(data.getMobile());
        tv_praise.setText("好评" + data.getHao());
        tv_bad.setText("差评" + data.getCha());
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                toComment();
                break;
            case R.id.iv_call:
                //直接跳转到拨号界面
                Intent intents = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in. The resolveActivity
                // check skips startActivity when no app can handle the intent, which would
                // otherwise throw ActivityNotFoundException.
                intents.setData(Uri.parse("tel:" + data.getMobile()));
                if (intents.resolveActivity(getPackageManager()) != null) {
                    startActivity(intents);
                }
                break;

        }
    }

    /**
     * 提交评价
     */
    private void toComment() {
        // The note is trimmed before the check, so a note of only spaces is rejected like an empty
        // one. The note is checked before the rating, so only one toast shows at a time.
        String note = et_comment.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            toast("请您输入评价类容");
        } else if (TextUtils.isEmpty(state)) {
            toast("请您选择好评或者差评");
        } else {
            String token = CacheUtils.getString(this, "token", null);
            // The same id extra that loaded the profile is sent here, together with the trimmed
            // note and the current state.
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("token", token);
            params.addBodyParameter("id", id);//订单编号ID
            params.addBodyParameter("note", note);
            params.addBodyParameter("state", state);
            // finish is called only from the success callback; otherwise the screen stays open
            // with the user's input still in place.
            HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
                @Override
                public void onCodeSuccess(GsonObjModel<String> response) {
                    toast("提交成功");
                    finish();
                }
            });

        }
    }
}
