/*
 * Builds settings rows through the nested Builder, which writes straight into one held ItemEntity
 * and hands that object back from create(). Once built, only rightType and leftIsActiv can still
 * change through setters; name, type and itemIsActiv stay fixed unless the same Builder is used
 * again. Because create() returns the same instance each time, two create() calls on one Builder
 * give one shared object, and later Builder calls alter an item already handed out.
 */
package com.caldator.robot.bean;

/**
 * A row of a robot's settings list: its name, what it sets, the value or switch state on the right,
 * and whether the row and its left mark are active.
 */
public class ItemEntity {
    public enum Type {
        DEVICE_NAME, RESET_MAP, VOLUME, RESTART, UPDATE, LIGHT, SILENCE, COLLECTION, CONSUMAB, DEVICE_INFO,
        DEVICE_MESSGE, DEVICE_FAQ, CLEAN_HISTORY, CLEAN_HISTORY_USE, TIMER_NDN, TIMER_RECORD, AUTO_AREA,
        CUSTOMIZE_AREA, SHARE, MANAGE, DELETE_SHARE, ALEXA, RESTART_DATA
    }

    private String name;
    /**
     * Typed Object, so a reader casts it to whatever the row's type puts there, such as text for a
     * value or a flag for a switch.
     */
    private Object rightType;
    private Type type;
    private boolean itemIsActiv;
    private boolean leftIsActiv;

    public String getName() {
        return name;
    }

    public Object getRightType() {
        return rightType;
    }

    public void setRightType(Object rightType) {
        this.rightType = rightType;
    }

    public Type getType() {
        return type;
    }

    public boolean isItemIsActiv() {
        return itemIsActiv;
    }

    public boolean isLeftIsActiv() {
        return leftIsActiv;
    }

    public void setLeftIsActiv(boolean leftIsActiv) {
        this.leftIsActiv = leftIsActiv;
    }

    public static class Builder {
        /**
         * The single instance this Builder fills; it is created once per Builder, not once per
         * create().
         */
        private final ItemEntity entity = new ItemEntity();

        public Builder setName(String name) {
            entity.name = name;
            return this;
        }

        public Builder setRightType(Object rightType) {
            entity.rightType = rightType;
            return this;
        }

        public Builder setType(Type type) {
            entity.type = type;
            return this;
        }

        public Builder setItemIsActiv(boolean itemIsActiv) {
            entity.itemIsActiv = itemIsActiv;
            return this;
        }

        public Builder setLeftIsActiv(boolean leftIsActiv) {
            entity.leftIsActiv = leftIsActiv;
            return this;
        }

        /**
         * Returns the held instance without copying it and without checking that name or type were
         * set, so either may be null.
         */
        public ItemEntity create() {
            return entity;
        }
    }
}
