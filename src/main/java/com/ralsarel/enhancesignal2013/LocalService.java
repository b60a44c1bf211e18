/*
 * Background service that listens for signal-strength changes through a SignalStrengthListener
 * registered in onCreate and removed in onDestroy. On each callback the listener writes the shared
 * static readings: rawDbm, enhancedDbm, randomBoost, signalMessage and networkName. It then calls
 * updateNotification and, while serviceRunning is set, the activity's updateSignalDisplay.
 * updateNotification uses appContext, notification, notificationManager and contentIntent, which
 * only onCreate assigns, so it must not run before the service is created. The notification is
 * posted under id 0, the id the activity cancels.
 */
package com.ralsarel.enhancesignal2013;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

public class LocalService extends Service {

	/**
	 * Both start at -89 until the first callback. The listener then sets enhancedDbm to the raw
	 * value plus randomBoost, or sets -110 and 100 when there is no signal. updateNotification
	 * reads enhancedDbm and the activity reads rawDbm.
	 */
	static int enhancedDbm = -89;
	static int rawDbm = -89;
	static NotificationManager notificationManager;
	static Notification notification;
	static Context appContext;
	static PendingIntent contentIntent;
	
	private LocalBinder binder = new LocalBinder(this);
	TelephonyManager phoneManager;
	/**
	 * Built with the instance, but it only receives callbacks between the listen call in onCreate
	 * and the LISTEN_NONE call in onDestroy.
	 */
	PhoneStateListener phoneStateListener = new SignalStrengthListener(this);
	/**
	 * Set by the activity's applyServiceState, not by this service; the listener updates the
	 * activity's static views only while it is true.
	 */
	static boolean serviceRunning=false;
	/**
	 * Added to the raw reading for display: 1 to 9 while boosting, and 0 once the activity turns
	 * "service" off. The listener redraws it on every callback.
	 */
	static int randomBoost;
	static String networkName;
	static String signalMessage;
	/**
	 * True once a notification has been posted; the activity checks it before cancelling id 0 and
	 * then resets it.
	 */
	static boolean notificationShown  = false;
	/**
	 * Read by the listener for the "tongzhi" and "service" flags, which must both be true before
	 * updateNotification runs.
	 */
	public SharedPreferences preferences;
	/**
	 * Used by the listener to read the operator name on each callback; phoneManager is the one
	 * that registers the listener.
	 */
	TelephonyManager telephonyManager;
	Intent activityIntent;
	/**
	 * Rebuilds the notification view from signalMessage and networkName and posts it as id 0. The
	 * icon comes from the size of enhancedDbm, and every integer selects one: 51 to 109 map to the
	 * icon with the same number, 110 and above share icn110, and 50 and below share icn50. For
	 * example, raw -83 plus boost 4 gives -79 and icn79, while asu 31 gives -51, plus boost 9
	 * gives -42, which selects icn50.
	 */
	static void updateNotification() {
		RemoteViews remoteview = new RemoteViews(
					  LocalService.appContext.getPackageName(), R.layout.custom_notification_layout);
			remoteview.setTextViewText(R.id.text, signalMessage);
			remoteview.setTextViewText(R.id.text2, "网络："+networkName);
			notification.contentView = remoteview;
			notification.contentIntent = LocalService.contentIntent;		
			// Negated so the checks below work on positive numbers; the no-signal value -110
			// becomes 110.
			int enhancedDbmAbs = -enhancedDbm;
			if (enhancedDbmAbs == 80) {
				notification.icon = R.drawable.icn80;
			} else if (enhancedDbmAbs == 81) {
				notification.icon = R.drawable.icn81;
			} else if (enhancedDbmAbs == 82) {
				notification.icon = R.drawable.icn82;
			} else if (enhancedDbmAbs == 83) {
				notification.icon = R.drawable.icn83;
			} else if (enhancedDbmAbs == 84) {
				notification.icon = R.drawable.icn84;
			} else if (enhancedDbmAbs == 85) {
				notification.icon = R.drawable.icn85;
			} else if (enhancedDbmAbs == 86) {
				notification.icon = R.drawable.icn86;
			} else if (enhancedDbmAbs == 87) {
				notification.icon = R.drawable.icn87;
			} else if (enhancedDbmAbs == 88) {
				notification.icon = R.drawable.icn88;
			} else if (enhancedDbmAbs == 89) {
				notification.icon = R.drawable.icn89;
			} else if (enhancedDbmAbs == 90) {
				notification.icon = R.drawable.icn90;
			} else if (enhancedDbmAbs == 91) {
				notification.icon = R.drawable.icn91;
			} else if (enhancedDbmAbs == 92) {
				notification.icon = R.drawable.icn92;
			} else if (enhancedDbmAbs == 93) {
				notification.icon = R.drawable.icn93;
			} else if (enhancedDbmAbs == 94) {
				notification.icon = R.drawable.icn94;
			} else if (enhancedDbmAbs == 95) {
				notification.icon = R.drawable.icn95;
			} else if (enhancedDbmAbs == 96) {
				notification.icon = R.drawable.icn96;
			} else if (enhancedDbmAbs == 97) {
				notification.icon = R.drawable.icn97;
			} else if (enhancedDbmAbs == 98) {
				notification.icon = R.drawable.icn98;
			} else if (enhancedDbmAbs == 99) {
				notification.icon = R.drawable.icn99;
			} else if (enhancedDbmAbs == 100) {
				notification.icon = R.drawable.icn100;
			} else if (enhancedDbmAbs == 101) {
				notification.icon = R.drawable.icn101;
			} else if (enhancedDbmAbs == 102) {
				notification.icon = R.drawable.icn102;
			} else if (enhancedDbmAbs == 103) {
				notification.icon = R.drawable.icn103;
			} else if (enhancedDbmAbs == 104) {
				notification.icon = R.drawable.icn104;
			} else if (enhancedDbmAbs == 105) {
				notification.icon = R.drawable.icn105;
			} else if (enhancedDbmAbs == 106) {
				notification.icon = R.drawable.icn106;
			} else if (enhancedDbmAbs == 107) {
				notification.icon = R.drawable.icn107;
			} else if (enhancedDbmAbs == 108) {
				notification.icon = R.drawable.icn108;
			} else if (enhancedDbmAbs == 109) {
				notification.icon = R.drawable.icn109;
			} else if (enhancedDbmAbs >= 110) {
				notification.icon = R.drawable.icn110;
			} else if (enhancedDbmAbs == 79) {
				notification.icon = R.drawable.icn79;
			} else if (enhancedDbmAbs == 78) {
				notification.icon = R.drawable.icn78;
			} else if (enhancedDbmAbs == 77) {
				notification.icon = R.drawable.icn77;
			} else if (enhancedDbmAbs == 110) {
				notification.icon = R.drawable.icn110;
			} else if (enhancedDbmAbs == 76) {
				notification.icon = R.drawable.icn76;
			} else if (enhancedDbmAbs == 75) {
				notification.icon = R.drawable.icn75;
			} else if (enhancedDbmAbs == 74) {
				notification.icon = R.drawable.icn74;
			} else if (enhancedDbmAbs == 73) {
				notification.icon = R.drawable.icn73;
			} else if (enhancedDbmAbs == 72) {
				notification.icon = R.drawable.icn72;
			} else if (enhancedDbmAbs == 71) {
				notification.icon = R.drawable.icn71;
			} else if (enhancedDbmAbs == 70) {
				notification.icon = R.drawable.icn70;
			} else if (enhancedDbmAbs == 69) {
				notification.icon = R.drawable.icn69;
			} else if (enhancedDbmAbs == 110) {
				notification.icon = R.drawable.icn110;
			} else if (enhancedDbmAbs == 68) {
				notification.icon = R.drawable.icn68;
			} else if (enhancedDbmAbs == 67) {
				notification.icon = R.drawable.icn67;
			} else if (enhancedDbmAbs == 66) {
				notification.icon = R.drawable.icn66;
			} else if (enhancedDbmAbs == 65) {
				notification.icon = R.drawable.icn65;
			} else if (enhancedDbmAbs == 64) {
				notification.icon = R.drawable.icn64;
			} else if (enhancedDbmAbs == 63) {
				notification.icon = R.drawable.icn63;
			} else if (enhancedDbmAbs == 62) {
				notification.icon = R.drawable.icn62;
			} else if (enhancedDbmAbs == 61) {
				notification.icon = R.drawable.icn61;
			} else if (enhancedDbmAbs == 60) {
				notification.icon = R.drawable.icn60;
			} else if (enhancedDbmAbs == 59) {
				notification.icon = R.drawable.icn59;
			} else if (enhancedDbmAbs == 58) {
				notification.icon = R.drawable.icn58;
			} else if (enhancedDbmAbs == 57) {
				notification.icon = R.drawable.icn57;
			} else if (enhancedDbmAbs == 56) {
				notification.icon = R.drawable.icn56;
			} else if (enhancedDbmAbs == 55) {
				notification.icon = R.drawable.icn55;
			} else if (enhancedDbmAbs == 54) {
				notification.icon = R.drawable.icn54;
			} else if (enhancedDbmAbs == 53) {
				notification.icon = R.drawable.icn53;
			} else if (enhancedDbmAbs == 52) {
				notification.icon = R.drawable.icn52;
			} else if (enhancedDbmAbs == 51) {
				notification.icon = R.drawable.icn51;
			} else if (enhancedDbmAbs <= 50) {
				notification.icon = R.drawable.icn50;
			}
            // Posting again under the same id replaces the existing entry instead of adding
            // another.
            notificationManager.notify(0, notification);
            notificationShown=true;
		
	}
	
