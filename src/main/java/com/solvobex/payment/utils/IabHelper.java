package com.solvobex.payment.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Talks to Google Play's in-app billing service (API version 3): setup, inventory queries,
 * purchases and consumption. One asynchronous operation runs at a time; its listener is called on
 * the main thread. A purchase whose signature does not verify against the public key given here
 * is refused, and so is every purchase when that key is empty.
 */
public class IabHelper {

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_VERIFICATION_FAILED = -1003;
    private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final int IABHELPER_MISSING_TOKEN = -1007;

    private static final String TAG = "IabHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    private Context mContext;
    private String mSignatureBase64;
    private boolean mDebugLog = false;
    private boolean mSetupDone = false;
    private boolean mDisposed = false;
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (mDisposed) {
                    return;
                }
                mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                mSetupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } else {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing unavailable: no billing service on this device."));
        }
    }

    public void dispose() {
        logDebug("Disposing.");
        mSetupDone = false;
        if (mServiceConn != null && mContext != null) {
            mContext.unbindService(mServiceConn);
        }
        mDisposed = true;
        mContext = null;
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Hands the purchase screen's result to the purchase listener. Returns false when the result
     * is not for the purchase flow that this helper started.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();

        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
            return true;
        }
        int responseCode = getResponseCode(data.getExtras());
        if (responseCode != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
            return true;
        }

        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        Purchase purchase;
        try {
            purchase = new Purchase(purchaseData);
        } catch (JSONException | NullPointerException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            return true;
        }
        if (!verifyPurchase(mSignatureBase64, purchaseData, dataSignature)) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                    "Signature verification failed for sku " + purchase.getSku()), purchase);
            return true;
        }
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        return true;
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inv = new Inventory();
                int response = queryPurchases(inv);
                if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                    response = querySkuDetails(inv, moreSkus);
                }
                final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Inventory refresh successful." : "Error refreshing inventory.");
                flagEndAsync();
                postToListener(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(result, result.isSuccess() ? inv : null);
                    }
                });
            }
        }).start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult consumeResult;
                String token = purchase.getToken();
                if (TextUtils.isEmpty(token)) {
                    consumeResult = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku " + purchase.getSku());
                } else {
                    try {
                        int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), token);
                        consumeResult = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                                ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                    } catch (RemoteException e) {
                        consumeResult = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
                    }
                }
                final IabResult result = consumeResult;
                flagEndAsync();
                postToListener(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    public synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    private synchronized void flagStartAsync(String operation) {
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation(" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void postToListener(Runnable runnable) {
        if (!mDisposed) {
            mMainHandler.post(runnable);
        }
    }

    /** Owned purchases, page by page; those whose signature does not verify are left out. */
    private int queryPurchases(Inventory inv) {
        String continueToken = null;
        try {
            do {
                Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
                int response = getResponseCode(ownedItems);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    return response;
                }
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                if (purchaseDataList == null || signatureList == null) {
                    return IABHELPER_BAD_RESPONSE;
                }
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    if (verifyPurchase(mSignatureBase64, purchaseData, signatureList.get(i))) {
                        inv.addPurchase(new Purchase(purchaseData));
                    } else {
                        Log.w(TAG, "Purchase signature verification FAILED, purchase left out: " + purchaseData);
                    }
                }
                continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continueToken));
        } catch (RemoteException e) {
            return IABHELPER_REMOTE_EXCEPTION;
        } catch (JSONException e) {
            return IABHELPER_BAD_RESPONSE;
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(Inventory inv, List<String> skus) {
        if (skus == null || skus.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
        try {
            Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
            ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
            if (detailsList == null) {
                int response = getResponseCode(skuDetails);
                return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
            }
            for (String json : detailsList) {
                inv.addSkuDetails(new SkuDetails(json));
            }
        } catch (RemoteException e) {
            return IABHELPER_REMOTE_EXCEPTION;
        } catch (JSONException e) {
            return IABHELPER_BAD_RESPONSE;
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** A missing RESPONSE_CODE means OK, as the billing service leaves it out on success. */
    private static int getResponseCode(Bundle bundle) {
        Object o = bundle == null ? null : bundle.get("RESPONSE_CODE");
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return IABHELPER_BAD_RESPONSE;
    }

    /** SHA1withRSA signature of the purchase JSON, checked against the app's public key. */
    private static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "Signature verification failed: " + e.getMessage());
            return false;
        }
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
