/*
 * Shows one runner's profile and reviews for the runner given by the "sid" extra. initData
 * attaches a CommentAdapter to the shared comments list, then posts the token and sid to
 * PAONAN_DETAILS. The response fills comments with the good reviews and chaBeen with the bad ones,
 * and progressData writes the avatar, name, ID, phone and review counts into the header. The radio
 * group switches the single list view between the two review sets, toggling each tab's underline.
 * Tapping the call icon opens the dialer with the runner's number.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.ChaAdapter;
import com.peltavik.flasherrands.adapter.CommentAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.PaonanInfoBean;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.view.CircleImageView;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class PaonanInfoActivity extends BaseActivity {


    private LinearLayout ll_paonan;
    private CircleImageView civ_avatar;
    private TextView tv_nick_name;
    private TextView tv_userid;
    private TextView tv_tel;
    private TextView tv_praise;
    private TextView tv_bad;
    private ImageView iv_call;
    private RadioGroup rg_group;
    private RadioButton rb_good;
    private RadioButton rb_bad;
    private TextView tv_line1;
    private TextView tv_line2;
    private ListView lv_listview;
    /**
     * Starts as an empty bean; the tab listener and the dial button read this field whether or not
     * the response has arrived yet.
     */
    private PaonanInfoBean paonanInfo = new PaonanInfoBean();
    private String sid;
    private CommentAdapter adapter;
    /**
     * Backing list for the CommentAdapter. It is refilled in place so that the same adapter
     * instance can be reattached.
     */
    private ArrayList<PaonanInfoBean.HaoBean> comments = new ArrayList<>();


    /**
     * Bad reviews, shown through a new ChaAdapter each time the bad tab is checked.
     */
    private ArrayList<PaonanInfoBean.ChaBean> chaBeen = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paonan_info;
    }

    @Override
    protected void initView() {
        sid = getIntent().getStringExtra("sid");
        ll_paonan = (LinearLayout) findViewById(R.id.ll_paonan);
        civ_avatar = (CircleImageView) findViewById(R.id.civ_avatar);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        tv_userid = (TextView) findViewById(R.id.tv_userid);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        tv_bad = (TextView) findViewById(R.id.tv_bad);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        rg_group = (RadioGroup) findViewById(R.id.rg_group);
        rb_good = (RadioButton) findViewById(R.id.rb_good);
        rb_bad = (RadioButton) findViewById(R.id.rb_bad);
        tv_line1 = (TextView) findViewById(R.id.tv_line1);
        tv_line2 = (TextView) findViewById(R.id.tv_line2);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
    }

    @Override
    protected void initListener() {
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_good:
                        tv_line1.setVisibility(View.VISIBLE);
                        // INVISIBLE keeps the hidden underline's space, so the tab row does not
                        // shift when tabs switch.
                        tv_line2.setVisibility(View.INVISIBLE);
                        // Reloads the good reviews from the bean and puts the shared adapter back,
                        // since checking the bad tab replaced it.
                        comments.clear();
                        comments.addAll(paonanInfo.getHao());
                        lv_listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rb_bad:
                        tv_line2.setVisibility(View.VISIBLE);
                        tv_line1.setVisibility(View.INVISIBLE);
                        // A new adapter is made on each check; chaBeen itself is filled only by
                        // the detail response.
                        ChaAdapter chaAdapter = new ChaAdapter(PaonanInfoActivity.this,chaBeen);
                        lv_listview.setAdapter(chaAdapter);
                        break;
                }
            }
        });
        iv_call.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("跑男详情");
        adapter = new CommentAdapter(PaonanInfoActivity.this, comments);
        lv_listview.setAdapter(adapter);
        RequestParams params = new RequestParams(HttpConstant.PAONAN_DETAILS);
        String token = CacheUtils.getString(PaonanInfoActivity.this, "token", null);
        params.addBodyParameter("token",token);
        params.addBodyParameter("sid",sid);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<PaonanInfoBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<PaonanInfoBean> response) {
                // The bean is replaced before progressData reads it for the header.
                paonanInfo = response.getResultCode();
                comments.clear();
                comments.addAll(paonanInfo.getHao());
                // chaBeen is appended to without clearing; the request is issued only from
                // initData.
                chaBeen.addAll(paonanInfo.getCha());
                adapter.notifyDataSetChanged();
                progressData();
            }
        });

    }

    private void progressData() {
        // Looks the views up again by the same ids as initView, so each field points at the same
        // view before being filled.
        ll_paonan = (LinearLayout) findViewById(R.id.ll_paonan);
        civ_avatar = (CircleImageView) findViewById(R.id.civ_avatar);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        tv_userid = (TextView) findViewById(R.id.tv_userid);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        tv_bad = (TextView) findViewById(R.id.tv_bad);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        rg_group = (RadioGroup) findViewById(R.id.rg_group);
        rb_good = (RadioButton) findViewById(R.id.rb_good);
        rb_bad = (RadioButton) findViewById(R.id.rb_bad);
        tv_line1 = (TextView) findViewById(R.id.tv_line1);
        tv_line2 = (TextView) findViewById(R.id.tv_line2);
        lv_listview = (ListView) findViewById(R.id.lv_listview);

        // The stored photo value goes through HttpConstant.getImgUrl before loading into the round
        // avatar view.
        ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(paonanInfo.getPhoto()), civ_avatar, R.mipmap.icon_empty);
        tv_nick_name.setText(paonanInfo.getNickname());
        tv_userid.setText("ID:" + paonanInfo.getId());
        tv_tel.setText(paonanInfo.getMobile());
        // Counts are joined to the labels by string concatenation; for example, 12 gives "好评12".
        tv_praise.setText("好评" + paonanInfo.getHao_num());
        tv_bad.setText("差评" + paonanInfo.getCha_num());
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.iv_call:
                // ACTION_DIAL only puts the number into the dialer and the user still places the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + paonanInfo.getMobile()));
                // resolveActivity returns null when no app handles dialing; skipping startActivity
                // in that case avoids ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                break;
        }
    }
}
