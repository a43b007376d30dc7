/*
 * Runs real-name verification. It first asks the server whether the user has already submitted an
 * ID; if so, it shows the stored name, number and review state in place of the upload form.
 * Otherwise the user enters a name and ID number and picks three photos, each from the gallery or
 * the camera. imgTag records which of the three slots a pending picker or camera result belongs
 * to, and tempUri carries the camera's output file from launch to result. Submitting checks every
 * field, uploads the three images as files, and then repeats the status query so the screen
 * switches to the review state.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.IdCardInfo;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.utils.TypeChangeUtils;

import java.io.File;

import org.xutils.http.RequestParams;

/**
 * 功能:实名认证
 */

public class CertificationActivity extends BaseActivity {

    /**
     * Directory for camera captures on external storage; it ends in a slash so a file name can be
     * appended directly.
     */
    public static String SAVED_IMAGE_DIR_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/paotui/camera/";// 拍照路径
    private static final int FROM_CAMERA = 1;
    /**
     * FROM_PIC equals 0 and FROM_CAMERA equals 1, matching the indices of the two dialog items, so
     * the tapped index serves as both the switch case and the request code.
     */
    private static final int FROM_PIC = FROM_CAMERA - 1;
    private EditText et_name;
    private EditText et_idcard;
    private ImageView iv_tag1;
    private ImageView iv_tag2;
    private ImageView iv_tag3;
    private TextView tv_submit;
    private TextView tv_text1;
    private TextView tv_text2;
    private TextView tv_text3;
    /**
     * Uris of the front, back and hand-held ID photos; all three must be non-null before submit is
     * reached.
     */
    private Uri img1;
    private Uri img2;
    private Uri img3;
    /**
     * Holds 1, 2 or 3 for the slot whose image view was tapped last; while it is 0, a returned
     * image matches no slot and is dropped.
     */
    private int imgTag = 0;
    private String name;
    private String idCard;
    /**
     * Set just before the camera is launched and read back when it returns, because the capture is
     * written to this file rather than returned in the result intent.
     */
    public Uri tempUri;
    private LinearLayout ll_state;
    private TextView tv_state;
    private LinearLayout ll_add;
    /**
     * Replaced by the server's object on each successful status query.
     */
    private IdCardInfo idCardInfo = new IdCardInfo();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    protected void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        iv_tag1 = (ImageView) findViewById(R.id.iv_tag1);
        iv_tag2 = (ImageView) findViewById(R.id.iv_tag2);
        iv_tag3 = (ImageView) findViewById(R.id.iv_tag3);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        tv_text3 = (TextView) findViewById(R.id.tv_text3);
        ll_state = (LinearLayout) findViewById(R.id.ll_state);
        tv_state = (TextView) findViewById(R.id.tv_state);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
    }

    @Override
    protected void initListener() {
        iv_tag1.setOnClickListener(this);
        iv_tag2.setOnClickListener(this);
        iv_tag3.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        setTitle("实名认证");
        isRenZheng();
    }

    private void isRenZheng() {
        String token = CacheUtils.getString(this, "token", null);
        RequestParams params = new RequestParams(HttpConstant.RENZHEN_SUCCESS);
        params.addBodyParameter("token", token);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<IdCardInfo>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<IdCardInfo> response) {
                // A non-empty idcard means a verification was already submitted; an empty or null
                // one leaves the upload form unchanged.
                idCardInfo = response.getResultCode();
                String idcard = idCardInfo.getIdcard();
                String name = idCardInfo.getName();
                String state = idCardInfo.getState();
                if (idcard != null && idcard.length() > 0) {
                    ll_add.setVisibility(View.GONE);
                    ll_state.setVisibility(View.VISIBLE);
                    et_name.setText(name);
                    et_idcard.setText(idcard);
                    // State "1" is shown as under review; any other value is shown as passed.
                    if (state.equals("1")) {
                        tv_state.setText("审核中");
                    } else {
                        tv_state.setText("已通过");
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                initParameter();
                break;
            case R.id.iv_tag1:
                imgTag = 1;
                showChoosePicDialog();
                break;
            case R.id.iv_tag2:
                imgTag = 2;
                showChoosePicDialog();
                break;
            case R.id.iv_tag3:
                imgTag = 3;
                showChoosePicDialog();
                break;

        }
    }

    /**
     * Checks the inputs in a fixed order and toasts only the first missing item. For example, with
     * the name and number filled in and neither the back nor the hand-held photo chosen, it asks
     * only for the back side. It also stores name and idCard in the fields that submit reads, so
     * it must run before submit.
     */
    private void initParameter() {
        name = et_name.getText().toString().trim();
        idCard = et_idcard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请输入您的姓名");
        } else if (TextUtils.isEmpty(idCard)) {
            toast("请输入您的身份证号码");
        } else if (img1 == null) {
            toast("请上传身份证正面");
        } else if (img2 == null) {
            toast("请上传身份证反面");
        } else if (img3 == null) {
            toast("请上传手拿身份证照片");
        } else {
            submit();
        }
    }

    private void submit() {
        RequestParams params = new RequestParams(HttpConstant.CERTIFICATION);
        String token = CacheUtils.getString(this, "token", null);
        params.addBodyParameter("token", token);
        params.addBodyParameter("name", name);
        params.addBodyParameter("idcard", idCard);
        // Each Uri is turned into a file path so the image can be sent as a multipart file under
        // files1, files2 and files3.
        String filePath1 = TypeChangeUtils.getRealFilePath(this, img1);
        String filePath2 = TypeChangeUtils.getRealFilePath(this, img2);
        String filePath3 = TypeChangeUtils.getRealFilePath(this, img3);
        params.addBodyParameter("files1", new File(filePath1));
        params.addBodyParameter("files2", new File(filePath2));
        params.addBodyParameter("files3", new File(filePath3));
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                toast("提交认证成功");
                // Re-queries the status so a successful submission switches the form to the
                // under-review view.
                isRenZheng();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera leaves the slot and its preview as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FROM_PIC:
                    // The gallery returns the chosen image's Uri in the result intent.
                    Uri data1 = data.getData();
                    if (imgTag == 1) {
                        img1 = data1;
                        tv_text1.setVisibility(View.GONE);
                        initImg(data1, iv_tag1);
                    } else if (imgTag == 2) {
                        img2 = data1;
                        tv_text2.setVisibility(View.GONE);
                        initImg(data1, iv_tag2);
                    } else if (imgTag == 3) {
                        img3 = data1;
                        tv_text3.setVisibility(View.GONE);
                        initImg(data1, iv_tag3);
                    }
                    break;
                case FROM_CAMERA:
                    // For the camera the result intent is not read; the image is at tempUri, which
                    // was set when the capture was launched.
                    Uri xiangji = tempUri;
                    if (imgTag == 1) {
                        tv_text1.setVisibility(View.GONE);
                        img1 = xiangji;
                        initImg(xiangji, iv_tag1);
                    } else if (imgTag == 2) {
                        tv_text2.setVisibility(View.GONE);
                        img2 = xiangji;
                        initImg(xiangji, iv_tag2);
                    } else if (imgTag == 3) {
                        img3 = xiangji;
                        tv_text3.setVisibility(View.GONE);
                        initImg(xiangji, iv_tag3);
                    }
                    break;
            }
        }
    }

    private void initImg(Uri data1, ImageView imageView) {
        // The string form of the Uri goes to the shared image loader, with icon_empty as the
        // placeholder.
        ImgTools.getInstance().getImgFromNetByUrl(String.valueOf(data1), imageView,R.mipmap.icon_empty);
    }

    /**
     * 显示选择图片来源的对话框
     */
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
                        Intent intent = new Intent(
                                Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, FROM_PIC);
                        break;
                    case FROM_CAMERA:
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            // The file name is the directory plus the current time in milliseconds
                            // plus ".png", so each capture gets a new file.
                            String cameraPath = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png";// 照片命名
                            Intent intents = new Intent();
                            intents.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            final String out_file_path = SAVED_IMAGE_DIR_PATH;
                            File dir = new File(out_file_path);
                            // The directory is created before the capture so the camera app has a
                            // place to write the file.
                            if (!dir.exists()) {
                                dir.mkdirs();// 创建照片的存储目录
                            }
                            tempUri = Uri.fromFile(new File(cameraPath));
                            intents.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);// 拍下的照片保存到上面设置的路径
                            startActivityForResult(intents, FROM_CAMERA);
                        } else {
                            // Without mounted external storage there is nowhere to put the
                            // capture, so the camera is not opened.
                            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                                    Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:break;
                }
            }
        });
        builder.create().show();
    }
}
