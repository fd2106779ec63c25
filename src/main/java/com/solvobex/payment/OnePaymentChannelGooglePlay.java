/*
 * Adapts a billing helper to the app's payment-channel interface, turning helper callbacks into
 * numeric status codes for a listener: 0 for success, 1 for failure, 2 for a cancelled purchase.
 * Calls must come in order: init stores the activity and listener, onCreate starts setup
 * asynchronously, requestProducts works only once setup has succeeded, and purchase works only
 * after a product query has succeeded. Three callback fields carry the results back.
 * skuPurchaseMap is the state they share, holding purchases by order id so that consume can find
 * them later.
 */
package com.solvobex.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.solvobex.payment.utils.IabHelper;
import com.solvobex.payment.utils.IabResult;
import com.solvobex.payment.utils.Inventory;
import com.solvobex.payment.utils.Purchase;
import com.solvobex.payment.utils.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnePaymentChannelGooglePlay implements IOnePaymentChannel {

	public static String TAG = "OneGooglePlay";

	protected Activity m_activity;
	protected OnePaymentListener m_listener;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this object, so the
	 * runnables posted by requestProducts run on that thread.
	 */
	protected Handler m_handler = new Handler();

	protected IabHelper mHelper = null;
	/**
	 * Set only by the setup callback on success; while false, requestProducts reports code 1 at
	 * once.
	 */
	protected boolean mSetupDone = false;
	/**
	 * Set only by a successful inventory query; while false, purchase reports code 1 without
	 * starting a flow.
	 */
	protected boolean mReceivedProducts = false;

	static final int RC_REQUEST = 999; // request code for the purchase flow

    private boolean mIsSelected = false;

    /**
     * Keyed by order id: filled by the inventory and purchase callbacks, emptied entry by entry in
     * the consume callback.
     */
    private Map<String,Purchase> skuPurchaseMap = new HashMap<String, Purchase>();

	@Override
	public String getName() {
		return "GooglePlay";
	}

	@Override
	public void init(Activity activity, OnePaymentListener listener){

		// onCreate reads m_activity, so init has to run first.
		m_activity = activity;
		m_listener = listener;

	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		Log.d(TAG, "Google Play IAP plugin onCreate");

		// startSetup returns before setup is done; its result arrives only in the callback below,
		// and a failure just leaves mSetupDone false.
		try {
			// Create the helper, passing it our context and the public key to verify signatures with
			mHelper = new IabHelper(m_activity, "");

			// enable debug logging (for a production application, you should set this to false).
			mHelper.enableDebugLogging(true);

			// Start setup. This is asynchronous and the specified listener will be called when setup completes.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "onIabSetupFinished: " + result);

					if (!result.isSuccess()) {
						Log.e(TAG, "Problem setting up in-app billing: " + result);
						return;
					}
					mSetupDone = true;
					Log.d(TAG, "Setup successful. Querying inventory.");
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "Error in setup Google InApp Billing: " + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(){
	}

	@Override
	public void onStop(){
	}

	@Override
	public boolean onBackPressed(){
		return false;
	}

	@Override
	public void onPause(){
	}

	@Override
	public void onResume(){
	}

	@Override
	public void onDestroy(){
		try {
			if (mHelper != null)
				mHelper.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHelper = null;
	}

	@Override
	public void onNewIntent(Intent intent){
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent){
		// Passes every activity result to the helper and returns the helper's answer about whether
		// it handled it.
		return mHelper.handleActivityResult(requestCode, resultCode, intent);
	}

    @Override
    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

	@Override
	public void requestProducts(final String skuArray[]){

		Log.d(TAG,"RequestProducts");

		if(!mSetupDone){
			m_listener.onReceiveProducts(1, null, "google play payment is not yet setup done!");
			return;
		}

		// A null or empty array is rejected before any query, with the same code 1 used for setup
		// not being done.
		if (skuArray == null || skuArray.length == 0)
		{
			m_listener.onReceiveProducts(1, null, "can't get product info");
			return;
		}

		// The query is posted rather than run inline; if it throws, the error is only logged and
		// the listener gets no callback.
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				try {
                    List<String> providedSkuList = new ArrayList<String>();
                    for (int i = 0; i < skuArray.length; i++) {
                        providedSkuList.add(skuArray[i]);
                    }
					mHelper.queryInventoryAsync(true, providedSkuList, mRequestProductListener);
				} catch (Exception e) {
					Log.e(TAG, "Error:" + e.getMessage());
				}
			}
		});
	}

	@Override
	public void getUnverifiedReceiptList(){
	}

	@Override
	public void consume(final String receiptId){

		try {
			Log.d(TAG, "consume: "+receiptId);
			// The receiptId argument is looked up as an order id, which is the key both callbacks
			// use when they fill the map.
			Purchase purchase = skuPurchaseMap.get(receiptId);
			if (purchase != null)
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			else
                Log.e(TAG, "consume error, can not find purchaseId:"+receiptId);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void restoreTransactions(){
	}

	@Override
	public void purchase(final String productId) {

		if(!mReceivedProducts)
		{
			Log.e(TAG, "Not received products");
			m_listener.onPurchaseFinished(1, CreatePurchase(null), "no available SKU");
			return;
		}

		Log.e(TAG, "Purchase: " + productId);

		try
		{
			// The result comes back asynchronously through mPurchaseFinishedListener, once the
			// helper has handled the activity result for RC_REQUEST.
			mHelper.launchPurchaseFlow(m_activity, productId, RC_REQUEST, mPurchaseFinishedListener, "simple_payload");
		}
		catch(IllegalStateException e)
		{
			// Thrown here when the helper refuses to launch; flagEndAsync is called before the
			// failure is reported with code 1.
			Toast.makeText(m_activity, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
			mHelper.flagEndAsync();
			m_listener.onPurchaseFinished(1, CreatePurchase(null), e.getMessage());
		}
	}

	/**
	 * Also used with null to build the purchase object for failure reports.
	 */
	private OnePaymentPurchaseData CreatePurchase(Purchase purchase){

		return new PurchaseDataGooglePlay(purchase);
	}

	// Callback for when the inventory query is finished: reports products and unconsumed purchases.
	IabHelper.QueryInventoryFinishedListener mRequestProductListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			try {
				Log.d(TAG, "mRequestProductFinished");
				// A null inventory is treated as a failure, and result.toString() becomes the
				// message.
				if (result.isFailure() || inventory == null) {
					Log.e(TAG, result.toString());
					m_listener.onReceiveProducts(1, null, result.toString());
					return;
				}
				Log.d(TAG, "mRequestProductFinished: mReceivedProducts = true");
				mReceivedProducts = true;

				Map<String, SkuDetails> detailsMap = inventory.getAllSkuDetails();
				List<OnePaymentSkuData> skus = new ArrayList<OnePaymentSkuData>();
				// For example, a query for two SKUs that both return details yields two
				// OnePaymentSkuData entries, in the order of the map's iteration, sent with code
				// 0.
				for(Map.Entry<String, SkuDetails> entry : detailsMap.entrySet()){
					Log.d(TAG, "onQueryInventoryFinished: sku:" + entry.getKey());
					SkuDetails detail = entry.getValue();
					skus.add(new OnePaymentSkuData(detail.getSku(), detail.getTitle(), detail.getPrice(), detail.getDescription()));
				}
				m_listener.onReceiveProducts(0, skus, "");

				List<Purchase> allPurchases = inventory.getAllPurchases();
				List<OnePaymentPurchaseData> purchases = new ArrayList<OnePaymentPurchaseData>();
				// Every purchase the inventory reports is wrapped for the listener and also stored
				// by order id, so a later consume can find it.
				for (Purchase purchase : allPurchases){
					purchases.add(CreatePurchase(purchase));
                    skuPurchaseMap.put(purchase.getOrderId(), purchase);
				}
				m_listener.onGetUnverifiedReceiptList(purchases, "");

	            Log.d(TAG, "Query inventory finished, inventory has " + allPurchases.size() + " purchases");
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
			}
		}
	};

	// Callback for when a purchase is finished: call m_listener.onPurchaseFinished.
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			try{
				Log.i(TAG,"onIabPurchaseFinished result:"+result.isFailure());
				if (result.isFailure()){
					// A response equal to IABHELPER_USER_CANCELLED maps to 2, and any other
					// failure maps to 1.
					m_listener.onPurchaseFinished(
							(result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) ? 2 : 1,
							CreatePurchase(purchase), result.getMessage());
				} else{
					m_listener.onPurchaseFinished(0, CreatePurchase(purchase),result.getMessage());
                    // Stored only on success, after the listener has been notified.
                    skuPurchaseMap.put(purchase.getOrderId(), purchase);
				}
			} catch(Exception e){
				Log.e(TAG, e.getMessage());
				// Any exception thrown in this callback, including one from the listener itself,
				// is reported as a second failure call with a null purchase.
				m_listener.onPurchaseFinished(1, CreatePurchase(null), e.getMessage());
			}
		}
	};

	// Callback for when a consume is finished: call m_listener.onConsume.
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			try{
				if (result.isSuccess()) {
					m_listener.onConsume(0, result.getMessage());

				}else{
					m_listener.onConsume(1, result.getMessage());
				}
                // The entry is removed whether the consume succeeded or failed, so retrying a
                // failed consume needs a new inventory query to store it again.
                skuPurchaseMap.remove(purchase.getOrderId());
			} catch(Exception e){
				Log.e(TAG, e.getMessage());
			}
		}
	};
}
