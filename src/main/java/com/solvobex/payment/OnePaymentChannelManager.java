/*
 * Keeps one shared manager that holds the registered payment channels and picks one of them as
 * active. It forwards activity lifecycle events and the app's payment requests to that channel,
 * then passes the channel's results to native code on the GL thread as JSON strings. Call
 * initChannelManager before registering channels, because registration hands the stored activity
 * to each channel's init. The active channel is set at registration when a channel reports
 * isSelected, or later by name. With no active channel, each forward only logs an error, though
 * product and purchase requests also report a failure code through the listener callbacks.
 */
package com.solvobex.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.solvobex.onesdk.IOneLifeCycle;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.thirdparty.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnePaymentChannelManager implements
		OnePaymentListener,
		IOneLifeCycle {
	
	/**
	 * Created on the first getInstance call and cleared by onDestory, so a later getInstance
	 * builds a fresh manager with no channels and no selection.
	 */
	private static OnePaymentChannelManager s_instance = null;
	private static String TAG = "paymentchannel";
	
	/**
	 * Null until initChannelManager runs; it is passed to each channel at registration and used to
	 * build the error dialog in purchase.
	 */
	private Activity m_context;
	/**
	 * Target of every forwarded call; while null, each forwarding method takes its logging branch
	 * instead.
	 */
	private IOnePaymentChannel m_selected_channel=null;
	/**
	 * Read only by CanPurchase; nothing in this class changes it from true.
	 */
	private boolean m_enable=true;
	
	/**
	 * Every registered channel, in registration order; searched by name in
	 * setSelectPaymentChannel.
	 */
	private List<IOnePaymentChannel> m_channels;
	
	private OnePaymentChannelManager() {
		m_channels= new ArrayList<IOnePaymentChannel>();
	}
	
	public static OnePaymentChannelManager getInstance()
	{
		if (s_instance==null)
		{
			s_instance = new OnePaymentChannelManager();
		}
		
		return s_instance;
	}
	
	public void initChannelManager(Activity context)
	{
		m_context = context;
	}
	
	public void registerNewPaymentChannel(IOnePaymentChannel channel )
	{
		// init runs with whatever m_context holds at this moment, so a channel registered before
		// initChannelManager receives a null activity.
		channel.init(m_context, this);
		m_channels.add(channel);
		
		// If several registered channels report selected, the last one registered becomes active.
		if (channel.isSelected())
		{
			m_selected_channel = channel;
		}
	}
	
	public void setSelectPaymentChannel(String name )
	{
		// The loop does not stop at the first match, so with duplicate names the last one
		// registered wins; an unknown name leaves the current selection unchanged.
		for(IOnePaymentChannel channel : m_channels)
		{
			if (channel.getName().equals(name))
			{
				m_selected_channel = channel;
			}
		}
	}
	
	public boolean CanPurchase()
	{
		return m_enable;
	}
	
	/////////////////////////////////////////////////////
	// IOneLifeCycle
	/////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		if (m_selected_channel==null)
		{
			Log.e(TAG, "onCreate Cannot find suitable payment channel");
		}
		else
		{
			m_selected_channel.onCreate(savedInstanceState);
		}
	}
	
	@Override
	public void onDestroy() {
		if (m_selected_channel==null)
		{
			Log.e(TAG, "onDestroy Cannot find suitable payment channel");
		}
		else
		{
			m_selected_channel.onDestroy();
		}
	}

	@Override
	public void onStart() {
		if (m_selected_channel==null)
		{
			Log.e(TAG, "onStart Cannot find suitable payment channel");
		}
		else
		{
			m_selected_channel.onStart();
		}
	}
	
	@Override
	public void onStop() {
		if (m_selected_channel==null)
		{
			Log.e(TAG, "onStop Cannot find suitable payment channel");
		}
		else
		{
			m_selected_channel.onStop();
		}
	}

	@Override
	public void onPause() {
		if (m_selected_channel==null)
		{
			Log.e(TAG, "onPause Cannot find suitable payment channel");
		}
		else
		{
			m_selected_channel.onPause();
		}
	}
	
	@Override
	public void onResume() {
		if (m_selected_channel==null)
		{
			Log.e(TAG, "onResume Cannot find suitable payment channel");
		}
		else
		{
			m_selected_channel.onResume();
		}
	}
	
    @Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (m_selected_channel==null)
		{
			Log.e(TAG, "onDestroy Cannot find suitable payment channel");
			return false;
		}
		else
		{
			return m_selected_channel.onActivityResult(requestCode,resultCode,data);
		}
    }

    @Override
	public void onNewIntent(Intent intent) {
		if (m_selected_channel==null)
		{
			Log.e(TAG, "onDestroy Cannot find suitable payment channel");
		}
		else
		{
			m_selected_channel.onNewIntent(intent);
		}
    }
    
    @Override
    public boolean onBackPressed() {
		// Always reports the back press as not handled, without asking the channel.
		return false;
	}
    
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
	}
    
    /**
     * Forwards destroy to the active channel and also drops the singleton.
     */
    public void onDestory() {
		if (m_selected_channel==null)
		{
			Log.e(TAG, "onDestroy Cannot find suitable payment channel");
		}
		else
		{
			m_selected_channel.onDestroy();
		}
    	// After this, getInstance returns a new manager, and channels must be registered again.
    	s_instance = null;
    }
    
    /////////////////////////////////////////////////////
    // payment interface to app
    /////////////////////////////////////////////////////
    public void requestProducts(String productIds)
    {
    	// Parses a JSON array of ids, for example ["coins_10","gem_pack"], into a two-element
    	// String[] and hands it to the array overload.
    	try {
			JSONArray jsonArray = new JSONArray(productIds);

			String[] productIdArray = new String[jsonArray.length()];
			for(int i=0;i<jsonArray.length();i++)
			{
				productIdArray[i] = jsonArray.getString(i);
			}

			requestProducts(productIdArray);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
			String error = "requestProducts json parse error:"+e.getMessage();
			// A parse failure is reported through the purchase-finished path with result 2, so
			// native code receives it as a transaction callback with the message prefixed.
			onPurchaseFinished(2, null, error);
		}
    }
    
    public void requestProducts(String[] productIds)
    {
		if (m_selected_channel==null)
		{
			Log.e(TAG, "Cannot find suitable payment channel");
			// The listener turns this nonzero result into a native transaction callback carrying
			// "no payment channel".
			onReceiveProducts(2, null, "no payment channel");
		}
		else
		{
			m_selected_channel.requestProducts(productIds);
			Log.i(TAG, "requestProducts using "+m_selected_channel.getName());
		}
    }
    
    public void purchase(String productId)
    {
    	// The enabled check comes before the channel check, so a disabled manager reports result 1
    	// without showing a dialog.
    	if(!CanPurchase())
    	{
			onPurchaseFinished(1, null, "payment is not enabled");
			return;
    	}
    	
		if (m_selected_channel==null)
		{
			Log.e(TAG, "Cannot find suitable payment channel");
			try
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(m_context);
	    		m_context.getString(R.string.error_iap);
	    		String message = "zenpayment: no payment channel"+"\n";
				    							   
				dialog.setMessage(message);
				dialog.setTitle(m_context.getString(R.string.error_title));
				dialog.setPositiveButton(m_context.getString(R.string.error_button), null);
				dialog.setCancelable(true);
				dialog.create().show();
        	}catch(Exception e)
       		{
       			Log.e(TAG, e.getMessage());
       		} finally {
				// The finally block makes sure result 2 is reported even when building or showing
				// the dialog throws, for example with a null m_context.
				onPurchaseFinished(2, null, "no payment channel");
			}
		}
		else
		{
			// The channel reports back later through this manager, since the manager was passed to
			// it as the listener in init.
			m_selected_channel.purchase(productId);
			Log.i(TAG, "Buy using "+m_selected_channel.getName());
		}
    }
    
    public void getUnverifiedReceiptList()
    {
		if (m_selected_channel==null)
		{
			Log.e(TAG, "Cannot find suitable payment channel");
		}
		else
		{
			
			m_selected_channel.getUnverifiedReceiptList();
			Log.i(TAG, "getUnverifiedReceiptList using "+m_selected_channel.getName());
		}
    }
    
    
    public void consume(String purchaseId)
    {
		if (m_selected_channel==null)
		{
			Log.e(TAG, "Cannot find suitable payment channel");
		}
		else
		{
			m_selected_channel.consume(purchaseId);
			Log.i(TAG, "consume using "+m_selected_channel.getName());
		}
    }
    
    public void restoreTransactions()
    {
    	if (m_selected_channel == null){
    		Log.e(TAG, "Cannot find suitable payment channel");
		} else {
    		m_selected_channel.restoreTransactions();
    		Log.i(TAG, "consume using "+m_selected_channel.getName());
		}
	}
    
    /////////////////////////////////////////////////////
    // OnePaymentListener methods
    ///////////////////////////////////////////////////// 
	@Override
	public void onPurchaseFinished(final int result, final OnePaymentPurchaseData purchaseInfo, final String errorMsg) {
		// Each listener callback hops to the GL thread, so the native entry points are only called
		// from there; the parameters are final so the runnable can capture them.
		OneSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				// On result 0 the purchase becomes
				// {"purchaseId","productId","receipt","signature"}; a JSON failure is sent instead
				// with result 1 and an "internal error:" message.
				if (result == 0) {
					JSONObject json = new JSONObject();
					try {
						json.put("purchaseId", purchaseInfo.getPurchaseId());
						json.put("productId", purchaseInfo.getProductId());
						json.put("receipt", purchaseInfo.getReceipt());
						json.put("signature", purchaseInfo.getSignature());
						NativeDidCompletedTransaction(result, json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
						String error = "internal error:"+e.getMessage();
						OnePaymentChannelManager.NativeDidCompletedTransaction(1, error);
					}
				} else {
					NativeDidCompletedTransaction(result, errorMsg);
				}
			}
		});
	}

	@Override
	public void onReceiveProducts(final int result, final List<OnePaymentSkuData> inventory, final String errorMsg) {
			OneSDK.AsyncRunOnGLThread(new Runnable() {
				@Override
				public void run() {
					// A nonzero result reaches native code through the transaction callback, with
					// errorMsg.
					if (result == 0) {
						try {
							// Each SKU becomes an object with productId, title, description and
							// price, and the whole list reaches native code as one JSON array
							// string.
							JSONArray products = new JSONArray();
							for (OnePaymentSkuData skuInfo : inventory) {
								JSONObject productInfo = new JSONObject();
								productInfo.put("productId", skuInfo.getProductId());
								productInfo.put("title", skuInfo.getTitle());
								productInfo.put("description", skuInfo.getDescription());
								productInfo.put("price", skuInfo.getPrice());
								products.put(productInfo);
							}
							NativeOnGetProductList(products.toString());
						} catch (JSONException e) {
							e.printStackTrace();
							String error = "internal error:"+e.getMessage();
							OnePaymentChannelManager.NativeDidCompletedTransaction(result, error);
						}
					} else {
						NativeDidCompletedTransaction(result, errorMsg);
					}
				}
			});
	}

	@Override
	public void onGetUnverifiedReceiptList(final List<OnePaymentPurchaseData> purchaseInfos, String errorMsg) {
		OneSDK.AsyncRunOnGLThread(new Runnable() {
				@Override
				public void run() {
					// A null or empty list sends nothing to native code, and a JSON failure is
					// only printed.
					if (purchaseInfos != null && purchaseInfos.size() > 0) {
						JSONArray receiptList = new JSONArray();
						try {
							for (OnePaymentPurchaseData purchaseInfo : purchaseInfos) {
								JSONObject productInfo = new JSONObject();
								productInfo.put("purchaseId", purchaseInfo.getPurchaseId());
								productInfo.put("productId", purchaseInfo.getProductId());
								productInfo.put("receipt", purchaseInfo.getReceipt());
								productInfo.put("signature", purchaseInfo.getSignature());
								receiptList.put(productInfo);
							}
							NativeOnGetUnverifiedReceiptList(receiptList.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
		});
	}

	@Override
	public void onConsume(final int result, String errorMsg) {
			OneSDK.AsyncRunOnGLThread(new Runnable() {
				@Override
				public void run() {
					// Only the result code crosses to native code.
					NativeOnConsumeTransaction(result);
				}
			});
	}

	/**
	 * Implemented in a native library; static so the anonymous runnables can call them without an
	 * instance.
	 */
	protected static native void NativeDidCompletedTransaction(int result, String str);
	protected static native void NativeOnGetProductList(String productList);
	protected static native void NativeOnGetUnverifiedReceiptList(String receiptList);
	protected static native void NativeOnConsumeTransaction(int result);
}
