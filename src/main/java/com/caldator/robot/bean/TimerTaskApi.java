/*
 * Wraps a timer task's category in a nested bean whose own field is also named category.
 */
package com.caldator.robot.bean;

/**
 * A timer task and its category.
 */
public class TimerTaskApi {
    /**
     * May be null when unset, so getCategory().getCategory() throws NullPointerException on a bare
     * instance.
     */
    private CategoryBean category;

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public static class CategoryBean {
        private String category;
        /**
         * An int code with no named values here.
         */
        private int status;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
