package com.sky;

import android.content.Context;

/**
 * The task that replaces the first one when the timer is started again.
 */
public class SecondaryTimerTask extends PrimaryTimerTask {
    /**
     * Behaves like PrimaryTimerTask; only the class name in the log line differs.
     */
    public SecondaryTimerTask(Context context) {
        super(context);
    }
}
