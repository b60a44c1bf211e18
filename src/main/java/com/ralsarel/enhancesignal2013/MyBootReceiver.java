package com.ralsarel.enhancesignal2013;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * On any broadcast it receives, it starts LocalService through an explicit component if the
 * "start" flag is on, which is the default. The action is not checked, and the "service" flag is
 * not consulted.
 */
public class MyBootReceiver extends BroadcastReceiver {

	String tag = "BOOT";
	public SharedPreferences preferences;
	@Override
	public void onReceive(Context context, Intent intent) {

		preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
		
		
		if (context.getContentResolver() != null) {

			
			boolean serviceStart = preferences.getBoolean(
					"start", true);
			if (serviceStart) {
				ComponentName componentName = new ComponentName(context.getPackageName(),
						LocalService.class.getName());
				Intent serviceIntent = new Intent();
				serviceIntent.setComponent(componentName);
				context.startService(serviceIntent);
			}
		} else {

			Log.e(tag, "unknow");
		}
	}

}
