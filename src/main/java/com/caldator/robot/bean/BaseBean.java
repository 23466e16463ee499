/*
 * Holds one page of a paged list answer: content has this page's items, totalPages and
 * totalElements count the whole result, and number tells which page this is. The type parameter
 * fixes the item type, so one class serves every paged list.
 */
package com.caldator.robot.bean;

import java.util.List;

/**
 * A page of a list answer: the items and the paging.
 */
public class BaseBean<T> {
    /**
     * Left null unless set, so callers should check it before iterating.
     */
    private List<T> content;
    private int totalPages;
    private int totalElements;
    private int number;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
