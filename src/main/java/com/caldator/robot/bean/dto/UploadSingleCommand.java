/*
 * Holds the answer to a map backup: the file name, its MD5 checksum as text, and a url.
 */
package com.caldator.robot.bean.dto;

/**
 * Answer of a map backup: the backup file and its checksum.
 */
public class UploadSingleCommand {
    private String fileName;
    /**
     * Kept as the text given; nothing here checks it against the file.
     */
    private String fileMD5;
    private String url;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
