package com.solvobex.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A store that OnePaymentChannelManager routes the game's payment calls and the activity's
 * lifecycle to, once it is the selected channel.
 */
public interface IOnePaymentChannel {
    String getName();

    void init(Activity activity, OnePaymentListener listener);

    boolean isSelected();

    void setSelected(boolean selected);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    boolean onBackPressed();

    void requestProducts(String[] productIds);

    void purchase(String productId);

    void getUnverifiedReceiptList();

    void consume(String purchaseId);

    void restoreTransactions();
}
