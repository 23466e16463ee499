package com.caldator.robot.bean;

import java.util.List;

/**
 * A page of a Tuya log query: rows, next start row, whether more follow.
 */
public class TuyaLatest {
    private List<String> dataList;
    private String startRow;
    private boolean hasNext;

    public List<String> getDataList() {
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    public String getStartRow() {
        return startRow;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
