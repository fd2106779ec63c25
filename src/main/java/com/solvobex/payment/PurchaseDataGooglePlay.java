/*
 * Converts a Google Play purchase into the shared purchase data, with the order id as purchaseId
 * and the sku as productId; a null purchase leaves both unset.
 */
package com.solvobex.payment;

import com.solvobex.payment.utils.Purchase;

public class PurchaseDataGooglePlay extends OnePaymentPurchaseData {
    public PurchaseDataGooglePlay(Purchase purchaseInfo)
    {
        if (purchaseInfo != null) {
            purchaseId = purchaseInfo.getOrderId();
            productId = purchaseInfo.getSku();
        }
    }

}
