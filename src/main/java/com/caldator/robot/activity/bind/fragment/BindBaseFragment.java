/*
 * Base for the power-on guide screens of the bind flow. Once the views are bound, initView reads
 * an image and three hint texts from the abstract hooks that a subclass supplies and writes them
 * into the views.
 */
package com.caldator.robot.activity.bind.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

public abstract class BindBaseFragment extends BaseFragment {

    @ViewById(R.id.img_poweron)
    ImageView img_poweron;

    @ViewById(R.id.tv_powerOnHint01)
    TextView  tv_powerOnHint01;


    @ViewById(R.id.tv_powerOnHint02)
    TextView  tv_powerOnHint02;

    @ViewById(R.id.tv_powerOnHint03)
    TextView  tv_powerOnHint03;

    @AfterViews
    void initView(){
        img_poweron.setImageResource(setImgPowerOnResId());
        tv_powerOnHint01.setText(setStrPowerOnHint01());
        tv_powerOnHint02.setText(setStrPowerOnHint02());
        // Visibility of the third hint comes from its own hook, so the hint can be hidden while
        // still holding text, or shown with empty text.
        tv_powerOnHint03.setVisibility(isVisibilityPowerOnHint03() ? View.VISIBLE : View.GONE);
        // TextUtils.isEmpty treats null and "" alike, so a null third hint is written as empty
        // text; the hook is called twice on this line.
        tv_powerOnHint03.setText(TextUtils.isEmpty(setStrPowerOnHint03()) ? "":setStrPowerOnHint03());
    }


    /**
     * 是否可见第3个引导文字
     * @return
     */
    protected abstract boolean isVisibilityPowerOnHint03();


    /**
     * 指示灯 显示图片
     * @return
     */
    protected abstract int setImgPowerOnResId();

    /**
     * 提示语 提示语1
     * @return
     */
    protected abstract CharSequence setStrPowerOnHint01();

    /**
     * 提示语 提示语2
     * @return
     */
    protected abstract CharSequence setStrPowerOnHint02();


    /**
     * 提示语 提示语3
     * @return
     */
    protected abstract CharSequence setStrPowerOnHint03();
}
