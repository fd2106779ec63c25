/*
 * Stand-in for the Mt payment SDK's payment callback (the SDK cannot be had here).
 */
package com.mt.pay.callback;

public interface PayCallBack {
    void onSuccess(String info);

    void onFail(String info);

    void onCancel(String info);
}
