package app.device;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context sContext;

    /** Called once at start; the toasts use the application context. */
    public static void init(Context context) {
        // Keeping the application context, not the caller's, stops this static field from holding
        // an activity.
        sContext = context.getApplicationContext();
    }

    /**
     * init() must have run first.
     */
    public static void show(String message) {
        Toast.makeText(sContext, message, Toast.LENGTH_SHORT).show();
    }
}
