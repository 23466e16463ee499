/*
 * Common request body that stamps the factory id, project type and app version taken from
 * MasterRequest constants, plus a one-entry package version list, and serializes itself with Gson.
 * Its field initializers run before the constructor body, which then copies versionCode into the
 * single PackageVersionsBean.
 */
package com.quadanex.robotsdk.conn.req;

import com.google.gson.Gson;
import com.quadanex.robotsdk.conn.MasterRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseReq implements Serializable {
    // 工厂id
    private int factoryId = Integer.valueOf(MasterRequest.FACTORY_ID);

    // 项目类型
    private String projectType = MasterRequest.PROJECT_TYPE;

    // APP versionName
    private String versionName = MasterRequest.VERSION_NAME;

    // APP version
    private int versionCode = MasterRequest.VERSION_CODE;

    // packageVersions
    private List<PackageVersionsBean> packageVersions = new ArrayList<>();

    /**
     * One entry of the package version list; Gson writes it as an object with packageType and
     * version keys.
     */
    public static class PackageVersionsBean implements Serializable {
        private String packageType;
        private int version;

        public String getPackageType() {
            return packageType;
        }

        public int getVersion() {
            return version;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public void setVersion(int version) {
            this.version = version;
        }


    }

    /**
     * Package-private, so only code in this package creates it. Field initializers have already
     * run, so versionCode holds MasterRequest.VERSION_CODE here; if that were 12, the list becomes
     * one bean {packageType: PACKAGE_TYPE, version: 12}. Calling setVersionCode afterwards does
     * not update that bean.
     */
    BaseReq() {
        PackageVersionsBean bean = new PackageVersionsBean();
        bean.setPackageType(MasterRequest.PACKAGE_TYPE);
        bean.setVersion(versionCode);
        packageVersions.add(bean);

    }

    public int getFactoryId() {
        return factoryId;
    }

    public List<PackageVersionsBean> getPackageVersions() {
        return packageVersions;
    }

    public String getProjectType() {
        return projectType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setFactoryId(int factoryId) {
        this.factoryId = factoryId;
    }

    public void setPackageVersions(List<PackageVersionsBean> packageVersions) {
        this.packageVersions = packageVersions;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
