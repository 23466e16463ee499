/*
 * Holds one found object's record: a confirm value, a custom name, two ids, an x and y position
 * and a url. It has plain getters and setters and does no checks on any value. It implements
 * Serializable, so Java serialization writes all seven fields, and the snake_case field names
 * carry through unchanged to the accessor names.
 */
package com.quadanex.robotsdk.conn.req;

import java.io.Serializable;

public class FoundObject implements Serializable {
    private int confirm;
    private String custom_name;
    private int object_id;
    private int object_type_id;
    /**
     * point_x and point_y are floats, so coordinates keep roughly seven significant digits.
     */
    private float point_x;
    private float point_y;
    private String url;

    public int getConfirm() {
        return this.confirm;
    }

    public String getCustom_name() {
        return this.custom_name;
    }

    public int getObject_id() {
        return this.object_id;
    }

    public int getObject_type_id() {
        return this.object_type_id;
    }

    public float getPoint_x() {
        return this.point_x;
    }

    public float getPoint_y() {
        return this.point_y;
    }

    public String getUrl() {
        return this.url;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public void setObject_type_id(int object_type_id) {
        this.object_type_id = object_type_id;
    }

    public void setPoint_x(float point_x) {
        this.point_x = point_x;
    }

    public void setPoint_y(float point_y) {
        this.point_y = point_y;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
