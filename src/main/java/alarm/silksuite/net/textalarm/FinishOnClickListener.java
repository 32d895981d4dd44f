/*
 * Handler for the alarm's stop button; finishing leads to Alarm's onDestroy cleanup and exit.
 */
package alarm.silksuite.net.textalarm;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

	FinishOnClickListener(Alarm alarm) {
		this.alarm = alarm;
	}

	final Alarm alarm;

	@Override
	public void onClick(View v) {

		alarm.finish();

	}

}
