/*
 * Immutable error of a numeric code and a message; the one-argument constructor uses -1 as the
 * code. toString prints code, colon and message, for example "-1: reward video is not loaded".
 */
package com.prirarel.ad;

public class HbAdError {
    private int errorCode;
    private String errorMsg;

    public HbAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** An adapter's own failure, with no code from the ad network. */
    public HbAdError(String errorMsg) {
        this(-1, errorMsg);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMsg;
    }
}
