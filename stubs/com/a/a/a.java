// Stand-in for the outside analytics class (not served by any registry): it only logs each call.
package com.a.a;

import android.content.Context;
import android.util.Log;

public class a {
	public static void a(Context context) {
		Log.d("a", "pause " + context.getClass().getName());
	}

	public static void b(Context context) {
		Log.d("a", "resume " + context.getClass().getName());
	}
}
