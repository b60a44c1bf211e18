/*
 * Holds the activity it was built with; on code 0 it passes that activity to a call on the result
 * of e.a, and does nothing for any other code.
 */
package com.ralsarel.enhancesignal2013;

import android.ad.bj;
import android.ad.e;

final class ActivityAdListener implements bj {
	final EnhanceSignalActivity activity;

	ActivityAdListener(EnhanceSignalActivity owner) {
		activity = owner;
	}
	
	@Override
	public final void a(int code) {
		switch (code) {
		default:
			break;
		case 0:
			e.a(activity.getApplicationContext()).a(activity);
			break;
		}
	}
}
