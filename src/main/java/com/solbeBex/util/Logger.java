/*
 * Writes tagged log lines and, when enabled, short toasts. Both switches are held in static fields
 * shared by every caller.
 */
package com.solbeBex.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class Logger {
	private static String TAG = "Unity_Google_" ;
	
	/**
	 * Logging is on by default, and toasts stay off until showToast(true) is called.
	 */
	public static boolean openLog = true;
	  public static void showLog(boolean showlog){
	    openLog = showlog;
	  }

	  public static boolean openToast = false;
	  static  Activity  mActivity;
	  public static void showToast(boolean showtoast){
		  // Toasts target the activity that was current when this method was called, not the one
		  // current when a message is logged.
		  mActivity = UnityPlayer.currentActivity;
	    openToast = showtoast;
	  }

	  public static void log(Class c, String content) {
	    if (openLog) {
	      // The tag is the prefix followed by the full class name, for example
	      // Unity_Google_com.solbeBex.Pay.
	      Log.i(TAG + c.getName(), content);
	    }
	    if (openToast) {
	      // Any exception thrown while making or showing the toast is dropped, so this call never
	      // throws.
	      try {
	    	  Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
	      }
	      catch (Exception e) {
	      }
	    }
	  }

	  public static void logError(Class c, String content){
	    if (openLog){
	      Log.e(TAG + c.getName(), content);
	    }
	    if (openToast) {
	      try {
	    	  Toast.makeText(mActivity, "\ufffd\ufffd\ufffd\ufffd: " + content, Toast.LENGTH_SHORT).show();
	      }
	      catch (Exception e) {
	      }
	    }
	  }

}
