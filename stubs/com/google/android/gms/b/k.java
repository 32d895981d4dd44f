/*
 * Stand-in for the analytics screen-view hit builder, under the shortened name that the app's
 * release build gave it.
 */
package com.google.android.gms.b;

import java.util.HashMap;
import java.util.Map;

public class k {

	public Map<String, String> a() {
		Map<String, String> hit = new HashMap<>();
		hit.put("hitType", "screenview");
		return hit;
	}
}
