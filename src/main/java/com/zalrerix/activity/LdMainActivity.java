/*
 * Main screen with a two-page ViewPager: the robot list at index 0 and the message center at index
 * 1. The children of a bottom bar select the pages. The selected page's bar item and everything
 * inside it are disabled, and the other items are enabled. initData takes the shared user data,
 * builds the pager and the bar, then asks for storage, location and camera permissions through the
 * companion dispatcher, which calls deleteOldApk when they are granted. onData copies a
 * getUserInfo response into the shared user data and saves it.
 */
package com.zalrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.adapter.MainFragmentPageAdapter;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.MessageCenterFragment;
import com.aliyun.iot.ilop.demo.main.RobotListFragment;
import com.aliyun.iot.ilop.demo.util.FileUtils;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.PkgUtils;
import com.caldator.robot.adapter.FragmentAdapter;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class LdMainActivity extends BaseActivity {
    @BindView(R.id.main_vp)
    ViewPager mainVp;
    @BindView(R.id.msg_point_iv)
    ImageView msgPointIv;
    @BindView(R.id.main_bottom)
    LinearLayout mainBottom;

    private RobotListFragment mRobotListFragment;//智能家居列表
    private MessageCenterFragment mSharedListFragment;//消息中心
    /**
     * The application-wide user object, updated in place by onData and then saved.
     */
    private UserData mUserData;

    @Override
    public void initViews(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_ld_main);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getMyApplication().getUserData();
        initVp();
        initBottomNavigation();
        LdMainActivityPermissionsDispatcher.checkStoragePermissionWithPermissionCheck(this);
    }

    private void initVp() {
        List<Fragment> mFragmentList = new ArrayList<>();
        mRobotListFragment = FragmentAdapter.restored(getSupportFragmentManager(), new RobotListFragment());
        mSharedListFragment = FragmentAdapter.restored(getSupportFragmentManager(), new MessageCenterFragment());
        mFragmentList.add(mRobotListFragment);
        mFragmentList.add(mSharedListFragment);
        MainFragmentPageAdapter mainFragmentPageAdapter = new MainFragmentPageAdapter(getSupportFragmentManager(),
                mFragmentList, this);
        mainVp.setAdapter(mainFragmentPageAdapter);
        // A limit of 2 keeps both pages attached, so switching does not recreate either fragment.
        mainVp.setOffscreenPageLimit(2);
        mainVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 refreshes the robot list. Page 1 hides the unread dot and loads messages.
                // Any other index only changes the status bar color.
                setBottomEnable(position);
                if (position == 0) {
                    ImmersionBarUtils.setImmersionBar(LdMainActivity.this);
                    mRobotListFragment.setRefresh();
                } else if (position == 1) {//消息中心
                    ImmersionBarUtils.setImmersionBar(LdMainActivity.this);
                    msgPointIv.setVisibility(View.GONE);
                    mSharedListFragment.getDatas();
                } else {
                    ImmersionBarUtils.setImmersionBar(LdMainActivity.this, R.color.color_0a72fa);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initBottomNavigation() {
        int childCount = mainBottom.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // A per-iteration copy is needed because the anonymous listener can only capture an
            // effectively final variable, and i keeps changing.
            int index = i;
            mainBottom.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainVp.setCurrentItem(index);
                }
            });
        }
        // Set by hand because ViewPager does not call onPageSelected for the page it starts on.
        setBottomEnable(0);
    }

    private void setBottomEnable(int index) {
        int childCount = mainBottom.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child of the bar is cast to ViewGroup, so a plain View placed directly in the
            // bar would throw here.
            ViewGroup childAt = (ViewGroup) mainBottom.getChildAt(i);
            // The selected item is disabled and the rest are enabled. For index 1, child 0 is
            // enabled and child 1 is disabled.
            if (index == i) {
                childAt.setEnabled(false);
                setChildrenEnable(childAt, false);
            } else {
                childAt.setEnabled(true);
                setChildrenEnable(childAt, true);
            }
        }
    }

    /**
     * Applies the flag depth-first to every descendant, not only to direct children.
     */
    private void setChildrenEnable(ViewGroup vg, boolean enable) {
        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = vg.getChildAt(i);
            childAt.setEnabled(enable);
            if (childAt instanceof ViewGroup) {
                setChildrenEnable((ViewGroup) childAt, enable);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an intent is delivered to this existing instance, the robot list reloads. This
        // happens only once the fragment has been created in initVp.
        if (intent != null) {
            if (mRobotListFragment != null) {
                mRobotListFragment.setRefresh();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LdMainActivityPermissionsDispatcher.onStoragePermissionResult(this, requestCode, grantResults);
    }


    /**
     * 删除旧的安装包
     */
    void deleteOldApk() {
        // Builds the file name from the installed version code and name, so code 12 and name 1.2.0
        // give "ld_ali_release_12_1.2.0.apk".
        String apkName = "ld_ali_release_" + PkgUtils.getVersonCode(LdMainActivity.this) + "_" + PkgUtils.getVersonName(LdMainActivity.this) + ".apk";
        FileUtils.deleteApk(this, apkName);
    }

    /**
     * 权限被拒绝时提示
     */
    void onStoragePermissionDenied() {
        Toast.makeText(LdMainActivity.this, R.string.homepage_share_permission_deny, Toast.LENGTH_LONG).show();
    }

    /**
     * 再次提醒权限
     */
    void onStoragePermissionNeverAskAgain() {
        // Same text as onStoragePermissionDenied, but shown briefly and with the application
        // context.
        Toast.makeText(getApplicationContext(), R.string.homepage_share_permission_deny, Toast.LENGTH_SHORT).show();
    }

    @Override
    public <T> void onData(T data, String url) {
        super.onData(data, url);
        // A null payload is ignored for every url, so the loading indicator stays up if
        // getUserInfo returns null.
        if (data == null) {
            return;
        }

        switch (url) {
            case "getUserInfo":
                dismissLoadingProgress();
                UserData userData = (UserData) data;
                // The numeric user id is stored as a string. The nickname is taken from the user
                // name, not from a separate field.
                mUserData.setUserId(userData.getAliUserId() + "");
                mUserData.setUserName(userData.getUserName());
                mUserData.setEmail(userData.getEmail());
                mUserData.setPhone(userData.getPhone());
                mUserData.setCompanyId(userData.getCompanyId());
                mUserData.setAvatar(userData.getAvatar());
                mUserData.setNickName(userData.getUserName());
                mUserData.saveToSharePreferences(this);
                break;
            default:
                break;
        }
    }
}
