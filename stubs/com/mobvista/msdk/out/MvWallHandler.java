// Stand-in for the MobVista app wall: shows no wall, logs what it is asked.
package com.mobvista.msdk.out;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

public class MvWallHandler {
	private Map<String, Object> mProperties;

	public static Map<String, Object> getWallProperties(String unitId) {
		return Collections.<String, Object>singletonMap("unit_id", unitId);
	}

	public MvWallHandler(Map<String, Object> properties, Context context) {
		mProperties = properties;
	}

	public void load() {
		Log.i("MvWallHandler", "load " + mProperties.get("unit_id"));
	}

	public void startWall() {
		Log.i("MvWallHandler", "startWall " + mProperties.get("unit_id"));
	}
}
