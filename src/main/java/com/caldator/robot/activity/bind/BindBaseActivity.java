/*
 * Runs a five-page device pairing wizard inside a swipe pager, with one bottom button whose action
 * depends on the current page. Pages 0 and 1 are confirmation pages: the button stays disabled
 * until their checkbox is ticked. Page 2 collects the router SSID and password and fetches a Tuya
 * token before it advances. Page 3 opens the system Wi-Fi settings, and its success callback hands
 * the token, router credentials and hotspot name to the last page. The last page reports a bind
 * state string, and that string decides what back does.
 */
package com.caldator.robot.activity.bind;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.kongzue.dialog.v2.SelectDialog;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.bind.fragment.StepBuildConnectFragment;
import com.caldator.robot.activity.bind.fragment.StepBuildConnectFragment_;
import com.caldator.robot.activity.bind.fragment.StepLinkDeviceWifiFragment;
import com.caldator.robot.activity.bind.fragment.StepLinkDeviceWifiFragment_;
import com.caldator.robot.activity.bind.fragment.StepLinkWifiFragment;
import com.caldator.robot.activity.bind.fragment.StepLinkWifiFragment_;
import com.caldator.robot.activity.bind.fragment.StepPowerOnM7MaxFragment;
import com.caldator.robot.activity.bind.fragment.StepPowerOnM7MaxFragment_;
import com.caldator.robot.activity.bind.fragment.StepResetWIfiM7MaxFragment;
import com.caldator.robot.activity.bind.fragment.StepResetWIfiM7MaxFragment_;
import com.caldator.robot.adapter.FragmentAdapter;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.CustomViewPager;
import com.caldator.robot.view.Titlebar;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindBaseActivity extends BaseActivity {

    Titlebar titlebar;

    ProgressBar progressBar_step;

    CustomViewPager vp_bindstep;

    AppCompatCheckBox checkbox_act_prepare;

    Button btn_next;

    /**
     * Device record from the launching intent. Every step builder reads its jump and code from it,
     * so it must be non-null before initView runs.
     */
    DeviceListInfo.ContentBean psBean;

    /**
     * Enabled and disabled button backgrounds; they are swapped whenever the button's enabled
     * state changes.
     */
    Drawable bg_btn_selector_select;
    Drawable bg_btn_selector_nomal;

    /**
     * The order of this list fixes the page indices that onPageSelected, back and btn_next switch
     * on.
     */
    private List<Fragment> stepFrament;
    /**
     * The next three fields are kept so that one page can read from or drive another page, for
     * example when page 2's SSID and password are handed to the last page.
     */
    private StepLinkWifiFragment linkWifiFragment;
    private StepLinkDeviceWifiFragment deviceWifiFragment;
    private StepBuildConnectFragment buildConnectFragment;

    /**
     * Remembers that page 0 or 1 was confirmed. Only btn_next writes to it, and only true.
     * Returning to a confirmed page restores a ticked checkbox, while a page never advanced from
     * reads null and starts unticked.
     */
    private Map<Integer, Boolean> chackBoxStateMap = new HashMap<>();

    /**
     * Expects every view field and psBean to be set already. The fragments are built before the
     * adapter so that the list is complete when the pager first asks for pages.
     */
    void initView() {
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        setMarginForRelativeLayout(titlebar);
        titlebar.setMainTitle(getString(R.string.pc_device_status));
        titlebar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        //将页面 加入viewPage
        stepFrament = new ArrayList<>();
        stepFrament.add(bindStep1());
        stepFrament.add(bindStep2());
        stepFrament.add(bindStep3());
        stepFrament.add(bindStep4());
        stepFrament.add(bindStep5());
        //为viewPage 添加adapter
        vp_bindstep.setAdapter(new FragmentAdapter<>(getSupportFragmentManager(), stepFrament));
        vp_bindstep.setCurrentItem(0);
        vp_bindstep.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Worked example: position 2 gives showPage 3, a counter of "3/5" and progress
                // 3*100/5 = 60. Integer division is exact here because there are five pages.
                int showPage = position + 1;
                titlebar.setRightTitleText(showPage + "/" + stepFrament.size());
                int progress = showPage * 100 / stepFrament.size();
                progressBar_step.setProgress(progress);
                // Pages 2 to 4 have no checkbox, so the button is always enabled there.
                if (position != 0 && position != 1) {
                    btn_next.setEnabled(true);
                    checkbox_act_prepare.setVisibility(View.INVISIBLE);
                } else {
                    // A null entry means the page was never advanced from, so the checkbox is
                    // shown unticked and the button disabled.
                    Boolean confirmed = chackBoxStateMap.get(position);
                    checkbox_act_prepare.setVisibility(View.VISIBLE);
                    if (confirmed != null) {
                        btn_next.setBackground(confirmed ? bg_btn_selector_select : bg_btn_selector_nomal);
                        btn_next.setEnabled(confirmed);
                        checkbox_act_prepare.setChecked(confirmed);
                    } else {
                        btn_next.setBackground(bg_btn_selector_nomal);
                        btn_next.setEnabled(false);
                        checkbox_act_prepare.setChecked(false);
                    }
                }
                // Titles and button labels are set per page. Checkbox text exists only for pages 0
                // and 1.
                if (position == 0) {
                    checkbox_act_prepare.setText(getString(R.string.pc_m7pro_bindstep_checkbox01));
                    titlebar.setMainTitle(getString(R.string.pc_device_status));
                    btn_next.setText(getString(R.string.next_step));
                }
                if(position==1){
                    checkbox_act_prepare.setText(getString(R.string.pc_m7pro_bindstep_checkbox02));
                    titlebar.setMainTitle(getString(R.string.pc_setting_config_mode));
                    btn_next.setText(getString(R.string.next_step));
                }
                if (position == 2) {
                    titlebar.setMainTitle(getString(R.string.pc_add_wifi_hint));
                    btn_next.setText(getString(R.string.next_step));
                }
                if (position == 3) {
                    titlebar.setMainTitle(getString(R.string.try_connect));
                    btn_next.setText(getString(R.string.pc_to_connect));
                }
                if (position == 4) {
                    titlebar.setMainTitle(getString(R.string.pc_try_connecting_device));
                    btn_next.setText(getString(R.string.pc_finish));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps all five pages resident so the fragment fields above stay attached while the user
        // swipes back and forth.
        vp_bindstep.setOffscreenPageLimit(stepFrament.size());
        // The page listener was added after the first setCurrentItem, so page 0's counter "1/5",
        // progress 1*100/5 = 20 and disabled button are set here directly.
        int showPage = vp_bindstep.getCurrentItem() + 1;
        titlebar.setRightTitleText(showPage + "/" + stepFrament.size());
        titlebar.setRightTitleColor(R.color.app_gray888);
        btn_next.setBackground(bg_btn_selector_nomal);
        btn_next.setEnabled(false);
        int progress = showPage * 100 / stepFrament.size();
        progressBar_step.setProgress(progress);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through back() instead of being passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the last page's connection work when the activity goes away, whatever the bind state
     * is.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        buildConnectFragment.close();
    }

    /**
     * Set from the last page's callback; the values checked are "bindsuccess", "binding" and
     * "bindfail". It is cleared to empty when goBind or backStep3 runs.
     */
    private String bindState = "";

    /**
     * On page 0 it finishes, and on a middle page it steps back one page. On the last page the
     * bind state decides: success or failure closes and finishes, "binding" asks first through
     * exit(), and an empty state does nothing.
     */
    private void back() {
        if (vp_bindstep.getCurrentItem() == 0) {
            finish();
        } else {
            if (vp_bindstep.getCurrentItem() == stepFrament.size() - 1) {
                if ("bindsuccess".equals(bindState)) {
                    buildConnectFragment.close();
                    finish();
                } else if ("binding".equals(bindState)) {
                    exit();
                } else if ("bindfail".equals(bindState)) {
                    buildConnectFragment.close();
                    finish();
                }
            } else {
                vp_bindstep.setCurrentItem(vp_bindstep.getCurrentItem() - 1);
            }
        }
    }

    /**
     * Shown while binding is in progress. The first button only dismisses the dialog and stays on
     * the page, and the second closes the connection work and finishes.
     */
    private void exit() {
        SelectDialog.show(this, getResources().getString(R.string.tip),  getResources().getString(R.string.pc_linking_waiting)+"\n"+getResources().getString(R.string.pc_bind_out)
                , getResources().getString(R.string.pc_loading),
                (dialog, which) -> {
                   dialog.dismiss();
                },getResources().getString(R.string.pc_sign_out),
                (dialog, which) -> {
                    buildConnectFragment.close();
                    finish();

                }).setCanCancel(true);
    }

    /**
     * Each call builds a new fragment and passes on the device's jump and code.
     */
    private Fragment bindStep1() {
        StepPowerOnM7MaxFragment fragment = StepPowerOnM7MaxFragment_.builder().build();
        fragment.setJump(psBean.getJump());
        fragment.setCode(psBean.getCode());
        return fragment;
    }

    private Fragment bindStep2() {
        StepResetWIfiM7MaxFragment fragment = StepResetWIfiM7MaxFragment_.builder().build();
        fragment.setJump(psBean.getJump());
        fragment.setCode(psBean.getCode());
        return fragment;
    }

    /**
     * Keeps whatever FragmentAdapter.restored returns, because btn_next and goBind later read the
     * SSID and password from this field.
     */
    private Fragment bindStep3() {
        linkWifiFragment = FragmentAdapter.restored(getSupportFragmentManager(), StepLinkWifiFragment_.builder().build());
        linkWifiFragment.setJump(psBean.getJump());
        linkWifiFragment.setCode(psBean.getCode());
        return linkWifiFragment;
    }

    /**
     * Builds the hotspot page. Its success callback uses buildConnectFragment, which bindStep5
     * assigns during the same initView, before any callback can fire.
     */
    private Fragment bindStep4() {
        deviceWifiFragment = FragmentAdapter.restored(getSupportFragmentManager(), StepLinkDeviceWifiFragment_.builder().build());
        if ("850TP_2".equalsIgnoreCase(psBean.getJump())
                || "850TP_1".equalsIgnoreCase(psBean.getJump())) {
            deviceWifiFragment.setCompatibilityWifiTye("Caldator");
        } else {
            deviceWifiFragment.setCompatibilityWifiTye("Caldator");
        }

        deviceWifiFragment.setConfigSucceed(new StepLinkDeviceWifiFragment.OnWifiConfigSucceed() {

            /**
             * 链接成功
             */
            @Override
            public void goBind(String wifiName) {
                // The state is cleared and the button hidden, so back does nothing and nothing can
                // be pressed until the last page reports a state. The token comes from getToken's
                // success path on page 2.
                bindState = "";
                btn_next.setVisibility(View.INVISIBLE);
                buildConnectFragment.bindParam(tuyaToken);
                buildConnectFragment.setPsBean(psBean);
                buildConnectFragment.setWifiinfo(linkWifiFragment.getWifiSsid(), linkWifiFragment.getPassWord());
                buildConnectFragment.setDeviceWifiName(wifiName);
                vp_bindstep.setCurrentItem(stepFrament.size() - 1);
            }
        });
        return deviceWifiFragment;
    }

    private Fragment bindStep5() {
        buildConnectFragment = FragmentAdapter.restored(getSupportFragmentManager(), StepBuildConnectFragment_.builder().build());
        buildConnectFragment.setCallBack(new StepBuildConnectFragment.OnBindCallBack() {

            @Override
            public void onBindState(String state) {
                // The button reappears, labelled finish, only on "bindsuccess". Any other state
                // hides it, so back() becomes the only way out.
                bindState = state;
                btn_next.setText(getString(R.string.pc_finish));
                if("bindsuccess".equals(bindState)){
                    btn_next.setVisibility(View.VISIBLE);
                }else {
                    btn_next.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void backStep3() {
                bindState = "";
                btn_next.setVisibility(View.VISIBLE);
                btn_next.setText(getString(R.string.next_step));
                vp_bindstep.setCurrentItem(2);
            }
        });
        return buildConnectFragment;
    }



    /**
     * 是否选择checkbox
     */
    void checked(AppCompatCheckBox checkBox) {
        if (checkBox.isChecked()) {
            btn_next.setBackground(bg_btn_selector_select);
            btn_next.setEnabled(true);
        } else {
            btn_next.setBackground(bg_btn_selector_nomal);
            btn_next.setEnabled(false);
        }
    }

    /**
     * page底部的下一步操作
     */
    void btn_next() {
        // Pages 0 and 1 advance straight away because the button is enabled only after their
        // checkbox is ticked.
        int index = vp_bindstep.getCurrentItem();
        switch (index) {
            case 0:
                chackBoxStateMap.put(0, true);
                vp_bindstep.setCurrentItem(index + 1);
                break;
            case 1:
                chackBoxStateMap.put(1, true);
                vp_bindstep.setCurrentItem(index + 1);
                break;
            case 2:
                // The checks run in order and the first one that fails shows a toast and stays on
                // the page. For example, the password "abc123" passes the empty check but fails
                // the length check at 6 < 8.
                String wifiSsid = linkWifiFragment.getWifiSsid();
                if (TextUtils.isEmpty(wifiSsid)) {
                    ToastUtil.showShort(BindBaseActivity.this, R.string.please_select_wifi);
                    return;
                }
                if (!linkWifiFragment.isPutPassWord()) {
                    ToastUtil.showShort(BindBaseActivity.this, getResources().getString(R.string.lds_select_wifi_with_pwd));
                    return;
                }
                // Rejects the device's own hotspot, the "Caldator" name also used on page 3. Page
                // 2 needs the home router.
                if (wifiSsid.contains("Caldator")) {
                    ToastUtil.showShort(BindBaseActivity.this, R.string.select_wifi_router);
                    return;
                }
                String password = linkWifiFragment.getPassWord();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showShort(BindBaseActivity.this, R.string.please_input_password);
                    return;
                }
                if(password.length()<8){
                    ToastUtil.showShort(BindBaseActivity.this,R.string.psw_length_wrong);
                    return;
                }
                // Advancing happens later, in getToken's success callback, not here.
                getToken(wifiSsid, password, index);
                break;
            case 3:
                // The user must join the device's hotspot in system settings. Page 3 is told this
                // is a first visit before settings open.
                getLinkDevWifi();
                break;
            case 4:
                buildConnectFragment.intentRobotMian();
                break;
        }
    }

    /**
     * Saves the router SSID and password to preferences, gives the SSID to the hotspot page, then
     * moves to index + 1, which is page 3.
     */
    private void currentStepFive(String wifiSsid, String password, int index) {
        sharedPreferences.WifiNames().put(wifiSsid);
        sharedPreferences.WifiPassWords().put(password);
        deviceWifiFragment.setWifiSsid(wifiSsid);
        vp_bindstep.setCurrentItem(index + 1);
    }

    private String tuyaToken;

    /**
     * A progress dialog is shown and then hidden on both outcomes. On failure the SDK's message is
     * shown as a toast and the wizard stays on page 2.
     */
    public void getToken(String wifiSsid, String password, int index) {
        showDialog();
        TuyaUtils.getTuyaToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                hideDialog();
                tuyaToken = token;
                currentStepFive(wifiSsid, password, index);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideDialog();
                ToastUtil.showShort(BindBaseActivity.this, errorMsg);
            }
        });
    }

    private void getLinkDevWifi() {
        deviceWifiFragment.setFirst(true);
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

}
