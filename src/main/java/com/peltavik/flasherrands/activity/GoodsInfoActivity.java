/*
 * Lets the user describe the goods for an errand order and hands the description back to the
 * calling activity as a result. initView reads earlier values from the launching intent and shows
 * them again. initData then posts the cached token to fetch labels and car types, which fill the
 * tag grid and the three car radio buttons. Photos from the gallery or camera arrive in
 * onActivityResult and are added to the img list. The money wheel sets moeny and asks the server
 * for a ratio to show a derived price. On submit, initParameter checks the input, writes the
 * result extras onto the same intent, sets RESULT_OK and finishes.
 */
package com.peltavik.flasherrands.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.DataAdapter;
import com.peltavik.flasherrands.adapter.GoodsTagAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.GoodsTagBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.utils.MyTextWatcher;
import com.peltavik.flasherrands.utils.TypeChangeUtils;
import com.peltavik.flasherrands.view.NoScrollingGridView;
import com.peltavik.flasherrands.view.wheelview.WheelView;

import java.io.File;
import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class GoodsInfoActivity extends BaseActivity {

    /**
     * Keys for the extras that initParameter puts on the result intent: the typed description, the
     * image file paths, the joined label-and-car string, and the amount.
     */
    public static final String INFO = "info";
    public static final String IMG = "img";
    public static final String TAG = "tag";
    public static final String MONEY = "money";
    /**
     * These two values serve as startActivityForResult request codes and also as the positions of
     * the items in the choose-picture dialog (0 gallery, 1 camera). Reordering the dialog items
     * would change which branch runs.
     */
    private static final int FROM_PIC = 0;
    private static final int FROM_CAMERA = 1;
    /**
     * Directory for camera photos; showChoosePicDialog creates it when missing and names each
     * photo after the current millisecond time with a .png suffix.
     */
    public static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/paotui/camera/";// 拍照路径

    // 控件
    private EditText et_info;
    private ImageView iv_add_img;
    private ImageView iv_googs1, iv_googs2;
    private NoScrollingGridView gv_tag;
    private RadioButton cb_tag1, cb_tag2, cb_tag3;
    private LinearLayout ll_maiqu, ll_song, ll_song_nomax;
    private EditText et_money;
    private CheckBox cb_isbaojia;
    private TextView tv_googs_money, tv_baojia_money;
    private EditText et_jiajia_money;
    private LinearLayout ll_redpg, ll_isbaojia;
    private TextView tv_daofu;
    private EditText et_daishou;
    private TextView tv_count_money;
    private TextView tv_submit;

    // 变量
    private String from;    // 任务类型：song、qu、mai
    /**
     * Values passed in by the caller through the intent extras; they are echoed into the views in
     * initView.
     */
    private String note;
    private String[] goodsImgses;
    private String lableAndCar;
    /**
     * Label names joined with a trailing comma after each, for example "a,b,". initParameter
     * rebuilds it on every submit and returns it.
     */
    private String label = "";
    private GoodsTagAdapter adapter;
    /**
     * Chosen images in the order they were added. Index 0 shows in iv_googs1, index 1 in
     * iv_googs2, and index 2 in iv_add_img itself.
     */
    private ArrayList<Uri> img = new ArrayList<>();
    /**
     * Server bean holding the label list and the car list. It stays an empty bean until the
     * GOODS_CAR request succeeds.
     */
    private GoodsTagBean goods = new GoodsTagBean();
    /**
     * Copy of the fetched labels; its size sets how many labels initParameter walks.
     */
    private ArrayList<GoodsTagBean.LabelBean> labelBeen = new ArrayList<>();
    private String goodsMoney;
    private String carInfo = "";
    /**
     * "-1" until the checkbox is first toggled, then "1" or "0". Only "1" makes submit require a
     * non-zero amount.
     */
    private String isBaojia = "-1";
    /**
     * Amount in yuan as a digit string, "0" until a wheel value is confirmed. For "mai" orders,
     * submit replaces it with the typed et_money text.
     */
    private String moeny = "0";
    /**
     * File URI handed to the camera as its output target. onActivityResult adds this URI to img
     * for FROM_CAMERA instead of reading the returned intent.
     */
    public Uri tempUri;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodsinfo;
    }

    @Override
    protected void initView() {
        // The caller must supply a non-null "from" extra, because it is compared with equals below
        // and in initParameter.
        from = getIntent().getStringExtra("from");
        note = getIntent().getStringExtra("note");
        goodsImgses = getIntent().getStringArrayExtra("goodsImgs");
        lableAndCar = getIntent().getStringExtra("lableAndCar");
        label = getIntent().getStringExtra("label");
        carInfo = getIntent().getStringExtra("carInfo");
        goodsMoney = getIntent().getStringExtra("goodsMoney");
        et_info = (EditText) findViewById(R.id.et_info);
        iv_add_img = (ImageView) findViewById(R.id.iv_add_img);
        iv_googs1 = (ImageView) findViewById(R.id.iv_googs1);
        iv_googs2 = (ImageView) findViewById(R.id.iv_googs2);
        gv_tag = (NoScrollingGridView) findViewById(R.id.gv_tag);
        cb_tag1 = (RadioButton) findViewById(R.id.cb_tag1);
        cb_tag2 = (RadioButton) findViewById(R.id.cb_tag2);
        cb_tag3 = (RadioButton) findViewById(R.id.cb_tag3);
        ll_maiqu = (LinearLayout) findViewById(R.id.ll_maiqu);
        et_money = (EditText) findViewById(R.id.et_money);
        ll_song = (LinearLayout) findViewById(R.id.ll_song);
        cb_isbaojia = (CheckBox) findViewById(R.id.cb_isbaojia);
        tv_googs_money = (TextView) findViewById(R.id.tv_googs_money);
        tv_baojia_money = (TextView) findViewById(R.id.tv_baojia_money);
        et_jiajia_money = (EditText) findViewById(R.id.et_jiajia_money);
        ll_redpg = (LinearLayout) findViewById(R.id.ll_redpg);
        tv_daofu = (TextView) findViewById(R.id.tv_daofu);
        et_daishou = (EditText) findViewById(R.id.et_daishou);
        tv_count_money = (TextView) findViewById(R.id.tv_count_money);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_song_nomax = (LinearLayout) findViewById(R.id.ll_song_nomax);
        ll_isbaojia = (LinearLayout) findViewById(R.id.ll_isbaojia);


        // Send and pick-up orders hide the purchase section and show the send section instead.
        if (from.equals("song") || from.equals("qu")) {
            ll_maiqu.setVisibility(View.GONE);
            ll_song.setVisibility(View.VISIBLE);
            ll_song_nomax.setVisibility(View.GONE);
        }
        // 点击查看后，进行回显信息
        if (!TextUtils.isEmpty(note)) {
            et_info.setText(note);
        }
        // Each stored path is wrapped as a file URI. The branches fill as many image views as
        // there are images, up to three; with more than three, the URIs go into img but none are
        // shown.
        if (goodsImgses != null) { // 图片不为空的情况
            for (int i = 0; i < goodsImgses.length; i++) {
                File file1 = new File(goodsImgses[i]);
                Uri fileUri = Uri.fromFile(file1);
                img.add(fileUri);
            }
            if (img.size() == 1) {
                initImg(img.get(0), iv_googs1);
            } else if (img.size() == 2) {
                initImg(img.get(0), iv_googs1);
                initImg(img.get(1), iv_googs2);
            } else if (img.size() == 3) {
                initImg(img.get(0), iv_googs1);
                initImg(img.get(1), iv_googs2);
                initImg(img.get(2), iv_add_img);
            }
        }
        if (!TextUtils.isEmpty(label)) {
            String[] lables = label.split(",");
        }
        if (!TextUtils.isEmpty(carInfo)) {
            String[] carInfos = carInfo.split(",");
            // TODO: 这里的选择车辆还没做
        }
        if (!TextUtils.isEmpty(goodsMoney)) {
            et_money.setText(goodsMoney);
        }
    }

    @Override
    protected void initListener() {
        iv_add_img.setOnClickListener(this);
        tv_googs_money.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        gv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Checking the box shows the insured-value section and marks the order as insured;
        // unchecking hides it again.
        cb_isbaojia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isBaojia = "1";  // 是报价
                    ll_isbaojia.setVisibility(View.VISIBLE);
                } else {
                    isBaojia = "0";  // 不是报价
                    ll_isbaojia.setVisibility(View.GONE);
                }
            }
        });

        // 物品信息的文本变化
        et_info.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 费用的文本变化
        et_money.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("物品信息");
        getDataFromNet();
        // Pre-selects the first car button before the car list arrives; its tag (the car id) is
        // set only once progressData runs.
        cb_tag1.setChecked(true);
    }

    /**
     * Posts the token to GOODS_CAR. On success it stores the bean and copies its labels, binds a
     * new tag adapter over the whole bean, then labels the car buttons.
     */
    private void getDataFromNet() {
        String token = CacheUtils.getString(this, "token", null);
        RequestParams params = new RequestParams(HttpConstant.GOOGS_CAR);
        params.addBodyParameter("token", token);
        HttpFactory.getInstance().post(GoodsInfoActivity.this, params, new HttpListener<GsonObjModel<GoodsTagBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<GoodsTagBean> response) {
                // 取出发布物品-----所有的标签
                goods = response.getResultCode();
                labelBeen.addAll(goods.getLabel());

                adapter = new GoodsTagAdapter(GoodsInfoActivity.this, goods);
                gv_tag.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                progressData();
            }
        });
    }

    /**
     * Copies the name and id of the first three car types onto the three radio buttons, with the
     * id as the view tag that initParameter reads back. A missing or null entry leaves that button
     * with its layout text and no tag.
     */
    private void progressData() {
        if (goods.getCar().size() > 0 && goods.getCar().get(0) != null) {
            cb_tag1.setText(goods.getCar().get(0).getName());
            cb_tag1.setTag(goods.getCar().get(0).getId());
        }
        if (goods.getCar().size() > 1 && goods.getCar().get(1) != null) {
            cb_tag2.setText(goods.getCar().get(1).getName());
            cb_tag2.setTag(goods.getCar().get(1).getId());
        }
        if (goods.getCar().size() > 2 && goods.getCar().get(2) != null) {
            cb_tag3.setText(goods.getCar().get(2).getName());
            cb_tag3.setTag(goods.getCar().get(2).getId());
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit: // 提交数据
                initParameter();
                break;
            case R.id.iv_add_img:
                showChoosePicDialog();  // 显示dialog
                break;
            case R.id.tv_googs_money:  // 设置金额的显示
                moneyData();
                break;
            default:
                break;
        }
    }

    // 金额的选择
    private void moneyData() {
        // Hides the soft keyboard first so it does not cover the bottom popup.
        InputMethodManager ipm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ipm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        final ArrayList<String> money = new ArrayList<>();
        // Builds 20 choices from 100元 to 2000元 in steps of 100, so wheel index i stands for (i +
        // 1) * 100, for example index 2 gives 300元.
        for (int i = 100; i < 2100; i += 100) {
            money.add(i + "元");
        }
        final View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_money, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);

        //变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is open. The dismiss listener restores
        // full opacity, so both cancel and confirm undo it, because each one calls dismiss.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        window.showAtLocation(findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);


        final WheelView wv_money = (WheelView) view.findViewById(R.id.wv_money);
        TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_queding);

        final DataAdapter dataAdapter = new DataAdapter(this, money);
        wv_money.setViewAdapter(dataAdapter);
        // Each button carries the popup as its tag, so its click handler can fetch the popup from
        // the clicked view.
        tv_quxiao.setTag(window);
        tv_queding.setTag(window);

        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow window = (PopupWindow) v.getTag();
                window.dismiss();//消失
            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = wv_money.getCurrentItem();
                String choice = money.get(currentItem);
                tv_googs_money.setText(choice);
                // Drops the trailing 元 character, for example "300元" becomes "300", leaving a
                // number string that priceRatio can parse.
                moeny = choice.substring(0, choice.length() - 1);
                priceRatio(moeny);
                PopupWindow window = (PopupWindow) v.getTag();
                window.dismiss();//消失
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Posts BAO_JIA with no parameters and multiplies the amount by the returned ratio as floats.
     * For example, "300" with a ratio of "0.01" shows "3.0", since the float's string form is
     * used.
     */
    private void priceRatio(final String moeny) {
        RequestParams params = new RequestParams(HttpConstant.BAO_JIA);
        HttpFactory.getInstance().post(GoodsInfoActivity.this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                float v = Float.parseFloat(moeny) * Float.parseFloat(response.getResultCode());
                tv_baojia_money.setText(v + "");
            }
        });
    }


    private void initParameter() {
        // 标注
        String info = et_info.getText().toString().trim();

        // For purchase orders, the amount comes from the typed field, not the wheel.
        if (from.equals("mai")) { // 代购
            moeny = et_money.getText().toString().trim();
        }

        // Rebuilt from scratch on each submit: the tag of every checked car button, each followed
        // by a comma, for example "5,".
        carInfo = "";
        if (cb_tag1.isChecked()) {
            carInfo = carInfo + cb_tag1.getTag()+",";
        }
        if (cb_tag2.isChecked()) {
            carInfo = carInfo + cb_tag2.getTag()+",";
        }
        if (cb_tag3.isChecked()) {
            carInfo = carInfo + cb_tag3.getTag()+",";
        }

        // 拼接标签
        int size = labelBeen.size();
        ArrayList<String> lableList = new ArrayList<>();
        label = "";
        for (int i = 0; i < size; i++) {
            String tag = goods.getLabel().get(i).getLabel();

            if (!TextUtils.isEmpty(tag)) {
                lableList.add(tag);
                label = label + tag + ",";
            }
        }
        // The checks run in order: car type, then purchase amount, then insured amount. Only the
        // first failure shows a toast, and the activity stays open so the user can correct it.
        if (TextUtils.isEmpty(carInfo)){
            toast("请您选择取货车型");
        }else if (from.equals("mai") && TextUtils.isEmpty(moeny)) {
            toast("请您输入代买商品费用");
        } else if (isBaojia.equals("1") && (TextUtils.isEmpty(moeny) || "0".equals(moeny))) {
            toast("请您输入物品金额");
        } else {

            // 拼接标签-车型信息
            String s;
            // Labels come before car ids, for example "a,b," + "5," gives "a,b,5,". carInfo is
            // non-empty here, so s always ends with a comma, and the substring below trims it to
            // "a,b,5".
            if (!TextUtils.isEmpty(label)) {
                s = label + carInfo;
            } else {
                s = carInfo;
            }
            // Reuses the launching intent, so the caller's original extras travel back along with
            // the new ones.
            Intent intent = getIntent();
            intent.putExtra(INFO, info);

            ArrayList<String> imgs = new ArrayList<>();
            // Each URI is turned into a file path through TypeChangeUtils, so gallery content URIs
            // and camera file URIs both come back as paths.
            String[] strings = new String[img.size()];
            // 传递真实图片的地址
            for (int i = 0; i < img.size(); i++) {
                String filePath = TypeChangeUtils.getRealFilePath(this, img.get(i));
                imgs.add(filePath);
                strings[i] = filePath;
            }
            intent.putExtra(IMG, strings);

            intent.putExtra(TAG, s.substring(0, s.length() - 1));
            intent.putExtra("label", label);
            intent.putExtra("carInfo", carInfo);
            intent.putExtra(MONEY, moeny);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    // 选择图片或拍照后的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FROM_PIC:
                    // A gallery pick returns the chosen image's URI in the result intent's data.
                    img.add(data.getData());
                    if (img.size() == 1) {
                        initImg(img.get(0), iv_googs1);
                    } else if (img.size() == 2) {
                        initImg(img.get(1), iv_googs2);
                    } else if (img.size() == 3) {
                        initImg(img.get(2), iv_add_img);
                    }
                    break;
                case FROM_CAMERA:
                    img.add(tempUri);
                    if (img.size() == 1) {
                        initImg(img.get(0), iv_googs1);
                    } else if (img.size() == 2) {
                        initImg(img.get(1), iv_googs2);
                    } else if (img.size() == 3) {
                        initImg(img.get(2), iv_add_img);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 显示图片
    private void initImg(Uri data, ImageView imageView) {
        // Once the third image fills the add button, its click listener is cleared, so no further
        // pictures can be added.
        if (imageView == iv_add_img) {
            iv_add_img.setOnClickListener(null);
        }
        imageView.setVisibility(View.VISIBLE);

        // The URI string is loaded into the view, with icon_empty as the placeholder image.
        ImgTools.getInstance().getImgFromNetByUrl(data + "", imageView, R.mipmap.icon_empty);
    }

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
                        // The camera opens only when external storage is mounted; otherwise a
                        // toast asks the user to insert an SD card.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            String file_path = SAVED_IMAGE_DIR_PATH
                                    + System.currentTimeMillis() + ".png";
                            Intent intents = new Intent();
                            intents.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 指定调用相机拍照后照片的储存路径
                            String out_file_path = SAVED_IMAGE_DIR_PATH;
                            File dir = new File(out_file_path);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // tempUri is saved before the camera starts, so onActivityResult knows
                            // which file the photo went to.
                            tempUri = Uri.fromFile(new File(file_path));
                            intents.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                            startActivityForResult(intents, FROM_CAMERA);
                        } else {
                            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                                    Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }
}
