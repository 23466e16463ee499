/*
 * Holds one page of map backups: the page keeps a list of ContentBean and the page count, and each
 * ContentBean describes one backup. Values are stored unchanged.
 */
package com.caldator.robot.bean;

import java.util.List;
import java.util.Map;

/**
 * A page of map backups.
 */
public class ReductionMapEntity {
    private List<ContentBean> content;
    private int totalPages;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * One backup: its id, device serial, backup and map file names, a checksum, an int start time
     * and a tag name.
     */
    public static class ContentBean {
        private int id;
        private String sn;
        private String backupFileName;
        /**
         * Stored as text only; nothing here compares it with a file's contents.
         */
        private String backupFileMD5;
        private String mapFileName;
        /**
         * An int, unlike the long times in other beans here, so it holds values only up to
         * 2147483647.
         */
        private int startTime;
        private String tagName;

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

        public String getMapFileName() {
            return mapFileName;
        }

        public void setMapFileName(String mapFileName) {
            this.mapFileName = mapFileName;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
