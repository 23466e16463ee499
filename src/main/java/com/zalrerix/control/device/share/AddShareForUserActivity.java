/*
 * Lets the user share the current device with another account. initData reads the device and home
 * from the application's user data, fills the header and picks the input mode. The select icon
 * opens a popup that switches between phone, email and user id input. Pressing share sends the
 * trimmed account, the user's area code, the home id and the device id through SharePresenter.
 * This activity is the presenter's listener, so the loading spinner shown before the call is
 * dismissed in onSuccess or onError.
 */
package com.zalrerix.control.device.share;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.TextWatcherWrap;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.hjq.toast.ToastUtils;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.MyApplication;
import com.zalrerix.control.base.newpop.MyPopupWindow;
import com.zalrerix.control.base.newpop.ShareAttachPopup1;
import com.zalrerix.control.base.pop.IPopuClickLisenter;
import com.zalrerix.control.device.share.sharepackage.presenter.SharePresenter;
import com.zalrerix.control.device.share.sharepackage.shareinterface.ShareInterface;
import com.zalrerix.ldhelper.SdkHelper;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.List;

public class AddShareForUserActivity extends BaseActivity implements ShareInterface.ShareListener {


    /**
     * Input mode codes kept in mInputType and passed to ShareAttachPopup1 each time it opens.
     */
    private static final int INPUT_USERNAME = 1;
    private static final int INPUT_PHONE = 2;
    private static final int INPUT_EMAIL = 3;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.product_image)
    ImageView productIv;
    @BindView(R.id.device_name_tv)
    TextView deviceNameTv;
    @BindView(R.id.select_iv)
    ImageView selectIv;
    @BindView(R.id.add_share_ll)
    LinearLayout addShareLl;
    @BindView(R.id.share_type_tv)
    TextView shareTypeTv;
    @BindView(R.id.share_acount_et)
    EditText accoutEt;
    @BindView(R.id.share_type_image)
    ImageView shareTypeIv;

    private SharePresenter sharePresenter;
    private MyPopupWindow sharePop;
    //1为用户名共享
    private int mInputType = INPUT_PHONE;
    private UserData mUserData;
    /**
     * Set when share is pressed and read again in onSuccess, so it must hold the submitted account
     * until the result arrives.
     */
    private String mAccount;//共享账号
    private String mAreaCode;//共享区号
    private String mAccountAttrType;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.device_add_share);
        addContentLayout(R.layout.activity_add_share_user);
        ButterKnife.bind(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        mUserData = MyApplication.getMyApplication().getUserData();

        GlideUtils glideUtils = new GlideUtils();

        // Falls back to a bundled icon when the product url is empty.
        if(StringUtil.isEmpty(mUserData.getProductUrl())) {
            productIv.setImageResource(R.drawable.m8_common_product_icon);
        }else{
            glideUtils.setImagePic(this,mUserData.getProductUrl(),productIv);
        }

        deviceNameTv.setText(mUserData.getMachineName());

        //分享的presenter
        sharePresenter = new SharePresenter();
        // Share results come back to this activity's onSuccess and onError.
        sharePresenter.setShareListener(this);


        accoutEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                // The untrimmed text decides this, so spaces alone enable the button; the trimmed
                // check in onClick then catches that case with a toast.
                if(!"".equals(s.toString())){
                    btnShare.setEnabled(true);
                }else{
                    btnShare.setEnabled(false);
                }
            }
        });

        //为86的时候才有输入手机号
        if(86 != mUserData.getAreaCode()) {
            // The selector icon is hidden as well, so the popup cannot be opened and the mode
            // stays email for this screen.
            mInputType = INPUT_EMAIL;
            shareTypeTv.setText(getString(R.string.email_num));
            accoutEt.setHint(R.string.input_email_tip);
            shareTypeIv.setImageResource(R.drawable.email_image_blue);
            selectIv.setVisibility(View.GONE);
        }

    }


    @Override
    @OnClick({R.id.btn_share, R.id.select_iv})
    public void onClick(View v) {
        // Base class click handling runs first for every click.
        super.onClick(v);
        switch (v.getId() )
        {
            case R.id.select_iv:
                // Receives the current mode when it opens.
                ShareAttachPopup1 popView = new ShareAttachPopup1(this, mInputType);
                popView.setIPopuLisenter(new IPopuClickLisenter() {
                    @Override
                    public void onClick(View view) {
                        // Each choice updates the mode, label, hint and icon together so they
                        // never disagree; a click on any other view only dismisses the popup.
                        if(view.getId() == R.id.phone_rl) {
                            mInputType = INPUT_PHONE;
                            shareTypeTv.setText(getString(R.string.phone));
                            accoutEt.setHint(R.string.input_phone_tip);
                            shareTypeIv.setImageResource(R.drawable.phone_image_blue);
                        }else if(view.getId() == R.id.email_rl){
                            mInputType = INPUT_EMAIL;
                            shareTypeTv.setText(getString(R.string.email_num));
                            accoutEt.setHint(R.string.input_email_tip);
                            shareTypeIv.setImageResource(R.drawable.email_image_blue);
                        }else if(view.getId() == R.id.user_id_rl){
                            mInputType = INPUT_USERNAME;
                            shareTypeTv.setText(getString(R.string.user_id));
                            accoutEt.setHint(R.string.input_user_tip);
                            shareTypeIv.setImageResource(R.drawable.account_image_blue);
                        }
                        // sharePop is assigned below, after this listener is set but before the
                        // popup can be clicked.
                        if(sharePop != null) {
                            sharePop.dismiss();
                        }
                    }
                });

                sharePop = new MyPopupWindow(this).getPopupWindow(popView);
                sharePop.showPopView(addShareLl,popView,10);

                break;
            case R.id.btn_share:

                //获取账号
                mAccount = accoutEt.getText().toString().trim();

                //获取共享者区号，添加分享时传
                mAreaCode = mUserData.getAreaCode()+"";

                // mAccount was trimmed, so whitespace-only input counts as empty here.
                if(mAccount.isEmpty())
                {
                    ToastUtils.show(getString(R.string.dialog_input_null));
                }
                else
                {
                    // The spinner stays until onSuccess or onError dismisses it.
                    showLoadingProgress();

                    sharePresenter.shareDevice(mUserData.getHomeId(), mAreaCode, mAccount, mUserData.getDevId());
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onSuccess(List<SharedUserInfoBean> list) {
        dismissLoadingProgress();
        // Sends the fixed value 2 with the device id and the account that was shared, then closes
        // the screen; the returned user list is not used.
        SdkHelper.sendLdMsg(2,mUserData.getDevId(),mAccount);
        finish();
    }

    @Override
    public void onDelSuccess() {

    }

    @Override
    public void onError(String code, String error) {
        // Every failure shows the same generic message; the code and error text are not displayed.
        dismissLoadingProgress();
        ToastUtils.show(getString(R.string.share_failed));
    }
}
