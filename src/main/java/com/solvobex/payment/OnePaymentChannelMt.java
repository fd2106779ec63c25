/*
 * Connects the MtPay and ControlCenter SDK to the manager's channel interface. init stores the
 * activity and listener that every later call uses. onCreate starts MtPay, and the other lifecycle
 * events go to ControlCenter. purchase starts a payment and maps the SDK's cancel, fail and
 * success callbacks to listener results 2, 1 and 0. The product, receipt, consume and restore
 * requests send nothing back to the listener.
 */
package com.solvobex.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mt.pay.callback.PayCallBack;
import com.mt.util.ControlCenter;
import com.mt.util.MtPay;

public class OnePaymentChannelMt implements IOnePaymentChannel {
	public static String TAG = "OnePaymentMt";
	protected boolean mSetupDone = false;
	protected boolean mReceivedProducts = false;
	/**
	 * The manager reads this at registration, so setSelected(true) must be called before
	 * registerNewPaymentChannel for automatic selection.
	 */
	private boolean mIsSelected = false;

	protected Activity m_activity;
	protected OnePaymentListener m_listener;

	public OnePaymentChannelMt()
	{
	}

	@Override
	public void init(Activity activity, OnePaymentListener listener) {
		// Must run before any other call, since every SDK call passes m_activity and every
		// callback reports to m_listener.
		m_activity = activity;
		m_listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MtPay.start(m_activity);
	}
	
	@Override
	public void onDestroy() {
		ControlCenter.onDestroy(m_activity);
	}

	@Override
	public void onStart() {
		ControlCenter.onStart(m_activity);
	}
	
	@Override
	public void onStop() {
		ControlCenter.onStop(m_activity);
	}

	@Override
	public void onPause() {
		ControlCenter.onPause(m_activity);
	}
	
	@Override
	public void onResume() {
		ControlCenter.onResume(m_activity);
	}
	
    @Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    	ControlCenter.onActivityResult(m_activity, requestCode, resultCode, data);
    	// Returns false whatever ControlCenter does with the result.
    	return false;
	}
	
	public void setSelected(boolean selected)
	{
		mIsSelected = selected;
	}
	public boolean isSelected()
	{
		return mIsSelected;
	}

    @Override
	public void onNewIntent(Intent intent) {
    	ControlCenter.onNewIntent(m_activity, intent);
    }
	

    public void requestProducts(String[] productIds)
    {
		Log.d(TAG, "RequestProducts");
    	}
    
    @Override
    public void purchase(final String productId)
    {
    	// productId is final so the callback can capture it; on success the purchase data carries
    	// only this productId, and the SDK message goes through as errorMsg.
    	MtPay.pay(m_activity, "支付码",
    		new PayCallBack(){
				@Override
				public void onCancel(String message) {
					m_listener.onPurchaseFinished(2, null, message);
				}
				@Override
				public void onFail(String message) {
					m_listener.onPurchaseFinished(1, null, message);
				}
				@Override
				public void onSuccess(String message) {
					OnePaymentPurchaseData purchase = new OnePaymentPurchaseData();
					purchase.productId = productId;
					m_listener.onPurchaseFinished(0, purchase, message);
				}
    		}
    	);
    }
    
    public void getUnverifiedReceiptList()
    {
    	// Order detail query; results are not forwarded yet
    	ControlCenter.getOrderDetail(m_activity, 0, new PayCallBack() {
			
			@Override
			public void onSuccess(String detailInfo) {
			}
			
			@Override
			public void onFail(String errInfo) {
			}
			
			@Override
			public void onCancel(String retInfo) {
				
			}
		});
    }
    
    @Override
	public void restoreTransactions() {
	}

    public void consume(String purchaseId)
    {
    }
    
    public String getName()
    {
		// The manager's setSelectPaymentChannel matches against this exact string.
		return "Mt";
	}
    
	@Override
	public boolean onBackPressed() {
		return false;
	}
}
