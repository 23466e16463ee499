/*
 * Holds the robot error table as parsed data: a list of entries, each pairing a numeric error code
 * with one message string per language, read through getters since no setters exist.
 */
package com.zalrerix.control.base;

import java.util.List;

/** The robot error table: each code with its message in each language. */
public class SweepErrorCode {
    /**
     * No setter or constructor sets it, so getErrorCodeInfo returns null unless the object was
     * filled some other way.
     */
    private List<ErrorCode> errorCodeInfo;

    public List<ErrorCode> getErrorCodeInfo() {
        return errorCodeInfo;
    }

    public static class ErrorCode {
        private int code;
        private String chMsg;
        private String enMsg;
        private String deMsg;
        private String esMsg;
        private String frMsg;
        private String itaMsg;
        private String pyMsg;
        private String hkMsg;

        public int getCode() { return code; }
        public String getChMsg() { return chMsg; }
        public String getEnMsg() { return enMsg; }
        public String getDeMsg() { return deMsg; }
        public String getEsMsg() { return esMsg; }
        public String getFrMsg() { return frMsg; }
        public String getItaMsg() { return itaMsg; }
        public String getPyMsg() { return pyMsg; }
        public String getHkMsg() { return hkMsg; }
    }
}
