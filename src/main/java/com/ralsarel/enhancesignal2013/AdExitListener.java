/*
 * Callback that turns a result code into an action on the activity: codes 0 and 3 finish it, 1
 * calls f() on the result of e.a, 2 calls e.a and then e.b with it, and any other code does
 * nothing.
 */
package com.ralsarel.enhancesignal2013;

import android.ad.br;
import android.ad.e;
import android.content.Context;

final class AdExitListener implements br {
	final EnhanceSignalActivity activity;

	AdExitListener(EnhanceSignalActivity owner) {
		activity = owner;
	}

	@Override
	public final void a(int code) {
		switch (code) {
		case 3:
			activity.finish();
			break;
		case 1:
			e.a((Context) activity).f();
			break;
		case 2:
			e.a(activity.getApplicationContext());
			e.b(activity);
			break;

		case 0:
			activity.finish();
			break;

		}
	}
}
