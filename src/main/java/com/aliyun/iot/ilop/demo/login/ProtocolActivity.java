/*
 * Shows protocol pages as tabs. initData takes a ProtocolBean from the intent extra named by
 * PROTOCOL_BEAN. It makes one fragment from each content item's url and adds that item's title at
 * the same index. Both lists go to a pager adapter, and the tab layout mirrors the pager.
 */
package com.aliyun.iot.ilop.demo.login;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.adapter.ProtocolVpAdapter;
import com.google.android.material.tabs.TabLayout;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.BaseFragment;
import com.zalrerix.control.javabean.ProtocolBean;

import java.util.ArrayList;
import java.util.List;

public class ProtocolActivity extends BaseActivity {
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;

    private ProtocolBean mProtocolBeam;
    public static String PROTOCOL_BEAN = "protocol_bean";
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.protocol_title);
        addContentLayout(R.layout.activity_protocol);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mProtocolBeam = getIntent().getParcelableExtra(PROTOCOL_BEAN);
        // Without a bean the method returns before any adapter is set, so the pager stays empty.
        if (mProtocolBeam == null) return;

        List<BaseFragment> fragmentList = new ArrayList<>();
        List<String> titileList = new ArrayList<>();

        List<ProtocolBean.ContentBean> list = mProtocolBeam.getContent();
        // A null content list still gets an adapter, with zero pages and zero tabs.
        if (list != null) {
            for (ProtocolBean.ContentBean item : list) {
                fragmentList.add(FragmentFactory.getInstant(item.getUrl()));
                titileList.add(item.getTitle());
            }
        }

        vp.setAdapter(new ProtocolVpAdapter(getSupportFragmentManager(), fragmentList, titileList));
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // be set first.
        tab.setupWithViewPager(vp);
    }

}
