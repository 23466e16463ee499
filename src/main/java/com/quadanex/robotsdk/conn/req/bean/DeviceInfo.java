/*
 * Holds one device binding record (bind time, product type, sn and user id) as a mutable bean that
 * is filled by the constructor or the setters and read back through the getters.
 */
package com.quadanex.robotsdk.conn.req.bean;

public class DeviceInfo {
    //绑定时间戳
    private String bindTime;
    //设备类型
    private String productType;
    //SN码
    private String sn;
    //用户id
    private int userId;

    public DeviceInfo(String bindTime, String productType, String sn, int userId) {
        this.bindTime = bindTime;
        this.productType = productType;
        this.sn = sn;
        this.userId = userId;
    }

    public String getBindTime() {
        return bindTime;
    }

    public String getProductType() {
        return productType;
    }

    public String getSn() {
        return sn;
    }

    public int getUserId() {
        return userId;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Renders a brace-wrapped field list with string values in single quotes, for example
     * {bindTime='1', productType='x', sn='A1', userId=7}; a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "{" +
                "bindTime='" + bindTime + '\'' +
                ", productType='" + productType + '\'' +
                ", sn='" + sn + '\'' +
                ", userId=" + userId +
                '}';
    }
}
