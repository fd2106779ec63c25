package com.solvobex.payment.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the store reports them, read from its JSON.
 */
public class SkuDetails {
    private String mSku;
    private String mTitle;
    private String mPrice;
    private String mDescription;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        mTitle = o.optString("title");
        mPrice = o.optString("price");
        mDescription = o.optString("description");
    }

    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getDescription() {
        return mDescription;
    }
}
