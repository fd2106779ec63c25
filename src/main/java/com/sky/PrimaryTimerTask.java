/*
 * A TimerTask that keeps the Context it was built with. Each time the timer runs it, it writes
 * Tool.getCommonInfo for that context to the info log.
 */
package com.sky;

import android.content.Context;

import com.mt.util.common.LogUtil;
import com.mt.util.common.Tool;

import java.util.TimerTask;

/**
 * Logs the device's common info at each run.
 */
public class PrimaryTimerTask extends TimerTask {
    private final Context context;

    public PrimaryTimerTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // getClass gives the runtime class, so a SecondaryTimerTask logs under its own simple
        // name.
        LogUtil.i(getClass().getSimpleName() + ": " + Tool.getCommonInfo(context));
    }
}
