// Stand-in for the MobVista ads SDK: shows no ads, logs what it is asked.
package com.mobvista.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {
	public Map<String, String> getMVConfigurationMap(String appId, String apiKey) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", appId);
		map.put("apiKey", apiKey);
		return map;
	}

	public void init(Map<String, String> map, Context context) {
		Log.i("MobVistaSDK", "init " + map);
	}

	public void preload(Map<String, Object> map) {
		Log.i("MobVistaSDK", "preload " + map);
	}
}
