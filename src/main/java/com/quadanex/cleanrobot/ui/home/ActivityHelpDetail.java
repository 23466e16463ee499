/*
 * Shows one help topic as question-and-answer rows under a header that holds the topic title. The
 * launching intent's helpId picks the title and content resources through selectHelpContent.
 * initData then splits the content string array into pairs, fills the list and gives the adapter a
 * PermissionGrantListener. requestCallPermission opens the dialer when the call permission is
 * held; otherwise it asks for the permission or sends the user to the app's settings page.
 */
package com.quadanex.cleanrobot.ui.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.HelpDetailAdapter;
import com.quadanex.cleanrobot.bean.HelpInfo;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助页面
 */

public class ActivityHelpDetail extends BaseActivity {

    private ListView          listView;
    private List<HelpInfo>    helpInfos;
    private TextView          headerTitle;
    private View              headerView;
    private int               titleResId;
    private int               contentResId;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_help_detail);
        setTitleName(R.string.help_title);

        bindViews();

        // A missing extra defaults to 0, which is the first topic.
        int helpId = getIntent().getIntExtra("helpId", 0);
        selectHelpContent(helpId);

        initData();

    }

    private void bindViews() {
        listView = findViewById(R.id.help_detail_list_view);
        // Inflated with no parent, because addHeaderView attaches it to the list later.
        headerView = getLayoutInflater().inflate(R.layout.item_help_detail_header, null);
        headerTitle = (TextView) headerView.findViewById(R.id.item_help_header);
    }

    private void initData() {
        // Both ids stay 0 when helpId falls outside 0 to 3, so the list is left empty and no
        // header is added.
        if (titleResId == 0 || contentResId == 0)
            return;
        helpInfos = new ArrayList<HelpInfo>();
        // The array alternates questions and answers: index 0 is a question, 1 its answer, 2 the
        // next question, and so on.
        String[] questions = getResources().getStringArray(contentResId);

        // i advances twice on each pass, once inside the question index and once in the loop
        // header, so a 6-entry array yields 3 items.
        for (int i = 0; i < questions.length; i++) {
            HelpInfo helpInfo = new HelpInfo();
            helpInfo.setQuestion(questions[i++]);
            helpInfo.setAnswer(questions[i]);

            helpInfos.add(helpInfo);
        }
        HelpDetailAdapter adpter = new HelpDetailAdapter(this, helpInfos);
        listView.setAdapter(adpter);
        headerTitle.setText(getString(titleResId));
        listView.addHeaderView(headerView);

        adpter.setListener(new PermissionGrantListener(this));
    }

    public void selectHelpContent(int helpId) {
        switch (helpId) {
            case 0:
                titleResId = R.string.help_problem_title_1;
                contentResId = R.array.help_problem_content_1;
                break;
            case 1:
                titleResId = R.string.help_problem_title_2;
                contentResId = R.array.help_problem_content_2;
                break;
            case 2:
                titleResId = R.string.help_problem_title_3;
                contentResId = R.array.help_problem_content_3;
                break;
            case 3:
                titleResId = R.string.help_problem_title_4;
                contentResId = R.array.help_problem_content_4;
                break;

            default:
                break;
        }
    }

    final void callPhone() {
        String phoneNumber = getString(R.string.help_phone_number);
        Intent mIntent = new Intent();
        // ACTION_DIAL only puts the number into the dialer for the user to place the call, so this
        // step needs no CALL_PHONE grant.
        mIntent.setAction(Intent.ACTION_DIAL);
        mIntent.setData(Uri.parse("tel:" + phoneNumber));
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    final void requestCallPermission() {
        try {
            //判断是否已经赋予权限
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //如果应用之前请求过此权限但用户拒绝了请求，此方法将返回 true。
                if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityHelpDetail.this,
                        Manifest.permission.CALL_PHONE)) {
                    // In the rationale case the user is sent to this app's details page in system
                    // settings instead of being asked again.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    // Request code 1 identifies this request in the permission result callback.
                    ActivityCompat.requestPermissions(ActivityHelpDetail.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            } else {//有权限直接打开拨号界面
                callPhone();
            }
        } catch (Exception e) {
            // If starting any of these screens fails, the phone number is shown in a toast
            // instead.
            Logger2.error("ActivityHelpDetail", "Unable to open dialer or settings screen", e);
            ToastUtil2.getInstance(this).show(getString(R.string.help_phone_number));
        }

    }


    @Override
    public void onClick(View v) {

    }

}
