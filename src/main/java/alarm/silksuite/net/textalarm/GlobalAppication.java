package alarm.silksuite.net.textalarm;

import android.app.Application;

import com.google.android.gms.b.n;

import java.util.HashMap;

public class GlobalAppication extends Application {

			  HashMap trackers = new HashMap();
			  
			  /**
			   * Creates the tracker on the first request for a key and returns the cached one
			   * after that. Synchronized so concurrent callers get the same instance.
			   */
			  synchronized n getTracker(Tracker trackerId) {
			    if (!trackers.containsKey(trackerId)) {
			    	
			    	n t;

			      com.google.android.gms.b.e analytics = com.google.android.gms.b.e.a(this);

			      t = analytics.a(R.xml.global_tracker);

			      trackers.put(trackerId, t);

			    }
			    return (n) trackers.get(trackerId);
			  }

}
