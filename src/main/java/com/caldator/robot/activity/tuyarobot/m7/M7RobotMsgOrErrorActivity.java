/*
 * Shows a two-tab pager for one device, with a DeviceNewsFragment per tab. The first tab is
 * configured with dp id "143" and the second with "142", and both get the same devId. The
 * fragments are set up right after they are built, before the FragmentAdapter is attached, and
 * TabLayout.setupWithViewPager creates the tabs from that adapter.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.tuyarobot.m7.fragment.DeviceNewsFragment;
import com.caldator.robot.activity.tuyarobot.m7.fragment.DeviceNewsFragment_;
import com.caldator.robot.adapter.FragmentAdapter;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

public class M7RobotMsgOrErrorActivity extends BaseActivity {
    @ViewById
    Titlebar titlebar;
    @ViewById
    TabLayout tablayout;
    @ViewById
    ViewPager vp;

    private DeviceNewsFragment errorFragment;
    private DeviceNewsFragment messageFragment;
    private FragmentAdapter fragmentAdapter;
    private String[] tabText;
    /**
     * The list order sets the page order and must line up with tabText: index 0 is the "143"
     * fragment and index 1 is the "142" fragment.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Read from the "sn" extra (M7RobotMsgOrErrorActivity_.DEV_ID_EXTRA), the key that
     * M7RobotInfoActivity expects too.
     */
    @Extra
    String devId;

    @AfterViews
    void initView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        setMarginForLinearLayout(titlebar);
        setLightStatusBar(true);
        setStatusBar(R.color.white);
        // The titles are resolved here, after views exist, so they follow the current locale when
        // the screen is built.
        tabText = new String[]{getString(R.string.pc_m7_case),getString(R.string.pc_m7_error)};
        tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.pc_m7pro_blue));
        tablayout.setTabTextColors(getResources().getColor(R.color.gray_9),getResources().getColor(R.color.black_333333));
        messageFragment = DeviceNewsFragment_.builder().build();
        // "143" is the same dp id that M7RobotInfoActivity requests.
        messageFragment.setDpIds("143");
        messageFragment.setDevId(devId);
        errorFragment = DeviceNewsFragment_.builder().build();
        errorFragment.setDpIds("142");
        errorFragment.setDevId(devId);
        fragmentList.add(messageFragment);
        fragmentList.add(errorFragment);

        // The adapter receives the fragment list and the titles as parallel inputs; both hold two
        // entries in the same order.
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, tabText);
        vp.setAdapter(fragmentAdapter);
        // This must follow vp.setAdapter, because the tabs are built from the pages of the adapter
        // that is set at this point.
        tablayout.setupWithViewPager(vp);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
