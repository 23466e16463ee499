/*
 * Describes either one cleaning run or a date heading in a list of runs, and can travel between
 * Android components as a Parcelable or be handled as Serializable. The flag field chooses the
 * role. FLAG_INFO rows carry the run's times, map, area and image links. FLAG_TITLE rows use
 * titleTime, dataTime, cleanRate, infoList and itemTotalArea to head one day's group.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 * getTotalArea scales the stored area to one decimal place and logs both the raw and the scaled
 * number.
 */
package com.quadanex.robotsdk.conn.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadanex.cleanrobot.utils.Logger2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class SweepRecord implements Parcelable, Serializable {

    private int beginTime;
    private int cleanPerfer;
    private int cleanType;
    private long createTime;
    private int endTime;
    private int cleanTime;
    private int id;
    private int repeatClean;
    private int robotId;
    private int taskId;
    private int mapId;
    private String mapName;
    private String planName;
    private float totalArea;
    private int waterCtrl;
    private int sweepSize;
    /**
     * Both URL fields start as empty strings, not null, for records built with the no-argument
     * constructor.
     */
    private String sweepMapUrl = "";
    private String sweepImgUrl = "";
    private String weekDay;
    // default == 0 info data ; if flag == 1 --> title
    private int flag = 0;
    // 记录日期
    private String titleTime;
    /**
     * Set on heading rows along with titleTime; it is neither written to a Parcel nor printed by
     * toString.
     */
    private String dataTime;
    //清扫率
    private int cleanRate;
    //该日期的清扫记录
    private ArrayList<SweepRecord> infoList;
    //项目总面积
    private float itemTotalArea;

    /**
     * Compare getFlag() with these constants instead of literal numbers; a new record starts at
     * FLAG_INFO.
     */
    public static final int FLAG_INFO = 0;
    public static final int FLAG_TITLE = 1;

    /**
     * Used when fields are filled through setters: flag starts at FLAG_INFO, the two URLs start
     * empty and every other field starts at 0 or null.
     */
    public SweepRecord() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the record holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 18 fields only. planName, flag, titleTime, dataTime, cleanRate, infoList and
        // itemTotalArea are not written, so a record read back from a Parcel has them at their
        // defaults: for example flag 0 (FLAG_INFO) and a null planName.
        dest.writeInt(this.beginTime);
        dest.writeInt(this.cleanPerfer);
        dest.writeInt(this.cleanType);
        dest.writeLong(this.createTime);
        // cleanTime is written before endTime, the reverse of the field declarations. The Parcel
        // constructor reads in this same order, so any change must be made in both places or
        // values shift into the wrong fields.
        dest.writeInt(this.cleanTime);
        dest.writeInt(this.endTime);
        dest.writeInt(this.id);
        dest.writeInt(this.repeatClean);
        dest.writeInt(this.robotId);
        dest.writeInt(this.taskId);
        dest.writeInt(this.mapId);
        dest.writeString(this.mapName);
        dest.writeFloat(this.totalArea);
        dest.writeInt(this.waterCtrl);
        dest.writeInt(this.sweepSize);
        dest.writeString(this.sweepMapUrl);
        dest.writeString(this.sweepImgUrl);
        dest.writeString(this.weekDay);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. A Parcel carries no field
     * names, so order alone decides which value lands in which field.
     */
    public SweepRecord(Parcel in) {
        this.beginTime = in.readInt();
        this.cleanPerfer = in.readInt();
        this.cleanType = in.readInt();
        this.createTime = in.readLong();
        this.cleanTime = in.readInt();
        this.endTime = in.readInt();
        this.id = in.readInt();
        this.repeatClean = in.readInt();
        this.robotId = in.readInt();
        this.taskId = in.readInt();
        this.mapId = in.readInt();
        this.mapName = in.readString();
        this.totalArea = in.readFloat();
        this.waterCtrl = in.readInt();
        this.sweepSize = in.readInt();
        this.sweepMapUrl = in.readString();
        this.sweepImgUrl = in.readString();
        this.weekDay = in.readString();
    }

    /**
     * Parcelable requires this, so Android can rebuild single records and arrays of records from a
     * Parcel.
     */
    public static final Parcelable.Creator<SweepRecord> CREATOR = new Parcelable.Creator<SweepRecord>() {
        @Override
        public SweepRecord createFromParcel(Parcel source) {
            return new SweepRecord(source);
        }

        @Override
        public SweepRecord[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new SweepRecord[size];
        }
    };

    public int getBeginTime() {
        return beginTime;
    }

    public int getCleanPerfer() {
        return cleanPerfer;
    }

    public int getCleanType() {
        return cleanType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public int getId() {
        return id;
    }

    public int getRepeatClean() {
        return repeatClean;
    }

    public int getRobotId() {
        return robotId;
    }

    public int getTaskId() {
        return taskId;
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

    /**
     * Returns totalArea divided by 100 and rounded half-up to one decimal place: a stored 1234
     * gives 12.3, and 1235 gives 12.4. The raw value stays in the field, so setTotalArea and
     * toString work with the undivided number. Logger2.log receives the raw value before the step
     * and the result after it.
     */
    public float getTotalArea() {
        Logger2.log("getTotalArea","getTotalArea:11  " + totalArea);
        // new BigDecimal(float) widens the float to its exact binary value, so a stored 1235 is
        // exact while 0.1 starts slightly above one tenth before rounding.
        BigDecimal totalAreaBig = new BigDecimal(totalArea);
        // Scale 1 with ROUND_HALF_UP makes a tie at the second decimal round away from zero: 12.35
        // becomes 12.4, and -12.35 becomes -12.4.
        totalAreaBig = totalAreaBig.divide(new BigDecimal(100),1,BigDecimal.ROUND_HALF_UP);
        Logger2.log("getTotalArea","getTotalArea: " + totalAreaBig.floatValue());
        return totalAreaBig.floatValue();
    }

    public int getWaterCtrl() {
        return waterCtrl;
    }

    public int getSweepSize() {
        return sweepSize;
    }

    public String getSweepMapUrl() {
        return sweepMapUrl;
    }

    public String getSweepImgUrl() {
        return sweepImgUrl;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public int getFlag() {
        return flag;
    }

    public String getTitleTime() {
        return titleTime;
    }

    public String getDataTime() {
        return dataTime;
    }

    public int getCleanRate() {
        return cleanRate;
    }

    /**
     * The records grouped under a heading row; null until set, and not carried through a Parcel.
     */
    public ArrayList<SweepRecord> getInfoList() {
        return infoList;
    }

    public float getItemTotalArea() {
        return itemTotalArea;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public void setCleanPerfer(int cleanPerfer) {
        this.cleanPerfer = cleanPerfer;
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRepeatClean(int repeatClean) {
        this.repeatClean = repeatClean;
    }

    public void setRobotId(int robotId) {
        this.robotId = robotId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTitleTime(String titleTime) {
        this.titleTime = titleTime;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setTotalArea(float totalArea) {
        this.totalArea = totalArea;
    }

    public void setWaterCtrl(int waterCtrl) {
        this.waterCtrl = waterCtrl;
    }

    public void setSweepSize(int sweepSize) {
        this.sweepSize = sweepSize;
    }

    public void setSweepMapUrl(String sweepMapUrl) {
        this.sweepMapUrl = sweepMapUrl;
    }

    public void setSweepImgUrl(String sweepImgUrl) {
        this.sweepImgUrl = sweepImgUrl;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public void setCleanRate(int cleanRate) {
        this.cleanRate = cleanRate;
    }

    public void setInfoList(ArrayList<SweepRecord> infoList) {
        this.infoList = infoList;
    }

    public void setItemTotalArea(float itemTotalArea) {
        this.itemTotalArea = itemTotalArea;
    }

    @Override
    public String toString() {

        // Prints flag, titleTime and the record fields. weekDay, dataTime, cleanRate, infoList and
        // itemTotalArea are left out, and totalArea is the raw stored value, not the scaled one
        // from getTotalArea.
        return "{" +
                "flag=" + flag +
                ", titleTime=" + titleTime +

                ", beginTime=" + beginTime +
                ", cleanPerfer=" + cleanPerfer +
                ", cleanType=" + cleanType +
                ", createTime='" + createTime + '\'' +
                ", endTime=" + endTime +
                ", cleanTime=" + cleanTime +
                ", id=" + id +
                ", repeatClean=" + repeatClean +
                ", robotId=" + robotId +
                ", mapId=" + mapId +
                ", mapName=" + mapName +
                ", planName=" + planName +
                ", taskId=" + taskId +
                ", totalArea=" + totalArea +
                ", waterCtrl=" + waterCtrl +
                ", sweepSize='" + sweepSize + '\'' +
                ", sweepMapUrl='" + sweepMapUrl + '\'' +
                ", sweepImgUrl='" + sweepImgUrl + '\'' +
                '}';

    }
}
