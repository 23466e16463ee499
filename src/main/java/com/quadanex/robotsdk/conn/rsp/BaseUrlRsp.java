/*
 * Models a response made of a status code and a result that holds target URLs and a list of
 * package descriptions. The outer class, ResultBean and PackageInfoBean are nested beans with
 * setters and getters, and all three implement Serializable. Each level's toString calls the next,
 * so printing the response prints every URL and package.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.io.Serializable;
import java.util.List;

public class BaseUrlRsp implements Serializable {

    private int code;
    /**
     * Null until setResult is called, in which case toString prints result=null.
     */
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "BaseUrlRsp{" +
                "code=" + code +
                ", result=" + result +
                '}';
    }

    /**
     * Static nested, so it can be created without a BaseUrlRsp instance; both lists are kept by
     * reference and stay null until set.
     */
    public static class ResultBean implements Serializable {
        private List<String> targetUrls;
        private List<PackageInfoBean> packageList;

        public List<PackageInfoBean> getPackageList() {
            return packageList;
        }

        public List<String> getTargetUrls() {
            return targetUrls;
        }

        public void setPackageList(List<PackageInfoBean> packageList) {
            this.packageList = packageList;
        }

        public void setTargetUrls(List<String> targetUrls) {
            this.targetUrls = targetUrls;
        }

        /**
         * Relies on List.toString, so two URLs print as targetUrls=[u1, u2].
         */
        @Override
        public String toString() {
            return "{" +
                    "targetUrls=" + targetUrls +
                    ", packageList=" + packageList +
                    '}';
        }

        /**
         * One downloadable package: its type, a numeric version with its name, the force and
         * silence flags, a download URL, a size and an md5 string.
         */
        public static class PackageInfoBean implements Serializable {

            private String packageType;
            private int version;
            private String versionName;
            private boolean force;
            private boolean silence;
            private String downloadUrl;
            /**
             * An int, so a size above 2,147,483,647 cannot be held.
             */
            private int size;
            private String md5;

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public String getMd5() {
                return md5;
            }

            public String getPackageType() {
                return packageType;
            }

            public int getSize() {
                return size;
            }

            public int getVersion() {
                return version;
            }

            public String getVersionName() {
                return versionName;
            }

            public boolean isForce() {
                return force;
            }

            public boolean isSilence() {
                return silence;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public void setForce(boolean force) {
                this.force = force;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setPackageType(String packageType) {
                this.packageType = packageType;
            }

            public void setSilence(boolean silence) {
                this.silence = silence;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public void setVersionName(String versionName) {
                this.versionName = versionName;
            }

            /**
             * Because of the leading space before the brace, a list of two packages prints as [
             * {…},  {…}], with the list's ", " separator plus this space before each later entry.
             */
            @Override
            public String toString() {
                return " {" +
                        "packageType='" + packageType + '\'' +
                        ", version=" + version +
                        ", versionName='" + versionName + '\'' +
                        ", force=" + force +
                        ", silence=" + silence +
                        ", downloadUrl='" + downloadUrl + '\'' +
                        ", size=" + size +
                        ", md5='" + md5 + '\'' +
                        '}';
            }
        }
    }
}
