/*
 * Shows one comment record with the other party's avatar, nickname, id, phone and praise/bad
 * counts. It lets the user dial that number, open AddMoneyActivity for the same id, or share
 * through a share board. initView picks the request URL by whether a "tag" extra exists and builds
 * the board. initData posts the token and id, keeps the reply in data and fills the views through
 * progressData. A successful share other than a WeChat favorite triggers toShare, which reports
 * the share to the server.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;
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

public class LookCommentActivity extends BaseActivity {

    /**
     * Record id from the intent, sent with the comment request and forwarded to AddMoneyActivity.
     */
    private String id;
    private String tag;

    private LinearLayout ll_paonan;
    private CircleImageView civ_avatar;
    private TextView tv_nick_name;
    private TextView tv_userid;
    private TextView tv_tel;
    private TextView tv_praise;
    private TextView tv_bad;
    private ImageView iv_call;
    private TextView tv_haocha;
    private TextView tv_comment;
    private TextView tv_addmoney;
    private TextView tv_share;
    public String url;
    private ShareAction mShareAction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_comment;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        tag = getIntent().getStringExtra("tag");
        // Any "tag" value, even an empty string, selects the order-comment URL; only a missing
        // extra selects LOOK_COMMENT.
        if (tag != null) {
            url = HttpConstant.ORDER_COMMENT_LOOK;
        } else {
            url = HttpConstant.LOOK_COMMENT;
        }

        ll_paonan = (LinearLayout) findViewById(R.id.ll_paonan);
        civ_avatar = (CircleImageView) findViewById(R.id.civ_avatar);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        tv_userid = (TextView) findViewById(R.id.tv_userid);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        tv_bad = (TextView) findViewById(R.id.tv_bad);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        tv_haocha = (TextView) findViewById(R.id.tv_haocha);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_addmoney = (TextView) findViewById(R.id.tv_addmoney);
        tv_share = (TextView) findViewById(R.id.tv_share);

        // The board shows three platforms. Picking one starts a fresh ShareAction with the text
        // and target URL for that platform. mShareListener is a field initializer, so it is
        // already set during construction, before this callback can run.
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA).
                setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        new ShareAction(LookCommentActivity.this).withText("跑腿分享测试").withTargetUrl("http://www.baidu.com")
                                .setPlatform(share_media).
                                setCallback(mShareListener).share();
                    }
                });
    }

    @Override
    protected void initListener() {
        iv_call.setOnClickListener(this);
        tv_addmoney.setOnClickListener(this);
        tv_share.setOnClickListener(this);

    }

    /**
     * Starts as an empty bean so data is never null, even when the dial button is tapped before
     * the reply arrives.
     */
    private CommentBean data = new CommentBean();

    @Override
    protected void initData() {
        setTitle("评价");

        String token = CacheUtils.getString(this, "token", null);

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<CommentBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<CommentBean> response) {
                // Replaces the placeholder bean; the views are filled only after this.
                data = response.getResultCode();
                progressData();
            }
        });

    }

    /**
     * Loads the avatar with the default icon as placeholder, then maps is_comments: "0" to 未评价
     * (not rated), "1" to 好评 (praise), "2" to 差评 (bad). Any other code is shown as received.
     */
    private void progressData() {
        ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(data.getPhoto()), civ_avatar, R.mipmap.icon_avatar);
        tv_nick_name.setText(data.getNickname());
        tv_userid.setText("ID:" + data.getKey());
        tv_tel.setText(data.getMobile());
        tv_praise.setText("好评" + data.getHao());
        tv_bad.setText("差评" + data.getCha());
        String is_comments = data.getIs_comments();
        if (is_comments.equals("0"))
            is_comments = "未评价";
        else if (is_comments.equals("1"))
            is_comments = "好评";
        else if (is_comments.equals("2"))
            is_comments = "差评";

        tv_haocha.setText(is_comments);
        tv_comment.setText(data.getNote());
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call:
                Intent intents = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                intents.setData(Uri.parse("tel:" + data.getMobile()));
                // If no installed app handles the dial intent, the tap does nothing.
                if (intents.resolveActivity(getPackageManager()) != null) {
                    startActivity(intents);
                }
                break;
            case R.id.tv_addmoney:
                Intent intent = new Intent(this, AddMoneyActivity.class);
                // The "xiaofei" tag and the same record id tell AddMoneyActivity what to charge.
                intent.putExtra("tag", "xiaofei");
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.tv_share:
                // Opens the board built in initView; the actual share starts from its click
                // callback.
                mShareAction.open();
                break;
        }
    }

    private UMShareListener mShareListener = new CustomShareListener();

    /**
     * Posts the token to the share red-packet endpoint without a progress dialog, and ignores the
     * reply.
     */
    private void toShare() {
        String token = CacheUtils.getString(this, "token", null);
        RequestParams params = new RequestParams(HttpConstant.SHARE_REDPK);
        params.addBodyParameter("token", token);

        HttpFactory.getInstance().noProgress(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {

            }
        });

    }

    public class CustomShareListener implements UMShareListener {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Compares by enum name: a WeChat favorite counts as saved, not shared, so it gets its
            // own toast and no reward request. A share to QZONE, for example, toasts "分享成功" and
            // calls toShare.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(LookCommentActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LookCommentActivity.this, platform + " 分享成功", Toast.LENGTH_SHORT).show();
                toShare();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("umengsocial", "6.2.1umeng_tool:" + t.getMessage());
            // Errors from the listed platforms are only logged; any other platform also toasts the
            // platform name followed by the error message.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS &&
                    platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR &&
                    platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR &&
                    platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST &&
                    platform != SHARE_MEDIA.LINKEDIN && platform != SHARE_MEDIA.INSTAGRAM &&
                    platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE &&
                    platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(LookCommentActivity.this, platform + t.getMessage(), Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancelled share only shows a toast and does not reach toShare.
            Toast.makeText(LookCommentActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
}
