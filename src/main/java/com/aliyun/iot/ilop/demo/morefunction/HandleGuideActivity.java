/*
 * Shows a handling guide screen with a general guide entry and a two-column grid of products,
 * filled from three requests sent together when data is set up. Each response lands in onData
 * under its own identifier and is parsed into its own list, and only the product list response
 * builds the grid adapter. Tapping the general entry opens the general guide URL for the current
 * app language in a web view. Tapping a product looks up that product's guide for the language and
 * opens HandleGuideDetailActivity with both the product and the chosen guide.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.module.web.WebViewActivity;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.GuideApiManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.widget.CommentView;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.IRvItemListener;
import com.zalrerix.control.device.adapter.ProductAdapter;
import com.zalrerix.control.device.adapter.ProductInfoBean;
import com.zalrerix.control.javabean.GeneralGuideBean;
import com.zalrerix.control.javabean.ProductGuideBean;

import java.util.ArrayList;
import java.util.List;

public class HandleGuideActivity extends BaseActivity implements IRvItemListener<ProductInfoBean> {

    @BindView(R.id.normol_cv)
    CommentView normolCv;
    @BindView(R.id.device_list_rv)
    RecyclerView deviceListRv;
    /**
     * Each of these lists stays null until its response arrives, so taps made before then do
     * nothing.
     */
    private ArrayList<GeneralGuideBean> mGeneralGuideBeans;
    private ArrayList<ProductGuideBean> mProductGuideBeans;
    private ArrayList<ProductInfoBean> mDeviceListBeans;
    private GridLayoutManager mManager;
    @Override
    public void initViews(Bundle bundle) {
        setTitleRes(R.string.handle_guide);
        addContentLayout(R.layout.activity_handle_guide);
        // Binding must follow addContentLayout, since the annotated views are looked up in the
        // layout just added; initData then relies on deviceListRv being set.
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle bundle) {
        mManager = new GridLayoutManager(this,2);
        deviceListRv.setLayoutManager(mManager);
        // The three requests are independent and nothing here orders their responses, so each list
        // is handled on its own arrival.
        sendRequest(GuideApiManager.getGeneralGuide());
        sendRequest(GuideApiManager.getProductGuide());
        sendRequest(GuideApiManager.getProductList());
    }

    @Override
    protected <T> void onData(T data, String identify) {
        super.onData(data, identify);
        // The response is handled as text: String.valueOf turns the payload into the JSON string
        // the parser expects.
        String json = String.valueOf(data);
        switch (identify) {
            case GuideApiManager.GET_GENERAL_GUIDE:
                mGeneralGuideBeans = SocketPackageManager.jsonToArrayList(json, GeneralGuideBean.class);
                break;
            case GuideApiManager.GET_PRODUCT_GUIDE:
                mProductGuideBeans = SocketPackageManager.jsonToArrayList(json, ProductGuideBean.class);
                break;
            case GuideApiManager.GET_PRODUCT_LIST:
                mDeviceListBeans = SocketPackageManager.jsonToArrayList(json, ProductInfoBean.class);
                // The grid adapter is created only when the product list arrives. The activity,
                // which implements the item listener, is passed for both remaining arguments.
                deviceListRv.setAdapter(new ProductAdapter(mDeviceListBeans, this, this));
                break;
        }
    }


    /**
     * The annotation and the binding both route taps on the general entry here; the id check keeps
     * any other view passed to this shared handler from doing more than the base class does.
     */
    @OnClick(R.id.normol_cv)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.normol_cv) {
            GeneralGuideBean guideBean = null;
            if (mGeneralGuideBeans != null) {
                // The language picks the country code: English and any unlisted language use "en",
                // Korean uses "ko" and Chinese uses "cn", and the first guide with that code wins.
                // For example, in Korean with guides for en and ko, the ko guide's URL is opened.
                switch (LanguageUtil.getLanguage()) {
                    case LanguageUtil.ENGLISH:
                        for (GeneralGuideBean bean : mGeneralGuideBeans) {
                            if (bean.getCountry().equals("en")) {
                                guideBean = bean;
                                break;
                            }
                        }
                        break;
                    case LanguageUtil.KOREAN:
                        for (GeneralGuideBean bean : mGeneralGuideBeans) {
                            if (bean.getCountry().equals("ko")) {
                                guideBean = bean;
                                break;
                            }
                        }
                        break;
                    case LanguageUtil.CHINESE:
                        for (GeneralGuideBean bean : mGeneralGuideBeans) {
                            if (bean.getCountry().equals("cn")) {
                                guideBean = bean;
                                break;
                            }
                        }
                        break;
                    default:
                        for (GeneralGuideBean bean : mGeneralGuideBeans) {
                            if (bean.getCountry().equals("en")) {
                                guideBean = bean;
                                break;
                            }
                        }
                        break;
                }
                // If no guide has the code, no screen opens and nothing is shown to the user.
                if (guideBean != null) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", guideBean.getUrl());
                    intent.putExtra("title", getString(R.string.normal_handle_guide));
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * The tapped item is matched to a guide by product key, then that guide's entries are searched
     * with the same language rules as the general entry. The outer loop breaks only after a
     * launch, so if a matching product has no entry for the language, later guides with the same
     * key are still tried; if none has one, nothing opens.
     */
    @Override
    public void onItemClick(View view, ProductInfoBean data) {
        if (mProductGuideBeans != null) {
            for (ProductGuideBean bean : mProductGuideBeans) {
                if (bean.getProductKey().equals(data.getProductKey())) {
                    ProductGuideBean.DataBean dataBean = null;
                    List<ProductGuideBean.DataBean> dataBeans = bean.getData();
                    switch (LanguageUtil.getLanguage()) {
                        case LanguageUtil.ENGLISH:
                            for (ProductGuideBean.DataBean b : dataBeans) {
                                if (b.getCountry().equals("en")) {
                                    dataBean = b;
                                    break;
                                }
                            }
                            break;
                        case LanguageUtil.KOREAN:
                            for (ProductGuideBean.DataBean b : dataBeans) {
                                if (b.getCountry().equals("ko")) {
                                    dataBean = b;
                                    break;
                                }
                            }
                            break;
                        case LanguageUtil.CHINESE:
                            for (ProductGuideBean.DataBean b : dataBeans) {
                                if (b.getCountry().equals("cn")) {
                                    dataBean = b;
                                    break;
                                }
                            }
                            break;
                        default:
                            for (ProductGuideBean.DataBean b : dataBeans) {
                                if (b.getCountry().equals("en")) {
                                    dataBean = b;
                                    break;
                                }
                            }
                            break;
                    }
                    if (dataBean != null) {
                        Intent intent = new Intent(this, HandleGuideDetailActivity.class);
                        // The product goes under "product_bean" and the guide entry under the
                        // detail screen's shared key, which are the names that screen reads back.
                        intent.putExtra("product_bean",data);
                        intent.putExtra(HandleGuideDetailActivity.PROTOCOL_BEAN, dataBean);
                        startActivity(intent);
                        break;
                    }
                }
            }
        }
    }
}
