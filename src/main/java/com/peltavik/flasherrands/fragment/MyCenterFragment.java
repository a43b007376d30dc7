/*
 * Shows a personal center screen: a header with avatar, nickname and an unread-message badge, plus
 * a grid of entries that open other screens, a notice dialog or a share board. initData fills the
 * header from cached values and then calls getMsg, which asks the server for the current count,
 * photo and name, updates the views and writes photo and name back to the cache; onResume repeats
 * that request whenever the screen returns. A successful share reported to CustomShareListener,
 * other than a favorite, leads to toShare, which posts the token to a share reward endpoint.
 */
package com.peltavik.flasherrands.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.activity.CertificationActivity;
import com.peltavik.flasherrands.activity.JoinManActivity;
import com.peltavik.flasherrands.activity.MessageActivity;
import com.peltavik.flasherrands.activity.MyOrderActivity;
import com.peltavik.flasherrands.activity.MyWalletActivity;
import com.peltavik.flasherrands.activity.PersonalDataActivity;
import com.peltavik.flasherrands.activity.SystemSetUpActivity;
import com.peltavik.flasherrands.adapter.CenterAdapter;
import com.peltavik.flasherrands.base.BaseFragment;
import com.peltavik.flasherrands.bean.UserBean;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.view.CircleImageView;

import org.xutils.http.RequestParams;

/**
 * 个人中心
 */
public class MyCenterFragment extends BaseFragment {

    /**
     * Request code for the profile screen; startActivityForResult in grid position 0 and the case
     * in onActivityResult must use the same value.
     */
    private final int USER = 1000;
    private Activity activity;
    private TextView tv_title;
    private CircleImageView civ_avatar;
    private GridView gv_grid;
    private TextView tv_name;
    private ImageView iv_message;
    /**
     * Badge showing the message count from getMsg; hidden when the count is missing or "0".
     */
    private TextView msgcount;
    /**
     * Read from the cache in initData and sent with both getMsg and toShare, so those requests
     * carry whatever token initData last stored.
     */
    private String token;


    /**
     * Labels and icons are matched by index inside CenterAdapter, so both arrays must stay the
     * same length (nine). The ninth entry has an empty label and a null icon, and position 8 has
     * no case in the click switch, so tapping that cell does nothing.
     */
    String[] text = {"个人资料", "我的钱包", "我的订单", "商家认证", "实名认证", "系统设置", "分享得红包","加入飞人",""};
    Integer[] images = {R.mipmap.ic_001, R.mipmap.ic_002, R.mipmap.ic_003, R.mipmap.ic_004, R.mipmap.ic_005, R.mipmap.ic_006
            , R.mipmap.ic_007, R.mipmap.ic_008, null};

