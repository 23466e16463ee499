/*
 * Holds one robot's record as the SDK receives it, with plain getters and setters plus a few
 * methods that derive values. Two fields arrive as JSON text. parseVersion turns versions into the
 * versionsInfo list, and parseDeviceStatus turns stats into statusInfo. The setters never parse,
 * so call the matching parse method after setting or filling the text for the parsed field to
 * match it. getStats parses stats again on each call into the separate Stats shape, whose data is
 * a DeviceStatus. getRobotId and getUserId convert their stored strings to int on every call.
 */
package com.quadanex.robotsdk.conn.rsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadanex.robotsdk.utils.DeviceTypeUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class DeviceInfo implements Serializable {
    /**
     * Stored as text and exposed as an int only through getUserId, which parses it on each call.
     */
    private String userId;
    /**
     * Stored as text. getRobotId converts it and returns -1 when it cannot be parsed.
     */
    private String robotId;
    private String sn;
    private String nickname;
    private String projectType;
    /**
     * Raw model string. getDeviceType maps it through DeviceTypeUtils, getDeviceTypeStr returns it
     * unchanged, and setModeType is the only way to write it.
     */
    private String modeType;
    /**
     * JSON array text that parseVersion reads into versionsInfo.
     */
    private String versions;
    private int status;
    private String bindTime;
    private int imageRes;
    private boolean isDefault;
    private String ctrVersion; // 控制板软件版本
    private String softVersion;//软件版本
    private int powerValue;//电量
    /**
     * Starts as an empty string, so getMac never returns null unless setMac is given null.
     */
    private String mac = "";//MAC 地址
    /**
     * Null until parseVersion or setVersionsInfo writes it. Whichever of the two runs later wins.
     */
    private List<Versions> versionsInfo;
    /**
     * JSON text read by both getStats and parseDeviceStatus, into two different target shapes.
     */
    private String stats;
    /**
     * Written only by parseDeviceStatus. This class has no getter for it, and toString leaves it
     * out.
     */
    private StatsInfo statusInfo;

    public String getBindTime() {
        return bindTime;
    }

    public String getCtrVersion() {
        return ctrVersion;
    }

    /**
     * Same field as getCtrVersion. Likewise, setCtrVersion and setCtrlVersion both write
     * ctrVersion.
     */
    public String getCtrlVersion() {
        return ctrVersion;
    }

    /**
     * @see com.quadanex.robotsdk.utils.DeviceTypeUtils
     */
    public int getDeviceType() {// 设备型号
        return DeviceTypeUtils.modelToDeviceType(modeType);
    }

    /**
     * 获取设备型号字符串
     */
    public String getDeviceTypeStr() {// 设备型号
        return modeType;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getMac() {//未设置时为空字符串
        return mac;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPowerValue() {//电量
        return powerValue;
    }

    public String getProjectType() {
        return projectType;
    }

    /**
     * Parses on every call, so "42" gives 42. A null value or non-numeric text such as "12a" makes
     * Integer.parseInt throw NumberFormatException, which is caught and printed, and the initial
     * -1 is returned.
     */
    public int getRobotId() {
        int robotId = -1;
        try {
            robotId = Integer.parseInt(this.robotId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return robotId;
    }

    public String getSn() {
        return sn;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public Stats getStats() {
        // Creates a new Gson and a fresh Stats on every call, so changes to the returned object
        // are not kept here. A null stats string yields null. Malformed JSON makes Gson throw
        // JsonSyntaxException.
        Gson gson = new Gson();
        return gson.fromJson(this.stats, Stats.class);
    }

    public int getStatus() {
        return status;
    }

    /**
     * No catch here, unlike getRobotId. A null or non-numeric userId makes Integer.valueOf throw
     * NumberFormatException to the caller, and the Integer is unboxed on return.
     */
    public int getUserId() {
        return Integer.valueOf(userId);
    }

    public String getVersions() {
        return versions;
    }

    public List<Versions> getVersionsInfo() {
        return versionsInfo;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Replaces statusInfo with whatever the current stats text parses to. A null stats gives a
     * null statusInfo.
     */
    public void parseDeviceStatus() {
        Gson gson = new Gson();
        StatsInfo statsInfo = gson.fromJson(stats, new TypeToken<StatsInfo>() {
        }.getType());
        this.statusInfo = statsInfo;
    }

    /**
     * Replaces versionsInfo, including any list given to setVersionsInfo. For example, versions
     * "[{\"versionName\":\"1.0\",\"version\":3}]" yields a one-element list whose getVersion is 3.
     * A null versions yields null.
     */
    public void parseVersion() {
        Gson gson = new Gson();
        List<Versions> responses = gson.fromJson(versions, new TypeToken<List<Versions>>() {
        }.getType());
        this.versionsInfo = responses;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public void setCtrVersion(String ctrVersion) {
        this.ctrVersion = ctrVersion;
    }
    public void setCtrlVersion(String ctrlVersion) {
        this.ctrVersion = ctrlVersion;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPowerValue(int powerValue) {
        this.powerValue = powerValue;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    /**
     * Does not refresh statusInfo. Call parseDeviceStatus afterwards when the parsed form is
     * needed.
     */
    public void setStats(String stats) {
        this.stats = stats;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * Does not refresh versionsInfo. Call parseVersion afterwards to rebuild the list.
     */
    public void setVersions(String versions) {
        this.versions = versions;
    }

    public void setVersionsInfo(List<Versions> versionsInfo) {
        this.versionsInfo = versionsInfo;
    }

    @Override
    public String toString() {
        // Prints the raw versions and stats text next to versionsInfo. It omits mac, powerValue
        // and statusInfo. Versions has no toString of its own, so list elements print as Object
        // identities.
        return "DeviceInfo{" +
                "userId='" + userId + '\'' +
                ", robotId='" + robotId + '\'' +
                ", sn='" + sn + '\'' +
                ", nickname='" + nickname + '\'' +
                ", projectType='" + projectType + '\'' +
                ", modeType='" + modeType + '\'' +
                ", versions='" + versions + '\'' +
                ", status=" + status +
                ", stats=" + stats +
                ", versionsInfo=" + versionsInfo +
                ", bindTime='" + bindTime + '\'' +
                ", imageRes=" + imageRes +
                ", isDefault=" + isDefault +
                ", ctrVersion=" + ctrVersion +
                ", softVersion=" + softVersion +
                '}';
    }

    /**
     * One element of the versions JSON array. Gson fills it by matching the JSON keys ctrlVersion,
     * packageType, version and versionName.
     */
    public static class Versions implements Serializable{
        private String ctrlVersion;
        private String packageType;
        private int version;
        private String versionName;

        public String getCtrlVersion() {
            return ctrlVersion;
        }

        public String getPackageType() {
            return packageType;
        }

        public int getVersion() {
            return version;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setCtrlVersion(String ctrlVersion) {
            this.ctrlVersion = ctrlVersion;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }


    }


    /**
     * Target shape of getStats. data is parsed as a DeviceStatus and targets as an int array. This
     * is a non-static inner class, unlike the nested StatsInfo.
     */
    public class Stats{
        private DeviceStatus data;
        private int [] targets;

        public DeviceStatus getData() {
            return data;
        }

        public int[] getTargets() {
            return targets;
        }

        public void setData(DeviceStatus data) {
            this.data = data;
        }

        public void setTargets(int[] targets) {
            this.targets = targets;
        }

        @Override
        public String toString() {
            // Arrays.toString prints the targets values, or "null" when the array is absent.
            return "Stats{" +
                    "data=" + data +
                    ", targets=" + Arrays.toString(targets) +
                    '}';
        }
    }

    /**
     * Target shape of parseDeviceStatus: a clientType plus a nested data object.
     */
    public static class StatsInfo implements Serializable {
        public String clientType;
        public MData data;

        public String getClientType() {
            return clientType;
        }

        public MData getData() {
            return data;
        }

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }

        public void setData(MData data) {
            this.data = data;
        }

        /**
         * Repeats the status fields of DeviceStatus, but map_head_id is a long here rather than a
         * String, and there is no control field.
         */
        public static class MData implements Serializable{
            private int areaCleanFlag;
            private int battary;
            private int chargeStatus;
            private int cleanPerference;
            private int cleanSize;
            private int cleanTime;
            private int did;
            private int dustBox_type;
            private int faultCode;
            private long map_head_id;
            private int mop_type;
            private int repeatClean;
            private int type;
            private int waterlevel;
            /**
             * The implicit no-arg constructor runs this initializer, so -1 remains when the parsed
             * JSON has no workMode.
             */
            private int workMode = -1;

            public int getAreaCleanFlag() {
                return areaCleanFlag;
            }

            public int getBattary() {
                return battary;
            }

            public int getChargeStatus() {
                return chargeStatus;
            }

            public int getCleanPerference() {
                return cleanPerference;
            }

            public int getCleanSize() {
                return cleanSize;
            }

            public int getCleanTime() {
                return cleanTime;
            }

            public int getDid() {
                return did;
            }

            public int getDustBox_type() {
                return dustBox_type;
            }

            public int getFaultCode() {
                return faultCode;
            }

            public long getMap_head_id() {
                return map_head_id;
            }

            public int getMop_type() {
                return mop_type;
            }

            public int getRepeatClean() {
                return repeatClean;
            }

            public int getType() {
                return type;
            }

            public int getWaterlevel() {
                return waterlevel;
            }

            public int getWorkMode() {
                return workMode;
            }

            public void setAreaCleanFlag(int areaCleanFlag) {
                this.areaCleanFlag = areaCleanFlag;
            }

            public void setBattary(int battary) {
                this.battary = battary;
            }

            public void setChargeStatus(int chargeStatus) {
                this.chargeStatus = chargeStatus;
            }

            public void setCleanPerference(int cleanPerference) {
                this.cleanPerference = cleanPerference;
            }

            public void setCleanSize(int cleanSize) {
                this.cleanSize = cleanSize;
            }

            public void setCleanTime(int cleanTime) {
                this.cleanTime = cleanTime;
            }

            public void setDid(int did) {
                this.did = did;
            }

            public void setDustBox_type(int dustBox_type) {
                this.dustBox_type = dustBox_type;
            }

            public void setFaultCode(int faultCode) {
                this.faultCode = faultCode;
            }

            public void setMap_head_id(long map_head_id) {
                this.map_head_id = map_head_id;
            }

            public void setMop_type(int mop_type) {
                this.mop_type = mop_type;
            }

            public void setRepeatClean(int repeatClean) {
                this.repeatClean = repeatClean;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setWaterlevel(int waterlevel) {
                this.waterlevel = waterlevel;
            }

            public void setWorkMode(int workMode) {
                this.workMode = workMode;
            }
        }
    }
}
