/*
 * Runnable posted by Alarm that starts the flashing background animation once its 100 ms delay has
 * passed.
 */
package alarm.silksuite.net.textalarm;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {

		AnimationStarter(Alarm alarm, AnimationDrawable drawable) {
			this.alarm = alarm;
			this.animation = drawable;
		}

		final Alarm alarm;
		final AnimationDrawable animation;

		@Override
		public void run() {
			animation.start();

		}
	}
