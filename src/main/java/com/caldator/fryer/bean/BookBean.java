/*
 * Holds one page of server recipes as filled from a response: a total count and the rows. Each row
 * carries a recipe's id, name, picture, food and step text, preheat flag, cook time, both
 * temperatures and a favourite flag. Only the favourite flag has a setter, so a screen can flip it
 * locally after a favourite request.
 */
package com.caldator.fryer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of server recipes (smart cookbook list, favourites).
 */
public class BookBean {
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    @Override
    public String toString() {
        // Prints the row count rather than the rows themselves; a null list prints 0, the same as
        // an empty one.
        return "BookBean{total=" + total + ", list=" + (list == null ? 0 : list.size()) + "}";
    }

    /**
     * Serializable, so a whole row can be passed as a single value wherever Java serialisation is
     * used.
     */
    public static class ListBean implements Serializable {
        private long id;
        private String name;
        private String picture;
        private String food;
        private String step;
        private boolean preheat;
        private int cookTime;
        private int temperatureC;
        private int temperatureF;
        private boolean collected;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getFood() {
            return food;
        }

        public String getStep() {
            return step;
        }

        public boolean isPreheat() {
            return preheat;
        }

        public int getCookTime() {
            return cookTime;
        }

        public int getTemperatureC() {
            return temperatureC;
        }

        public int getTemperatureF() {
            return temperatureF;
        }

        public boolean isCollected() {
            return collected;
        }

        public void setCollected(boolean collected) {
            this.collected = collected;
        }
    }
}
