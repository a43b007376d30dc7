/*
 * Collects a task's note, contact name and phone, a picked location, a written address or an
 * address photo, a completion time in hours and a reward, then posts them all in one request.
 * Clicks go through processClick: the time row opens a bottom wheel popup, the location row opens
 * a location screen for a result, and the two image views open a gallery-or-camera dialog.
 * onActivityResult then stores the picture as a goods image or as the single address image,
 * depending on the isGoods flag set before the dialog opened. Submitting reads every field, checks
 * them in a fixed order and only then calls toNet, which on success opens the payment screen and
 * closes this one.
 */
package com.peltavik.flasherrands.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.DataAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.utils.TypeChangeUtils;
import com.peltavik.flasherrands.view.wheelview.WheelView;

import java.io.File;
import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 发布任务
 */
public class PublishTaskActivity extends BaseActivity {
    /**
     * Request code for the location screen, kept apart from FROM_PIC (0) and FROM_CAMERA (1),
     * which are also used as request codes, so onActivityResult can tell the three results apart.
     */
    private static final int ADDRESS = 10000;
    private EditText et_info, tv_name, tv_phone, tv_address_str, et_shangjin;
    private ImageView iv_googs_img, iv_location, iv_address_img;
    private LinearLayout ll_googs_imgs;
    private LinearLayout ll_location, ll_time;
    private TextView tv_address, tv_time;
    /**
     * time starts as "1", so a task submitted without opening the time popup is sent as one hour;
     * the other strings are refilled from the inputs on every submit attempt.
     */
    private String token, time = "1", note, nickname, mobile, location, address, money;
    private TextView tv_submit;
    /**
     * Goods image URIs in the order they were picked; toNet sends them as file1, file2, and so on,
     * and initGoodsImg hides the add button once there are three.
     */
    private ArrayList<Uri> goods = new ArrayList<>();
    private ArrayList<String> goods_srr = new ArrayList<>();
    /**
     * Set just before the camera starts, to the file the camera is told to write into; the
     * FROM_CAMERA result reads this instead of the result intent's data.
     */
    public Uri tempUri;
    /**
     * Address text returned by the location screen; it is the only source of the location
     * parameter and stays null until a location result arrives, which blocks submitting.
     */
    private String locationAddress;
    //图片地址
    public static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/paotui/camera/";
    /**
     * These values equal the positions of the two dialog items ("选择本地照片" at 0, "拍照" at 1), so the
     * dialog's which index is switched on directly and reused as the request code.
     */
    private static final int FROM_PIC = 0;
    private static final int FROM_CAMERA = 1;
    /**
     * The single address image; a new pick replaces the previous one. Either this or the typed
     * address must be present to submit.
     */
    private Uri task_file;
    /**
     * Tells onActivityResult which slot the next picture fills; it must be set before
     * showChoosePicDialog because the picture only arrives later.
     */
    private boolean isGoods;
    private File task;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_task;
    }

    @Override
    protected void initView() {
        et_info = (EditText) findViewById(R.id.et_info);
        iv_googs_img = (ImageView) findViewById(R.id.iv_googs_img);
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        ll_location = (LinearLayout) findViewById(R.id.ll_location);
        tv_address_str = (EditText) findViewById(R.id.tv_address_str);
        iv_address_img = (ImageView) findViewById(R.id.iv_address_img);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_shangjin = (EditText) findViewById(R.id.et_shangjin);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_googs_imgs = (LinearLayout) findViewById(R.id.ll_googs_imgs);
    }

    @Override
    protected void initListener() {
        ll_time.setOnClickListener(this);
        iv_googs_img.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        iv_address_img.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("发布任务");
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                initParameter();
                break;
            case R.id.ll_time:
                timeData();
                break;
            case R.id.iv_googs_img:
                isGoods = true;
                showChoosePicDialog();
                break;
            case R.id.ll_location:
                Intent intent = new Intent(this, LocationActivity.class);
                startActivityForResult(intent, ADDRESS);
                break;
            case R.id.iv_address_img:
                isGoods = false;
                showChoosePicDialog();
                break;
        }
    }

    //弹窗选择时间
    private void timeData() {
        // Hides the soft keyboard first, so the popup anchored at the bottom is not covered by it.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        final ArrayList<String> money = new ArrayList<>();
        // Builds 24 entries, "1小时" to "24小时", so wheel index i stands for i + 1 hours.
        for (int i = 1; i < 25; i++) {
            money.add(i + "小时");
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);// 获取布局解析器
        final View view = inflater.inflate(R.layout.popwindow_money, null);// 取得popupwindow的view, 内容就是XML中的布局
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 初始化PopupWindow的实例 , 宽度和高度
        window.setFocusable(true);// 使其获得焦点
        ColorDrawable dw = new ColorDrawable(0xb0000000);// 设置背景，点击界面其它空白处则返回, 需要注意的是， 要想点击其周围弹出框消失， 必须要有这两句话，是用back键控制的请忽略
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置动画
        WindowManager.LayoutParams lp = getWindow().getAttributes();// 获取窗体
        // Dims the activity while the popup is open; the dismiss listener sets alpha back to 1
        // however the popup closes, by cancel, by confirm or by a touch outside.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        window.showAtLocation(findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);// 参数: 根布局—> 显示的位置: 底部 —>偏移量
        final WheelView wv_money = (WheelView) view.findViewById(R.id.wv_money);
        TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        TextView tv_weetitle = (TextView) view.findViewById(R.id.tv_weetitle);
        tv_weetitle.setText("完成时间");
        DataAdapter dataAdapter = new DataAdapter(this, money);
        wv_money.setViewAdapter(dataAdapter);
        // The popup is stored as the tag of both buttons, so each listener gets it back from the
        // clicked view.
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
                int currentItem = wv_money.getCurrentItem();
                String choice = money.get(currentItem);
                tv_time.setText(choice);
                // 去掉末尾的"小时"，只保留小时数
                time = choice.substring(0, choice.length() - 2);
                PopupWindow popWindow = (PopupWindow) v.getTag();
                popWindow.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();// 获取窗体
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    //判断提交数据
    private void initParameter() {
        // The token is read from the cache with a null default and is not checked here; it is sent
        // as it is.
        token = CacheUtils.getString(this, "token", null);
        note = et_info.getText().toString().trim();
        nickname = tv_name.getText().toString().trim();
        mobile = tv_phone.getText().toString().trim();
        location = locationAddress;
        address = tv_address_str.getText().toString().trim();
        money = et_shangjin.getText().toString().trim();
        // Only the first failing check shows a toast and stops the submit, in the order note,
        // name, phone, location, address or image, reward.
        if (TextUtils.isEmpty(note)) {
            toast("请您输入任务备注信息");
        } else if (TextUtils.isEmpty(nickname)) {
            toast("请您输入姓名");
        } else if (TextUtils.isEmpty(mobile)) {
            toast("请您输入联系电话");
        } else if (TextUtils.isEmpty(location)) {
            toast("请您选择定位地址");
        } else if (TextUtils.isEmpty(address) && task_file == null) {
            toast("请您输入详细地址或图片");
        } else if (TextUtils.isEmpty(money)) {
            toast("请您输入赏金金额");
        } else {
            toNet();
        }
    }

    //提交数据
    private void toNet() {
        // All text fields are added as body parameters; image files are added after them as File
        // values in the same request.
        RequestParams params = new RequestParams(HttpConstant.PUBLISH_TASK);
        params.addBodyParameter("token", token);
        params.addBodyParameter("note", note);
        params.addBodyParameter("nickname", nickname);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("location", location);
        params.addBodyParameter("address", address);
        params.addBodyParameter("time", time);
        params.addBodyParameter("money", money);
        if (task_file != null) {
            // The stored content URI is turned into a filesystem path, because the request needs a
            // File rather than a URI.
            task = new File(TypeChangeUtils.getRealFilePath(this, task_file));
            params.addBodyParameter("task_file", task);
        }
        // Parameter names count from 1: three goods images are sent as file1, file2 and file3.
        if (goods.size() > 0) {
            for (int i = 0; i < goods.size(); i++) {
                params.addBodyParameter("file" + (i + 1), new File(TypeChangeUtils.getRealFilePath(this, goods.get(i))));
            }
        }

        // On success, the response's result code is passed to the payment screen as "id", with
        // "from" and "tag" both "task", and finish removes this form so going back does not return
        // to it.
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>(){
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                toast("发布成功");
                Intent intent = new Intent(PublishTaskActivity.this,PayMoneyActivity.class);
                intent.putExtra("id",response.getResultCode());
                intent.putExtra("from","task");
                intent.putExtra("tag","task");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so earlier picks and the earlier location stay
        // as they were.
        if (resultCode == RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case ADDRESS:
                    String latitude = data.getStringExtra("latitude");
                    String longitude = data.getStringExtra("longitude");
                    // Only the address string is kept from the location result; it is shown in
                    // tv_address and later becomes the location parameter.
                    locationAddress = data.getStringExtra("address");
                    String name = data.getStringExtra("name");
                    String city = data.getStringExtra("city");
                    tv_address.setText(locationAddress);
                    break;
                // 如果是直接从相册获取
                case FROM_PIC:
                    // A gallery pick returns the chosen image's URI in the result intent.
                    uri = data.getData();
                    if (isGoods) {
                        goods.add(uri);
                        initGoodsImg();
                    } else {
                        task_file = uri;
                        initAddressImg();
                    }
                    break;
                // 如果是调用相机拍照时
                case FROM_CAMERA:
                    // A camera result uses the URI prepared in showChoosePicDialog, since the
                    // photo was written to that file.
                    Uri xiangji = tempUri;
                    if (isGoods) {
                        goods.add(xiangji);
                        initGoodsImg();
                    } else {
                        task_file = xiangji;
                        initAddressImg();
                    }
                    break;
            }
        }
    }

    //显示任务地址图片
    private void initAddressImg() {
        // The chosen image is loaded into the same view the user tapped to pick it, so that view
        // shows the current address image.
        ImgTools.getInstance().getImgFromNetByUrl(String.valueOf(task_file), iv_address_img, R.mipmap.icon_empty);
    }

    //显示商品图片
    private void initGoodsImg() {
        // Every thumbnail is 140 by 120 pixels with a 26-pixel right gap.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(140, 120);
        layoutParams.setMargins(0, 0, 26, 0);
        // The whole row is rebuilt from the goods list on every pick, so the thumbnail order
        // matches the upload order.
        ll_googs_imgs.removeAllViews();
        // When the third image is added the add button is hidden, so the list cannot grow past
        // three.
        if (goods.size() == 3) {
            iv_googs_img.setVisibility(View.GONE);
        }
        for (int i = 0; i < goods.size(); i++) {
            ImageView img = new ImageView(this);
            ImgTools.getInstance().getImgFromNetByUrl(String.valueOf(goods.get(i)), img, R.mipmap.icon_empty);
            img.setLayoutParams(layoutParams);
            ll_googs_imgs.addView(img);
        }
    }

    //弹窗选择
    private void showChoosePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("上传图片");
        String[] items = {"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case FROM_PIC:
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, FROM_PIC);
                        break;
                    case FROM_CAMERA:
                        String state = Environment.getExternalStorageState();
                        // The camera writes to external storage, so it only starts when that
                        // storage is mounted; otherwise a toast asks for an SD card.
                        if (state.equals(Environment.MEDIA_MOUNTED)) {
                            // The current time in milliseconds names each photo, so a new capture
                            // does not overwrite an earlier one.
                            String path = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png";
                            Intent intent_photo = new Intent();
                            intent_photo.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The directory is created before the camera starts, so the output
                            // file has somewhere to be written.
                            File out = new File(SAVED_IMAGE_DIR_PATH);
                            if (!out.exists()) {
                                out.mkdirs();
                            }
                            tempUri = Uri.fromFile(new File(path));
                            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                            startActivityForResult(intent_photo, FROM_CAMERA);
                        } else {
                            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                        }
                        break;
                }

            }
        });
        // Cancel has no listener, so it just closes the dialog; no result comes back and isGoods
        // keeps the value it was given.
        builder.create().show();
    }
}
