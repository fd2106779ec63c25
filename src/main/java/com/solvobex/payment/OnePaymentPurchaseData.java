package com.solvobex.payment;

/**
 * A purchase as the game receives it; each store's subclass fills the fields it has.
 */
public class OnePaymentPurchaseData {
    protected String purchaseId = "";
    protected String productId = "";
    protected String receipt = "";
    protected String signature = "";

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getProductId() {
        return productId;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getSignature() {
        return signature;
    }
}
