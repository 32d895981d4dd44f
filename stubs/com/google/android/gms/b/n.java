/*
 * Stand-in for the analytics tracker, under the shortened name that the app's release build gave
 * it. It keeps the screen name and logs each hit with it; no network.
 */
package com.google.android.gms.b;

import android.util.Log;

import java.util.Map;

public class n {
	private String screenName;

	public void a(String screenName) {
		this.screenName = screenName;
	}

	public void a(Map<String, String> hit) {
		Log.i("Analytics", screenName + " " + hit);
	}
}
