/*
 * Holds one cleaning record kept on the server: the device serial, start, end and cleaning times,
 * the cleaned area, an optional tag, and the names of its map file and of its backup file with
 * that backup's MD5 digest. All fields are plain values read and written through getters and
 * setters, with no checks or conversions, so callers get the numbers exactly as received.
 */
package com.caldator.robot.bean;

/**
 * A cleaning record kept on the server with its map backup.
 */
public class CleanHistoryData {
    private int id;
    private String sn;
    /**
     * Times are ints stored as received; this class does no unit conversion.
     */
    private int startTime;
    private int endTime;
    private int cleanTime;
    private int area;
    private String tagName;
    /**
     * Boxed Boolean: null when the answer gives no value, and isTagged returns that null, so
     * testing it directly in an if throws NullPointerException.
     */
    private Boolean tagged;
    private String mapFileName;
    private String backupFileName;
    /**
     * Digest string of the backup file, kept as text for comparing with a digest of the downloaded
     * file.
     */
    private String backupFileMD5;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Boolean isTagged() {
        return tagged;
    }

    public void setTagged(Boolean tagged) {
        this.tagged = tagged;
    }

    public String getMapFileName() {
        return mapFileName;
    }

    public void setMapFileName(String mapFileName) {
        this.mapFileName = mapFileName;
    }

    public String getBackupFileName() {
        return backupFileName;
    }

    public void setBackupFileName(String backupFileName) {
        this.backupFileName = backupFileName;
    }

    public String getBackupFileMD5() {
        return backupFileMD5;
    }

    public void setBackupFileMD5(String backupFileMD5) {
        this.backupFileMD5 = backupFileMD5;
    }
}
