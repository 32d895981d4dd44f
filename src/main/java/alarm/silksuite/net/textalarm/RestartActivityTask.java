/*
 * Finishes MainActivity and relaunches its intent, so the new onCreate finds prefRunBefore set and
 * shows the settings.
 */
package alarm.silksuite.net.textalarm;

class RestartActivityTask implements Runnable {
	final MainActivity activity;
	RestartActivityTask(MainActivity activity)
	{
		this.activity = activity;
	}
    @Override
    public void run() {
            activity.finish();
            activity.startActivity(activity.getIntent());
    }
}
