/*
 * Stand-in for the support library's action bar activity, under the shortened name that the
 * app's release build gave it. It hands on to the framework's own action bar support.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class e extends Activity {

	/** Makes the toolbar this activity's action bar. */
	public void a(Toolbar toolbar) {
		setActionBar(toolbar);
	}
}
