/*
 * Stand-in for the analytics service's entry point, under the shortened name that the app's
 * release build gave it. Analytics is an outside service: nothing is sent anywhere.
 */
package com.google.android.gms.b;

import android.content.Context;

public class e {
	public static e a(Context context) {
		return new e();
	}

	/** A tracker for the tracker configuration resource. */
	public n a(int configResId) {
		return new n();
	}
}
