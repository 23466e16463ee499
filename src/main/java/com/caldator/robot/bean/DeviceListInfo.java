/*
 * Models a paged device listing as three nested levels: the page holds a list of ContentBean
 * entries, and each entry may hold a list of ChildrenBean entries. All three classes implement
 * Serializable, so a page, an entry or a child can pass through Java serialization with its nested
 * lists. Every accessor stores or returns its field unchanged, and nothing ties the counters or
 * flags to the lists they describe.
 */
package com.caldator.robot.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the account's devices (and of the products to add), as the server lists them.
 */
public class DeviceListInfo implements Serializable {
    /**
     * May be null or empty; the bean doesn't guard either case.
     */
    private List<ContentBean> content;
    /**
     * Set independently of content, so it isn't recomputed when the list changes.
     */
    private int totalPages;
    /**
     * A separate total, not content.size(); one page may hold fewer entries than this.
     */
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
     * One listed device or product. Its fields cover both identity (sn, deviceId) and display
     * (name, imgUrl, faqUrl), so an entry without a device can leave the identity fields null.
     */
    public static class ContentBean implements Serializable {
        private String sn;
        private String name;
        private String model;
        private String type;
        private String imgUrl;
        private String faqUrl;
        private String jump;
        private String code;
        /**
         * An int flag or code, not a boolean; the bean defines no named values for it.
         */
        private int cloud;
        private String ctrlversion;
        private String deviceId;
        private String scSV;
        private boolean enabled;
        private boolean shared;
        /**
         * Not derived from children, so it can say true while children is null or empty, or the
         * reverse.
         */
        private boolean haveChild;
        /**
         * Each child repeats the display fields of its parent entry but has no serial, device id
         * or state flags.
         */
        private List<ChildrenBean> children;
        /**
         * Public and without accessors, unlike every other field here; it is not transient, so
         * Java serialization carries it with the rest.
         */
        public boolean toothBrushStatu;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getFaqUrl() {
            return faqUrl;
        }

        public void setFaqUrl(String faqUrl) {
            this.faqUrl = faqUrl;
        }

        public String getJump() {
            return jump;
        }

        public void setJump(String jump) {
            this.jump = jump;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getCloud() {
            return cloud;
        }

        public void setCloud(int cloud) {
            this.cloud = cloud;
        }

        public String getCtrlversion() {
            return ctrlversion;
        }

        public void setCtrlversion(String ctrlversion) {
            this.ctrlversion = ctrlversion;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getScSV() {
            return scSV;
        }

        public void setScSV(String scSV) {
            this.scSV = scSV;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isShared() {
            return shared;
        }

        public void setShared(boolean shared) {
            this.shared = shared;
        }

        public boolean isHaveChild() {
            return haveChild;
        }

        public void setHaveChild(boolean haveChild) {
            this.haveChild = haveChild;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * Holds seven fields, each also present in ContentBean under the same name and type, which
         * lets code read a child's display fields the same way as a parent's.
         */
        public static class ChildrenBean implements Serializable {
            private String name;
            private String model;
            private String type;
            private String imgUrl;
            private String faqUrl;
            private String jump;
            private String code;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getFaqUrl() {
                return faqUrl;
            }

            public void setFaqUrl(String faqUrl) {
                this.faqUrl = faqUrl;
            }

            public String getJump() {
                return jump;
            }

            public void setJump(String jump) {
                this.jump = jump;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }
    }
}
