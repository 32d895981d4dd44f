/*
 * Application object that lazily builds one Analytics tracker per Tracker key from the
 * global_tracker configuration and caches it.
 */
package alarm.silksuite.net.textalarm;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.HashMap;

public class GlobalAppication extends Application {

			  HashMap trackers = new HashMap();
			  
			  /**
			   * Synchronized so that two first calls cannot create two trackers for one key; later
			   * calls return the cached tracker.
			   */
			  synchronized com.google.android.gms.analytics.Tracker getTracker(Tracker trackerId) {
			    if (!trackers.containsKey(trackerId)) {
			    	
			    	com.google.android.gms.analytics.Tracker t;

			      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

			      t = analytics.newTracker(R.xml.global_tracker);

			      trackers.put(trackerId, t);

			    }
			    return (com.google.android.gms.analytics.Tracker) trackers.get(trackerId);
			  }

}
