/*
 * Checks the two paths MainActivity takes, chosen by the prefRunBefore preference. On a first
 * launch it shows a full-screen animated logo, records that the app has run, and after 5.5 s
 * finishes and starts itself again. Later launches show a toolbar and SettingsFragment, whose
 * defaults appear in the stored preferences. The rate menu item is tried in order: a market link,
 * then the store's web page, then a toast when neither can be opened.
 */
package alarm.silksuite.net.textalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Test
	public void firstLaunchShowsWelcomeAndReopensAfterFiveAndAHalfSeconds() {
		// The time is read before setup, because the reopening is timed from onCreate.
		long start = SystemClock.uptimeMillis();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		ImageView logo = activity.findViewById(R.id.iconImage);
		assertNotNull(logo.getAnimation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Written on the first launch, so the next start takes the settings path instead of the
		// welcome screen.
		assertTrue(prefs.getBoolean("prefRunBefore", false));

		// Showing the logo's animation has moved the host's clock on by 5 s: the reopening is due
		// 5.5 s after onCreate, not before.
		assertFalse(activity.isFinishing());
		// Idles until 5.6 s after start, 100 ms past the due time. For example, if setup has
		// already moved the clock on by 5000 ms, this runs the looper for 600 ms more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 5600 - SystemClock.uptimeMillis()));
		assertTrue(activity.isFinishing());
		Intent reopened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), reopened.getComponent().getClassName());
	}

	private MainActivity startSettings() {
		// Marking the app as having run before makes onCreate skip the welcome screen.
		prefs.edit().putBoolean("prefRunBefore", true).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void laterLaunchShowsAndStoresSettings() {
		MainActivity activity = startSettings();

		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		assertEquals(app.getString(R.string.app_name), toolbar.getTitle());
		assertNotNull(activity.getSupportActionBar());
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
		// Each fallback is the opposite of the expected value, so an assertion fails if the
		// fragment did not write that key's default.
		assertFalse(prefs.getBoolean("prefEnabled", true));
		assertTrue(prefs.getBoolean("prefSendSMS", false));
		assertEquals(app.getString(R.string.notifcation_default_message), prefs.getString("prefLostMessage", null));
		assertTrue(prefs.getBoolean("prefVibrate", false));
		assertTrue(prefs.getBoolean("prefGPS", false));
		// Showing the settings records "Settings" under the tracker's "&cd" key, just as the alarm
		// records "Alarm".
		assertEquals("Settings", ((GlobalAppication) app).getTracker(Tracker.APP_TRACKER).get("&cd"));
	}

	@Test
	public void rateOpensTheMarket() {
		MainActivity activity = startSettings();
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.rate_app));

		shadowOf(activity).clickMenuItem(R.id.rate_app);

		// Without activity checking, Robolectric accepts any started intent, so the first choice,
		// the market link, goes through.
		assertEquals("market://details?id=alarm.silksuite.net.textalarm",
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void rateFallsBackToTheWebPageThenToAToast() {
		MainActivity activity = startSettings();
		// With checking on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, so both links fail and the toast is shown.
		shadowOf(app).checkActivities(true);

		shadowOf(activity).clickMenuItem(R.id.rate_app);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());

		// Registers an activity for https VIEW intents only, so the web page resolves while the
		// market link still fails.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		// Implicit intents passed to startActivity match only filters that include the default
		// category.
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

		shadowOf(activity).clickMenuItem(R.id.rate_app);
		assertEquals("https://play.google.com/store/apps/details?id=alarm.silksuite.net.textalarm",
				shadowOf(app).getNextStartedActivity().getDataString());
	}
}
