/*
 * Wraps a Google Play Games client for leaderboards and reports connection events to the Unity
 * object TJSDK through its GoogleClient method. Init builds and connects the client on the UI
 * thread. When the client is not connected, SubmitScore queues itself in mPending and connects,
 * and onConnected later drains that queue. ShowLeaderboards only starts a connect when offline.
 * Init must run first, because the other methods use mGoogleApiClient directly.
 */
package com.solbeBex;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.solbeBex.util.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class Rank {

	static final String UniClass = "TJSDK";
	static final String UniFun_Login = "GoogleClient";
	static final String UniFun_Pay = "OnPayCallBack";

	/**
	 * Captured once when the class is loaded, so runInUI always posts to the activity that was
	 * current at that moment.
	 */
	static Activity mActivity = UnityPlayer.currentActivity;

	private static void runInUI(Runnable run) {
		mActivity.runOnUiThread(run);
	}

	GoogleApiClient mGoogleApiClient = null;
	/**
	 * Score submissions waiting for a connection. They run on the UI thread, in the order added,
	 * when the client connects.
	 */
	ArrayList<Runnable> mPending = new ArrayList<Runnable>();

	public void Init() {
		Logger.log(Rank.class, "\ufffd\ufffd\ufffd\u0433\ufffd\u02bc\ufffd\ufffd-\ufffd\ufffd\ufffd\ufffdGoogle\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		runInUI(new Runnable() {
			@Override
			public void run() {
				mGoogleApiClient = new GoogleApiClient.Builder(
						UnityPlayer.currentActivity)
						.addApi(Games.API)
						.addScope(Games.SCOPE_GAMES)
						.addConnectionCallbacks(
								new GoogleApiClient.ConnectionCallbacks() {

									@Override
									public void onConnectionSuspended(int cause) {
										// The connection has been interrupted.
										UnityPlayer.UnitySendMessage(UniClass,
												UniFun_Login,
												"onConnectionSuspended");

									}

									// Sends onConnected first, then removes and runs each pending
									// runnable from the front of the list until it is empty.
									@Override
									public void onConnected(Bundle bundle) {
										// Connected to Google Play services!
										UnityPlayer.UnitySendMessage(UniClass,
												UniFun_Login, "onConnected");
										while (!mPending.isEmpty()) mPending.remove(0).run();
									}
								})
						.addOnConnectionFailedListener(
								new GoogleApiClient.OnConnectionFailedListener() {
									@Override
									public void onConnectionFailed(
											ConnectionResult result) {
										UnityPlayer.UnitySendMessage(
												UniClass,
												UniFun_Login,
												"onConnectionFailed  getErrorCode:"
														+ result.getErrorCode());
									}
								})
						.build();

				mGoogleApiClient.connect();
			}
		});

	}

	public void SubmitScore(final String id, final long score) {
		Logger.log(Rank.class, "\ufffd\u1f7b\ufffd\ufffd\ufffd\u0430\ufffd, ID\ufffd\ufffd" + id + ", \ufffd\ufffd\ufffd\ufffd: " + score);
		runInUI(new Runnable() {
			@Override
			public void run() {
				if (!mGoogleApiClient.isConnected()) {
					// The runnable queues itself, so after onConnected it runs again and this time
					// submits the score.
					mPending.add(this);
					mGoogleApiClient.connect();
					return;
				}

				Games.Leaderboards.submitScore(mGoogleApiClient, id, score);
			}
		});
	}

	public void ShowLeaderboards(final String id) {
		Logger.log(Rank.class, "\ufffd\ufffd\ufffd\ufffd\ufffd\u0430\ufffd, ID\ufffd\ufffd" + id);
		runInUI(new Runnable() {
			@Override
			public void run() {
				if (mGoogleApiClient.isConnected()) {
					UnityPlayer.currentActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, id), 100);
				} else {
					// Nothing is queued here, so the leaderboard appears only if ShowLeaderboards
					// is called again once the client is connected.
					mGoogleApiClient.connect();
				}
			}
		});
	}
}
