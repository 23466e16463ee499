/*
 * Describes one cooking-mode cell of the home grid. It is built through the nested Builder, and
 * afterwards only its selection flag changes. The grid adapter passes the name and icons to
 * setText and setImageResource, so they hold resource ids, not text or pictures. The adapter
 * compares the mode string with "t31_more" and "put_away" to tell the list-toggle entries from
 * real foods.
 */
package com.caldator.fryer.bean;

/**
 * One food (cooking mode) of the home grid: its device mode, name and icons, whether it is
 * selected, whether it asks for a shake, and its default time and temperatures.
 */
public class FryerFoodBean {
    private String mode;
    /**
     * Resource id of the label, not the text itself.
     */
    private int name;
    private int defaultIcon;
    private int selectIcon;
    private boolean select;
    private boolean shark;
    private int defaultTimes;
    private int temperatureF;
    private int temperature;

    public String getMode() {
        return mode;
    }

    public int getName() {
        return name;
    }

    public int getDefaultIcon() {
        return defaultIcon;
    }

    public int getSelectIcon() {
        return selectIcon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShark() {
        return shark;
    }

    public int getDefaultTimes() {
        return defaultTimes;
    }

    public int getTemperatureF() {
        return temperatureF;
    }

    public int getTemperature() {
        return temperature;
    }

    public static class Builder {
        /**
         * The builder fills a single instance in place. Calling create twice returns the same
         * object, and setters called after create still change it.
         */
        private final FryerFoodBean bean = new FryerFoodBean();

        public Builder setMode(String mode) {
            bean.mode = mode;
            return this;
        }

        public Builder setName(int name) {
            bean.name = name;
            return this;
        }

        public Builder setDefaultIcon(int defaultIcon) {
            bean.defaultIcon = defaultIcon;
            return this;
        }

        public Builder setSelectIcon(int selectIcon) {
            bean.selectIcon = selectIcon;
            return this;
        }

        public Builder setSelect(boolean select) {
            bean.select = select;
            return this;
        }

        public Builder setShark(boolean shark) {
            bean.shark = shark;
            return this;
        }

        public Builder setDefaultTimes(int defaultTimes) {
            bean.defaultTimes = defaultTimes;
            return this;
        }

        public Builder setTemperatureF(int temperatureF) {
            bean.temperatureF = temperatureF;
            return this;
        }

        public Builder setTemperature(int temperature) {
            bean.temperature = temperature;
            return this;
        }

        /**
         * Returns the builder's own bean without copying it.
         */
        public FryerFoodBean create() {
            return bean;
        }
    }
}
