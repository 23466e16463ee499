/*
 * Read-only holder of one upgrade package's type, numeric version, download URL and MD5 checksum,
 * with a toString that prints all four.
 */
package com.quadanex.robotsdk.conn.req.bean;

/**
 * One firmware package of an upgrade: its type, version and download address.
 */
public class PackageInfo {
    private String packageType;
    private int version;
    private String url;
    private String md5;

    public String getPackageType() {
        return packageType;
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        // Prints every field, including the download URL and checksum.
        return "{packageType=" + packageType + ", version=" + version + ", url=" + url + ", md5=" + md5 + '}';
    }
}
