/*
 * One page of cleaning records as the server lists them: the records of this page in content and
 * the totals of the whole result. Unlike BaseBean it carries no page index and fixes its item type
 * to the nested ContentBean.
 */
package com.caldator.robot.bean;

import java.util.List;

/**
 * One page of cleaning records.
 */
public class ClearRecordEntity {
    /**
     * Left null unless set, so check it before iterating.
     */
    private List<ContentBean> content;
    private int totalPages;
    private int totalElements;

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

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    /**
     * Lighter form of a cleaning record: id, start time, cleaning time, area and map file name,
     * without the serial, end time, tag or backup fields of CleanHistoryData.
     */
    public static class ContentBean {
        private int id;
        private int startTime;
        private int cleanTime;
        private int area;
        private String mapFileName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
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

        public String getMapFileName() {
            return mapFileName;
        }

        public void setMapFileName(String mapFileName) {
            this.mapFileName = mapFileName;
        }
    }
}
