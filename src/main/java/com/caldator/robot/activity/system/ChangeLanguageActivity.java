/*
 * Shows a list of fourteen language names and, once the user confirms one in a dialog, saves the
 * matching code, switches the resource locale and relaunches the app. A tap on row N uses
 * languageNames[N] for the dialog text and languageCodes[N] for the saved code, so the two arrays
 * must keep the same length and order. changeLanguage is reached from the dialog's confirm button
 * and from modifyUserDafaultLanguageSucceed, which reuses the code kept in languageCode.
 */
package com.caldator.robot.activity.system;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.v2.SelectDialog;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.adapter.LanguageAdapter;
import com.caldator.robot.presenter.system.ChangeLanguagePresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.LanguageUtil;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.ChangeLanguageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.Arrays;
import java.util.Locale;

/**
 * 更改语言界面
 */
@EActivity(R.layout.activity_change_language)
public class ChangeLanguageActivity extends MvpActivity<ChangeLanguagePresenter> implements ChangeLanguageView, BaseQuickAdapter.OnItemClickListener {

    private LanguageAdapter adapter;
    private String[] languageNames ={
        "中文","English",  "Deutsch", "Español", "Français", "Italiano",  "日本語", "русский", "繁體中文", "Türkçe","Slovak", "Czech","Polish","Hungarian"
    };
    /**
     * Parallel to languageNames by index: index 1 pairs "English" with "en", and index 8 pairs
     * "繁體中文" with "zh-rHK".
     */
    private String[] languageCodes = {  "zh", "en",  "de", "es", "fr", "it",   "ja", "ru", "zh-rHK", "tr", "sk","cs",   "pl", "hu"};
    /**
     * Holds the last confirmed code and stays null until a choice is confirmed;
     * modifyUserDafaultLanguageSucceed passes it on as it stands.
     */
    private String languageCode; // 保存选择的code
    @ViewById
    Titlebar titlebar_change_language;
    @ViewById
    RecyclerView rv_language;
    @AfterViews
    void initView(){
        setMarginForLinearLayout(titlebar_change_language);
        titlebar_change_language.setLeftTitleClickListener(view -> finish());
        rv_language.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets languageNames in array order, so the position it reports on a click
        // indexes both arrays.
        adapter = new LanguageAdapter(R.layout.language_item, Arrays.asList(languageNames));
        adapter.setOnItemClickListener(this);
        rv_language.setAdapter(adapter);
    }

    /**
     * 更新app 语言
     * @param code 语言代码
     */
    public void changeLanguage(String code){
        Constant.languageLogger.debug("更换语言页面 languageCode === "+code);
        // The code is written to two stores: the inherited sharedPreferences field and the
        // SPStaticUtils key "languageCode".
        sharedPreferences.languageCode().put(code);
        SPStaticUtils.put("languageCode",code);
        //设置应用语言类型
        Locale targetLocale = LanguageUtil.getLocale();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // The locale is set on the live Configuration and pushed back through updateConfiguration,
        // so this Resources object resolves strings for the new locale.
        config.locale = targetLocale;
        resources.updateConfiguration(config, dm);
        // The relaunch kills the process only when RomUtils reports a Vivo ROM; every open
        // activity is then finished.
        AppUtils.relaunchApp(RomUtils.isVivo());

        ActivityUtils.finishAllActivities();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Confirming stores languageCodes[position] in languageCode and then applies it, while
        // cancelling does nothing. The message is the change_language_to string followed directly
        // by the name, so position 2 appends "Deutsch".
        SelectDialog.show(ChangeLanguageActivity.this,
                getResources().getString(R.string.tip),
                String.format("%s%s",
                        getResources().getString(R.string.change_language_to),
                        languageNames[position]),
                getResources().getString(R.string.pc_connect_sure),
                (dialog, which) -> {
                    languageCode = languageCodes[position];
                    changeLanguage(languageCode);
                },
                getResources().getString(R.string.cancel),
                (dialog, which) -> {
                });
    }

    @Override
    protected ChangeLanguagePresenter createPresenter() {
        return new ChangeLanguagePresenter(this,this);
    }


    @Override
    public void getDataFail(String message) {
        // Failures are shown as a short toast with the message unchanged.
        ToastUtils.showShort(message);
    }

    @Override
    public void modifyUserDafaultLanguageSucceed() {
        changeLanguage(languageCode);
    }
}
