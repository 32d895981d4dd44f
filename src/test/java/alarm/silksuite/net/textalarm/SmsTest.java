/*
 * Sends the app SMS_RECEIVED broadcasts built from raw PDUs and checks how it reacts. A body equal
 * to the prefParse trigger, ignoring case and spaces, gets a reply when prefSendSMS allows it,
 * posts a notification and starts Alarm with the sender's number. Any other body, or the
 * prefEnabled switch being off, does nothing. A "stop" from the number the alarm was started for
 * finishes it, while the same word from another number is ignored. Each test starts enabled with a
 * fixed trigger and clears the recorded text and the static alarm.
 */
package alarm.silksuite.net.textalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {
	/**
	 * The same number AlarmTest.startAlarm is given, so stop messages come from the alarm's own
	 * sender.
	 */
	private static final String SENDER = AlarmTest.SENDER;
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

	/** A 3GPP SMS-DELIVER PDU from an international number, with a 7-bit body. */
	private static byte[] pdu(String sender, String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Drops the leading "+"; the remaining characters must be decimal digits for the nibble
		// packing below.
		String digits = sender.substring(1);
		out.write(0x00);
		out.write(0x04);
		// The address length counts digits, not bytes.
		out.write(digits.length());
		out.write(0x91);
		// Packs two digits per byte with the second digit in the high nibble, and fills the high
		// nibble of an odd last digit with 0xF. For "15551234567" this writes 0x51, 0x55, 0x21,
		// 0x43, 0x65 and 0xF7.
		for (int i = 0; i < digits.length(); i += 2) {
			int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			out.write(high << 4 | (digits.charAt(i) - '0'));
		}
		out.write(0x00);
		out.write(0x00);
		out.write(new byte[] {0x62, 0x21, 0x71, 0x21, 0, 0, 0}, 0, 7);
		// The body length counts characters, not the packed bytes that follow.
		out.write(body.length());
		int bits = 0;
		int pending = 0;
		// Each character's 7 bits go in above the bits still pending, and every whole byte is
		// written from the bottom. For "stop", 4 × 7 = 28 bits give three bytes inside the loop
		// and a fourth byte that holds the last 4 bits.
		for (char c : body.toCharArray()) {
			pending |= c << bits;
			bits += 7;
			for (; bits >= 8; bits -= 8, pending >>>= 8) {
				out.write(pending & 0xFF);
			}
		}
		// The last partial byte is written with its unused high bits left at zero.
		if (bits > 0) {
			out.write(pending);
		}
		return out.toByteArray();
	}

	private void receive(String sender, String body) {
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] {pdu(sender, body)}));
		// idle() delivers the broadcast and runs anything the receiver posted before the test
		// checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void enable() {
		sms.clearLastSentTextMessageParams();
		prefs.edit().putBoolean("prefEnabled", true).putString("prefParse", "Find My Phone").commit();
	}

	@After
	public void forgetAlarm() {
		Alarm.instance = null;
	}

	@Test
	public void triggerRepliesNotifiesAndStartsTheAlarm() {
		// The double space and the different case from "Find My Phone" still trigger the alarm.
		receive(SENDER, "find my  PHONE");

		assertEquals(SENDER, sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Alarm sounded! Text 'stop' to stop the alarm.", sms.getLastSentTextMessageParams().getText());
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.acitvation_notification_title_template),
				notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.notifcation_default_message),
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Alarm.class.getName(), started.getComponent().getClassName());
		assertEquals(SENDER, started.getStringExtra("phoneNumber"));
	}

	@Test
	public void triggerWithoutReplyStillStartsTheAlarm() {
		prefs.edit().putBoolean("prefSendSMS", false).commit();
		receive(SENDER, "findmyphone");

		// With replies off nothing is texted, yet the alarm still starts.
		assertNull(sms.getLastSentTextMessageParams());
		assertEquals(Alarm.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void disabledOrOtherBodyDoesNothing() {
		// Words after the trigger stop the body from matching. After that, with the app disabled,
		// even an exact trigger is ignored.
		receive(SENDER, "find my phone please");
		prefs.edit().putBoolean("prefEnabled", false).commit();
		receive(SENDER, "find my phone");

		assertNull(sms.getLastSentTextMessageParams());
		assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void stopFromTheTriggerNumberOnlyFinishesTheAlarm() {
		Alarm alarm = AlarmTest.startAlarm(SENDER).get();

		// A "stop" from another number leaves the alarm running and still registered.
		receive("+15559990000", "stop");
		assertFalse(alarm.isFinishing());
		assertSame(alarm, Alarm.instance);

		// Spaces and mixed case are ignored for "stop" as well; the alarm finishes and clears its
		// static instance.
		receive(SENDER, " S t O p ");
		assertTrue(alarm.isFinishing());
		assertNull(Alarm.instance);
	}
}
