/*
 * Collects one address for an errand order (a map-picked location, a contact phone, a detail text
 * and an optional photo) and hands it back to the caller through setResult. The caller's "from"
 * extra (mai, song, qu) sets the title and the type sent to the server. Its "address" extra ("one"
 * or "two") sets the title, the local cache key and the server state. The history list is first
 * filled from the local cache and then replaced by the server's list, and tapping an entry fills
 * the form. The location picker, gallery and camera all return through onActivityResult, which
 * fills the shared selection fields that the confirm button later packs into the result Intent.
 */
package com.peltavik.flasherrands.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavik.flasherrands.MyApplication;
import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.adapter.HistoryAddressAdapter;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.AddressBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.utils.StringUtils;
import com.peltavik.flasherrands.utils.TypeChangeUtils;

import java.io.File;
import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class AddressInfoActivity extends BaseActivity {

    /**
     * Camera photos are written into this external-storage folder, each named by the current time
     * in milliseconds plus ".png"; showChoosePicDialog creates the folder before it starts the
     * camera.
     */
    public static String SAVED_IMAGE_DIR_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/paotui/camera/";
    private EditText tv_address_str;
    private EditText tv_phone;
    private TextView tv_address;
    private ImageView iv_add_img;
    private ImageView iv_location;
    private ListView lv_listview;
    /**
     * History entries backing the list: filled from the cache, then replaced by the server reply,
     * and prepended to by cacheAddress before being written back to the cache.
     */
    private ArrayList<AddressBean> addresss = new ArrayList<>();
    /**
     * FROM_PIC and FROM_CAMERA serve both as dialog item indexes (0 gallery, 1 camera) and as
     * request codes, so the dialog choice and onActivityResult branch on the same values; ADDRESS
     * is the request code for LocationActivity.
     */
    private static final int FROM_PIC = 0;
    private static final int FROM_CAMERA = 1;
    private static final int ADDRESS = 10000;
    public static final String ADDRESSSTR = "addressstr";
    public static final String PHONE = "phone";
    private String address_str;
    public static final String FILE = "file";

    /**
     * Local path of the chosen photo; empty means no photo, and the confirm check accepts either
     * this or a detail text.
     */
    private String file = "";
    /**
     * stringExtra to stringExtra4 hold latitude, longitude, address, name and city of the current
     * selection, in that order; a history tap or the location picker sets all five, while the
     * incoming intent restores only the first three.
     */
    private String stringExtra;
    private String stringExtra1;
    private String stringExtra2;
    private String stringExtra3;
    private String stringExtra4;
    private String phone;
    private HistoryAddressAdapter adapter;
    private TextView tv_right;
    private String from;
    private Gson gson;
    /**
     * Caller's "one"/"two" value, read again in initData, getHistoryFromNet, the confirm check and
     * cacheAddress.
     */
    private String addr;
    /**
     * Server state derived from addr: "1" for one, "2" for two.
     */
    private String state;
    /**
     * Server type derived from from: "1" mai, "2" song, "3" qu.
     */
    private String type;
    private String address;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_info;
    }

    @Override
    protected void initView() {

        setTitle("输入地址");
        addr = getIntent().getStringExtra("address");
        from = getIntent().getStringExtra("from");
        // The title depends on both extras; for example from "song" with address "one" gives type
        // "2" and the title 发货地址, while an unlisted from leaves type null and keeps 输入地址.
        if (from.equals("mai")) {
            type = "1";
            if (addr.equals("one")) {
                setTitle("收货地址");
            } else {
                setTitle("买货地址");
            }
        } else if (from.equals("song")) {
            type = "2";
            if (addr.equals("one")) {
                setTitle("发货地址");
            } else {
                setTitle("收货地址");
            }
        } else if (from.equals("qu")) {
            type = "3";
            if (addr.equals("one")) {
                setTitle("收货地址");
            } else {
                setTitle("取货地址");
            }
        }

        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address_str = (EditText) findViewById(R.id.tv_address_str);
        iv_add_img = (ImageView) findViewById(R.id.iv_add_img);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("确定");

        // A non-null address_loc means the caller is reopening an earlier selection, so phone,
        // detail text, photo and coordinates are restored; name and city stay null until a history
        // tap or a new location sets them.
        stringExtra2 = getIntent().getStringExtra("address_loc");
        if (stringExtra2 != null) {
            phone = getIntent().getStringExtra("phone");
            address_str = getIntent().getStringExtra("address_str");
            file = getIntent().getStringExtra("file");
            stringExtra1 = getIntent().getStringExtra("longitude");
            stringExtra = getIntent().getStringExtra("latitude");
            if (phone != null) {
                tv_phone.setText(phone);
            }
            tv_address.setText(stringExtra2);
            tv_address_str.setText(address_str);
            // The photo preview is rebuilt from the saved path as a file Uri.
            if (!TextUtils.isEmpty(file)) {
                File file1 = new File(file);
                Uri fileUri = Uri.fromFile(file1);
                initImg(fileUri);
            }
        }
    }

    @Override
    protected void initListener() {
        tv_address.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_add_img.setOnClickListener(this);
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history tap replaces the whole selection, including name and city, which are
                // not shown in the form; the photo path is left as it was.
                stringExtra = addresss.get(position).getLatitude();
                stringExtra1 = addresss.get(position).getLongitude();
                stringExtra2 = addresss.get(position).getAddress();
                stringExtra3 = addresss.get(position).getName();
                stringExtra4 = addresss.get(position).getCity();
                phone = addresss.get(position).getPhone();
                address_str = addresss.get(position).getDetail_address();
                tv_address.setText(stringExtra2);
                tv_phone.setText(phone);
                tv_address_str.setText(address_str);
            }
        });

    }

    @Override
    protected void initData() {
        // gson is created here and is later used by cacheAddress when confirming.
        gson = new Gson();
        //展示数据
        adapter = new HistoryAddressAdapter(this, addresss);
        lv_listview.setAdapter(adapter);
        /*** 加载存储在本地的地址*/
        String json_address = "";
        // The cache key follows addr: "receiver" for one and "send" for two; any other value
        // leaves json_address empty, so the list starts empty.
        if (addr.equals("one")) {
            json_address = CacheUtils.getString(MyApplication.getContext(), "receiver", "");
        } else if (addr.equals("two")) {
            json_address = CacheUtils.getString(MyApplication.getContext(), "send", "");
        }
        //展示数据
        if (json_address != null && json_address.length() > 0) {
            ArrayList<AddressBean> list = gson.fromJson(json_address, new TypeToken<ArrayList<AddressBean>>() {
            }.getType());
            addresss.clear();
            addresss.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // The server request is sent after the cached list is shown, and its reply replaces that
        // list outright.
        getHistoryFromNet();
    }

    private void getHistoryFromNet() {
        RequestParams params = new RequestParams(HttpConstant.HISTORY_ADDRESS);
        String token = CacheUtils.getString(this, "token", null);
        params.addBodyParameter("token", token);
        // An addr other than one or two only shows an error toast; the request is still sent with
        // state unchanged.
        if (addr.equals("one")) {
            state = "1";
        } else if (addr.equals("two")) {
            state = "2";
        } else {
            toast("系统错误");
        }
        params.addBodyParameter("type", type);
        params.addBodyParameter("state", state);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<ArrayList<AddressBean>>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<ArrayList<AddressBean>> response) {
                // Clearing first means that, once the server answers, only its entries are listed
                // and the cached ones are gone from view.
                addresss.clear();
                addresss.addAll(response.getResultCode());
                adapter.notifyDataSetChanged();

            }
        });
    }


    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
            case R.id.iv_location:
                Intent intent = new Intent(this, LocationActivity.class);
                startActivityForResult(intent, ADDRESS);
                break;
            case R.id.iv_add_img:
                showChoosePicDialog();
                break;

            case R.id.tv_right:
                // Confirm checks in order: phone present, phone format, location chosen, then a
                // detail text or a photo; the first failure shows its toast and the screen stays
                // open.
                phone = tv_phone.getText().toString().trim();//联系方式
                address = tv_address.getText().toString().trim();//地址
                address_str = tv_address_str.getText().toString().trim();//详细地址

                // The mai/two pair skips both phone checks; for example from "mai", address "two"
                // and an empty phone passes straight to the location check.
                if (!TextUtils.isEmpty(phone) || (from.equals("mai") && addr.equals("two"))) {
                    Boolean isPhone = StringUtils.CheckIsPhone(phone);
                    if (isPhone || (from.equals("mai") && addr.equals("two"))) {
                        if (!TextUtils.isEmpty(address)) {
                            if (!TextUtils.isEmpty(address_str) || !TextUtils.isEmpty(file)) {
                                // The result reuses the launching Intent, so the caller's extras
                                // come back too; the "address" extra, which held "one" or "two" on
                                // the way in, now carries the picked location text.
                                Intent intents = getIntent();
                                intents.putExtra("latitude", stringExtra);
                                intents.putExtra("longitude", stringExtra1);
                                intents.putExtra("address", stringExtra2);
                                intents.putExtra("name", stringExtra3);
                                intents.putExtra("city", stringExtra4);
                                intents.putExtra("phone", phone);
                                intents.putExtra(ADDRESSSTR, address_str);
                                intents.putExtra("file", file);
                                setResult(RESULT_OK, intents);
                                // Caching is skipped when any listed entry has the same address
                                // text; only that field is compared, so a new phone or detail at a
                                // known location is not cached.
                                boolean needCache = true;
                                for (int i = 0; i < addresss.size(); i++) {
                                    AddressBean bean = addresss.get(i);
                                    String address = bean.getAddress();
                                    if (address.equals(stringExtra2)) {
                                        needCache = false;
                                    }
                                }
                                if (needCache) {
                                    cacheAddress();
                                }
                                finish();
                            } else {
                                toast("请您输入详情地址或上传图片");
                            }
                        } else {
                            toast("请选择定位地址");
                        }
                    } else {
                        toast("您输入的手机格式不正确");
                    }
                } else {
                    toast("请输入您的联系方式");
                }
                break;
        }
    }

    /**
     * 缓存地址
     */
    private void cacheAddress() {
        // Concatenating with "" stores a null field as the text "null" rather than as null.
        AddressBean bean = new AddressBean();
        bean.setPhone("" + phone);
        bean.setAddress("" + stringExtra2);
        bean.setDetail_address("" + address_str);
        bean.setLatitude("" + stringExtra);
        bean.setLongitude("" + stringExtra1);
        bean.setName("" + stringExtra3);
        bean.setCity("" + stringExtra4);
        // The new entry goes first, and the whole list, including entries loaded from the server,
        // is written under the key chosen by addr; other addr values write nothing.
        addresss.add(0, bean);
        String address_json = gson.toJson(addresss);
        if (addr.equals("one")) {
            CacheUtils.putString(MyApplication.getContext(), "receiver", address_json);
        } else if (addr.equals("two")) {
            CacheUtils.putString(MyApplication.getContext(), "send", address_json);
        }
    }

    /**
     * File Uri given to the camera as EXTRA_OUTPUT and read back on the FROM_CAMERA result, where
     * the returned data is not used.
     */
    public Uri tempUri;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous selection stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FROM_PIC:
                    // For a gallery pick, the path resolved from the returned Uri is kept for the
                    // result, while the preview loads the Uri itself.
                    file = TypeChangeUtils.getRealFilePath(this, data.getData());
                    initImg(data.getData());
                    break;
                case FROM_CAMERA:
                    file = TypeChangeUtils.getRealFilePath(this, tempUri);
                    initImg(tempUri);
                    break;
                case ADDRESS:
                    // The location picker supplies only the five location fields; phone, detail
                    // text and photo are untouched.
                    stringExtra = data.getStringExtra("latitude");
                    stringExtra1 = data.getStringExtra("longitude");
                    stringExtra2 = data.getStringExtra("address");
                    stringExtra3 = data.getStringExtra("name");
                    stringExtra4 = data.getStringExtra("city");
                    tv_address.setText(stringExtra2);
                    break;
                default:
                    break;
            }
        }
    }

    private void initImg(Uri uri) {
        // The Uri is passed as a string to the image loader, with icon_empty as its placeholder
        // image.
        ImgTools.getInstance().getImgFromNetByUrl(String.valueOf(uri), iv_add_img, R.mipmap.icon_empty);
    }


    //选择性拍摄
    private void showChoosePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("上传图片");
        String[] items = {"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped item index, 0 for the gallery and 1 for the camera, matching
                // FROM_PIC and FROM_CAMERA.
                switch (which) {
                    case FROM_PIC: // 相册
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, FROM_PIC);
                        break;
                    case FROM_CAMERA: // 拍摄
                        //判断是否存在SD，是否已插入
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            //缓存全路径
                            String cameraPath = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png";
                            Intent intents = new Intent();
                            intents.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

                            //判断文件的目录是否存在 不存在就创建
                            String out_file_path = SAVED_IMAGE_DIR_PATH;
                            File file = new File(out_file_path);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // tempUri is saved before the camera starts because the FROM_CAMERA
                            // result reads the photo from this file.
                            tempUri = Uri.fromFile(new File(cameraPath));
                            intents.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                            startActivityForResult(intents, FROM_CAMERA);
                        } else {
                            //提醒用户插入SD卡
                            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        });
        builder.create().show();
    }
}
