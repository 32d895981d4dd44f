package alarm.silksuite.net.textalarm;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The settings that MainActivity shows in its content frame; each preference is stored under the
 * key that SMSApp and Alarm read.
 */
public class SettingsFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
