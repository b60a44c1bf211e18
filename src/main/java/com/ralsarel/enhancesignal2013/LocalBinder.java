/*
 * Binder that only holds the LocalService that created it; onBind returns it to clients.
 */
package com.ralsarel.enhancesignal2013;

import android.os.Binder;

public final class LocalBinder extends Binder {
	final LocalService service;

	public LocalBinder(LocalService localService) {
		service = localService;
	}
}
