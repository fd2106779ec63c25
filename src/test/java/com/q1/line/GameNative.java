/*
 * Robolectric shadows replace the static native callbacks of OneAdManager and
 * OnePaymentChannelManager with Java methods that turn each call into a line of text. record
 * builds the line, prints it and adds it to the shared calls list, which tests read and
 * GameTestSupport.reset clears. Lines are added in the order the calls are made, so the list also
 * shows their order.
 */
package com.q1.line;

import com.solvobex.ads.OneAdManager;
import com.solvobex.payment.OnePaymentChannelManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-side stand-in for the game's native (C++) side: Robolectric shadows of the native
 * callbacks of OneAdManager and OnePaymentChannelManager. Each call is printed and kept, as
 * "Name(arg, ...)", for tests to read.
 */
public class GameNative {

    /**
     * Static and shared by all tests; GameTestSupport.reset clears it.
     */
    public static final List<String> calls = new ArrayList<>();

    /**
     * Arguments are joined with ", " in their string form. A call with no arguments gives
     * "Name()", and NativeOnVideoAdFinished with "p", "x" and true gives
     * "NativeOnVideoAdFinished(p, x, true)".
     */
    static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String text = call.append(')').toString();
        // Each line is also printed, so the test output shows every call.
        System.out.println("game <- " + text);
        calls.add(text);
    }

    @Implements(OneAdManager.class)
    public static class AdShadow {
        /**
         * Each method matches a static method of the shadowed class by name and parameter types,
         * which is how Robolectric pairs them.
         */
        @Implementation
        protected static void NativeOnInterstitialAdFinished(String provider) {
            record("NativeOnInterstitialAdFinished", provider);
        }

        @Implementation
        protected static void NativeOnVideoAdBegin() {
            record("NativeOnVideoAdBegin");
        }

        @Implementation
        protected static void NativeOnVideoAdEnd() {
            record("NativeOnVideoAdEnd");
        }

        @Implementation
        protected static void NativeOnVideoAdFinished(String provider, String placement, boolean completed) {
            record("NativeOnVideoAdFinished", provider, placement, completed);
        }
    }

    @Implements(OnePaymentChannelManager.class)
    public static class PaymentShadow {
        @Implementation
        protected static void NativeDidCompletedTransaction(int result, String str) {
            record("NativeDidCompletedTransaction", result, str);
        }

        @Implementation
        protected static void NativeOnGetProductList(String productList) {
            record("NativeOnGetProductList", productList);
        }

        @Implementation
        protected static void NativeOnGetUnverifiedReceiptList(String receiptList) {
            record("NativeOnGetUnverifiedReceiptList", receiptList);
        }

        @Implementation
        protected static void NativeOnConsumeTransaction(int result) {
            record("NativeOnConsumeTransaction", result);
        }
    }
}
