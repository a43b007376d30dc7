/*
 * Shows and edits the signed-in user's avatar and nickname. initData reads the cached token and
 * fetches the profile to fill the avatar, name and mobile views. Tapping the avatar opens the
 * system image picker; its result comes back through onActivityResult and is kept in avatar as a
 * local preview. Saving posts the same token, the trimmed name and, only if a new image was
 * picked, the image file. On success the new image URL and the name are put on the launching
 * intent and returned with RESULT_OK before the screen finishes.
 */
package com.peltavik.flasherrands.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.base.BaseActivity;
import com.peltavik.flasherrands.bean.UserBean;
import com.peltavik.flasherrands.http.GsonObjModel;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.http.HttpFactory;
import com.peltavik.flasherrands.http.HttpListener;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.utils.ImgTools;
import com.peltavik.flasherrands.utils.TypeChangeUtils;
import com.peltavik.flasherrands.view.CircleImageView;

import java.io.File;

import org.xutils.http.RequestParams;

/**
 * 功能:个人资料（头像、昵称），保存后把头像地址和昵称返回给我的页面
 */

public class PersonalDataActivity extends BaseActivity {

    /**
     * Request code for the image picker; onActivityResult accepts only results carrying this code.
     */
    private static final int FROM_PIC = 0;

    private CircleImageView civ_avatar;
    private EditText et_name;
    private TextView tv_mobile;
    private TextView tv_right;
    private Uri avatar;             //新选的头像
    /**
     * Read once in initData and reused by save, so a save relies on initData having run first.
     */
    private String token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initView() {
        civ_avatar = (CircleImageView) findViewById(R.id.civ_avatar);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_right = (TextView) findViewById(R.id.tv_right);
    }

    @Override
    protected void initListener() {
        civ_avatar.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("个人资料");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        // Falls back to null when no token is cached.
        token = CacheUtils.getString(this, "token", null);
        RequestParams params = new RequestParams(HttpConstant.DATA_QUERY);
        params.addBodyParameter("token", token);
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<UserBean>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<UserBean> response) {
                UserBean user = response.getResultCode();
                // A remote avatar is loaded only when the profile has a photo path; otherwise
                // civ_avatar is left as it is.
                if (!TextUtils.isEmpty(user.getPhoto())) {
                    ImgTools.getInstance().getImgFromNetByUrl(HttpConstant.getImgUrl(user.getPhoto()), civ_avatar, R.mipmap.icon_avatar);
                }
                et_name.setText(user.getName());
                tv_mobile.setText(user.getMobile());
            }
        });
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.civ_avatar:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, FROM_PIC);
                break;
            case R.id.tv_right:
                save();
                break;
        }
    }

    private void save() {
        // Trimmed, so a name made only of spaces counts as empty and is rejected just below.
        final String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请输入昵称");
            return;
        }
        RequestParams params = new RequestParams(HttpConstant.DATA_MODIFY);
        params.addBodyParameter("token", token);
        params.addBodyParameter("name", name);
        // The file part is added only after a pick; TypeChangeUtils.getRealFilePath turns the
        // content Uri into a filesystem path before it is wrapped in a File.
        if (avatar != null) {
            params.addBodyParameter("file", new File(TypeChangeUtils.getRealFilePath(this, avatar)));
        }
        HttpFactory.getInstance().post(this, params, new HttpListener<GsonObjModel<String>>() {
            @Override
            public void onCodeSuccess(GsonObjModel<String> response) {
                toast("保存成功");
                // The intent that started this screen is reused to carry the result. The
                // response's result code is treated as an image path and expanded into a full URL
                // by getImgUrl.
                Intent intent = getIntent();
                intent.putExtra("avatar", HttpConstant.getImgUrl(response.getResultCode()));
                intent.putExtra("name", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass. A cancelled pick, another request code, or a result without a
        // Uri leaves the previous avatar choice unchanged.
        if (resultCode == RESULT_OK && requestCode == FROM_PIC && data != null && data.getData() != null) {
            avatar = data.getData();
            // The local Uri string goes to the same loader used for network URLs, so the picked
            // image shows at once, before any upload.
            ImgTools.getInstance().getImgFromNetByUrl(String.valueOf(avatar), civ_avatar, R.mipmap.icon_avatar);
        }
    }
}
