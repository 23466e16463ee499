/*
 * Shows one product's guide content as a vertical list, under the product image and the machine
 * name from the signed-in user data. It has two entry paths. When a guide entry is passed in the
 * intent, its content is shown at once. Otherwise it reads a product key from the intent, requests
 * all product guides, and in onData picks the guide for that key and the app language before
 * filling the list. The adapter is replaced on each fill rather than updated.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.morefunction.adapter.GuideDetailAdapter;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.GuideApiManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.MyApplication;
import com.zalrerix.control.device.adapter.ProductInfoBean;
import com.zalrerix.control.javabean.ProductGuideBean;

import java.util.ArrayList;
import java.util.List;

public class HandleGuideDetailActivity extends BaseActivity {

    private ProductInfoBean mProductBean;
    @BindView(R.id.product_image_iv)
    ImageView productImageIv;
    @BindView(R.id.device_name_tv)
    TextView deviceNameTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private GuideDetailAdapter mAdapter;
    /**
     * Intent key shared with HandleGuideActivity, which stores the chosen guide entry under it.
     */
    public static String PROTOCOL_BEAN = "data";
    private ProductGuideBean.DataBean mProductGuideBean;
    private ArrayList<ProductGuideBean> mProductGuideBeans;
    private UserData mUserData;
    private String mProductKey;

    @Override
    public void initViews(Bundle bundle) {
        setTitleRes(R.string.handle_guide);
        addContentLayout(R.layout.activity_handle_guide_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle bundle) {
        // User data is used here and below without a null check, so the app must already hold it
        // when this screen opens.
        mUserData = MyApplication.getMyApplication().getUserData();
        mProductKey = getIntent().getStringExtra(MoreFunctionActivity.PRODUCT_KEY);
        mProductBean = getIntent().getParcelableExtra("product_bean");
        GlideUtils glideUtils = new GlideUtils();
        // The passed product only supplies the image; the name always comes from the user data.
        if (mProductBean != null) {
            glideUtils.setImagePic(this, mProductBean.getImage(), productImageIv);
            deviceNameTv.setText(mUserData.getMachineName());
        }
        mProductGuideBean = getIntent().getParcelableExtra(PROTOCOL_BEAN);
        // The layout manager is set before either path, so the list can show whichever adapter
        // arrives later, including one built from the network response.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (mProductGuideBean != null) {
            List<ProductGuideBean.DataBean.ContentBean> datas = mProductGuideBean.getContent();
            mAdapter = new GuideDetailAdapter(datas, this);
            recyclerView.setAdapter(mAdapter);
        } else {
            glideUtils.setImagePic(this, mUserData.getProductUrl(), productImageIv);
            deviceNameTv.setText(mUserData.getMachineName());
            if (mProductKey != null) {
                getDatas(mProductKey);
            }
        }
    }

    private void getDatas(final String productKey) {
        // All product guides are fetched; matching to the key happens when the response reaches
        // updata.
        sendRequest(GuideApiManager.getProductGuide());
    }

    @Override
    protected <T> void onData(T data, String identify) {
        super.onData(data, identify);
        // Responses with any other identifier are left to super.onData alone.
        if (GuideApiManager.GET_PRODUCT_GUIDE.equals(identify)) {
            updata(data, mProductKey);
        }
    }

    /**
     * Takes the first guide whose key matches and stops there, even if that guide has no entry for
     * the language; English and unlisted languages use "en", Korean "ko" and Chinese "cn". For
     * example, in Chinese, a matching guide with en and cn entries shows the cn content, while one
     * with only en leaves the list as it was.
     */
    private void updata(Object response, String productKey) {
        mProductGuideBeans = SocketPackageManager.jsonToArrayList(String.valueOf(response), ProductGuideBean.class);
        for (ProductGuideBean bean : mProductGuideBeans) {
            if (bean.getProductKey().equals(productKey)) {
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
                    List<ProductGuideBean.DataBean.ContentBean> datas = dataBean.getContent();
                    mAdapter = new GuideDetailAdapter(datas, this);
                    recyclerView.setAdapter(mAdapter);
                }
                break;
            }
        }
    }
}
