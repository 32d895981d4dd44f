package alarm.silksuite.net.textalarm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;

/**
 * Launcher screen. The first run shows a welcome animation and then restarts; later runs show the
 * settings.
 */
public class MainActivity extends AppCompatActivity{	
		
	boolean hasRunBefore = false;
	
	/**
	 * Returns false instead of throwing when no installed app can handle the intent.
	 */
	private boolean tryStartActivity(Intent intent) {
		boolean success = true;
	    try {
	        startActivity(intent);
	    } catch (ActivityNotFoundException e) {
	        success = false;
	    }
	    return success;
	}
	
	/**
	 * Tries the market: link first, then the web page, and shows a toast only if both fail.
	 */
	private void openRatingPage()
	{
		//Jump to the play store. First, try to get market app.
		Intent goToMarket = new Intent(Intent.ACTION_VIEW)
			    .setData(Uri.parse("market://details?id=alarm.silksuite.net.textalarm"));
		
		if(!tryStartActivity(goToMarket))
		{
			//Then try to open in browser
			goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=alarm.silksuite.net.textalarm"));
			if(!tryStartActivity(goToMarket))
			{
				Toast.makeText(MainActivity.this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
			}
		}
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);		
		// The key is absent on the first launch, so this reads false then.
		hasRunBefore = sharedPrefs.getBoolean("prefRunBefore", false);
		
		if(hasRunBefore)
		{
			//Show the settings
			setContentView(R.layout.main_activity);
			
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			
			getFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
			
			// Get tracker.
			com.google.android.gms.analytics.Tracker t =
					((GlobalAppication) getApplication()).getTracker(Tracker.APP_TRACKER);
			// Set screen name.
			t.setScreenName("Settings");
			// Send a screen view.
			t.send(new HitBuilders.ScreenViewBuilder().build());
		}
		else
		{
			//Show a welcome animation
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			setContentView(R.layout.activity_startup_);
			
			Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.move_down);
			
			final ImageView logo = (ImageView) findViewById(R.id.iconImage);
			
			logo.startAnimation(animation2);
			
			// The flag is stored before the restart is scheduled. apply updates the in-memory
			// value at once, so the restarted activity takes the settings branch.
			Editor preferencesEditor = sharedPrefs.edit();

			preferencesEditor.putBoolean("prefRunBefore", true);
			preferencesEditor.apply();
			
			Handler handler = new Handler();
			
			// After 5.5 s the activity is relaunched with its own intent.
			handler.postDelayed(new RestartActivityTask(this), 5500);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		switch(id) 
		{
		// Only the rate item is handled here; every other item goes to the superclass.
		case R.id.rate_app:
			openRatingPage();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}		
	}	
}
