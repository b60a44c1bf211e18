/*
 * Sends the boot-completed broadcast to the app and checks whether LocalService is started in
 * response, depending on the start preference.
 */
package com.ralsarel.enhancesignal2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBootReceiverTest {

	private static Intent bootAndNextStartedService() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast reaches receivers through the main looper, so the looper is idled before
		// the started service is read; getNextStartedService gives null if nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void bootStartsServiceWhenStartIsOn() {
		// With no saved preferences, the start setting is expected to count as on.
		assertEquals(LocalService.class.getName(), bootAndNextStartedService().getComponent().getClassName());
	}

	@Test
	public void bootLeavesServiceWhenStartIsOff() {
		RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
				.putBoolean("start", false).commit();

		assertNull(bootAndNextStartedService());
	}
}
