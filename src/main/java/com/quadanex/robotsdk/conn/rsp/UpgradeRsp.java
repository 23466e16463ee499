/*
 * Models an upgrade reply as a tree of plain getter/setter holders. One UpgradeResult carries a
 * target URL array and a list of Package entries, and each Package describes one downloadable
 * package by type, version, force and silence flags, URL, size and md5. Each toString builds its
 * text by calling the toString of the level below.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.util.ArrayList;
import java.util.Arrays;

public class UpgradeRsp {

    /**
     * Stays null until setResult is called, and toString then prints "result=null".
     */
    private UpgradeResult result;

    public UpgradeResult getResult() {
        return result;
    }

    public void setResult(UpgradeResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "UpgradeRsp{" +
                "result=" + result +
                '}';
    }

    /**
     * Declared as an inner class rather than a static one, so code outside UpgradeRsp can only
     * create it through an enclosing instance, as in rsp.new UpgradeResult().
     */
    public class UpgradeResult {

        private String[] targetUrls;
        /**
         * The setter stores the caller's list and the getter hands back that same list, so a
         * change made through either reference is seen by both.
         */
        private ArrayList<Package> packageList;


        public ArrayList<Package> getPackageList() {
            return packageList;
        }

        public String[] getTargetUrls() {
            return targetUrls;
        }

        public void setPackageList(ArrayList<Package> packageList) {
            this.packageList = packageList;
        }

        public void setTargetUrls(String[] targetUrls) {
            this.targetUrls = targetUrls;
        }

        @Override
        public String toString() {
            return "{" +
                    "targetUrls=" + Arrays.toString(targetUrls) +
                    ", packageList=" + packageList +
                    '}';
        }
    }

    /**
     * Package is also an inner class, so creating one needs an enclosing UpgradeRsp instance.
     */
    public class Package {

        private String packageType;
        private int version;
        private boolean force;
        private boolean silence;
        private String downloadUrl;
        /**
         * Stored as an int, so this field cannot hold a size above 2147483647.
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

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, and numbers and booleans are not, giving
            // text such as {packageType='x', version=3, force=false, ...}.
            return "{" +
                    "packageType='" + packageType + '\'' +
                    ", version=" + version +
                    ", force=" + force +
                    ", silence=" + silence +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", size=" + size +
                    ", md5='" + md5 + '\'' +
                    '}';
        }
    }
}
