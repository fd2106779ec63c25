package com.hb.remote.callback;

/**
 * The ad server's answer to a request or report.
 */
public interface ResultCallback {
    /**
     * The result's type is not fixed; CachedReportCallback treats only Boolean true as accepted.
     */
    void onResult(Object result);
}
