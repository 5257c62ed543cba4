/*
 * Tracks the state of one app download: its resolved URL, title, file name, byte progress, status
 * and retry count. The status and counter fields are volatile, so a write made on one thread is
 * visible to reads on another. Completion can come from an explicit status change or from the
 * received byte count reaching the reported length.
 */
package com.tormevex.appupdate;

public class AppDData {
    public final int APP_STATUS_WAITING = 0;
    public final int APP_STATUS_RECEIVING = 1;
    public final int APP_STATUS_COMPLETED = 2;
    public final int APP_STATUS_EXCEPTION = 3;
    public final int RETRY_TIMES = 10;

    /**
     * Starts at 0, and canRetry stays true until this passes RETRY_TIMES, so with the limit of 10
     * it turns false on the eleventh increment.
     */
    private volatile int retryTimes;
    private volatile int receivedBytes = 0;
    /**
     * A value of 0 means the length is unknown, which turns off byte-based completion in
     * isCompleted.
     */
    private volatile int contentLength = 0;
    private volatile int status = APP_STATUS_WAITING;

    private final String resolvedUrl;
    private String title;
    private String fileName;

    public void setCompleted() {
        this.status = APP_STATUS_COMPLETED;
    }

    public void setDownloading() {
        this.status = APP_STATUS_RECEIVING;
    }

    public void setException() {
        this.status = APP_STATUS_EXCEPTION;
    }

    public void setWaiting() {
        this.status = APP_STATUS_WAITING;
    }

    public void incrementRetryTimes() {
        this.retryTimes++;
    }

    public boolean canRetry() {
        return this.retryTimes <= RETRY_TIMES;
    }

    public int getContentLength() {
        return contentLength;
    }

    public String getFileName() {
        return fileName;
    }

    public int getReceivedBytes() {
        return receivedBytes;
    }

    public String getResolvedUrl() {
        return resolvedUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCompleted() {
        // For example, with contentLength 500 and receivedBytes 500 this returns true even while
        // the status is still RECEIVING.
        return APP_STATUS_COMPLETED == status || (contentLength != 0 && contentLength <= receivedBytes);
    }

    public boolean isDownloading() {
        return APP_STATUS_RECEIVING == status;
    }

    public boolean isException() {
        return APP_STATUS_EXCEPTION == status;
    }

    public boolean isWait() {
        return status == APP_STATUS_WAITING;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setReceivedBytes(int receivedBytes) {
        this.receivedBytes = receivedBytes;
    }

    public AppDData(String resolvedUrl, String title) {
        this.resolvedUrl = resolvedUrl;
        this.title = title;
    }
}
