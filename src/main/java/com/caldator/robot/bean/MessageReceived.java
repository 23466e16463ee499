/*
 * Holds one page of share messages: the page keeps a list of ContentBean and the page count, and
 * each ContentBean is one message. Lists and values are stored unchanged, with no checks.
 */
package com.caldator.robot.bean;

import java.util.List;

/**
 * A page of share messages.
 */
public class MessageReceived {
    private List<ContentBean> content;
    /**
     * The only paging data; there is no total item count or current page number here.
     */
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
     * One message with three separate int ids, the device serial, the users involved, the robot's
     * name, a status code and a creation time. The three ids are independent keys, so code that
     * looks up a share, a message or a cleaner must pick the matching one.
     */
    public static class ContentBean {
        private int id;
        private int robotShareId;
        private int cleanId;
        private String sn;
        private String fromUser;
        private String toUser;
        private String robotName;
        private String shareUser;
        /**
         * An int code with no named values in this bean; the caller interprets it.
         */
        private int status;
        /**
         * A long, so it holds a millisecond timestamp without overflow; the bean does not state
         * the unit.
         */
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRobotShareId() {
            return robotShareId;
        }

        public void setRobotShareId(int robotShareId) {
            this.robotShareId = robotShareId;
        }

        public int getCleanId() {
            return cleanId;
        }

        public void setCleanId(int cleanId) {
            this.cleanId = cleanId;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getFromUser() {
            return fromUser;
        }

        public void setFromUser(String fromUser) {
            this.fromUser = fromUser;
        }

        public String getToUser() {
            return toUser;
        }

        public void setToUser(String toUser) {
            this.toUser = toUser;
        }

        public String getRobotName() {
            return robotName;
        }

        public void setRobotName(String robotName) {
            this.robotName = robotName;
        }

        public String getShareUser() {
            return shareUser;
        }

        public void setShareUser(String shareUser) {
            this.shareUser = shareUser;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
