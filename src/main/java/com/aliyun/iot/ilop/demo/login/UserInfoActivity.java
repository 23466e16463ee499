/*
 * Profile-completion screen reached after registration, where the user sets a nickname and an
 * avatar before moving on to the main screen. Tapping the image goes through the permission
 * dispatcher to the gallery picker. The chosen picture's file path is read through the content
 * resolver, the file is compressed, and the result is uploaded. Server replies come back through
 * onData, keyed by method name: an avatar upload stores the returned image key and shows it, while
 * an info edit stores the nickname and opens the main screen. The mUserData object, loaded in
 * initData, is shared by every request and update.
 */
package com.aliyun.iot.ilop.demo.login;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.MainManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.UserDataApiManager;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.hjq.toast.ToastUtils;
import com.zalrerix.activity.LdMainActivity;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.MyApplication;

import java.io.File;

/**
 * 注册完成，创建用户性质。点击完成后跳转到主页面
 */
public class UserInfoActivity extends BaseActivity {


    /**
     * Filled by ButterKnife.bind in initViews; null until then.
     */
    @BindView(R.id.user_image)
    ImageView userImage;
    @BindView(R.id.clear_nick)
    ImageView clearNick;
    @BindView(R.id.user_nick)
    EditText userNick;
    @BindView(R.id.register_compplete_btn)
    Button registerComppleteBtn;
    @BindView(R.id.user_delete_rl)
    RelativeLayout deleteRl;

    /**
     * Holds the trimmed nickname between the completion tap and the server reply, so the saved
     * value is the one that was sent.
     */
    private String mNickName;
    /**
     * Matched in onActivityResult to recognise the gallery pick.
     */
    private final int REQUEST_CHOOSE_PICTURE = 10;//请求码
    private UserData mUserData;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.user_info);
        addContentLayout(R.layout.activity_user_info);
        // Must run after addContentLayout, since binding looks up views in the layout that was
        // just added.
        ButterKnife.bind(this);
    }

    /**
     * Back always leads to the main screen rather than to the previous screen, so the profile step
     * can be skipped.
     */
    @Override
    public void goBack() {
        Intent intent = new Intent(this, LdMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false after finishing, without calling super, so the default back handling never
        // runs for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, LdMainActivity.class);
            startActivity(intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every request and response handler reads this object, so initData must run before any
        // click is handled.
        mUserData = MyApplication.getMyApplication().getUserData();
    }


    @OnClick({R.id.user_image, R.id.clear_nick, R.id.register_compplete_btn, R.id.user_delete_rl})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.user_image:
                // The picker opens only if storage permission is already granted; otherwise only
                // the permission request is made.
                UserInfoActivityPermissionsDispatcher.pickImageWithPermissionCheck(this);
                break;
            case R.id.clear_nick:
                userNick.setText("");
                break;
            case R.id.register_compplete_btn:
                mNickName = userNick.getText().toString().trim();
                // The trimmed text is sent as it is, so an input of only spaces goes out as an
                // empty nickname.
                sendRequest(UserDataApiManager.editUserInfo(mUserData.getUserId(), mNickName, "0"));
                break;
            case R.id.user_delete_rl:
                // Only resets what is shown locally; no request is sent, so a stored avatar on the
                // server is unchanged.
                userImage.setImageResource(R.drawable.user_defualt_image);
                deleteRl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 选择照片
     */
    void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CHOOSE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (requestCode == REQUEST_CHOOSE_PICTURE
                && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            if (null != selectedImage) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Asks the media store for the DATA column, which holds the file path of the
                // chosen image.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor == null) {
                    ToastUtils.show(getString(R.string.account_change_avatar_illegal));
                    return;
                }
                String imagePath;
                try {
                    cursor.moveToFirst();
                    imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                } finally {
                    // The finally block closes the cursor even if reading the column throws.
                    cursor.close();
                }

                // A null result means compression produced no file, and the same illegal-avatar
                // message is shown as for a failed query.
                File compressImage = new MainManager().compressImage(imagePath);
                if (compressImage != null) {
                    sendRequest(UserDataApiManager.uploadAvatarFile(mUserData.getUserId(), compressImage));
                } else {
                    ToastUtils.show(getString(R.string.account_change_avatar_illegal));
                }

            } else {
                ToastUtils.show(getString(R.string.account_change_avatar_illegal));
            }
        }
    }

    @Override
    public <T> void onData(T data, String method) {
        super.onData(data, method);
        // The method name chooses which request this reply belongs to; any other name falls
        // through with no action.
        switch (method) {
            case "uploadAvatarFile":
                if (data != null) {

                    ToastUtils.show(getString(R.string.account_change_avatar_success));

                    // The upload reply is taken to be the stored image key, which is saved as the
                    // avatar and also used as the value loaded into the image view.
                    String imgKey = (String) data;

                    mUserData.setAvatar(imgKey);
                    mUserData.saveToSharePreferences(this);

                    new GlideUtils().setImagePic(this, mUserData.getAvatar(), userImage);
                    deleteRl.setVisibility(View.GONE);
                }
                break;
            // Runs when the edit reply arrives; the nickname saved here comes from the field set
            // on the completion tap, not from the reply.
            case "editUserInfo":
                // 修改名称成功
                mUserData.setNickName(mNickName);
                mUserData.saveToSharePreferences(UserInfoActivity.this);

                Intent intent = new Intent(UserInfoActivity.this, LdMainActivity.class);
                // If the main screen is already in the task, the activities above it are cleared
                // instead of another copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                break;
        }
    }
}
