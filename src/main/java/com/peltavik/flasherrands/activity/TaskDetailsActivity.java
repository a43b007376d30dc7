/*
 * Shows one task's details, fetched from TASK_DETAILS with the cached token and the "taskID"
 * extra. The reply is stored in taskBean and rendered by progressData. That fills the assigned
 * staff block only when the numeric state is above 3, then the task photo, user contact, address,
 * note, reward, a time limit in hours and a row of goods images built at runtime. The click
 * handlers also read taskBean, opening the staff profile or dialing the staff phone from the last
 * successful reply. A non-null "tag" extra hides the staff and address sections.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.TaskDetailsBean;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.view.CircleImageView;

import org.xutils.http.RequestParams;

public class TaskDetailsActivity extends BaseActivity {

    private LinearLayout ll_paonan;
    private CircleImageView civ_avatar;
    private TextView tv_nick_name;
    private TextView tv_userid;
    private TextView tv_tel;
    private TextView tv_praise;
    private TextView tv_bad;
    private ImageView iv_call;
    private ImageView iv_image;
    private TextView tv_name;
    private TextView tv_number;
    private TextView address_tag;
    private TextView tv_address;
    private TextView tv_address_str;
    private TextView tv_googs_info;
    private TextView tv_goods_money;
    private TextView tv_baojia_money;
    private LinearLayout ll_googs_imgs;
    private TextView tv_tishi;
    private String taskID;
    //任务详情bean实体类
    private TaskDetailsBean taskBean = new TaskDetailsBean();
    private LinearLayout ll_address;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tast_details;
    }

    @Override
    protected void initView() {
        taskID = getIntent().getStringExtra("taskID");
        ll_paonan = ((LinearLayout)findViewById(R.id.ll_paonan));
        civ_avatar = ((CircleImageView)findViewById(R.id.civ_avatar));
        tv_nick_name = ((TextView)findViewById(R.id.tv_nick_name));
        tv_userid = ((TextView)findViewById(R.id.tv_userid));
        tv_tel = ((TextView)findViewById(R.id.tv_tel));
        tv_praise = ((TextView)findViewById(R.id.tv_praise));
        tv_bad = ((TextView)findViewById(R.id.tv_bad));
        iv_call = ((ImageView)findViewById(R.id.iv_call));
        iv_image = ((ImageView)findViewById(R.id.iv_image));
        tv_name = ((TextView)findViewById(R.id.tv_name));
        tv_number = ((TextView)findViewById(R.id.tv_number));
        address_tag = ((TextView)findViewById(R.id.address_tag));
        tv_address = ((TextView)findViewById(R.id.tv_address));
        tv_address_str = ((TextView)findViewById(R.id.tv_address_str));
        tv_googs_info = ((TextView)findViewById(R.id.tv_googs_info));
        tv_goods_money = ((TextView)findViewById(R.id.tv_goods_money));
        tv_baojia_money = ((TextView)findViewById(R.id.tv_baojia_money));
        ll_googs_imgs = ((LinearLayout)findViewById(R.id.ll_googs_imgs));
        this.ll_address = ((LinearLayout)findViewById(R.id.ll_address));
        tv_tishi = ((TextView)findViewById(R.id.tv_tishi));
        // rl_paonan and the local ll_address are looked up only to be hidden; the local ll_address
        // is the same view as the field.
        RelativeLayout rl_paonan = ((RelativeLayout) findViewById(R.id.rl_paonan));
        LinearLayout ll_address = ((LinearLayout) findViewById(R.id.ll_address));
        String tag = getIntent().getStringExtra("tag");
        // Any non-null tag value hides both sections; progressData still fills their views, which
        // simply stay invisible.
        if (null != tag) {
            rl_paonan.setVisibility(View.GONE);
            ll_address.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        ll_paonan.setOnClickListener(this);
        iv_call.setOnClickListener(this);
        tv_tishi.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("任务详情");
        //获取网络数据
        RequestParams params = new RequestParams(HttpConstant.TASK_DETAILS);
        String token = CacheUtils.getString(TaskDetailsActivity.this, "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", taskID);

        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<TaskDetailsBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<TaskDetailsBean> response) {
                //请求成功
                taskBean = response.getResultCode();
                progressData();
            }
        });
    }

    /**
     * 处理获取到的数据
     */
    private void progressData() {
        // The state string is parsed as an integer, so it must be numeric. A value of 4 or more
        // fills the staff views and hides tv_tishi; 3 or less shows tv_tishi and leaves the staff
        // views untouched.
        if (Integer.parseInt(taskBean.getState()) > 3) {
            tv_tishi.setVisibility(View.GONE);
            ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(taskBean.getStaff_photo()),
                    civ_avatar, R.mipmap.icon_empty);
            tv_nick_name.setText(taskBean.getStaff_name());
            tv_userid.setText("ID" + taskBean.getStaff_id());
            tv_tel.setText(taskBean.getStaff_phone());
            tv_praise.setText("好评:" + taskBean.getHao());
            tv_bad.setText("差评:" + taskBean.getCha());
        } else {
            tv_tishi.setVisibility(View.VISIBLE);
        }
        ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(taskBean.getTask_photo()),
                iv_image, R.mipmap.icon_empty);
        tv_number.setText(taskBean.getUser_phone());
        tv_name.setText(taskBean.getUser_name());
        address_tag.setText("联系地址");
        tv_address.setText(taskBean.getUser_address());
        tv_address_str.setText(taskBean.getUser_location());
        tv_googs_info.setText(taskBean.getNote());
        tv_goods_money.setText("赏金费用" + taskBean.getMoney());

        //秒转换
        String time_over = taskBean.getTime_over();
        if (!TextUtils.isEmpty(time_over)) {
            // time_over holds seconds and is cut to whole hours by integer division: 7200 gives 2,
            // 5400 gives 1, anything under 3600 gives 0. When it is empty, tv_baojia_money keeps
            // its previous text.
            int i = Integer.parseInt(time_over);
            int hours = i / (60 * 60);
            tv_baojia_money.setText( hours+ "小时内完成");
        }

        // This LayoutParams constructor takes pixels, so each thumbnail is 154 by 138 px with a 26
        // px right gap on any screen density; one params object is shared by all thumbnails.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(154, 138);
        params.setMargins(0, 0, 26, 0);
        // Clearing first keeps thumbnails from piling up if the data is rendered again.
        ll_googs_imgs.removeAllViews();
        // Builds one ImageView per entry in task_list, in list order; task_list must be non-null
        // here.
        for (int i = 0; i < taskBean.getTask_list().size(); i++) {
            ImageView image = new ImageView(this);
            ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(taskBean.getTask_list().get(i)),
                    image, R.mipmap.icon_empty);
            image.setLayoutParams(params);
            ll_googs_imgs.addView(image);
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_paonan:
                //跳转到跑男信息页面
                Intent intent = new Intent(this, PaonanInfoActivity.class);
                // Passes the staff id as "sid"; before a reply arrives it comes from the empty
                // initial bean.
                intent.putExtra("sid", taskBean.getStaff_id());
                startActivity(intent);
                break;
            case R.id.iv_call:
                //发起拨打电话操作
                Intent intents = new Intent(Intent.ACTION_DIAL);
                // Uses the staff phone from the last reply; ACTION_DIAL only prefills the dialer.
                Uri data = Uri.parse("tel:" + taskBean.getStaff_phone());
                intents.setData(data);
                //resolveActivity查找能与intent匹配的Activity，没有返回null
                if (intents.resolveActivity(getPackageManager()) != null) {
                    startActivity(intents);
                }
                break;
        }
    }
}
