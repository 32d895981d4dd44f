package alarm.silksuite.net.textalarm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.bc;
import android.support.v4.app.bd;

/**
 * Posts the notification shown when a trigger text starts the alarm.
 */
public class NotificationHelper {
	@SuppressWarnings("deprecation")
	@TargetApi(5)
	private static void showNotification(Context context,
			Notification notification) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager) context
				.getSystemService(ns);

		// Every activation uses the same fixed tag, so a new activation replaces the earlier
		// notification instead of adding another.
		final String notificationId = "T2F_activated_123";

		// The tagged notify call exists only from API 5. Older versions fall back to an int id
		// taken from the tag's hash.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			nMgr.notify(notificationId, 0, notification);
		} else {
			nMgr.notify(notificationId.hashCode(), notification);
		}
	}

	/**
	 * The title comes from resources and msg is the body. The caller passes the configured lost
	 * message.
	 */
	public static void showActivationNotification(Context context, String msg) {
		String contentTitle = context.getResources().getString(
				R.string.acitvation_notification_title_template);

		showNotification(
				context,
				new bd(context)
						.b(Notification.DEFAULT_ALL).a(R.drawable.notif_icon)
						.a((CharSequence) contentTitle)
						.b(msg)
						.a(new bc().b(msg).a(contentTitle))
						.c(Notification.PRIORITY_MAX).a("alarm")
						.c(msg).a(true).a());
	}
}
