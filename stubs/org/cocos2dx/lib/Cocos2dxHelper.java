/*
 * Stand-in for the Cocos2d-x engine's Java helper: the engine (its GL view, renderer and native
 * library) is not rebuilt here. It keeps the activity, vibrates through the Vibrator service and,
 * with no GL thread here, runs GL-thread work on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class Cocos2dxHelper {

    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static void vibrate(float duration) {
        Vibrator vibrator = (Vibrator) sActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate((long) (duration * 1000));
    }

    public static void runOnGLThread(Runnable runnable) {
        // Runs on the UI thread; Cocos2d-x queues on its GL thread.
        sActivity.runOnUiThread(runnable);
    }
}
