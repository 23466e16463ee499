/*
 * Holds an upgrade-info query: a user name, project and robot type strings, and a list of package
 * versions, each pairing a package type with an int version. It is a plain holder with no toString
 * or serialization code of its own.
 */
package com.quadanex.robotsdk.conn.req;

import java.util.List;

public class RobotUpgradeInfoReq {
    private List<PackageVersionsBean> packageVersions;
    private String projectType;
    private String robotType;
    private String username;

    /**
     * One entry of packageVersions. The constructor sets both fields, and version is an int rather
     * than a string.
     */
    public static class PackageVersionsBean {
        private String packageType;
        private int version;

        public PackageVersionsBean(String packageType, int version) {
            this.packageType = packageType;
            this.version = version;
        }

        public String getPackageType() {
            return this.packageType;
        }

        public int getVersion() {
            return this.version;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    public List<PackageVersionsBean> getPackageVersions() {
        return this.packageVersions;
    }

    public String getProjectType() {
        return this.projectType;
    }

    public String getRobotType() {
        return this.robotType;
    }

    public String getUsername() {
        return this.username;
    }

    /**
     * The list is stored by reference, so entries the caller adds to it later show up here too.
     */
    public void setPackageVersions(List<PackageVersionsBean> packageVersions) {
        this.packageVersions = packageVersions;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setRobotType(String robotType) {
        this.robotType = robotType;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
