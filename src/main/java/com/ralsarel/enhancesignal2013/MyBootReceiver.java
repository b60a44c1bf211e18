package com.ralsarel.enhancesignal2013;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * On any broadcast it receives, it starts LocalService through an explicit component if the
 * "start" flag is on, which is the default. The action is read but not checked, and the "service"
 * flag is not consulted.
 */
public class MyBootReceiver extends BroadcastReceiver {

	String tag = "BOOT";
	public SharedPreferences preferences;
	@Override
	public void onReceive(Context context, Intent intent) {


		intent.getAction();
		preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
		
		
		if (context.getContentResolver() != null) {

			
			boolean serviceStart = preferences.getBoolean(
					"start", true);
			if (serviceStart) {
				context.getApplicationContext();
				String s = context.getPackageName();
				String cc = LocalService.class.getName();
				EnhanceSignalActivity.class.getName();
				ComponentName componentName = new ComponentName(s, cc);
				Intent serviceIntent = new Intent();
				serviceIntent.setComponent(componentName);
				context.startService(serviceIntent);
			}
		} else {

			Log.e(tag, "unknow");
		}
	}

}
