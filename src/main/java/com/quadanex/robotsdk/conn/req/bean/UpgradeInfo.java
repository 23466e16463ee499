/*
 * Holds upgrade data as two arrays, package entries and target URLs, and prints both with
 * Arrays.toString, which gives "null" for an unset array and calls each element's own toString.
 */
package com.quadanex.robotsdk.conn.req.bean;

import java.util.Arrays;

public class UpgradeInfo {
    private PackageInfo[] packageList;
    private String[] targetUrls;

    public PackageInfo[] getPackageList() {
        return packageList;
    }

    public String[] getTargetUrls() {
        return targetUrls;
    }

    public void setPackageList(PackageInfo[] packageList) {
        this.packageList = packageList;
    }

    public void setTargetUrls(String[] targetUrls) {
        this.targetUrls = targetUrls;
    }

    @Override
    public String toString() {
        return "{" +
                "packageList=" + Arrays.toString(packageList) +
                ", targetUrls=" + Arrays.toString(targetUrls) +
                '}';
    }
}
