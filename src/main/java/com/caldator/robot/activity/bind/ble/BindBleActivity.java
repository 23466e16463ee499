/*
 * Runs a Bluetooth binding wizard on a five-page pager that the user moves through with the Next
 * button and Back. initView builds the pages and wires two callbacks. The search page's callback
 * fills the bind page with the token, bean, device uuid and Wi-Fi entries, then jumps there. The
 * bind page's callback reports a state string that decides whether Finish appears. btn_next checks
 * each page before advancing: a ticked checkbox on pages 0 and 1, Wi-Fi entries and a Tuya token
 * on page 2, and the bound robot on page 4. bindState, tuyaToken and the checkbox map are shared
 * by these paths, and showPage redraws the header and button from them.
 */
package com.caldator.robot.activity.bind.ble;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.bind.fragment.BleSearchFragment;
import com.caldator.robot.activity.bind.fragment.BleSearchFragment_;
import com.caldator.robot.activity.bind.fragment.StepBuildConnectFragment;
import com.caldator.robot.activity.bind.fragment.StepBuildConnectFragment_;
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
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Five-step pager for binding a device over Bluetooth: power on, reset its Wi-Fi, the home
 * router, search the device over BLE, then the bind itself (StepBuildConnectFragment with the
 * device's uuid, which makes it use BLE provisioning). The same steps as BindBaseActivity but
 * with the BLE search in place of joining the device hotspot.
 */
public class BindBleActivity extends BaseActivity {

    Titlebar titlebar;
    ProgressBar progressBar_step;
    CustomViewPager vp_bindstep;
    AppCompatCheckBox checkbox_act_prepare;
    Button btn_next;

    /**
     * initView reads this without a null check, so it must be set before initView runs.
     */
    DeviceListInfo.ContentBean psBean;

    /**
     * Next's background when it is enabled; the field below is used when it is disabled.
     */
    Drawable bg_btn_selector_select;
    Drawable bg_btn_selector_nomal;

    private List<Fragment> stepFrament;
    private StepLinkWifiFragment linkWifiFragment;
    private StepBuildConnectFragment buildConnectFragment;
    /**
     * Maps page index to whether the user confirmed it. Only pages 0 and 1 are written, by
     * btn_next, so coming back to such a page shows it ticked with Next enabled.
     */
    private final Map<Integer, Boolean> chackBoxStateMap = new HashMap<>();
    /**
     * Set when getToken succeeds and handed to the bind page in startBind.
     */
    private String tuyaToken;
    /**
     * Empty when no bind is under way. The code compares it to "binding", which blocks leaving the
     * last page, and "bindsuccess", which shows Finish.
     */
    private String bindState = "";

    void initView() {
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        setMarginForRelativeLayout(titlebar);
        titlebar.setMainTitle(getString(R.string.pc_device_status));
        titlebar.setLeftTitleClickListener(v -> back());

        stepFrament = new ArrayList<>();
        StepPowerOnM7MaxFragment step1 = StepPowerOnM7MaxFragment_.builder().build();
        step1.setJump(psBean.getJump());
        step1.setCode(psBean.getCode());
        stepFrament.add(step1);
        StepResetWIfiM7MaxFragment step2 = StepResetWIfiM7MaxFragment_.builder().build();
        step2.setJump(psBean.getJump());
        step2.setCode(psBean.getCode());
        stepFrament.add(step2);
        linkWifiFragment = FragmentAdapter.restored(getSupportFragmentManager(), StepLinkWifiFragment_.builder().build());
        linkWifiFragment.setJump(psBean.getJump());
        linkWifiFragment.setCode(psBean.getCode());
        stepFrament.add(linkWifiFragment);
        BleSearchFragment searchFragment = FragmentAdapter.restored(getSupportFragmentManager(), BleSearchFragment_.builder().build());
        searchFragment.setCallBack(new BleSearchFragment.BleSerchCallBack() {
            @Override
            public void startBind(ScanDeviceBean bean) {
                // Clears any earlier bind result and hides Next, so Finish only returns once the
                // bind page reports "bindsuccess".
                bindState = "";
                btn_next.setVisibility(View.INVISIBLE);
                // buildConnectFragment is read when the callback fires, by which point it has been
                // assigned below.
                buildConnectFragment.bindParam(tuyaToken);
                buildConnectFragment.setPsBean(psBean);
                buildConnectFragment.setUUid(bean.getUuid());
                buildConnectFragment.setWifiinfo(linkWifiFragment.getWifiSsid(), linkWifiFragment.getPassWord());
                // A device with no name gives an empty string; otherwise the name is lower-cased
                // before it is passed on.
                buildConnectFragment.setDeviceWifiName(bean.getName() == null ? "" : bean.getName().toLowerCase());
                // size() - 1 is 4, the bind page.
                vp_bindstep.setCurrentItem(stepFrament.size() - 1);
            }

            @Override
            public void closeSerch() {
                // Leaving the search goes back to page 2, the Wi-Fi entry page.
                vp_bindstep.setCurrentItem(2);
            }
        });
        stepFrament.add(searchFragment);
        buildConnectFragment = FragmentAdapter.restored(getSupportFragmentManager(), StepBuildConnectFragment_.builder().build());
        buildConnectFragment.setCallBack(new StepBuildConnectFragment.OnBindCallBack() {
            @Override
            public void onBindState(String state) {
                bindState = state;
                btn_next.setText(getString(R.string.pc_finish));
                // Next always reads Finish here, but it is visible only when the state is
                // "bindsuccess".
                btn_next.setVisibility("bindsuccess".equals(state) ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void backStep3() {
                // Returning from the bind page resets the state and restores Next as "next step"
                // on page 2.
                bindState = "";
                btn_next.setVisibility(View.VISIBLE);
                btn_next.setText(getString(R.string.next_step));
                vp_bindstep.setCurrentItem(2);
            }
        });
        stepFrament.add(buildConnectFragment);

        vp_bindstep.setAdapter(new FragmentAdapter<>(getSupportFragmentManager(), stepFrament));
        // A limit of five keeps every page alive. That way the Wi-Fi fragment still holds its
        // entries when btn_next and startBind read them on later pages.
        vp_bindstep.setOffscreenPageLimit(stepFrament.size());
        vp_bindstep.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // Selecting page 0 on a new pager doesn't change the page, so showPage(0) is called
        // directly to fill in the header.
        vp_bindstep.setCurrentItem(0);
        titlebar.setRightTitleColor(R.color.app_gray888);
        showPage(0);
    }

    /** Header, progress, the checkbox (pages 0 and 1 only) and the Next text of a page. */
    private void showPage(int position) {
        // Turns the 0-based page into a 1-based count. For position 2 the header reads "3/5" and
        // the progress is 3*100/5 = 60; the integer division rounds down.
        int showPage = position + 1;
        titlebar.setRightTitleText(showPage + "/" + stepFrament.size());
        progressBar_step.setProgress(showPage * 100 / stepFrament.size());
        if (position == 0 || position == 1) {
            // A page never confirmed has no entry, which counts as unchecked, so Next starts
            // disabled.
            Boolean confirmed = chackBoxStateMap.get(position);
            boolean ok = confirmed != null && confirmed;
            checkbox_act_prepare.setVisibility(View.VISIBLE);
            checkbox_act_prepare.setChecked(ok);
            checkbox_act_prepare.setText(getString(position == 0 ? R.string.pc_m7pro_bindstep_checkbox01
                    : R.string.pc_m7pro_bindstep_checkbox02));
            btn_next.setBackground(ok ? bg_btn_selector_select : bg_btn_selector_nomal);
            btn_next.setEnabled(ok);
        } else {
            checkbox_act_prepare.setVisibility(View.INVISIBLE);
            btn_next.setEnabled(true);
        }
        // Titles are indexed by page, so position must stay in 0..4 to match the five pages built
        // in initView.
        int[] titles = {R.string.pc_device_status, R.string.pc_setting_config_mode, R.string.pc_add_wifi_hint,
                R.string.pc_ble_search_device, R.string.pc_try_connecting_device};
        titlebar.setMainTitle(getString(titles[position]));
        // Next is hidden on the search page, and on the bind page until the bind succeeds.
        btn_next.setVisibility(position == 3 || (position == 4 && !"bindsuccess".equals(bindState))
                ? View.INVISIBLE : View.VISIBLE);
        btn_next.setText(getString(position == 4 ? R.string.pc_finish : R.string.next_step));
    }

    /**
     * Only enables or disables Next. The confirmation is stored in the map when Next is pressed,
     * not here.
     */
    void checked(AppCompatCheckBox checkBox) {
        btn_next.setBackground(checkBox.isChecked() ? bg_btn_selector_select : bg_btn_selector_nomal);
        btn_next.setEnabled(checkBox.isChecked());
    }

    void btn_next() {
        int index = vp_bindstep.getCurrentItem();
        // Page 3 has no case, because Next is hidden there and the search page moves on through
        // startBind.
        switch (index) {
            case 0:
            case 1:
                chackBoxStateMap.put(index, true);
                vp_bindstep.setCurrentItem(index + 1);
                break;
            case 2:
                String wifiSsid = linkWifiFragment.getWifiSsid();
                String password = linkWifiFragment.getPassWord();
                // The checks run in order and the first failure shows a toast and stays on the
                // page. For example, "abc123" passes the empty check but fails the length check,
                // since 6 < 8.
                if (TextUtils.isEmpty(wifiSsid)) {
                    ToastUtil.showShort(this, R.string.please_select_wifi);
                    return;
                }
                if (!linkWifiFragment.isPutPassWord()) {
                    ToastUtil.showShort(this, getString(R.string.lds_select_wifi_with_pwd));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showShort(this, R.string.please_input_password);
                    return;
                }
                if (password.length() < 8) {
                    ToastUtil.showShort(this, R.string.psw_length_wrong);
                    return;
                }
                // Doesn't advance by itself; the page changes only in the token callback.
                getToken(wifiSsid, password, index);
                break;
            case 4:
                buildConnectFragment.intentRobotMian();
                break;
        }
    }

    /** The Tuya pairing token first; the search page opens only once it is there. */
    private void getToken(String wifiSsid, String password, int index) {
        // The dialog is hidden in both callbacks, so it is closed whether the token request
        // succeeds or fails.
        showDialog();
        TuyaUtils.getTuyaToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                hideDialog();
                tuyaToken = token;
                // The SSID and password are saved to preferences only once a token was obtained.
                sharedPreferences.WifiNames().put(wifiSsid);
                sharedPreferences.WifiPassWords().put(password);
                // With index 2 this opens page 3, the BLE search.
                vp_bindstep.setCurrentItem(index + 1);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideDialog();
                // On failure the user stays on page 2 and sees the server's message.
                ToastUtil.showShort(BindBleActivity.this, errorMsg);
            }
        });
    }

    private void back() {
        int current = vp_bindstep.getCurrentItem();
        // Page 0 closes the screen. The last page ignores Back while the state is "binding", and
        // otherwise closes the bind fragment and finishes instead of stepping back. Any other page
        // goes back by one.
        if (current == 0) {
            finish();
        } else if (current == stepFrament.size() - 1) {
            if (!"binding".equals(bindState)) {
                buildConnectFragment.close();
                finish();
            }
        } else {
            vp_bindstep.setCurrentItem(current - 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Back is routed to back() and not passed to super.onKeyDown.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView created the bind fragment.
        if (buildConnectFragment != null) {
            buildConnectFragment.close();
        }
    }
}
