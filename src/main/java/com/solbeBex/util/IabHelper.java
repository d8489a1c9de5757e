/*
 * Binds to the Play billing service, checks in-app support at API version 3, then runs purchases
 * and consumes, reporting each outcome through a listener as an IabResult. startSetup must deliver
 * a 0 before launchPurchaseFlow or consumeAsync can work, because both call mService, which stays
 * null after any other setup result. A purchase launched here completes only when the host
 * activity passes its result to handleActivityResult. That method matches the stored request code,
 * checks the RSA signature with the key given at construction and hands the saved listener one
 * Purchase or failure. dispose unbinds and clears this shared state.
 */
package com.solbeBex.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

// Google Play in-app billing v3. Response codes: 0 OK, 1 user canceled, 3 billing unavailable, 6 error.
public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	Context mContext;
	String mSignatureBase64;
	boolean mDebugLog;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Request code of the pending purchase; it is compared only while mPurchaseListener is set.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	void logDebug(String msg) {
		if (mDebugLog) {
			Logger.log(IabHelper.class, msg);
		}
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				// Starts at 3 so a null binder reports billing unavailable; a remote failure
				// becomes 6.
				int response = 3;
				try {
					if (mService != null) {
						response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
					}
				} catch (Exception e) {
					response = 6;
				}
				// Only a 0 keeps the binder, so after a failed setup later calls hit a null
				// mService and end in their catch blocks with 6.
				if (response != 0) {
					mService = null;
				}
				listener.onIabSetupFinished(new IabResult(response, "In-app billing setup"));
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// When bindService returns false, onServiceConnected never runs, so the listener is told
		// here with 3.
		if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device"));
		}
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult result;
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", extraData);
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			// On success the listener is stored and the method returns without a callback; the
			// outcome arrives later through handleActivityResult.
			if (response == 0) {
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			result = new IabResult(response, "Unable to buy item");
		} catch (Exception e) {
			result = new IabResult(6, "Failed to launch purchase flow: " + e);
		}
		listener.onIabPurchaseFinished(result, null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false so the caller can handle results that belong to no pending purchase.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the callback so a second result with the same code is not delivered
		// again.
		mPurchaseListener = null;
		// A null intent counts as 6, while an intent lacking RESPONSE_CODE counts as 0 and goes on
		// to verification.
		int response = data == null ? 6 : data.getIntExtra("RESPONSE_CODE", 0);
		Purchase purchase = null;
		if (response == 0) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			try {
				// A bad key, a null or malformed signature, or JSON that fails to parse throws
				// here; any failure leaves purchase null, so response becomes 6. For example, a
				// signature that does not verify gives the listener (6, null).
				if (verifyPurchase(purchaseData, signature)) {
					purchase = new Purchase(purchaseData, signature);
				}
			} catch (Exception e) {
				logDebug("Purchase refused: " + e);
			}
			if (purchase == null) {
				response = 6;
			}
		}
		listener.onIabPurchaseFinished(new IabResult(response, "Purchase"), purchase);
		return true;
	}

	/**
	 * Decodes the X.509 public key on each call and checks a SHA1withRSA signature over the
	 * purchase JSON bytes in the platform default charset; a mismatch returns false and malformed
	 * input throws.
	 */
	boolean verifyPurchase(String purchaseData, String signature) throws Exception {
		Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
		sig.update(purchaseData.getBytes());
		return sig.verify(Base64.decode(signature, Base64.DEFAULT));
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		// The Handler binds to the calling thread's Looper, so this must be called on a looper
		// thread, and the listener then runs there.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				int response;
				try {
					// Runs on the worker thread; any exception, including a null mService, becomes
					// 6.
					response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
				} catch (Exception e) {
					response = 6;
				}
				final IabResult result = new IabResult(response, "Consume");
				handler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	public void dispose() {
		// Unbinds only if setup ran; afterwards purchase and consume calls fail with 6.
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}
}
