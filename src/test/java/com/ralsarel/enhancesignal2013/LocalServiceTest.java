/*
 * Robolectric tests for the signal service. Each test builds LocalService, feeds it a GSM reading
 * through the shadow telephony service with reading, and then inspects notification 0 and, when a
 * main screen is open, its strength and network lines. The static helpers here are shared with
 * EnhanceSignalActivityTest, which uses telephony to prepare the shadow before opening the screen
 * and uses text to read views. Some tests write LocalService static fields or the app's
 * preferences before the step under test, so the update that follows sees those values.
 */
package com.ralsarel.enhancesignal2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class LocalServiceTest {

	static TelephonyManager telephony() {
		return (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** Delivers a GSM reading with the given ASU to the registered listener. */
	static void reading(int asu) {
		// The GSM RSSI is built as 2 × ASU − 113, so ASU 15 gives −83 dBm and ASU 99 gives 85; the
		// bit error rate is 0 and the timing advance is Integer.MAX_VALUE.
		SignalStrength strength = SignalStrengthBuilder.newBuilder()
				.setCellSignalStrengths(List.of(new CellSignalStrengthGsm(2 * asu - 113, 0, Integer.MAX_VALUE)))
				.build();
		shadowOf(telephony()).setSignalStrength(strength);
	}

	static Notification notification0() {
		Application app = RuntimeEnvironment.getApplication();
		// Returns null when no notification with id 0 has been posted, which is how tests check
		// that none was shown or that one was cancelled.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	static String notificationText(int id) {
		Application app = RuntimeEnvironment.getApplication();
		// The notification's RemoteViews are inflated into a real view tree so that its text views
		// can be read by id.
		View view = notification0().contentView.apply(app, new FrameLayout(app));
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int icon(String name) {
		Application app = RuntimeEnvironment.getApplication();
		// Looks up a drawable by name, for icons whose name is computed, such as icn followed by a
		// number.
		return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
	}

	@Test
	public void readingShowsBoostedSignalInNotificationAndScreen() {
		shadowOf(telephony()).setNetworkOperatorName("中国移动");
		EnhanceSignalActivity activity = Robolectric.buildActivity(EnhanceSignalActivity.class).setup().get();
		Robolectric.buildService(LocalService.class).create();

		reading(15);

		// The boost is random, so the test reads it back rather than fixing it: ASU 15 is −83 dBm
		// raw, and with a boost of 5 the expected line shows −78 dBm and the icon is icn78.
		int boost = LocalService.randomBoost;
		assertTrue(boost >= 1 && boost <= 9);
		String message = "强度：" + (-83 + boost) + " dBm[较差]  增强：" + boost + "dBm";
		assertEquals(message, notificationText(R.id.text));
		assertEquals("网络：中国移动", notificationText(R.id.text2));
		assertEquals(icon("icn" + (83 - boost)), notification0().icon);
		assertEquals(message, EnhanceSignalActivityTest.text(activity, R.id.textqiangdu));
		assertEquals("网络：中国移动", EnhanceSignalActivityTest.text(activity, R.id.textwangluo));
	}

	@Test
	public void noOperatorNameOrUnknownAsuMeansNoSignal() {
		// No operator name is set, so even a normal reading of ASU 15 is expected to give the
		// no-signal text and the icn110 icon.
		EnhanceSignalActivity activity = Robolectric.buildActivity(EnhanceSignalActivity.class).setup().get();
		Robolectric.buildService(LocalService.class).create();

		reading(15);

		assertEquals("强度：当前手机收不到信号", notificationText(R.id.text));
		assertEquals(R.drawable.icn110, notification0().icon);
		assertEquals("强度：当前手机收不到信号", EnhanceSignalActivityTest.text(activity, R.id.textqiangdu));

		// ASU 99 means the radio does not know the strength.
		shadowOf(telephony()).setNetworkOperatorName("中国移动");
		// The name is now set, so only the ASU 99 reading can lead to the no-signal result.
		reading(99);
		assertEquals("强度：当前手机收不到信号", notificationText(R.id.text));
		assertEquals(R.drawable.icn110, notification0().icon);
		assertEquals("强度：当前手机收不到信号", EnhanceSignalActivityTest.text(activity, R.id.textqiangdu));
	}

	@Test
	public void notificationNeedsBothTongzhiAndService() {
		Robolectric.buildService(LocalService.class).create();
		shadowOf(telephony()).setNetworkOperatorName("中国移动");
		LocalService.serviceRunning = false;
		SharedPreferences preferences = RuntimeEnvironment.getApplication()
				.getSharedPreferences("", Context.MODE_PRIVATE);

		// Each preference is switched off alone while the other stays on, so a null result shows
		// that either one by itself keeps the notification from being posted.
		preferences.edit().putBoolean("tongzhi", false).commit();
		reading(15);
		assertNull(notification0());

		preferences.edit().putBoolean("tongzhi", true).putBoolean("service", false).commit();
		reading(15);
		assertNull(notification0());
	}

	@Test
	public void iconFollowsEnhancedValueWithClampedEdges() {
		Robolectric.buildService(LocalService.class).create();
		// The icon is expected to follow −enhancedDbm kept within 50 to 110: −120 and −110 both
		// give icn110, −109 gives icn109, −50 gives icn50, and the positive 85 that ASU 99
		// produces also gives icn50.
		int[][] cases = { { -120, R.drawable.icn110 }, { -110, R.drawable.icn110 }, { -109, R.drawable.icn109 },
				{ -79, R.drawable.icn79 }, { -51, R.drawable.icn51 }, { -50, R.drawable.icn50 },
				{ 85, R.drawable.icn50 } };
		for (int[] c : cases) {
			LocalService.enhancedDbm = c[0];
			// updateNotification is static and is expected to use enhancedDbm as set, so no
			// reading is needed between cases.
			LocalService.updateNotification();
			assertEquals("enhancedDbm " + c[0], c[1], notification0().icon);
		}
	}

	@Test
	public void tappingNotificationOpensMainScreen() throws Exception {
		Robolectric.buildService(LocalService.class).create();
		reading(15);

		// Sending the notification's PendingIntent records the started activity on the application
		// shadow, which shows what a tap would open.
		notification0().contentIntent.send();

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(EnhanceSignalActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void bindingGivesTheRunningService() {
		LocalService service = Robolectric.buildService(LocalService.class).create().get();

		LocalBinder binder = (LocalBinder) service.onBind(new Intent(service, LocalService.class));

		// assertSame checks identity, so the binder's service field must hold the exact instance
		// that was created.
		assertSame(service, binder.service);
	}
}
