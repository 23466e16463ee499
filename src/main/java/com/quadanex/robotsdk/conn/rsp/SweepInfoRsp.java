/*
 * Wraps one page of sweep records. The outer object holds a single SweepingInfoResult, which
 * carries paging counters and the list of SweepRecord entries for that page. Both levels build
 * their toString by hand, so printing the outer object prints every record through
 * SweepRecord.toString.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.util.ArrayList;

/**
 * 清扫信息数据
 */
public class SweepInfoRsp {

    @Override
    public String toString() {
        // String concatenation turns a null result into "result=null" rather than throwing.
        return "SweepInfoRsp{" +
                "result=" + result +
                '}';
    }

    private SweepingInfoResult result;

    public SweepInfoRsp.SweepingInfoResult getResult() {
        return result;
    }

    public void setResult(SweepInfoRsp.SweepingInfoResult result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so code that creates one with new needs an enclosing SweepInfoRsp,
     * as in rsp.new SweepingInfoResult().
     */
    public class SweepingInfoResult {

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public ArrayList<SweepRecord> getData() {
            return data;
        }

        public void setData(ArrayList<SweepRecord> data) {
            this.data = data;
        }

        /**
         * 当前页面页码
         */
        private int pageNum;

        /**
         * 总页数
         */
        private int pages;

        /**
         * 总条数
         */
        private int total;

        /**
         * 是否有下一页
         */
        private boolean hasNext;

        @Override
        public String toString() {
            // data goes through ArrayList.toString, giving "[{...}, {...}]" with each element from
            // SweepRecord.toString, or "null" when the list is unset.
            return "SweepingInfoResult{" +
                    "pageNum=" + pageNum +
                    ", pages=" + pages +
                    ", total=" + total +
                    ", hasNext=" + hasNext +
                    ", data=" + data +
                    '}';
        }

        /**
         * Holds the records of this page, in the order they were set; null until setData is
         * called.
         */
        private ArrayList<SweepRecord> data;

    }
}
