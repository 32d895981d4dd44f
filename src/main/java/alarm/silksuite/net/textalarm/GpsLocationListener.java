/*
 * Listens for GPS fixes on Alarm's behalf and texts the trigger sender a map link once a fix is
 * accurate enough, then unregisters itself.
 */
package alarm.silksuite.net.textalarm;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class GpsLocationListener implements LocationListener{
	
	final Alarm alarm;
	LocationManager locationManager;
	SharedPreferences preferences;
	/**
	 * Counts the fixes rejected for poor accuracy.
	 */
	private int fixAttempts = 0;
	public GpsLocationListener(Alarm alarm, LocationManager locationManager, SharedPreferences preferences) {
		this.alarm = alarm;
		this.fixAttempts = 0;
		this.locationManager = locationManager;
		this.preferences = preferences;
	}

	@Override
	public void onLocationChanged(Location location) {
		// A fix reporting 50 m or worse is rejected; a fix of 49.6 m is accepted and reported as
		// 50m after rounding.
		if(location.getAccuracy() >= 50f)
		{
			fixAttempts++;
			
			//After 5 fix attempts, inform user once
			if(fixAttempts == 6)
			{
				alarm.sendSms(alarm.phoneNumber, "Could not retrieve a valid Gps signal. The phone will keep trying...");
			}
			return;
		}
		
		String locationUrl = "This is the rough location (" +  Math.round(location.getAccuracy()) + "m accuracy) of the phone: http://maps.google.com/maps?q=loc:" + location.getLatitude() + "," + location.getLongitude();
		
		//Send the coordinates:
		alarm.sendSms(alarm.phoneNumber, locationUrl);
		
		// Unregistering after the first accepted fix limits it to one location text.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onProviderDisabled(String provider) {
		//Can't get location!
		
		alarm.sendSms(alarm.phoneNumber, "The GPS seems to be disabled!? Giving up...");
		
		// Stops listening; onProviderEnabled is empty, so enabling GPS again does not resume
		// updates.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
				
	}

}
