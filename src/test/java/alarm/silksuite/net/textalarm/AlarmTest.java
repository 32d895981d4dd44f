/*
 * Drives the Alarm activity under Robolectric and checks its effects through shadows. These
 * effects are the looping siren at full voice-call volume on the speaker, the vibration, the
 * message, and texts to the number in the start intent: the first accurate GPS fix or a failure
 * notice, and a note when the stop button ends the alarm. Each test starts the activity with
 * startAlarm and then reads the SMS and location shadows to see what was texted and whether
 * location updates are still registered. The last sent text is cleared before each test, and the
 * static Alarm.instance is cleared after each one.
 */
package alarm.silksuite.net.textalarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	/**
	 * Shared with SmsTest, so that a texted "stop" comes from the same number the alarm was
	 * started for.
	 */
	static final String SENDER = "+15551234567";
	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = app.getSystemService(AudioManager.class);
	/**
	 * The shadow keeps only the most recent sent text, so tests clear it and then check for null
	 * to prove that nothing more was sent.
	 */
	private final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
	private final ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));

	/** Starts the alarm as SMSApp does; the host's media player needs the siren's media info. */
	static ActivityController<Alarm> startAlarm(String phoneNumber) {
		Application app = RuntimeEnvironment.getApplication();
		Uri wail = Uri.parse("android.resource://alarm.silksuite.net.textalarm/raw/wail");
		// ShadowMediaPlayer refuses to prepare a source that has no registered media info; this
		// one is a 600000 ms track with no preparation delay, so it plays as soon as the activity
		// starts it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, wail), new ShadowMediaPlayer.MediaInfo(600000, 0));
		// setup() runs create, start and resume and makes the window visible, so the returned
		// alarm is already sounding.
		return Robolectric.buildActivity(Alarm.class, new Intent().putExtra("phoneNumber", phoneNumber)).setup();
	}

	@Before
	public void clearSentText() {
		sms.clearLastSentTextMessageParams();
	}

	@After
	public void forgetAlarm() {
		// Alarm keeps itself in a static field, so without this reset a later test would find an
		// earlier test's alarm still registered.
		Alarm.instance = null;
	}

	@Test
	public void alarmSoundsFlashesVibratesAndShowsTheMessage() {
		ActivityController<Alarm> controller = startAlarm(SENDER);
		Alarm alarm = controller.get();

		assertTrue((alarm.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
		assertTrue(alarm.mediaPlayer.isPlaying());
		assertTrue(alarm.mediaPlayer.isLooping());
		assertEquals(AudioManager.STREAM_VOICE_CALL, shadowOf(alarm.mediaPlayer).getTheAudioStreamType());
		// The alarm raises the voice-call stream to its maximum; the stop test checks that the
		// earlier volume comes back.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		assertTrue(audio.isSpeakerphoneOn());
		// The pattern waits 0 ms, vibrates 200 ms and pauses 500 ms; repeat index 0 loops the
		// whole pattern until the vibration is cancelled.
		assertArrayEquals(new long[] {0, 200, 500}, shadowOf(alarm.vibrator).getPattern());
		assertEquals(0, shadowOf(alarm.vibrator).getRepeat());
		assertEquals(app.getString(R.string.notifcation_default_message),
				((TextView) alarm.findViewById(R.id.alarm_screen_message)).getText().toString());
		assertEquals("Alarm", ((GlobalAppication) app).getTracker(Tracker.APP_TRACKER).get("&cd"));

		AnimationDrawable flashing = (AnimationDrawable) alarm.findViewById(R.id.alarm_background).getBackground();
		// The main looper is run for 100 ms first, so anything the activity posted to start the
		// flashing has run before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(flashing.isRunning());

		// Pausing silences the siren and resuming starts it again, so the player follows the
		// activity's lifecycle.
		controller.pause();
		assertFalse(alarm.mediaPlayer.isPlaying());
		controller.resume();
		assertTrue(alarm.mediaPlayer.isPlaying());
	}

	@Test
	public void vibrationAndLocationStayOffWhenTurnedOff() {
		// commit() writes synchronously, so both switches are off before onCreate reads them.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("prefVibrate", false).putBoolean("prefGPS", false).commit();
		Alarm alarm = startAlarm(SENDER).get();

		// With vibration off no vibrator is obtained at all, and with GPS off no location listener
		// is registered.
		assertNull(alarm.vibrator);
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
	}

	/**
	 * Moves the clock on 2 s, so that successive readings are spaced apart, and stamps each
	 * reading with the current wall-clock and elapsed-realtime values. Only the latitude changes
	 * between readings. The final idle() delivers the listener callback before the test checks
	 * what was texted.
	 */
	private void fix(float accuracy, double latitude) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(-0.12);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		gps.simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String lastText() {
		// Returns null when nothing has been sent since the last clear.
		return sms.getLastSentTextMessageParams() == null ? null : sms.getLastSentTextMessageParams().getText();
	}

	@Test
	public void firstAccurateFixIsTextedAndEndsUpdates() {
		startAlarm(SENDER);

		// The 12.4 m accuracy appears as "12m", and the link puts the latitude before the
		// longitude.
		fix(12.4f, 51.5);
		assertEquals(SENDER, sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("This is the rough location (12m accuracy) of the phone: http://maps.google.com/maps?q=loc:51.5,-0.12", lastText());

		sms.clearLastSentTextMessageParams();
		// A later and more accurate fix sends nothing, so updates stopped after the first accurate
		// one.
		fix(10f, 52.5);
		assertNull(lastText());
	}

	@Test
	public void sixthPoorFixSendsTheNoticeOnce() {
		startAlarm(SENDER);

		// Five fixes at 50 m accuracy send nothing, so that accuracy is not good enough and the
		// failure notice is not yet due.
		for (int i = 1; i <= 5; i++) {
			fix(50f, 51 + i * 0.01);
		}
		assertNull(lastText());
		// The sixth poor fix sends the notice; the seventh sends nothing, so the notice goes out
		// only once.
		fix(80f, 51.1);
		assertEquals("Could not retrieve a valid Gps signal. The phone will keep trying...", lastText());
		sms.clearLastSentTextMessageParams();
		fix(80f, 51.2);
		assertNull(lastText());
	}

	@Test
	public void gpsTurnedOffIsTextedAndEndsUpdates() {
		startAlarm(SENDER);

		// Switching the provider off texts the give-up message. A good fix after it is switched
		// back on sends nothing, because the listener was already removed.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("The GPS seems to be disabled!? Giving up...", lastText());

		sms.clearLastSentTextMessageParams();
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		fix(10f, 52.5);
		assertNull(lastText());
	}

	@Test
	@SuppressWarnings("removal")
	public void stopButtonFinishesRestoresTheVolumeAndTextsTheSender() {
		// The starting volume is set to 2, so the restored value can be told apart from the
		// maximum the alarm sets.
		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
		ActivityController<Alarm> controller = startAlarm(SENDER);
		controller.get().findViewById(R.id.alarm_stop_button).performClick();
		assertTrue(controller.get().isFinishing());

		// onDestroy ends the process: a security manager turns that exit into an exception.
		System.setSecurityManager(new SecurityManager() {
			// An empty permission check lets this manager be installed and removed again; only
			// checkExit refuses anything.
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		boolean exited = false;
		try {
			// destroy() reaches the process exit in onDestroy, which surfaces here as the
			// SecurityException.
			controller.destroy();
		} catch (SecurityException e) {
			exited = true;
		} finally {
			// The manager is removed in finally, so it cannot refuse exits or affect anything in
			// later tests even if destroy fails some other way.
			System.setSecurityManager(null);
		}

		assertTrue(exited);
		// Volume, audio mode, speaker, the "Alarm Stopped." text and the cleared instance are all
		// in place, so each of them happened before the exit was refused.
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		assertFalse(audio.isSpeakerphoneOn());
		assertEquals(SENDER, sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Alarm Stopped.", lastText());
		assertNull(Alarm.instance);
	}
}
