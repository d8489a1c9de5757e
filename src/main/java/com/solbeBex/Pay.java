/*
 * Runs as the Unity activity and bridges Google Play in-app billing and a MobVista app wall to the
 * Unity side. onCreate starts the billing helper's asynchronous setup, initialises the ad SDK and
 * preloads the wall. Each onResume builds and loads a new wall handler, which ShowWall then opens.
 * Buy starts a purchase on the UI thread, and the result comes back through onActivityResult into
 * the helper. The purchase listener reports Fail, or Successful with the SKU, to
 * TJSDK.OnPayCallBack. onDestroy disposes the helper and nulls it, and the listeners check for
 * null so that late callbacks stop.
 */
package com.solbeBex;

import android.content.Intent;
import android.os.Bundle;

import com.solbeBex.util.IabHelper;
import com.solbeBex.util.IabResult;
import com.solbeBex.util.Logger;
import com.solbeBex.util.Purchase;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvWallHandler;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class Pay extends UnityPlayerActivity {
	static final int RC_REQUEST = 10001; // arbitrary request code for the purchase flow
	/**
	 * Name of the Unity object that UnitySendMessage targets for purchase results, so an object
	 * with this name must exist in the running scene.
	 */
	static final String UniClass ="TJSDK";
	static final String UniFun_Login  ="OnGoogleLogin";
	static final String UniFun_Pay  ="OnPayCallBack";
	
	/**
	 * Set in onCreate and returned by Instance, so Instance returns null until the first onCreate
	 * has run.
	 */
	private static Pay pay;
	IabHelper mHelper;
	
	MvWallHandler mvHandler;

	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pay = this;
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		
		
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		
		// enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);
        
        // Setup finishes asynchronously and a failure is only logged, with no flag kept, so later
        // calls to Buy do not depend on the setup result.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
				Logger.log(Pay.class, "onIabSetupFinished ");
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Logger.log(Pay.class, "Problem setting up In-app Billing: " + result);
                }
            }
        });
	
		
		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		// your appId and apiKey
		String appId = "YOUR_APP_ID";
		String apiKey = "YOUR_API_KEY";
		Map<String, String> map = sdk.getMVConfigurationMap(appId, apiKey);
		sdk.init(map, this);
		
		// Preloading runs once per creation, before the Android lifecycle reaches the first
		// onResume, where the handler is built.
		preloadWall();
	

	}
	public void preloadWall() {
		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		Map<String, Object> preloadMap = new HashMap<String, Object>();
		// The unit_id below is the same literal that loadHandler passes to getWallProperties, so
		// the preload and the handler refer to one wall.
		preloadMap.put("layout_type", 3);
		// 填入配置的app wall id
		preloadMap.put("unit_id", "YOUR_WALL_UNIT_ID");
		sdk.preload(preloadMap);
	}
	public void loadHandler()
	{
		Map<String, Object> properties = MvWallHandler
				.getWallProperties("YOUR_WALL_UNIT_ID");
		// Each onResume replaces the previous handler with a new one. ShowWall opens whichever
		// handler was built last, so it relies on onResume having run at least once.
		mvHandler = new MvWallHandler(properties, Pay.this);

		mvHandler.load();
	}
	
	public void ShowWall()
	{
		mvHandler.startWall();	
	}
	
@Override
 protected void onResume() { 
        super.onResume();
		loadHandler();
}
    
    public static Pay  Instance()
    {
    	return pay;
    }


	public void Buy(final String sku)
	{
		// The purchase flow is posted to the UI thread of the current Unity activity, whatever
		// thread Buy is called on.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {                
				Logger.log(Pay.class, "Buy:" + sku);
				Logger.log(Pay.class, "mHelper" + mHelper);
				Logger.log(Pay.class, "mPurchaseFinishedListener" + mPurchaseFinishedListener);
				
				// An empty developer payload is sent, and the purchase listener never checks it.
				String payload = "";
				mHelper.launchPurchaseFlow(UnityPlayer.currentActivity, sku, RC_REQUEST,
			      		 mPurchaseFinishedListener, payload);
			}
		});
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(Pay.class, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        
        // Once onDestroy has disposed the helper, results return here without reaching the helper
        // or super. Otherwise, codes the helper does not claim fall through to the normal activity
        // handling.
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Logger.log(Pay.class, "onActivityResult handled by IABUtil.");
        }
    } 

    //Purchase Process
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
        	Logger.log(Pay.class, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;
      
            // On failure, Fail is sent to the Unity callback and nothing is consumed.
            if (result.isFailure()) {
            	Logger.logError(Pay.class, "Error purchasing: " + result);
            	UnityPlayer.UnitySendMessage(UniClass, UniFun_Pay,"Fail");
                return;
            }      
            else {
                // Consume the purchased item
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                Logger.log(Pay.class, "Purchase successful.");
                // Success is reported as soon as consumption is requested, before
                // mConsumeFinishedListener learns the outcome. For example, SKU gold_100 sends
                // Successful:gold_100.
                UnityPlayer.UnitySendMessage(UniClass, UniFun_Pay,"Successful:" + purchase.getSku());
                
            }
        }
    };
    
    /**
     * Only logs the consumption outcome, because the Unity side has already been told of the
     * purchase by this point.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
        	Logger.log(Pay.class, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
            	Logger.log(Pay.class, "Consumption successful. Provisioning.");
            }
            else {
            	Logger.log(Pay.class, "Error while consuming: " + result);
            }
            Logger.log(Pay.class, "End consumption flow.");
        }
 
    };
    
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null checks in the listeners and in onActivityResult rely on this field being nulled
        // after dispose.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

}
