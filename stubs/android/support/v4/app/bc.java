/*
 * Stand-in for the support library's big-text notification style, under the shortened name that
 * the app's release build gave it. It hands on to the framework's Notification.BigTextStyle.
 */
package android.support.v4.app;

import android.app.Notification;

public class bc {
	final Notification.BigTextStyle style = new Notification.BigTextStyle();

	public bc b(CharSequence text) {
		style.bigText(text);
		return this;
	}

	public bc a(CharSequence title) {
		style.setBigContentTitle(title);
		return this;
	}
}