	public IBinder onBind(Intent intent) {
		return binder;
    }
	
	@Override
	public void onCreate() {
		
		LocalService.appContext = this;
		LocalService.notificationShown = false;
		LocalService.notificationManager = (NotificationManager) LocalService.appContext
				.getSystemService(NOTIFICATION_SERVICE);
		activityIntent = new Intent(this, EnhanceSignalActivity.class);
		// Tapping the notification opens EnhanceSignalActivity.
		LocalService.contentIntent = PendingIntent.getActivity(this, 0, activityIntent, 0);
		long currentTimeMillis = System.currentTimeMillis();
		// The icon given here is replaced on the next line and again on each update; the when time
		// is one second after now.
		LocalService.notification = new Notification(R.drawable.icn98, "", currentTimeMillis + 1000L);
		LocalService.notification.icon = R.drawable.icn89;
		// ongoing notification that cannot be cleared by the user
		LocalService.notification.flags |= Notification.FLAG_NO_CLEAR;
		LocalService.notification.flags |= Notification.FLAG_ONGOING_EVENT;
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Seeded here so the first notification has a network name, since each callback refreshes
		// networkName only after calling updateNotification.
		LocalService.networkName = telephonyManager.getNetworkOperatorName();
		Log.d("yunyingshang23", "11" + telephonyManager.getSimState() + telephonyManager.getNetworkOperatorName());
		preferences = getSharedPreferences("", Context.MODE_PRIVATE);
		phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Only signal-strength events are requested, so this registration does not drive the
		// listener's cell-location or service-state overrides.
		phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// Unregisters so readings stop changing the shared state after the service stops; the
		// posted notification is not cancelled here.
		phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
	
}
