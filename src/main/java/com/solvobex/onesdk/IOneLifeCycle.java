/*
 * Activity callbacks that OneSDK forwards, in registration order, to each manager it registers;
 * OneSDK.onBackPressed returns true when any manager's onBackPressed returns true.
 */
package com.solvobex.onesdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public interface IOneLifeCycle {
    void onCreate(Bundle savedInstanceState);
    void onDestroy();
    void onPause();
    void onResume();
    void onStart();
    void onStop();
    boolean onActivityResult (final int requestCode, final int resultCode, final Intent data);
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    boolean onBackPressed();
    void onNewIntent(Intent intent);
}
