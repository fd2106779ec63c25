package com.solvobex.payment.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What an inventory query found: the store's details of each product asked for and the
 * purchases the player owns.
 */
public class Inventory {
    private Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    private List<Purchase> mPurchases = new ArrayList<Purchase>();

    void addSkuDetails(SkuDetails details) {
        mSkuMap.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase) {
        mPurchases.add(purchase);
    }

    public Map<String, SkuDetails> getAllSkuDetails() {
        return mSkuMap;
    }

    public List<Purchase> getAllPurchases() {
        return mPurchases;
    }
}
