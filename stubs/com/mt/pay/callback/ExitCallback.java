/*
 * Stand-in for the Mt payment SDK's exit callback (the SDK cannot be had here).
 */
package com.mt.pay.callback;

public interface ExitCallback {
    void onConfirmExit();

    void onCancelExit();
}
