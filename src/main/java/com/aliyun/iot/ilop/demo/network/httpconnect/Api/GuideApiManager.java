package com.aliyun.iot.ilop.demo.network.httpconnect.Api;

import com.aliyun.iot.ilop.demo.network.httpconnect.HttpRequest;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;

/**
 * Requests of the handle guides: the general guide page of each language (GeneralGuideBean), the
 * guide steps of each product (ProductGuideBean) and the products (ProductInfoBean).
 */
public class GuideApiManager {
    public static final String GET_GENERAL_GUIDE = "getGeneralGuide";
    public static final String GET_PRODUCT_GUIDE = "getProductGuide";
    public static final String GET_PRODUCT_LIST = "getProductList";

    private static GuideApi api() {
        return RetrofitUtil.getInstance().getRetrofitApi(GuideApi.class);
    }

    public static HttpRequest getGeneralGuide() {
        return new HttpRequest(GET_GENERAL_GUIDE, api().getGeneralGuide());
    }

    public static HttpRequest getProductGuide() {
        return new HttpRequest(GET_PRODUCT_GUIDE, api().getProductGuide());
    }

    public static HttpRequest getProductList() {
        return new HttpRequest(GET_PRODUCT_LIST, api().getProductList());
    }
}
