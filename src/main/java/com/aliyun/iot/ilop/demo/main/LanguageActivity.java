/*
 * Lists the languages from a string array and marks the one LanguageUtil reports as current.
 * Tapping a row opens a confirm dialog whose texts come from parallel arrays at that row's
 * position. Confirming stores the new index and disconnects the socket. It then launches
 * StartActivity in a fresh task and kills the process, so the app starts again under the new
 * setting.
 */
package com.aliyun.iot.ilop.demo.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.appointment.pop.IPopuPostionLisenter;
import com.aliyun.iot.ilop.demo.login.StartActivity;
import com.aliyun.iot.ilop.demo.main.adapter.LangBean;
import com.aliyun.iot.ilop.demo.main.adapter.LanguageAdapter;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.MyApplication;
import com.zalrerix.control.base.pop.DialogUtils;
import com.zalrerix.control.base.pop.IDialogLisenter;

import java.util.ArrayList;

public class LanguageActivity extends BaseActivity implements IPopuPostionLisenter {

    private RecyclerView mLanguageListView;

    /**
     * mLanguageNames, mLanguageTitle, mLanguageConfirm and mLanguageCancle are indexed by the same
     * row position. The dialog arrays therefore need at least as many entries as there are names.
     */
    private String[] mLanguageNames;
    private String[] mLanguageTitle;
    private String[] mLanguageConfirm;
    private String[] mLanguageCancle;
    private LanguageAdapter mAdapter;

    /**
     * Index into mLanguageNames of the saved language.
     */
    private int mLanguage;

    @Override
    public void initViews(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_general_language);
        setTitleRes(R.string.language_switch);
        mLanguageListView = findViewById(R.id.languageListView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        mLanguageNames = getResources().getStringArray(R.array.language);
        mLanguageTitle = getResources().getStringArray(R.array.language_title);
        mLanguageConfirm = getResources().getStringArray(R.array.language_yes);
        mLanguageCancle = getResources().getStringArray(R.array.language_no);
        mLanguage = LanguageUtil.getLanguage();

        ArrayList<LangBean> list = new ArrayList<>();
        for (int i = 0; i < mLanguageNames.length; i++) {
            String item = mLanguageNames[i];
            LangBean langBean = new LangBean();
            langBean.setLangName(item);
            // An out-of-range saved index leaves every row without a setSelect call. For example,
            // with 3 names and index 3, no row is marked.
            if(mLanguage<mLanguageNames.length){
                // Matching is by name, not by i, so duplicate names would both be marked selected.
                if (item.equals(mLanguageNames[mLanguage])) {
                    langBean.setSelect(true);
                } else {
                    langBean.setSelect(false);
                }
            }
            list.add(langBean);
        }

        mAdapter = new LanguageAdapter(this, list);
        mAdapter.setIRvItemListener(this);
        mLanguageListView.setLayoutManager(new LinearLayoutManager(this));
        mLanguageListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(Object object) {

        // The adapter reports the clicked row position as a boxed Integer, which is unboxed here.
        final int position = (int) object;
        DialogUtils.showDialog(this, new IDialogLisenter() {
            @Override
            public void onConfirm() {

                LanguageUtil.setLanguage(position);

                MyApplication.getMyApplication().disConnectSocket();

                // CLEAR_TASK together with NEW_TASK drops the existing back stack, so
                // StartActivity becomes the only activity.
                Intent restartIntent = new Intent(LanguageActivity.this, StartActivity.class);
                restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(restartIntent);

                // The process is killed right after startActivity, so the relaunched app reads the
                // new language from scratch; System.exit is a second attempt at the same thing.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onCancle() {

            }
        }, "", mLanguageTitle[position], mLanguageConfirm[position], mLanguageCancle[position]);

    }

}
