/*
 * Describes either one cleaning run or a title row that groups runs in a history list. flag tells
 * the two kinds apart, and a title row can hold its runs in infoList. The object crosses component
 * boundaries as a Parcelable: the Parcel constructor reads the run fields in the exact order
 * writeToParcel writes them. Java serialization writes every field, including the nested infoList.
 */
package com.quadanex.cleanrobot.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryInfo implements Parcelable, Serializable {
    /**
     * taskId, beginTime and endTime are longs written with writeLong, so the read side must use
     * readLong for the same three slots.
     */
    private long taskId;
    private long beginTime;
    private long endTime;
    private int totalArea;
    private int cleanRate;
    private int cleanType;
    /**
     * The field name is capitalized, which is why its setter assigns it without this.
     */
    private int Status;
    private int ecoMode;
    private int repeatClean;
    /**
     * No getter or setter exists for waterLevel; it is filled only by the Parcel constructor or
     * Java deserialization, and is printed by toString.
     */
    private int waterLevel;
    private int mapId;
    private String mapName;
    private String planName;
    private String titleTime;
    private String dataTime;
    /**
     * Child rows of a title entry; null until setInfoList is called.
     */
    private ArrayList<HistoryInfo> infoList;
    /**
     * Defaults to FLAG_INFO (0), so a new object is a run row until setFlag(FLAG_TITLE) is called.
     */
    private int flag = FLAG_INFO;

    /**
     * The two values flag takes: 1 marks a title row and 0 marks a run row.
     */
    public static final int FLAG_TITLE = 1;
    public static final int FLAG_INFO = 0;

    public HistoryInfo() {
    }

    public long getBeginTime() {
        return beginTime;
    }

    public int getCleanRate() {
        return cleanRate;
    }

    public int getCleanType() {
        return cleanType;
    }

    public String getDataTime() {
        return dataTime;
    }

    public int getEcoMode() {
        return ecoMode;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFlag() {
        return flag;
    }

    public ArrayList<HistoryInfo> getInfoList() {
        return infoList;
    }

    public int getMapId() {
        return mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public String getPlanName() {
        return planName;
    }

    public int getRepeatClean() {
        return repeatClean;
    }

    public int getStatus() {
        return Status;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getTitleTime() {
        return titleTime;
    }

    public int getTotalArea() {
        return totalArea;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCleanRate(int cleanRate) {
        this.cleanRate = cleanRate;
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public void setEcoMode(int ecoMode) {
        this.ecoMode = ecoMode;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setInfoList(ArrayList<HistoryInfo> infoList) {
        this.infoList = infoList;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setRepeatClean(int repeatClean) {
        this.repeatClean = repeatClean;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTitleTime(String titleTime) {
        this.titleTime = titleTime;
    }

    public void setTotalArea(int totalArea) {
        this.totalArea = totalArea;
    }

    @Override
    public String toString() {
        // titleTime, dataTime, flag and infoList are not printed.
        return "HistoryInfo{" +
                "taskId=" + taskId +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", totalArea=" + totalArea +
                ", cleanRate=" + cleanRate +
                ", cleanType=" + cleanType +
                ", Status=" + Status +
                ", ecoMode=" + ecoMode +
                ", repeatClean=" + repeatClean +
                ", waterLevel=" + waterLevel +
                ", mapId=" + mapId +
                ", mapName='" + mapName + '\'' +
                ", planName='" + planName + '\'' +
                '}';
    }

    /**
     * Reads three longs (taskId, beginTime, endTime), then eight ints (totalArea through mapId),
     * then mapName and planName, matching writeToParcel. A mismatch in count or type shifts every
     * later value into the wrong field.
     */
    public HistoryInfo(Parcel in) {
        taskId = in.readLong();
        beginTime = in.readLong();
        endTime = in.readLong();
        totalArea = in.readInt();
        cleanRate = in.readInt();
        cleanType = in.readInt();
        Status = in.readInt();
        ecoMode = in.readInt();
        repeatClean = in.readInt();
        waterLevel = in.readInt();
        mapId = in.readInt();
        mapName = in.readString();
        planName = in.readString();
    }

    /**
     * Rebuilds objects from a Parcel through the public constructor; newArray returns an array of
     * nulls.
     */
    public static final Creator<HistoryInfo> CREATOR = new Creator<HistoryInfo>() {
        @Override
        public HistoryInfo createFromParcel(Parcel in) {
            return new HistoryInfo(in);
        }

        @Override
        public HistoryInfo[] newArray(int size) {
            return new HistoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor: a new field has to be written and read at the
     * same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(taskId);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeInt(totalArea);
        dest.writeInt(cleanRate);
        dest.writeInt(cleanType);
        dest.writeInt(Status);
        dest.writeInt(ecoMode);
        dest.writeInt(repeatClean);
        dest.writeInt(waterLevel);
        dest.writeInt(mapId);
        dest.writeString(mapName);
        dest.writeString(planName);
    }
}
