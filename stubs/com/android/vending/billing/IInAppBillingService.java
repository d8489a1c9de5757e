// Stand-in for Google Play's billing service: Stub is an in-process Binder that a test binds as the store.
// Unpaid unless a test sets sPaid; it holds no key, so its purchases carry a signature that never verifies.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public interface IInAppBillingService {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String token) throws RemoteException;

	class Stub extends Binder implements IInAppBillingService {
		public static boolean sPaid;
		private Context mContext;
		private Set<String> mOwned = new HashSet<String>();

		public Stub(Context context) {
			mContext = context;
		}

		/**
		 * Casts the binder directly, unlike the AIDL-generated Stub, which checks
		 * queryLocalInterface and wraps a remote binder in a proxy, so only an in-process Stub
		 * works here.
		 */
		public static IInAppBillingService asInterface(IBinder binder) {
			return (IInAppBillingService) binder;
		}

		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			Log.i("IInAppBillingService", "getBuyIntent " + sku + (sPaid ? " paid" : " unpaid"));
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", sPaid ? 0 : 1);
			if (sPaid) {
				String token = sku + "." + mOwned.size();
				mOwned.add(token);
				Intent data = new Intent().putExtra("INAPP_DATA_SIGNATURE", "unsigned")
						.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}");
				bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, data, PendingIntent.FLAG_IMMUTABLE));
			}
			return bundle;
		}

		public int consumePurchase(int apiVersion, String packageName, String token) {
			Log.i("IInAppBillingService", "consumePurchase " + token);
			return mOwned.remove(token) ? 0 : 8;
		}
	}
}
