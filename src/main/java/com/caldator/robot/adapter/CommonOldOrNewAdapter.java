/*
 * Lists device models for the binding flow and opens the matching setup screen when a row is
 * tapped. The item's code decides the image, label and new-device badge. A tap copies six of the
 * item's fields into a new ContentBean and passes it as the "device_ps" extra. The target screen
 * depends on the code and jump fields. M7MAX instead opens ActivityConfigTip from the com.quadanex
 * package after preparing that package, setting its language and reading saved credentials.
 */
package com.caldator.robot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadanex.cleanrobot.ui.device.ActivityConfigTip;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.bind.BindBaseActivity_;
import com.caldator.robot.activity.bind.BindTypeActivty_;
import com.caldator.robot.activity.tuyarobot.AddDeviceSelectMode800TActivty_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.https.RetrofitManager;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.LanguageUtil;
import com.caldator.robot.util.Utils;

import java.util.List;

public class CommonOldOrNewAdapter extends BaseQuickAdapter<DeviceListInfo.ContentBean.ChildrenBean, BaseViewHolder> {
    public CommonOldOrNewAdapter(List<DeviceListInfo.ContentBean.ChildrenBean> data) {
        super(R.layout.adapter_bindstep_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListInfo.ContentBean.ChildrenBean item) {
        ImageView img_device = helper.getView(R.id.img_device);
        TextView tv_enter = helper.getView(R.id.tv_enter);

        // Codes 800T_1 and 800T_2 use bundled images and show the item name in tv_enter; other codes load
        // imgUrl through Glide. Only 800T_2 and M7MAX_2 show the new-device badge.
        if ("800T_1".equals(item.getCode())) {
            img_device.setImageResource(R.mipmap.pro_800t_old);
            helper.getView(R.id.tv_new_device).setVisibility(View.GONE);
            tv_enter.setText(item.getName());
        } else if ("800T_2".equals(item.getCode())) {
            img_device.setImageResource(R.mipmap.pro_800t_new);
            helper.getView(R.id.tv_new_device).setVisibility(View.VISIBLE);
            tv_enter.setText(item.getName());
        } else if ("M7MAX_2".equals(item.getCode())) {
            Glide.with(mContext).load(item.getImgUrl()).into(img_device);
            helper.getView(R.id.tv_new_device).setVisibility(View.VISIBLE);
            tv_enter.setText(mContext.getString(R.string.pc_m7pro_enterm7));
        }else if ("M7MAX".equals(item.getCode())) {
            Glide.with(mContext).load(item.getImgUrl()).into(img_device);
            helper.getView(R.id.tv_new_device).setVisibility(View.GONE);
            tv_enter.setText(mContext.getString(R.string.pc_m7pro_enterm7));
        }else
        {
            Glide.with(mContext).load(item.getImgUrl()).into(img_device);
            helper.getView(R.id.tv_new_device).setVisibility(View.GONE);
            tv_enter.setText(item.getName());
        }

        // The listener is set again on every bind, so the click uses the item currently bound to
        // this row.
        helper.getView(R.id.re_enter_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only code, model, jump, type, name and faqUrl are copied; other fields of the
                // child item do not reach the next screen.
                DeviceListInfo.ContentBean bean = new DeviceListInfo.ContentBean();
                bean.setCode(item.getCode());
                bean.setModel(item.getModel());
                bean.setJump(item.getJump());
                bean.setType(item.getType());
                bean.setName(item.getName());
                bean.setFaqUrl(item.getFaqUrl());
                // The order of checks matters. An M7MAX_2 code, or a jump of M8_PRO_1 or M8_PRO_2,
                // reaches BindBaseActivity_ before any code test below. So an item with jump
                // M8_PRO_1 goes there even if its code is 850TP_2.
                if ("M7MAX_2".equals(item.getCode()) || "M8_PRO_1".equals(item.getJump()) || "M8_PRO_2".equals(item.getJump())) {
                    BindBaseActivity_.intent(mContext).extra("device_ps", bean).start();
                } else if ("M7MAX".equals(item.getCode())) {
                    // The setup is done in order before the screen starts: initialize, set the
                    // language from the app locale, read the stored password and username, then
                    // save the whole item as JSON under iRobotParam.
                    CaldatorApplication.initQuadanex();
                    com.quadanex.cleanrobot.utils.LanguageUtil.setAppLanguage(LanguageUtil.getLocale());
                    String mPwd = CaldatorApplication.getSharedPreference().password().get();
                    String name = CaldatorApplication.getSharedPreference().username().get();
                    CaldatorApplication.getSharedPreference().iRobotParam().put(JSON.toJSONString(item));
                    Constant.three3iroboticsLogger.debug("启动杉川的ActivityConfigTip，传递的用户名：" + name);
                    // Passes the username, password, the fixed "V4.0" string, the FAQ URL from
                    // Utils.getFAQUrl, the current server URL and the value 4.
                    ActivityConfigTip.start(mContext, name, mPwd, "V4.0",
                            Utils.getFAQUrl(item.getFaqUrl()), RetrofitManager.getServerUrl(), 4);
                }
                else if("850TP_1".equals(item.getCode())){
                    BindBaseActivity_.intent(mContext).extra("device_ps",bean).start();
                }else if ("850TP_2".equals(item.getCode())){
                    BindTypeActivty_.intent(mContext).extra("device_ps",bean).start();
                }
                else {
                    // Every other code, including 800T_1 and 800T_2, lands here. oldOrNew800t is
                    // "old" only for 800T_1 and "new" for any other code.
                    AddDeviceSelectMode800TActivty_.intent(mContext)
                            .extra("device_ps", bean)
                            .extra("oldOrNew800t", ("800T_1".equals(item.getCode()) ? "old" : "new"))
                            .start();
                }


            }
        });
    }
}
