// Stand-in for the maker's com.fanzhou library (not available): the outcome of a DataLoadThread.
package com.fanzhou.loader;

public class Result {
    private int status;
    private String message;
    private String rawData;

    /** 1 is the only success value. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The loaded text as it came, {"result":..,"msg":..,"data":[..]}. */
    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
