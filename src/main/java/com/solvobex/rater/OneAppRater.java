package com.solvobex.rater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.solvobex.onesdk.OneSDK;
import com.solvobex.thirdparty.R;

/**
 * Asks the player to rate the game. Rating or declining is remembered, so the dialog does not
 * come back; "later" only closes it.
 */
public class OneAppRater {

    private static final String PREFS = "apprater";
    private static final String KEY_DONT_SHOW_AGAIN = "dontshowagain";

    private static Activity mActivity;

    public static void initAppRater(Activity activity) {
        mActivity = activity;
    }

    public static void launchAppRater() {
        final SharedPreferences prefs = mActivity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return;
        }

        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.rate)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
                        OneSDK.openApplicationMarket(mActivity.getPackageName());
                    }
                })
                .setNeutralButton(R.string.later, null)
                .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
                    }
                })
                .show();
    }
}
