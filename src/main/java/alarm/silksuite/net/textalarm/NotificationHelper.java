/*
 * Posts the high-priority activation notification that SMSApp shows when a trigger text arrives.
 */
package alarm.silksuite.net.textalarm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {
	@SuppressWarnings("deprecation")
	@TargetApi(5)
	private static void showNotification(Context context,
			Notification notification) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager) context
				.getSystemService(ns);

		// A fixed tag and id make each new activation replace the previous notification instead of
		// adding another.
		final String notificationId = "T2F_activated_123";

		// The tag-and-id overload needs API 5; older systems get the tag's hashCode as a numeric
		// id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			nMgr.notify(notificationId, 0, notification);
		} else {
			nMgr.notify(notificationId.hashCode(), notification);
		}
	}

	public static void showActivationNotification(Context context, String msg) {
		String contentTitle = context.getResources().getString(
				R.string.acitvation_notification_title_template);

		// DEFAULT_ALL adds the default sound, vibration and lights, BigTextStyle shows the whole
		// message when expanded, and auto-cancel removes it when tapped.
		showNotification(
				context,
				new NotificationCompat.Builder(context)
						.setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R.drawable.notif_icon)
						.setContentTitle(contentTitle)
						.setContentText(msg)
						.setStyle(new NotificationCompat.BigTextStyle().bigText(msg)
								.setBigContentTitle(contentTitle))
						.setPriority(Notification.PRIORITY_MAX).setCategory("alarm")
						.setTicker(msg).setAutoCancel(true).build());
	}
}
