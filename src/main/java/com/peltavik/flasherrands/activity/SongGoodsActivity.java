/*
 * Collects the goods details for a delivery order and hands them back to the activity that started
 * this screen: a description, up to three photos, labels, vehicle type, declared value with
 * optional insurance, cash on delivery, a red packet, an extra tip and a collection amount. On
 * start it loads labels and vehicle types from the server and fills three vehicle radio buttons.
 * If a distance was passed in, it then fetches a base total. Pickers, the red-packet screen and
 * the price-details screen write into shared string fields such as googs_money, isDaofu, redId and
 * price, which the later request builders read. Submitting validates these fields, asks the server
 * for the final total, and puts every value into the result intent before finishing.
 */
package com.peltavik.flasherrands.activity;

import android.app.AlertDialog;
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
import android.view.ViewGroup.LayoutParams;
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
import com.peltavik.flasherrands.bean.SongOnePrice;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.utils.LoadingUtil;
import com.peltavik.flasherrands.utils.TypeChangeUtils;
import com.peltavik.flasherrands.view.NoScrollingGridView;
import com.peltavik.flasherrands.view.wheelview.WheelView;

import java.io.File;
import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class SongGoodsActivity extends BaseActivity {

    /**
     * Starts as an empty bean so the field is never null. It is replaced by the server response in
     * getDataFromNet, and both label loops read goods.getLabel() by index.
     */
    private GoodsTagBean goods = new GoodsTagBean();
    /**
     * Copy of goods' labels. Its size bounds the label loops, so those loops do nothing until the
     * tag request succeeds.
     */
    private ArrayList<GoodsTagBean.LabelBean> labelBeen = new ArrayList<>();
    private String info;

    private EditText et_info;
    private ImageView iv_add_img, iv_googs1, iv_googs2;
    private NoScrollingGridView gv_tag;
    private GoodsTagAdapter adapter;
    private RadioButton cb_tag1, cb_tag2, cb_tag3;
    private LinearLayout ll_maiqu, ll_song, ll_isbaojia, ll_redpg, ll_count_money;
    private EditText et_money, et_jiajia_money, et_daishou;
    private CheckBox cb_isbaojia;
    private TextView tv_googs_money, tv_baojia_money, tv_redpg, tv_daofu, tv_submit, tv_count_money;

    /**
     * These two values double as request codes and as the item indexes of the picture dialog:
     * index 0 is the album and index 1 is the camera.
     */
    private static final int FROM_PIC = 0;
    private static final int FROM_CAMERA = 1;
    /**
     * Evaluated once, when the class loads. Camera photos are written here under timestamped
     * names.
     */
    public static String SAVED_IMAGE_DIR_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/paotui/camera/";// 照片所在的目录
    /**
     * Set just before the camera is launched. The FROM_CAMERA result reads it back, because with
     * EXTRA_OUTPUT the photo goes to this file rather than into the returned intent.
     */
    public Uri tempUri;
    public static final String IMG = "img";
    public static final String TAG = "tag";
    public static final String INFO = "info";
    /**
     * Request codes kept apart from FROM_PIC and FROM_CAMERA (0 and 1), so onActivityResult can
     * tell the four sources apart.
     */
    public final int REDPG = 10000;
    public final int COUNT = 20000;
    /**
     * Picked or captured photo URIs in the order they were added. The list size decides which
     * ImageView shows the next photo.
     */
    private ArrayList<Uri> img = new ArrayList<>();
    private String label = "";
    private String carInfo = "";
    /**
     * Flags are kept as strings: isBaojia is "1" when insured, and isDaofu is the picker index
     * ("0" for no, "1" for yes). googs_money stays "0" until a value is chosen, and validation
     * uses that to spot insurance without a value.
     */
    private String juli, time, isBaojia = "0", googs_money = "0", isDaofu = "0";
    /**
     * redId stays null or empty while no red packet is applied. s holds the comma-joined labels
     * and vehicle ids, ending in a trailing comma.
     */
    private String daishou, redId, redPosition, jiajia, s, price;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodsinfo;
    }

    @Override
    protected void initView() {
        //服务距离
        juli = getIntent().getStringExtra("juli");
        //预计时间
        time = getIntent().getStringExtra("time");

        // juli and time come from the launching intent. They are sent with every price request,
        // and an empty juli skips the initial price fetch.
        et_info = (EditText) findViewById(R.id.et_info);
        iv_add_img = (ImageView) findViewById(R.id.iv_add_img);
        gv_tag = (NoScrollingGridView) findViewById(R.id.gv_tag);
        cb_tag1 = (RadioButton) findViewById(R.id.cb_tag1);
        cb_tag2 = (RadioButton) findViewById(R.id.cb_tag2);
        cb_tag3 = (RadioButton) findViewById(R.id.cb_tag3);
        ll_maiqu = (LinearLayout) findViewById(R.id.ll_maiqu);
        et_money = (EditText) findViewById(R.id.et_money);
        ll_song = (LinearLayout) findViewById(R.id.ll_song);
        cb_isbaojia = (CheckBox) findViewById(R.id.cb_isbaojia);
        ll_isbaojia = (LinearLayout) findViewById(R.id.ll_isbaojia);
        tv_googs_money = (TextView) findViewById(R.id.tv_googs_money);
        tv_baojia_money = (TextView) findViewById(R.id.tv_baojia_money);
        et_jiajia_money = (EditText) findViewById(R.id.et_jiajia_money);
        ll_redpg = (LinearLayout) findViewById(R.id.ll_redpg);
        tv_redpg = (TextView) findViewById(R.id.tv_redpg);
        tv_daofu = (TextView) findViewById(R.id.tv_daofu);
        et_daishou = (EditText) findViewById(R.id.et_daishou);
        tv_count_money = (TextView) findViewById(R.id.tv_count_money);
        ll_count_money = (LinearLayout) findViewById(R.id.ll_count_money);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        //切换为代送视图
        ll_maiqu.setVisibility(View.GONE);
        // The shared layout also has a buy-for-me section, which is hidden here so only the
        // delivery fields show.
        ll_song.setVisibility(View.VISIBLE);
        //物品图片
        iv_googs1 = (ImageView) findViewById(R.id.iv_googs1);
        iv_googs2 = (ImageView) findViewById(R.id.iv_googs2);
    }

    /**
     * Every click target goes through processClick. Once the third photo is placed, initImg
     * removes the listener on iv_add_img.
     */
    @Override
    protected void initListener() {
        iv_add_img.setOnClickListener(this);
        tv_googs_money.setOnClickListener(this);
        ll_redpg.setOnClickListener(this);
        tv_daofu.setOnClickListener(this);
        ll_count_money.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        //物品标签
        gv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        //保价
        cb_isbaojia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only toggles the flag and the insurance row. The insured amount itself is
                // computed in priceRatio when a goods value is picked.
                if (isChecked) {
                    isBaojia = "1";
                    ll_isbaojia.setVisibility(View.VISIBLE);
                } else {
                    isBaojia = "0";
                    ll_isbaojia.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("物品信息");
        getDataFromNet();
        // Pre-selects the first vehicle. Its id tag is only set later, when the tag request
        // returns.
        cb_tag1.setChecked(true);
    }

    /**
     * Fetches the base total from the same endpoint countMoney uses, but with only token, distance
     * and time, so red packet, tip and goods value are not included.
     */
    private void calculatePrice() {
        String token = CacheUtils.getString(this, "token", null);
        RequestParams params = new RequestParams(HttpConstant.ONE_ORDER_PRICE);
        params.addBodyParameter("token", token);
        params.addBodyParameter("juli", juli);
        params.addBodyParameter("time", time);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<SongOnePrice>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<SongOnePrice> response) {
                // getZong() is shown as the total. The same field is reused as the final price in
                // countMoney.
                price = response.getResultCode().getZong();
                tv_count_money.setText("合计:" + price + "元");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (SongGoodsActivity.this != null) {
                    // Closes the loading indicator that the request chain leaves open.
                    LoadingUtil.close();
                }
            }
        });
    }

    //接口获取物品标签 取货车型
    private void getDataFromNet() {
        String token = CacheUtils.getString(this, "token", null);

        // Loads label and vehicle-type lists. The price request is started from onFinished, so the
        // two requests run one after the other rather than in parallel.
        RequestParams params = new RequestParams(HttpConstant.GOOGS_CAR);
        params.addBodyParameter("token", token);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<GoodsTagBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<GoodsTagBean> response) {
                goods = response.getResultCode();
                // addAll appends, so labelBeen stays in step with goods.getLabel() only while this
                // request succeeds once.
                labelBeen.addAll(goods.getLabel());
                adapter = new GoodsTagAdapter(SongGoodsActivity.this, goods);
                gv_tag.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                progressData();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after the tag request finishes, so the base total is requested only when a
                // distance was supplied.
                if (!TextUtils.isEmpty(juli)) {
                    calculatePrice();
                }
            }
        });
    }

    //处理数据
    private void progressData() {

        // Fills at most three radio buttons from the first three vehicles and stores each vehicle
        // id as the button tag. Vehicles past index 2 are not shown.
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
            case R.id.tv_submit:
                initParameter();
                break;
            case R.id.iv_add_img:
                //显示选择图片的对话框
                showChoosePicDialog();
                break;
            case R.id.tv_googs_money:
                moneyData("money");
                break;
            case R.id.ll_redpg:
                // The red-packet row works as a toggle: with no packet applied it opens the
                // picker, and with one applied a tap removes it.
                if (TextUtils.isEmpty(redId)) {
                    Intent intent = new Intent(this, MyRedpgActivity.class);
                    intent.putExtra("tag", "zhe");
                    startActivityForResult(intent, REDPG);
                } else {
                    redId = "";
                    tv_redpg.setText("点击选择红包");
                    CacheUtils.getString(getApplicationContext(), "redPosition", null);
                    // Writes the remembered position back to the cache when the packet is removed.
                    CacheUtils.putString(getApplicationContext(), "redPosition", redPosition + "");
                }
                break;
            case R.id.tv_daofu:
                moneyData("daofu");
                break;
            case R.id.ll_count_money:
                jiajia = et_jiajia_money.getText().toString().trim();
                daishou = et_daishou.getText().toString().trim();
                label = "";
                // Every label whose text is not empty is appended with a trailing comma, for
                // example "A,B,". The grid's item click does nothing here, so nothing in this
                // method filters the labels.
                int size = labelBeen.size();
                for (int i = 0; i < size; i++) {
                    String tag = goods.getLabel().get(i).getLabel();
                    if (!TextUtils.isEmpty(tag)) {
                        label += tag + ",";
                    }
                }
                carInfo = "";
                // Each checked vehicle button adds its id tag plus a comma. If only the second
                // vehicle with id 7 is checked, carInfo is "7,".
                if (cb_tag1.isChecked()) {
                    carInfo += cb_tag1.getTag() + ",";
                }
                if (cb_tag2.isChecked()) {
                    carInfo += cb_tag2.getTag() + ",";
                }
                if (cb_tag3.isChecked()) {
                    carInfo += cb_tag3.getTag() + ",";
                }
                if (TextUtils.isEmpty(carInfo)) {
                    toast("请您选择取货车型");
                    return;
                } else if ("1".equals(isBaojia) && "0".equals(googs_money)) {
                    toast("请您选择保价金额");
                    return;
                }
                // Joins labels and vehicle ids. With labels "A," and vehicle "7," s becomes
                // "A,7,".
                if (!TextUtils.isEmpty(label)) {
                    s = label + carInfo;
                } else {
                    s = carInfo;
                }
                Intent intent1 = new Intent(this, SongPriceDetailsActivity.class);
                intent1.putExtra("juli", juli);
                intent1.putExtra("time", time);
                intent1.putExtra("r_id", redId);
                intent1.putExtra("collection", daishou);
                // Drops the trailing comma, so "A,7," is sent as "A,7". carInfo passed validation,
                // so s is never empty here.
                intent1.putExtra("lab", s.substring(0, s.length() - 1));
                intent1.putExtra("goods_price", googs_money);
                intent1.putExtra("addmoney", jiajia);
                // SongPriceDetailsActivity returns a "price" extra under COUNT, which updates the
                // total label.
                startActivityForResult(intent1, COUNT);
                break;
        }
    }

    //弹出popwindow选择物品价值
    private void moneyData(final String tag) {
        //收起输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // The value picker offers 100元 to 2000元 in steps of 100 (20 entries). The cash-on-delivery
        // picker offers 否 then 是, so the selected index doubles as the flag.
        final ArrayList<String> money = new ArrayList<>();
        if (tag.equals("money")) {
            for (int i = 100; i < 2100; i += 100) {
                money.add(i + "元");
            }
        } else {
            money.add("否");
            money.add("是");
        }
        final WheelView wv_money;
        TextView tv_quxiao, tv_queding, tv_weetitle;
        // 获取弹出PopWindow的布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.popwindow_money, null);
        // 创建PopWindow
        final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Focusable lets a tap outside or the back key dismiss the popup, and that dismissal runs
        // the listener that restores the dim.
        window.setFocusable(true);//获取焦点
        //设置背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        //设置进入和退出动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //弹出时调暗窗口背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup shows. The dismiss listener
        // sets it back to 1.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        window.showAtLocation(findViewById(R.id.ll_root),
                Gravity.BOTTOM, 0, 0);

        wv_money = (WheelView) view.findViewById(R.id.wv_money);
        tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        tv_weetitle = (TextView) view.findViewById(R.id.tv_weetitle);
        if (tag.equals("money")) {
            tv_weetitle.setText("物品价值");
        } else {
            tv_weetitle.setText("是否到付");
        }
        DataAdapter adapter = new DataAdapter(this, money);
        wv_money.setViewAdapter(adapter);
        // The popup is stored on both buttons so their click handlers can dismiss it without
        // keeping a field.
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
                // Reads the wheel's current index back into the same list that fed the adapter, so
                // the index and the text always match.
                int currentItem = wv_money.getCurrentItem();
                String choice = money.get(currentItem);

                if (tag.equals("money")) {
                    tv_googs_money.setText(choice);
                    // Strips the trailing "元", so "300元" becomes "300" before the insured amount
                    // is requested.
                    googs_money = choice.substring(0, choice.length() - 1);
                    priceRatio(googs_money);
                } else {
                    tv_daofu.setText(choice);
                    // Stores the index, not the text: choosing 否 gives "0" and 是 gives "1".
                    // initParameter compares this against "1".
                    isDaofu = currentItem + "";
                }
                PopupWindow window = (PopupWindow) v.getTag();
                window.dismiss();
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every kind of dismissal (cancel, confirm or outside tap) and restores
                // full opacity.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    //计算保价价钱
    private void priceRatio(final String googs_money) {
        // The server returns a rate as a string. No token or amount is sent, and the
        // multiplication is done on the device.
        RequestParams params = new RequestParams(HttpConstant.BAO_JIA);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                // Value times rate, shown through Float.toString. For example, "300" with a rate
                // string of "0.01" displays "3.0". A non-numeric result would make parseFloat
                // throw.
                float v = Float.parseFloat(googs_money) * Float.parseFloat(response.getResultCode());
                tv_baojia_money.setText(v + "");
            }
        });
    }

    //初始化参数
    private void initParameter() {
        // Repeats the ll_count_money checks and adds the description text and a check that rejects
        // a red packet on a cash-on-delivery order.
        info = et_info.getText().toString().trim();
        jiajia = et_jiajia_money.getText().toString().trim();
        daishou = et_daishou.getText().toString().trim();
        label = "";
        int size = labelBeen.size();
        for (int i = 0; i < size; i++) {
            String tag = goods.getLabel().get(i).getLabel();
            if (!TextUtils.isEmpty(tag)) {
                label += tag + ",";
            }
        }
        carInfo = "";
        if (cb_tag1.isChecked()) {
            carInfo += cb_tag1.getTag() + ",";
        }
        if (cb_tag2.isChecked()) {
            carInfo += cb_tag2.getTag() + ",";
        }
        if (cb_tag3.isChecked()) {
            carInfo += cb_tag3.getTag() + ",";
        }
        // The same order of checks as the details path: vehicle first, then insurance value, then
        // the red-packet and cash-on-delivery conflict. Only the first failure is toasted.
        if (TextUtils.isEmpty(carInfo)) {
            toast("请您选择取货车型");
            return;
        } else if ("1".equals(isBaojia) && "0".equals(googs_money)) {
            toast("请您选择保价金额");
            return;
        } else if (!TextUtils.isEmpty(redId) && isDaofu.equals("1")) {
            toast("到付订单不能使用红包~");
            return;
        }
        if (!TextUtils.isEmpty(label)) {
            s = label + carInfo;
        } else {
            s = carInfo;
        }
        // Nothing is returned here. The result intent is built only after the server prices the
        // order.
        countMoney();
    }

    //计算订单费用
    private void countMoney() {
        String token = CacheUtils.getString(this, "token", null);
        // Sends the full set of order inputs, with the same parameter names used for the details
        // screen. lab has its trailing comma removed.
        RequestParams params = new RequestParams(HttpConstant.ONE_ORDER_PRICE);
        params.addBodyParameter("token", token);
        params.addBodyParameter("juli", juli);
        params.addBodyParameter("time", time);
        params.addBodyParameter("r_id", redId);
        params.addBodyParameter("collection", daishou);
        params.addBodyParameter("lab", s.substring(0, s.length() - 1));
        params.addBodyParameter("goods_price", googs_money);
        params.addBodyParameter("addmoney", jiajia);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<SongOnePrice>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<SongOnePrice> response) {
                // Reuses the launching intent as the result, so the original extras such as juli
                // and time travel back along with the new values.
                Intent intent = getIntent();
                intent.putExtra(INFO, info);
                ArrayList<String> imgs = new ArrayList<>();
                for (int i = 0; i < img.size(); i++) {
                    // Converts each content or file URI to a path string for the caller. Photos
                    // keep the order they were added in.
                    imgs.add(TypeChangeUtils.getRealFilePath(SongGoodsActivity.this, img.get(i)));
                }
                intent.putStringArrayListExtra(IMG, imgs);
                intent.putExtra(TAG, s.substring(0, s.length() - 1));
                intent.putExtra("isbaojia", isBaojia);
                intent.putExtra("googs_money", googs_money);
                intent.putExtra("jiajia", jiajia);
                intent.putExtra("redId", redId);
                intent.putExtra("isDaofu", isDaofu);
                intent.putExtra("daishou", daishou);
                // The total from this response overrides any price shown earlier from
                // calculatePrice or the details screen.
                intent.putExtra("price", response.getResultCode().getZong());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a cancelled camera capture adds no URI.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FROM_PIC:
                    // The album returns the chosen image URI in the result data.
                    img.add(data.getData());
                    // The first and second photos go into the two preview slots. The third
                    // replaces the add button itself, and initImg then disables further picking.
                    if (img.size() == 1) {
                        initImg(img.get(0), iv_googs1);
                    } else if (img.size() == 2) {
                        initImg(img.get(1), iv_googs2);
                    } else if (img.size() == 3) {
                        initImg(img.get(2), iv_add_img);
                    }
                    break;
                case FROM_CAMERA:
                    // The camera result relies on tempUri, which was set just before launching.
                    img.add(tempUri);
                    if (img.size() == 1) {
                        initImg(img.get(0), iv_googs1);
                    } else if (img.size() == 2) {
                        initImg(img.get(1), iv_googs2);
                    } else if (img.size() == 3) {
                        initImg(img.get(2), iv_add_img);
                    }
                    break;
                case REDPG:
                    // The red-packet screen returns its id, discount amount and list position. The
                    // position is written back to the cache when the packet is later cancelled.
                    redId = data.getStringExtra("redId");
                    String money = data.getStringExtra("money");
                    redPosition = data.getStringExtra("position");
                    tv_redpg.setText("红包抵扣金额" + money + "元(点击取消使用红包)");
                    break;
                case COUNT:
                    // The total chosen on the price-details screen replaces the displayed total.
                    price = data.getStringExtra("price");
                    tv_count_money.setText("合计:" + price + "元");
                    break;
            }
        }
    }

    private void initImg(Uri data, ImageView imageView) {
        // Removing the click listener stops more photos once the add button shows the third image,
        // which keeps img at three entries.
        if (imageView == iv_add_img) {
            iv_add_img.setOnClickListener(null);
        }
        imageView.setVisibility(View.VISIBLE);
        // The URI is passed as a string to the image loader, with icon_empty as the placeholder.
        ImgTools.getInstance().getImgFromNetByUrl(String.valueOf(data), imageView, R.mipmap.icon_empty);
    }

    /**
     * 显示修改图片的对话框
     */
    private void showChoosePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("上传图片");
        // The item order must match FROM_PIC (0) and FROM_CAMERA (1), because the click handler
        // switches on the item index.
        String[] items = {"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case FROM_PIC:
                        // 从相册中去获取
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");//相片类型
                        startActivityForResult(intent, FROM_PIC);
                        break;
                    case FROM_CAMERA:
                        // The camera output goes to external storage, so it is only attempted when
                        // that storage is mounted. Otherwise the user is asked to insert an SD
                        // card.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            // A millisecond timestamp gives each capture its own file name in the
                            // shared directory.
                            String filepath = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png";// 照片命名
                            Intent intents = new Intent();
                            // 指定开启系统相机的Action
                            intents.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            String out_file_path = SAVED_IMAGE_DIR_PATH;
                            File dir = new File(out_file_path);
                            if (!dir.exists()) {
                                dir.mkdirs();// 创建照片的存储目录
                            }
                            // 把文件地址转换成Uri格式
                            tempUri = Uri.fromFile(new File(filepath));
                            // 设置系统相机拍摄照片完成后图片文件的存放地址
                            intents.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                            // Because EXTRA_OUTPUT is set, the camera writes the file, and
                            // onActivityResult uses tempUri instead of the returned data.
                            startActivityForResult(intents, FROM_CAMERA);
                        } else {
                            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        });
        builder.create().show();
    }

}
