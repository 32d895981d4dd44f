/*
 * Stand-in for the support library's notification builder, under the shortened name that the
 * app's release build gave it. Each member hands on to the framework's Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class bd {
	private final Notification.Builder builder;

	public bd(Context context) {
		builder = new Notification.Builder(context);
	}

	/** Defaults, such as Notification.DEFAULT_ALL. */
	public bd b(int defaults) {
		builder.setDefaults(defaults);
		return this;
	}

	/** The small icon's drawable resource. */
	public bd a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	public bd a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	public bd b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	public bd a(bc style) {
		builder.setStyle(style.style);
		return this;
	}

	/** Priority, such as Notification.PRIORITY_MAX. */
	public bd c(int priority) {
		builder.setPriority(priority);
		return this;
	}

	/** Category, such as Notification.CATEGORY_ALARM. */
	public bd a(String category) {
		builder.setCategory(category);
		return this;
	}

	public bd c(CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	public bd a(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	public Notification a() {
		return builder.build();
	}
}
