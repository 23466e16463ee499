/*
 * Account screen that shows the signed-in user's phone or email, nickname, area code and avatar,
 * and routes taps to the edit, bind, unregister and logout screens. Changing the avatar runs in a
 * chain. A tap goes through the permission dispatcher, pickPicture opens the gallery, and
 * onActivityResult turns the picked Uri into a file path. compressImage then shrinks the picture,
 * rotates it and writes it as a JPEG, and the file is uploaded. When the reply arrives in onData,
 * the image is updated and the new URL is saved. mUserData is assigned in initData and must be set
 * before onResume reads it.
 */
package com.aliyun.iot.ilop.demo.me;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.module.myaccount.EditUserNameOrEmailActivity;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.UserDataApiManager;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.util.Logout;
import com.blankj.utilcode.util.CloseUtils;
import com.hjq.toast.ToastUtils;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AccountManageActivity extends BaseActivity {
    /**
     * The request code for the gallery pick, matched again in onActivityResult.
     */
    private final int REQUEST_CHOOSE_PICTURE = 10;
    @BindView(R.id.head_image_iv)
    ImageView headImageIv;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.phone_tip_tv)
    TextView phoneTipTv;
    @BindView(R.id.phone_tag_iv)
    ImageView phoneTagIv;
    @BindView(R.id.account_tip_tv)
    TextView accountTipTv;
    @BindView(R.id.account_tv)
    TextView accountTv;
    @BindView(R.id.email_tv)
    TextView emailTv;
    @BindView(R.id.email_tag_iv)
    ImageView emailTagIv;
    @BindView(R.id.bind_wechat_tv)
    TextView bindWechatTv;
    @BindView(R.id.wechat_tag_iv)
    ImageView wechatTagIv;
    @BindView(R.id.bind_qq_tv)
    TextView bindQqTv;
    @BindView(R.id.qq_tag_iv)
    ImageView qqTagIv;
    @BindView(R.id.bind_webo_tv)
    TextView bindWeboTv;
    @BindView(R.id.webo_tag_iv)
    ImageView weboTagIv;
    @BindView(R.id.change_pwd_tv)
    TextView changePwdTv;
    @BindView(R.id.unregister_rl)
    RelativeLayout unregisterRl;
    @BindView(R.id.change_pwd_rl)
    RelativeLayout changePwdRl;
    @BindView(R.id.bind_wechat_rl)
    RelativeLayout bindWechatRl;
    @BindView(R.id.bind_qq_rl)
    RelativeLayout bindQqRl;
    @BindView(R.id.bind_webo_rl)
    RelativeLayout bindWeboRl;
    @BindView(R.id.code_tv)
    TextView codeTv;
    @BindView(R.id.user_name_iv)
    ImageView userNameIv;
    @BindView(R.id.bind_phone_rl)
    RelativeLayout bindPhoneRl;
    @BindView(R.id.bind_emial_rl)
    RelativeLayout bindEmialRl;
    @BindView(R.id.change_pwd_iv)
    ImageView changePwdIv;
    @BindView(R.id.logout_tv)
    TextView logoutTv;
    /**
     * Taken from the application in initData, then read by onResume and the email-binding click,
     * and updated after an avatar upload.
     */
    private UserData mUserData;

    @OnClick({R.id.head_image_iv, R.id.user_name_iv, R.id.bind_phone_rl, R.id.bind_emial_rl, R.id.bind_wechat_rl, R.id.bind_qq_rl, R.id.bind_webo_rl, R.id.change_pwd_rl, R.id.unregister_rl, R.id.logout_tv})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_image_iv:
                // The dispatcher calls pickPicture at once if storage read access is granted;
                // otherwise it asks for it, and the answer returns through
                // onRequestPermissionsResult.
                AccountManageActivityPermissionsDispatcher.pickPictureWithPermissionCheck(AccountManageActivity.this);
                break;
            case R.id.user_name_iv:
                Intent intent = new Intent(this, EditUserNameOrEmailActivity.class);
                intent.putExtra("type_edit", EditUserNameOrEmailActivity.TYPE_EDIT_USER_NAME);
                startActivity(intent);
                break;
            case R.id.bind_phone_rl:
                Intent bindIntent = new Intent(this, BindPhoneActivity.class);
                startActivity(bindIntent);
                break;
            case R.id.bind_emial_rl:
                // IsBindEmail is true whenever the email is non-null, so an empty string still
                // counts as bound.
                startActivity(new Intent(this, EditUserNameOrEmailActivity.class).putExtra(EditUserNameOrEmailActivity.TYPE_EDIT,
                        EditUserNameOrEmailActivity.TYPE_EDIT_EMAIL).putExtra("IsBindEmail", mUserData.getEmail() != null));
                break;
            case R.id.bind_wechat_rl:

                break;
            case R.id.bind_qq_rl:

                break;
            case R.id.bind_webo_rl:

                break;
            case R.id.change_pwd_rl:
                break;
            case R.id.unregister_rl:
                Intent unregisterIntent = new Intent(this, UnregisterActivity.class);
                startActivity(unregisterIntent);
                break;
            case R.id.logout_tv:
                Logout.exit2Login(this, true);
                break;
            default:

                break;
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.account_manager);
        addContentLayout(R.layout.activity_account_manager);
        // Binding must follow addContentLayout, because the annotated views exist only once that
        // layout has been added.
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getMyApplication().getUserData();
        String url = mUserData.getAvatar();
        // With no avatar URL, the image view keeps whatever the layout gives it.
        if (url != null && !"".equals(url)) {
            GlideUtils glideUtils = new GlideUtils();
            glideUtils.setImagePic(this, url, headImageIv);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The phone number is shown when present; a null or empty phone falls back to the email,
        // which may itself be null.
        if (mUserData.getPhone() != null && !"".equals(mUserData.getPhone())) {
            accountTv.setText(mUserData.getPhone());
        } else {
            accountTv.setText(mUserData.getEmail());
        }

        String userName = mUserData.getNickName();
        // A null nickname leaves the text view unchanged.
        if (userName != null) {
            userNameTv.setText(userName);
        }

        // Concatenating with an empty string forces the String overload of setText, whatever type
        // the area code has.
        codeTv.setText(""+mUserData.getAreaCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code is ignored.
        if (requestCode == REQUEST_CHOOSE_PICTURE && resultCode == Activity.RESULT_OK) {
            try {
                // Resolve the file path of the picked image
                Uri originalUri = data.getData();
                if (null != originalUri) {
                    // Asks the content resolver for the DATA column to turn the picked Uri into a
                    // file path.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                    cursor.moveToFirst();
                    String path = cursor.getString(cursor.getColumnIndex(proj[0]));
                    cursor.close();
                    // A null result means decoding, external storage or writing failed, so the
                    // user sees the illegal-avatar message.
                    File originFile = compressImage(path);
                    if (null != originFile) {
                        // The server's reply is handled in onData under the name
                        // "uploadAvatarFile".
                        sendRequest(UserDataApiManager.uploadAvatarFile(mUserData.getUserId(), originFile));
                    } else {
                        ToastUtils.show(getString(R.string.account_change_avatar_illegal));
                    }
                } else {
                    ToastUtils.show(getString(R.string.account_change_avatar_illegal));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the outcome to the dispatcher, which either picks a picture or shows one of the
        // denial messages.
        AccountManageActivityPermissionsDispatcher.handleRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Package-private so the dispatcher in the same package can call it once permission is
     * confirmed.
     */
    void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CHOOSE_PICTURE);
    }

    void showPermissionDenied() {
        Toast.makeText(this, R.string.account_change_avatar_permission_deny, Toast.LENGTH_LONG).show();
    }

    void showPermissionDeniedForever() {
        Toast.makeText(this, R.string.account_change_avatar_permission_deny, Toast.LENGTH_SHORT).show();
    }

    /**
     * Decodes in two passes, first the size only and then the pixels with a sample size aimed at
     * about 90 px. It then rotates by the EXIF angle and writes the result to a fixed file. It
     * returns null if the picture cannot be decoded, memory runs out, external storage is not
     * mounted, or writing fails.
     */
    private File compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight without allocating pixels, so even a very
        // large picture is cheap to measure.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int degree = readPictureDegree(path);
        int width = options.outWidth;
        int height = options.outHeight;
        int tWidth = 90;
        int tHeight = 90;
        // Example: a 4000x3000 picture gives 4000/90 = 44. A 100x50 picture gives 100/90 = 1, so
        // no downscaling happens. Pictures of 90x90 or smaller skip this block.
        if (width > tWidth || height > tHeight) {
            if (width > height) {
                options.inSampleSize = width / tWidth;
            } else {
                options.inSampleSize = height / tHeight;
            }
        }
        // The flag must be cleared before the second decode, otherwise it would again return no
        // bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
            if (null != bitmap) {
                bitmap = rotaingImageView(degree, bitmap);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (null == bitmap) {
            return null;
        }

        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        FileOutputStream stream = null;
        try {
            // mkdir creates only this one directory level directly under the external storage
            // root.
            File dir = new File(Environment.getExternalStorageDirectory() + "/AZalreRix");
            if (!dir.exists()) {
                dir.mkdir();
            }

            // The same file name is used on every change, so each new avatar overwrites the
            // previous file.
            File file = new File(dir + "/avatar.jpg");
            if (!file.exists()) {
                file.createNewFile();
            }

            stream = new FileOutputStream(file);
            // Quality 100 means the size reduction comes from sampling, not from JPEG compression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            return file;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This closes the stream when an exception skips the close call above.
            CloseUtils.closeIO(stream);
        }
        return null;
    }

    /**
     * Maps the EXIF orientation tag to a clockwise rotation of 0, 90, 180 or 270 degrees. Mirrored
     * orientations, a missing tag or an unreadable file all give 0.
     */
    public static int readPictureDegree(String path) {

        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片 使图片保持正确的方向
     *
     * @param angle  旋转角度
     * @param bitmap 原始图片
     * @return 旋转后的图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // The angle is in degrees. createBitmap applies it with filtering and returns a new bitmap
        // of the rotated size.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    @Override
    public <T> void onData(T data, String executeMethodName) {
        // Results are dispatched by the name of the request that produced them; other names fall
        // through untouched.
        super.onData(data, executeMethodName);
        switch (executeMethodName) {
            case "uploadAvatarFile":
                // A null payload leaves the avatar and the saved user data unchanged.
                if (null != data) {
                    ToastUtils.show(getString(R.string.account_change_avatar_success));
                    String newUrl = (String) data;
                    GlideUtils glideUtils = new GlideUtils();
                    glideUtils.setImagePic(this, newUrl, headImageIv);
                    // Storing the URL and saving the user data lets later screens and launches see
                    // the new avatar.
                    mUserData.setAvatar(newUrl);
                    mUserData.saveToSharePreferences(this);
                }
                break;
        }
    }
}
