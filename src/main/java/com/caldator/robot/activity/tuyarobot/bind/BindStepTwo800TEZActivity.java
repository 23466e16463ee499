/*
 * Shows the device-preparation step of binding, then passes the device bean and mode to
 * BindStepThree800TEZActivity_. initView picks the title, hint texts with inline icons, button
 * label and device pictures. It chooses first by mode, then by psBean's jump value, then by its
 * code. The screen registers on the event bus in initView and unregisters in onDestroy; events
 * tagged 1000 or 1047 close it. tv_help opens a help page chosen by device model and current
 * language.
 */
package com.caldator.robot.activity.tuyarobot.bind;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.tuyarobot.BrowserActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.LanguageUtil;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindStepTwo800TEZActivity extends BaseActivity {
    /**
     * Mode 1 takes the quick link branch; any other value, including an absent extra (0), takes
     * hotspot.
     */
    @Extra
    int mode;
    /**
     * Only the value "new" matters, and only when jump matches none of the device cases checked
     * before it.
     */
    @Extra
    String oldOrNew800t;
    /**
     * psBean must be present: initView and both click handlers dereference it without a null
     * check.
     */
    @Extra
    DeviceListInfo.ContentBean psBean;
    @ViewById
    TextView tv_longUpDown,
            tv_opendev,
            tv_bind_hint_2,
            tv_bind_hint_3,
            tv_step5;
    @ViewById
    Titlebar titlebar_act_connect;
    @ViewById
    View view_step5;
    @ViewById
    Button bt_next;
    @ViewById
    LinearLayout ll_device_common,
            ll_device_neo,
            ll_device_830tnew_reset,
            ll_device_800tnew_reset;
    @ViewById
    ImageView img_device_type,
            img_device_open,
            img_device_neo_type,
            img_device_neo_open;
    /**
     * Runs once the views are bound; registering here pairs with the unregister in onDestroy.
     */
    @AfterViews
    void initView() {
        EventBusUtils.register(this);
        setStatusBar();
        titlebar_act_connect.setLeftTitleClickListener(view -> finish());
        // Every branch below sets tips, so it is non-null when passed to Html.fromHtml at the end.
        String tips = null;

        // mode 1: quick link (EZ) mode, otherwise hotspot (AP) mode
        if (mode == 1) {

            titlebar_act_connect.setMainTitle(getResources().getString(R.string.quick_link_mode));

            // Quick link mode has no fifth step, so that step marker is hidden here and shown in
            // hotspot mode.
            view_step5.setVisibility(View.GONE);
            tv_step5.setVisibility(View.GONE);



            // String.format writes the drawable's resource id as decimal text into the html, and
            // the ImageGetter at the end turns that text back into the drawable.
            tips = String.format(getResources().getString(R.string.pc_set_ez_mode), R.mipmap.icon_lianwang);
            // Exact-case match here, while the hotspot branch compares codes ignoring case.
            if ("800T_2".equals(psBean.getCode())) {
                tv_bind_hint_2.setText(getResources().getString(R.string.pc_800t_resetwifi_01));
                bt_next.setText(getResources().getString(R.string.next_step));
            } else {
                tv_bind_hint_2.setText(getResources().getString(R.string.pc_ez_bind_mode_hint));
                bt_next.setText(getResources().getString(R.string.pc_listen_one));
            }
            tv_bind_hint_3.setVisibility(View.GONE);
        } else {
            titlebar_act_connect.setMainTitle(getResources().getString(R.string.pc_hot_spot_mode));
            view_step5.setVisibility(View.VISIBLE);
            tv_step5.setVisibility(View.VISIBLE);

            // Jump decides the texts first; the device code is only checked in the final else.
            String jump = psBean.getJump();

            if ("Cooker_T21".equals(jump)) {
                tips = String.format(getResources().getString(R.string.pc_set_ap_mode_cooker), R.mipmap.icon_kaiguan);
                String tips2 = String.format(getResources().getString(R.string.pc_cooker_bind_stuta), R.mipmap.icon_wifi);
                // This hint has its own inline icon, so it goes through Html.fromHtml with an
                // equivalent image getter.
                tv_bind_hint_2.setText(Html.fromHtml(tips2,
                        new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                // Source is the id text written by String.format; non-numeric text
                                // would throw NumberFormatException.
                                int id = Integer.parseInt(source);
                                //根据id从资源文件中获取图片对象
                                Drawable d = getResources().getDrawable(id);
                                //设置图片大小，此处设置的大小同原图片
                                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                                return d;
                            }
                        }, null));

                bt_next.setText(getResources().getString(R.string.next) );
                tv_bind_hint_3.setVisibility(View.GONE);
            }else if ("830PT".equals(jump)|
                    "Common_NEO".equals(jump)|
                    "820".equals(jump)){
                tips = String.format(getResources().getString(R.string.pc_set_ap_mode_cooker), R.mipmap.icon_lianwang);
                tv_bind_hint_2.setText(getResources().getString(R.string.pc_lds_wifi_flashing02));
                tv_bind_hint_3.setVisibility(View.GONE);
                bt_next.setText(getResources().getString(R.string.pc_lds_wifi_flashing));
            }else if("A8".equals(jump)){
                tips = String.format(getResources().getString(R.string.pc_set_ap_mode_cooker), R.mipmap.icon_kaiguan);
                tv_bind_hint_2.setText(getResources().getString(R.string.pc_lds_wifi_flashing02));
                tv_bind_hint_3.setVisibility(View.GONE);
                bt_next.setText(getResources().getString(R.string.pc_lds_wifi_flashing));
            }

            else {
                tips = String.format(getResources().getString(R.string.pc_set_ap_mode), R.mipmap.icon_lianwang);
                tv_bind_hint_2.setText(getResources().getString(R.string.pc_ap_bind_mode_hint));
                tv_bind_hint_3.setText(getResources().getString(R.string.pc_ap_bind_mode_hint_3));
                tv_bind_hint_3.setVisibility(View.VISIBLE);

                // A code of "820T", in any case, hides both hints and leaves only tips and the
                // button; "800T_2" replaces tips and the second hint.
                if ("820T".equalsIgnoreCase(psBean.getCode())) {
                    bt_next.setText(R.string.pc_820t_longclick);
                    tv_bind_hint_2.setVisibility(View.GONE);
                    tv_bind_hint_3.setVisibility(View.GONE);
                } else if ("800T_2".equalsIgnoreCase(psBean.getCode())) {
                    tips = String.format(getResources().getString(R.string.pc_800t_resetwifi_ap_1), R.mipmap.icon_lianwang);
                    tv_bind_hint_2.setText(getResources().getString(R.string.pc_800t_resetwifi_ap_2));
                    tv_bind_hint_3.setVisibility(View.GONE);
                    bt_next.setText(getResources().getString(R.string.next_step));
                } else {
                    bt_next.setText(getResources().getString(R.string.pc_listen_two));
                }
            }
        }

        // Picture choice ignores mode. Jump cases are checked first, so oldOrNew800t only applies
        // when jump matches none of them.
        String jump = psBean.getJump();

        if ("Cooker_T21".equals(jump)) {    //破壁机
            img_device_type.setImageResource(R.mipmap.cooker_iocn);
            img_device_open.setImageResource(R.mipmap.cooker_mianban_2);
        }else if("A8".equals(jump)){
            img_device_type.setImageResource(R.mipmap.pc_a8_devinco);
            img_device_open.setImageResource(R.mipmap.pc_a8_devui);
        }else if("820".equals(psBean.getJump())){
            img_device_open.setImageResource(R.mipmap.robor_820jiqi_mode);
            img_device_type.setImageResource(R.mipmap.robot_820jiqi_type);
        }else if ("Common_NEO".equals(psBean.getJump())){
            // Swaps the whole common block for the NEO block, so the common images are left unset.
            ll_device_common.setVisibility(View.GONE);
            ll_device_neo.setVisibility(View.VISIBLE);
            img_device_neo_open.setImageResource(R.mipmap.robor_neojiqi_mode);
            img_device_neo_type.setImageResource(R.mipmap.robot_neojiqi_type);

        }else if ("830PT".equals(jump)){
            // These two layouts replace the common block and set no images.
            ll_device_830tnew_reset.setVisibility(View.VISIBLE);
            ll_device_common.setVisibility(View.GONE);
        } else if ("new".equals(oldOrNew800t)){
              ll_device_800tnew_reset.setVisibility(View.VISIBLE);
                ll_device_common.setVisibility(View.GONE);
        }else {
            img_device_open.setImageResource(R.mipmap.robor_820jiqi_mode);

            img_device_type.setImageResource(R.mipmap.robot_800jiqi_type);
            // Overrides the line above: "820T" in any case gets the 820 picture, any other code
            // the 800 one.
            img_device_type.setImageResource( "820T".equalsIgnoreCase(psBean.getCode()) ?
                    R.mipmap.robot_820jiqi_type:
                    R.mipmap.robot_800jiqi_type);
        }

        // The getter below sizes each icon to its intrinsic bounds; no tag handler is passed.
        tv_longUpDown.setText(Html.fromHtml(tips
                , new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        int id = Integer.parseInt(source);
                        //根据id从资源文件中获取图片对象
                        Drawable d = getResources().getDrawable(id);
                        //设置图片大小，此处设置的大小同原图片
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        return d;
                    }
                }, null));
    }

    @Click
    void bt_next() {
        // Only psBean and mode are forwarded; oldOrNew800t does not reach the next step.
        BindStepThree800TEZActivity_.intent(this)
                .psBean(psBean)
                .mode(mode)
                .start();
    }

    @Click
    void tv_help() {
        BrowserActivity_.IntentBuilder_ builder = BrowserActivity_.intent(this);
        // The page name starts with "hot" for model "811_Common" and "use" otherwise, followed by
        // "help_" and the current language code; a null model throws here.
        builder.extra("Uri", "http://mobile.vendor.example/html/" +
                (psBean.getModel().equals("811_Common") ? "hot" : "use") +
                "help_" + LanguageUtil.getCurrentLanguageCode() + ".html");
        builder.extra("Title", getString(com.caldator.robot.R.string.ty_ez_help));
        builder.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, pairing with the registration in initView.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Either tag closes this screen, and other tags are ignored; delivery is on the main
        // thread, so finish runs there.
        if (eventMessage.getTag() == 1000){
            finish();
        }
        if (eventMessage.getTag() == 1047){
            finish();
        }
    }


}