    /**
     * Built once in initView and reused by grid position 6, which only opens the board it already
     * holds.
     */
    private ShareAction mShareAction;
    private UMShareListener mShareListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mycenter;
    }

    {
        // Instance initializer, so the listener exists before initView passes it to each
        // per-platform ShareAction.
        mShareListener = new CustomShareListener();
    }

    @Override
    public void initView() {
        activity = getActivity();
        tv_title = (TextView) findViewById(R.id.tv_title);
        civ_avatar = (CircleImageView) findViewById(R.id.civ_avatar);
        gv_grid = (GridView) findViewById(R.id.gv_grid);
        tv_name = (TextView) findViewById(R.id.tv_name);
        msgcount = (TextView) findViewById(R.id.msgcount);
        iv_message = (ImageView) findViewById(R.id.iv_message);


        // The board lists three platforms; choosing one builds a fresh ShareAction for just that
        // platform, and the outcome arrives at mShareListener.
        mShareAction = new ShareAction(getActivity()).setDisplayList(
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA
        ).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                new ShareAction(getActivity()).withText("跑腿分享测试")
                        .withTargetUrl("http://www.baidu.com")
                        .setPlatform(share_media)
                        .setCallback(mShareListener)
                        .share();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge, avatar and name whenever the fragment comes back to the foreground,
        // for example after leaving MessageActivity.
        getMsg();
    }

    @Override
    public void initListener() {
        // Passes the fragment itself as click listener; the click is handled in processClick by
        // view id.
        iv_message.setOnClickListener(this);
        gv_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cases follow the order of the text array: for instance, tapping position 3 shows
                // the notice dialog instead of opening a screen, while position 0 is the only
                // entry started for a result.
                switch (position) {
                    case 0://个人资料
                        Intent intent = new Intent(activity, PersonalDataActivity.class);
                        startActivityForResult(intent, USER);
                        break;
                    case 1://我的钱包
                        Intent intent1 = new Intent(activity, MyWalletActivity.class);
                        startActivity(intent1);
                        break;
                    case 2://我的订单
                        Intent intent2 = new Intent(activity, MyOrderActivity.class);
                        startActivity(intent2);
                        break;
                    case 3://商家认证
                        showDialog();
                        break;
                    case 4://实名认证
                        Intent intent4 = new Intent(activity, CertificationActivity.class);
                        startActivity(intent4);
                        break;
                    case 5://系统设置
                        Intent intent3 = new Intent(getActivity(), SystemSetUpActivity.class);
                        startActivity(intent3);
                        break;
                    case 6:
                        mShareAction.open();
                        break;
                    case 7:
                        Intent intent5 = new Intent(getActivity(), JoinManActivity.class);
                        startActivity(intent5);
                        break;
                }
            }
        });

    }

    /**
     * Shows a notice from the dailog_hint layout. The dialog is created before its view is set and
     * declared final so the confirm button's listener can dismiss it; the zero spacing keeps the
     * custom view flush with the dialog edges.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog= builder.create();
        View view = View.inflate(getActivity(), R.layout.dailog_hint, null);
        dialog.setView(view,0,0,0,0);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void initData() {

        // Cached values let the header show something before the network reply; getMsg below then
        // replaces them with server values.
        token = CacheUtils.getString(getActivity(), "token", null);
        String avatar = CacheUtils.getString(getActivity(), "avatar", null);
        String nickname = CacheUtils.getString(getActivity(), "nickname", null);
        if (!TextUtils.isEmpty(avatar)) {
            // Cached avatar values are paths that getImgUrl turns into a full address, with
            // icon_avatar as the placeholder.
            ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(avatar),
                    civ_avatar, R.mipmap.icon_avatar);
        }
        if (!TextUtils.isEmpty(nickname)) {
            tv_name.setText(nickname);
        }
        getMsg();

        gv_grid.setAdapter(new CenterAdapter(getActivity(), text, images));
    }


    /**
     * Uses the no-progress variant so the refresh runs without a visible indicator, which matters
     * because it runs on every resume.
     */
    private void getMsg() {
        final RequestParams params = new RequestParams(HttpConstant.AVATAR_NICKNAME);
        params.addBodyParameter("token", token);
        HttpFactory.getInstance().noProgress(getActivity(), params, new HttpListener<GsonObjModel<UserBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<UserBean> response) {
                String num = response.getResultCode().getNum();
                // Example: a count of "5" shows the badge with 5, while null or "0" hides it
                // entirely instead of leaving a stale number.
                if (num != null && !num.equals("0")) {
                    msgcount.setVisibility(View.VISIBLE);
                    msgcount.setText(num);

                } else {
                    msgcount.setVisibility(View.GONE);
                }

                String phont = response.getResultCode().getPhoto();
                // Only a non-empty photo replaces the avatar, so an empty reply keeps the current
                // image; the path is cached so the next initData shows it at once.
                if (phont != null && phont.length() > 0) {
                    ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(phont), civ_avatar, R.mipmap.icon_avatar);
                    CacheUtils.putString(getActivity(), "avatar", phont);
                }

                String name = response.getResultCode().getName();
                // Same rule as the photo: an empty or null name leaves the shown nickname and the
                // cached value untouched.
                if (name != null && name.length() > 0) {
                    tv_name.setText(name);
                    CacheUtils.putString(getActivity(), "nickname", response.getResultCode().getName());
                }

            }
        });
    }

    @Override
    public void processClick(View v) {

        // Only the message icon is registered with this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.iv_message:
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only an OK result for the profile request updates the header; any other code or request
        // is ignored.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case USER:
                    String avatar = data.getStringExtra("avatar");
                    String name = data.getStringExtra("name");
                    // Unlike initData and getMsg, this avatar value is passed to the image loader
                    // as given, without getImgUrl, and neither extra is written to the cache here;
                    // the next getMsg call stores the server values.
                    if (avatar != null) {
                        ImgTools.getInstance().getImgFromNetByUrl(avatar,
                                civ_avatar, R.mipmap.icon_avatar);
                    }
                    if (name != null) {
                        tv_name.setText(name);
                    }
                    break;
            }
        }
    }

    /**
     * Posts the token to the share reward endpoint; the success callback is empty, so the reply
     * changes no view.
     */
    private void toShare() {
        RequestParams params = new RequestParams(HttpConstant.SHARE_REDPK);
        params.addBodyParameter("token", token);
        HttpFactory.getInstance().noProgress(getActivity(), params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {

            }
        });

    }

    /**
     * Receives the result of every share started from the board in initView.
     */
    public class CustomShareListener implements UMShareListener {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功的回调
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(getActivity(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(getActivity(), platform + " 分享成功", Toast.LENGTH_SHORT).show();
                toShare();

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Logs every failure, including those whose toast is suppressed below.
            Log.d("umengsocial", "6.2.1umeng_tool:" + t.getMessage());
            //分享失败的回调
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.LINKEDIN

                    && platform != SHARE_MEDIA.INSTAGRAM

                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(getActivity(), platform + t.getMessage(), Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancelled share only shows a toast; no reward request is sent.
            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

}
