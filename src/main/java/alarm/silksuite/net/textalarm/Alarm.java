/*
 * Runs the full-screen alarm that SMSApp launches with the trigger sender's number. It wakes and
 * unlocks the screen, and loops a siren on the voice-call stream at maximum volume through the
 * loudspeaker. Depending on settings it also vibrates and starts GPS updates, while the background
 * flashes red and green. The static instance field lets SMSApp find and finish the running alarm
 * when a stop text comes from the same number. Finishing, whether from the button or a stop text,
 * leads to onDestroy, which restores the audio settings, texts the sender and ends the process.
 */
package alarm.silksuite.net.textalarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import java.io.IOException;

public class Alarm extends Activity {
	/**
	 * Voice-call volume read in onCreate before it is raised to the maximum, so that onDestroy can
	 * put it back.
	 */
	private int savedVolume;
	MediaPlayer mediaPlayer;
	/**
	 * Points at the live alarm from onCreate until onDestroy or a matching stop text clears it;
	 * SMSApp reads it to decide what to finish.
	 */
	public static Alarm instance = null;
	/**
	 * Sender of the trigger text, taken from the intent extra; every reply text goes here and stop
	 * senders are compared against it.
	 */
	String phoneNumber;
    /**
     * Set only when prefVibrate is on, so it stays null otherwise.
     */
    public Vibrator vibrator;

	public static Uri getResourceUri(Context context, int resId) 
	{
	    return(Uri.parse("android.resource://"
	                + context.getResources().getResourcePackageName(resId)
	                + '/'
	                + context.getResources().getResourceTypeName(resId)
	                + '/'
	                + context.getResources().getResourceEntryName(resId)));
	}
	
	/**
	 * Requests GPS fixes no more than once per 1000 ms or per 1 m moved; the listener texts a
	 * usable fix and unregisters itself.
	 */
	private void startLocationUpdates(SharedPreferences prefs)
	{
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);		
		
		//Ask the LM for updated coordinates
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, new GpsLocationListener(this, locationManager, prefs));
	}
	
	/**
	 * Package-private so GpsLocationListener can reuse it; no sent or delivery intents are passed,
	 * so the outcome is not reported back.
	 */
	void sendSms(String phoneNumber, String message)
    {        
       SmsManager sms = SmsManager.getDefault();
       sms.sendTextMessage(phoneNumber, null, message, null, null);                
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {						
		//Get the phone number from the intent
		Intent intent = getIntent();
		instance = this;
		phoneNumber = intent.getStringExtra("phoneNumber");
		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or the call
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// These flags let the alarm wake the display, stay on and appear over the lock screen.
		getWindow().addFlags(
				LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_KEEP_SCREEN_ON 
				| LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.alarm);
		

		//Play the siren sound in full volume
		mediaPlayer = new MediaPlayer();
		// The stream type must be set before prepare; the voice-call stream is the one whose
		// volume, mode and speaker routing are changed below.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		mediaPlayer.setLooping(true); // Set looping 

		try
		{
			// Loads the raw siren through its resource URI and prepares it synchronously before
			// start.
			mediaPlayer.setDataSource(getApplicationContext(), getResourceUri(getApplication(), R.raw.wail));	
			mediaPlayer.prepare();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		mediaPlayer.start();		
		
		AudioManager audioManager =  (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		
		// Saved before the volume is raised below.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume, 0);
		// In-call mode together with speakerphone sends the voice-call stream to the loudspeaker
		// instead of the earpiece.
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		audioManager.setSpeakerphoneOn(true);
		
		//Load the prefernces
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		// Defaults to true when the user never set it.
		boolean vibrate = sharedPrefs.getBoolean("prefVibrate", true);
		
		if(vibrate)
		{
	        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	        // Waits 0 ms, vibrates 200 ms and pauses 500 ms; repeat index 0 replays the whole
	        // pattern until cancelled.
	        long[] vibePattern = { 0, 200, 500 };
	        vibrator.vibrate(vibePattern, 0);
		}
		
		// Get tracker.
		com.google.android.gms.analytics.Tracker alarmTracker =
				((GlobalAppication) getApplication()).getTracker(Tracker.APP_TRACKER);
		// Set screen name.
		alarmTracker.setScreenName("Alarm");
		// Send a screen view.
		alarmTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		// Defaults to true, so location is sent unless the user turned it off.
		boolean gps = sharedPrefs.getBoolean("prefGPS", true);
		
		if(gps)
		{
			startLocationUpdates(sharedPrefs);
		}
		
		RelativeLayout alarmBackground = (RelativeLayout) findViewById(R.id.alarm_background);
		AnimationDrawable drawable = new AnimationDrawable();
		Handler handler = new Handler();
		
		// Each colour shows for 400 ms, so one red-green cycle takes 800 ms; setOneShot(false)
		// repeats it.
		drawable.addFrame(new ColorDrawable(Color.RED), 400);
		drawable.addFrame(new ColorDrawable(Color.GREEN), 400);
		drawable.setOneShot(false);
		
		// setBackground exists only from API 16, so older devices use the deprecated setter.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			alarmBackground.setBackgroundDrawable(drawable);
		}
		else
		{
			alarmBackground.setBackground(drawable);
		}
		
		// Started 100 ms later from a posted runnable rather than directly in onCreate, when the
		// drawable may not yet be attached to a window.
		handler.postDelayed(new AnimationStarter(this, drawable), 100);
		
		Button stopAlarm = (Button) findViewById(R.id.alarm_stop_button);
		
		stopAlarm.setOnClickListener(new FinishOnClickListener(this));
		
		TextView alarmMessage = (TextView) findViewById(R.id.alarm_screen_message);
		
		// Shows the same lost-phone text SMSApp uses for the notification, falling back to the
		// default string resource.
		alarmMessage.setText(sharedPrefs.getString("prefLostMessage", getString(R.string.notifcation_default_message)));
		
	}
	
    /**
     * Restores the volume, the normal audio mode and the earpiece, texts the trigger number that
     * the alarm stopped, then ends the whole process.
     */
    @Override
    protected void onDestroy() {
            super.onDestroy();                
            
            AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            sendSms(phoneNumber, "Alarm Stopped.");
            // Cleared before the exit so SMSApp sees no running alarm afterwards.
            instance = null;
            System.exit(0);

    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // The siren pauses while the activity is out of the foreground and onResume starts it
        // again.
        if(mediaPlayer != null){
        	mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mediaPlayer != null){
                mediaPlayer.start();
        }
    }	
}
