/*
 * Starts the app under Robolectric the way a launcher would and follows the welcome screen to the
 * activity it reopens. It then prints that activity's toolbar title and each top-level preference
 * with its stored value. It is a JUnit method only so that the Robolectric runner can host it, and
 * it asserts nothing.
 */
package alarm.silksuite.net.textalarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start, not a test: does the launcher's part and prints the settings screen. Run it
 * with `mvn test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manager, so the start follows the manifest's
		// launcher entry rather than a class named here.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(launch);
		// The welcome screen reopens its activity after 5.5 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
		// Robolectric only records a started intent, so the reopened activity is taken from the
		// application's queue and built here.
		Activity screen = start(shadowOf(app).getNextStartedActivity());

		System.out.println("Screen: " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		PreferenceGroup settings = ((PreferenceFragment) screen.getFragmentManager()
				.findFragmentById(R.id.content_frame)).getPreferenceScreen();
		for (int i = 0; i < settings.getPreferenceCount(); i++) {
			Preference preference = settings.getPreference(i);
			// Only the screen's direct children are listed. A preference that has no stored value
			// prints null.
			System.out.println("  " + preference.getTitle() + ": " + prefs.getAll().get(preference.getKey()));
		}
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// The intent must name a component. asSubclass throws ClassCastException if that class is
		// not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
