/*
 * Holds one page of the user's own recipes: a total count and rows with id, name, picture,
 * description, both temperatures and one time value. Unlike BookBean rows, these have no preheat
 * or favourite field, which is why the cookbook adapter passes false for preheat.
 */
package com.caldator.fryer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's own recipes (/api/v1/cookbook/custom/list).
 */
public class MyBookBean {
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Serializable, so a whole row can be passed as a single value.
     */
    public static class ListBean implements Serializable {
        private long id;
        private String name;
        private String pic;
        private String description;
        private int temperatureC;
        private int temperatureF;
        private int time;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getDescription() {
            return description;
        }

        public int getTemperatureC() {
            return temperatureC;
        }

        public int getTemperatureF() {
            return temperatureF;
        }

        public int getTime() {
            return time;
        }
    }
}
