package com.caldator.fryer.bean;

/**
 * A recipe category of the smart cookbook (/api/v1/cookbook/category).
 */
public class CategoryBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
