/*
 * Stand-in for the Play Store's billing service: a store that answers unpaid. Its catalogue is
 * empty, it holds no purchases and gives no buy intent, until a test's own call adds a product
 * (which can then be bought through a buy intent) or marks a purchase as owned.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInBillingStore extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context mContext;
    private final Map<String, String> mCatalogue = new LinkedHashMap<>();
    private final Map<String, String[]> mOwned = new LinkedHashMap<>();

    public StandInBillingStore(Context context) {
        mContext = context;
    }

    /** Test only: puts a product in the catalogue. */
    public void addProduct(String sku, String title, String price, String description) throws JSONException {
        mCatalogue.put(sku, new JSONObject().put("productId", sku).put("title", title)
                .put("price", price).put("description", description).toString());
    }

    /** Test only: records a purchase the player owns, with the store's signature of its JSON. */
    public void markPurchased(String purchaseJson, String signature) throws JSONException {
        mOwned.put(new JSONObject(purchaseJson).getString("purchaseToken"), new String[]{purchaseJson, signature});
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // OK for any version or type; Play answers BILLING_UNAVAILABLE for versions it does not
        // support.
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (mCatalogue.containsKey(sku)) {
                details.add(mCatalogue.get(sku));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        if (!mCatalogue.containsKey(sku)) {
            bundle.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return bundle;
        }
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // All owned purchases come in one page, of any type and with no continuation token; Play
        // filters by type and pages.
        for (String[] purchase : mOwned.values()) {
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return mOwned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
