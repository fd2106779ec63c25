/*
 * Host-supplied executor that OneSDK.AsyncRun and AsyncRunOnGLThread hand runnables to.
 */
package com.solvobex.onesdk;

public interface OneGameListener {
    void runOnGLThread(final Runnable runnable) ;
    void runOnJavaThread(final Runnable runnable) ;
}
