package com.solvobex.payment;

import java.util.List;

/**
 * Results a payment channel reports; result 0 is success.
 */
public interface OnePaymentListener {
    void onPurchaseFinished(int result, OnePaymentPurchaseData purchaseInfo, String errorMsg);

    void onReceiveProducts(int result, List<OnePaymentSkuData> inventory, String errorMsg);

    void onGetUnverifiedReceiptList(List<OnePaymentPurchaseData> purchaseInfos, String errorMsg);

    void onConsume(int result, String errorMsg);
}
