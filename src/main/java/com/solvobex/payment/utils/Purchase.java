package com.solvobex.payment.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it, read from its JSON.
 */
public class Purchase {
    private String mOrderId;
    private String mSku;
    private String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    String getToken() {
        return mToken;
    }
}
