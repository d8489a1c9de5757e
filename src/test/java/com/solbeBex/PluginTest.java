/*
 * Robolectric tests that start the package's launch activity, bind the billing stub as the store
 * when asked, and check the plugin's effects mostly through captured log text. Setup callbacks and
 * the client's connect are posted to the main looper, so each check first idles it through logs.
 * The stub's sPaid flag is static and shared by every test, so the test that sets it clears it
 * right after use.
 */
package com.solbeBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.solbeBex.util.Logger;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
	Application mApp = RuntimeEnvironment.getApplication();

	/**
	 * With store set, binds for the Play package reach the in-process billing stub; without it the
	 * tests expect setup to fail.
	 */
	ActivityController<Pay> launch(boolean store) {
		if (store) {
			shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), new IInAppBillingService.Stub(mApp));
		}
		Intent intent = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
		// Confirms the manifest's launch activity is Pay, so the intent matches the class built
		// below.
		assertEquals(Pay.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Pay.class, intent).setup();
	}

	/**
	 * Idles the main looper so posted callbacks have logged, then checks for the text anywhere in
	 * the captured logs; passing false asserts its absence.
	 */
	static void logs(boolean shown, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowLog.getLogs().toString().contains(text));
	}

	@Test
	public void launch() {
		Pay pay = launch(true).get();
		assertEquals(pay, Pay.Instance());
		assertEquals(pay, UnityPlayer.currentActivity);
		logs(true, "onIabSetupFinished");
		logs(false, "Problem setting up");
		logs(true, "apiKey=YOUR_API_KEY, appId=YOUR_APP_ID");
		logs(true, "preload {layout_type=3, unit_id=YOUR_WALL_UNIT_ID}");
		logs(true, "load YOUR_WALL_UNIT_ID");
	}

	@Test
	public void buyFailsUnpaidAndWhenTheSignatureIsRefused() {
		Pay pay = launch(true).get();
		pay.Buy("gem");
		logs(true, "OnPayCallBack(Fail)");
		ShadowLog.clear();
		// Only the second Buy is paid, so the stub returns a buy intent; the flag is reset at once
		// because it is static.
		IInAppBillingService.Stub.sPaid = true;
		pay.Buy("gem");
		IInAppBillingService.Stub.sPaid = false;
		// The intent the purchase flow started, carrying the stub's purchase JSON and its unsigned
		// signature.
		Intent data = shadowOf(mApp).getNextStartedActivity();
		// Code 5 is not Pay.RC_REQUEST, so the helper must leave this result alone.
		pay.onActivityResult(5, Activity.RESULT_OK, data);
		logs(false, "handled by IABUtil");
		pay.onActivityResult(Pay.RC_REQUEST, Activity.RESULT_OK, data);
		logs(true, "handled by IABUtil");
		// The signature fails verification, so the purchase is reported as failed and never
		// consumed.
		logs(true, "OnPayCallBack(Fail)");
		logs(false, "consumePurchase");
	}

	@Test
	public void withoutStoreSetupAndBuyFail() {
		launch(false).get().Buy("gem");
		logs(true, "Problem setting up In-app Billing");
		logs(true, "OnPayCallBack(Fail)");
	}

	@Test
	public void showWall() {
		launch(true).get().ShowWall();
		logs(true, "startWall YOUR_WALL_UNIT_ID");
	}

	@Test
	public void destroyDisposesBilling() {
		ActivityController<Pay> controller = launch(true).pause().stop().destroy();
		assertNull(controller.get().mHelper);
		// The single unbound connection is the billing binding released on destroy.
		assertEquals(1, shadowOf(mApp).getUnboundServiceConnections().size());
	}

	@Test
	public void rankInitConnects() {
		launch(true);
		new Rank().Init();
		logs(true, "TJSDK.GoogleClient(onConnected)");
	}

	@Test
	public void rankSubmitScoreWhileConnectingAndConnected() {
		launch(true);
		Rank rank = new Rank();
		rank.Init();
		// Sent before the looper is idled, while the client is still connecting; the test expects
		// the score to reach submitScore anyway.
		rank.SubmitScore("board", 42);
		logs(true, "submitScore board 42");
		rank.SubmitScore("board", 7);
		logs(true, "submitScore board 7");
	}

	@Test
	public void rankShowLeaderboards() {
		Pay pay = launch(true).get();
		Rank rank = new Rank();
		rank.Init();
		logs(true, "onConnected");
		rank.ShowLeaderboards("board");
		// The leaderboard screen is expected to be started with request code 100.
		assertEquals(100, shadowOf(pay).getNextStartedActivityForResult().requestCode);
		assertEquals("board", shadowOf(pay).getNextStartedActivity().getStringExtra("leaderboardId"));
	}

	@Test
	public void loggerTagsLevelsSilenceAndToasts() {
		launch(true);
		Logger.log(PluginTest.class, "info");
		Logger.logError(PluginTest.class, "error");
		Logger.showLog(false);
		Logger.showToast(true);
		Logger.logError(PluginTest.class, "shown");
		Logger.showLog(true);
		Logger.showToast(false);
		// Two entries are expected: the info and the first error; "shown", logged while logging
		// was off, must appear only as the latest toast.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity_Google_" + PluginTest.class.getName());
		assertEquals(2, logs.size());
		assertEquals(Log.INFO, logs.get(0).type);
		assertEquals(Log.ERROR, logs.get(1).type);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(": shown"));
	}
}
