/*
 * Follows payment calls from OneSDKJNIBridge through the payment channels to the game. Tests that
 * need store billing install the billing store from installBillingStore and stock it before
 * startGame. They then play the store's part by calling the activity's onActivityResult with a
 * result intent. Outcomes are read from GameNative.calls, where each entry names the native
 * callback and its arguments. Other tests plug in a recording channel through a proxy, rebuild the
 * channel manager with no channels, or select the Mt channel and read what it logs.
 */
package com.q1.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.vending.billing.StandInBillingStore;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.onesdk.OneSDKJNIBridge;
import com.solvobex.payment.IOnePaymentChannel;
import com.solvobex.payment.OnePaymentChannelManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Purchase data in the shape a buy result carries: order id, product id, token and a purchase
     * state of 0.
     */
    private static final String PURCHASE_JSON = "{\"orderId\":\"GPA.1\",\"productId\":\"coins_100\","
            + "\"purchaseToken\":\"token-1\",\"purchaseState\":0}";

    /**
     * Builds the result intent of the buy screen: response code 0, plus the given data and
     * signature under the in-app billing extra names.
     */
    private static Intent purchaseResult(String json, String signature) {
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    @Test
    public void productsReachTheGameAsJsonAndBadRequestsAreReported() throws Exception {
        // Installed and stocked before startGame. In the next test, without a store, billing is
        // reported as not set up.
        StandInBillingStore store = GameTestSupport.installBillingStore();
        store.addProduct("coins_100", "100 coins", "$0.99", "A pile of coins");
        GameTestSupport.startGame();

        OneSDKJNIBridge.getProductsInfo("[\"coins_100\",\"unknown\"]");
        GameTestSupport.idle();
        // The unknown id is left out, so there is one callback, and its argument is a JSON array
        // holding only coins_100.
        assertEquals(1, GameNative.calls.size());
        String call = GameNative.calls.get(0);
        assertTrue(call, call.startsWith("NativeOnGetProductList("));
        // Takes the text between the outer parentheses and strips the array brackets. This works
        // only because the array holds a single object.
        JSONObject product = new JSONObject(call.substring(call.indexOf('(') + 1, call.length() - 1).replaceFirst("^\\[", "").replaceFirst("]$", ""));
        assertEquals("coins_100", product.getString("productId"));
        assertEquals("100 coins", product.getString("title"));
        assertEquals("$0.99", product.getString("price"));
        assertEquals("A pile of coins", product.getString("description"));

        GameNative.calls.clear();
        // A bare id instead of a JSON array is refused with a parse error through
        // NativeDidCompletedTransaction.
        OneSDKJNIBridge.getProductsInfo("coins_100");
        GameTestSupport.idle();
        assertEquals(1, GameNative.calls.size());
        assertTrue(GameNative.calls.get(0), GameNative.calls.get(0).startsWith("NativeDidCompletedTransaction(2, requestProducts json parse error"));
    }

    @Test
    public void withoutABillingServiceTheStoreIsNotSetUpAndPurchasesFail() {
        GameTestSupport.startGame();
        OneSDKJNIBridge.getProductsInfo("[\"coins_100\"]");
        GameTestSupport.idle();
        // Without billing, the product request reports the store not set up. purchase then finds
        // no SKU, because no product was ever loaded.
        assertEquals(Arrays.asList("NativeDidCompletedTransaction(1, google play payment is not yet setup done!)"), GameNative.calls);

        GameNative.calls.clear();
        OneSDKJNIBridge.purchase("coins_100");
        GameTestSupport.idle();
        assertEquals(Arrays.asList("NativeDidCompletedTransaction(1, no available SKU)"), GameNative.calls);
    }

    @Test
    public void purchaseResultsReachTheGame() throws Exception {
        StandInBillingStore store = GameTestSupport.installBillingStore();
        store.addProduct("coins_100", "100 coins", "$0.99", "A pile of coins");
        ActivityController<AppActivity> game = GameTestSupport.startGame();
        OneSDKJNIBridge.getProductsInfo("[\"coins_100\"]");
        GameTestSupport.idle();
        GameNative.calls.clear();

        // Not in the store's catalogue: no buy intent.
        OneSDKJNIBridge.purchase("gems_5");
        GameTestSupport.idle();
        assertTrue(GameNative.calls.get(0), GameNative.calls.get(0).startsWith("NativeDidCompletedTransaction(1, Unable to buy item"));

        // The player backs out of the purchase screen.
        GameNative.calls.clear();
        OneSDKJNIBridge.purchase("coins_100");
        GameTestSupport.idle();
        // RESULT_CANCELED with no data intent is reported to the game as a user cancel.
        game.get().onActivityResult(999, Activity.RESULT_CANCELED, null);
        GameTestSupport.idle();
        assertTrue(GameNative.calls.get(0), GameNative.calls.get(0).startsWith("NativeDidCompletedTransaction(2, User canceled"));

        // The store reports the purchase paid, but its signature does not verify under the
        // channel's empty key: refused.
        GameNative.calls.clear();
        OneSDKJNIBridge.purchase("coins_100");
        GameTestSupport.idle();
        game.get().onActivityResult(999, Activity.RESULT_OK, purchaseResult(PURCHASE_JSON, "signed"));
        GameTestSupport.idle();
        assertTrue(GameNative.calls.get(0), GameNative.calls.get(0).startsWith("NativeDidCompletedTransaction(1, Signature verification failed"));
    }

    @Test
    public void callsReachTheSelectedChannelAndConsumeResultsReachTheGame() {
        GameTestSupport.startGame();
        final List<String> calls = new ArrayList<>();
        IOnePaymentChannel recorder = (IOnePaymentChannel) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IOnePaymentChannel.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
                    // getName answers Recorder, the name that SetSelectPaymentChannel picks.
                    // Boolean methods answer false and the rest return null.
                    return method.getName().equals("getName") ? "Recorder" : method.getReturnType() == boolean.class ? false : null;
                });
        OneSDK.AddPaymentChannels(Arrays.asList(recorder));
        OneSDK.SetSelectPaymentChannel("Recorder");

        OneSDKJNIBridge.consume("GPA.1");
        OneSDKJNIBridge.getUnverifiedReceiptList();
        OneSDKJNIBridge.restoreTransactions();
        GameTestSupport.idle();
        // containsAll allows other calls the manager makes on the channel, such as getName, in any
        // order.
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("consume[GPA.1]", "getUnverifiedReceiptList", "restoreTransactions")));

        // Calling onConsume on the manager directly shows that a consume result reaches the game
        // as NativeOnConsumeTransaction with its code.
        OnePaymentChannelManager.getInstance().onConsume(0, "");
        GameTestSupport.idle();
        assertEquals(Arrays.asList("NativeOnConsumeTransaction(0)"), GameNative.calls);
    }

    @Test
    public void withNoChannelAPurchaseShowsTheErrorAndFails() throws Exception {
        ActivityController<AppActivity> game = GameTestSupport.startGame();
        // Clearing the private singleton and initialising a fresh manager leaves no channel, so
        // the purchase fails with "no payment channel".
        GameTestSupport.field(OnePaymentChannelManager.class, "s_instance").set(null, null);
        OnePaymentChannelManager.getInstance().initChannelManager(game.get());

        OneSDKJNIBridge.purchase("coins_100");
        GameTestSupport.idle();
        assertEquals(Arrays.asList("NativeDidCompletedTransaction(2, no payment channel)"), GameNative.calls);
        // Besides the callback, the failure is shown to the player as a dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theMtChannelTakesTheLifecycleAndPurchases() {
        ActivityController<AppActivity> game = GameTestSupport.startGame();
        OneSDK.SetSelectPaymentChannel("Mt");
        // The log is cleared after the channel is selected, so only the lifecycle messages that
        // follow are compared under ControlCenter.
        ShadowLog.clear();

        game.pause().resume();
        assertEquals(Arrays.asList("onPause", "onResume"), messages("ControlCenter"));

        // The stand-in answers unpaid: each purchase reaches the game once, as a failure.
        OneSDKJNIBridge.purchase("gold_bar_7");
        OneSDKJNIBridge.purchase("hint_pack");
        GameTestSupport.idle();
        assertEquals(Arrays.asList("NativeDidCompletedTransaction(1, unpaid: no payment service)",
                "NativeDidCompletedTransaction(1, unpaid: no payment service)"), GameNative.calls);
    }

    @Test
    public void popupExitAsksAndCancellingKeepsTheGameRunning() {
        ActivityController<AppActivity> game = GameTestSupport.startGame();
        OneSDKJNIBridge.popupExit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button only closes the dialog, and the activity is not finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameTestSupport.idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.get().isFinishing());
    }

    /**
     * Collects the message text of each log entry under tag, in the order it was logged.
     */
    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
