/*
 * Parses every incoming text, but only while prefEnabled is on, and compares each part against the
 * trigger phrase and against the word stop. Both comparisons ignore case and all whitespace. A
 * trigger can reply to the sender and also posts the notification, then launches Alarm carrying
 * the sender's number. A stop finishes the alarm only when its sender matches the number stored in
 * the running Alarm.instance.
 */
package alarm.silksuite.net.textalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

/**
 * SMSBroadcastReceiver receives the incoming messages to the phone. If the message matches the configured trigger
 * phrase, the alarm is started; a "stop" message from the number that started it stops a running alarm.
 */
public class SMSApp extends BroadcastReceiver {

	/**
	 * Same as Alarm.sendSms; no sent or delivery feedback is requested.
	 */
	private void sendSms(String phoneNumber, String message)
    {        
       SmsManager sms = SmsManager.getDefault();
       sms.sendTextMessage(phoneNumber, null, message, null, null);                
    }
	
         @Override
         public void onReceive(Context context, Intent intent) {

                 //---get the SMS message passed in---
                 Bundle bundle = intent.getExtras();
                 SmsMessage[] msgs = null;
                 // prefEnabled defaults to false, so nothing happens until the user turns the
                 // feature on.
                 SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                 
                 //If the feature is disabled, get out now.
                 if(!preferences.getBoolean("prefEnabled", false)) return;
                 
                 
                 // Without extras there are no PDUs to read, so the text is ignored.
                 if (bundle != null)
                 {
                         //---retrieve the SMS message received---
                         Object[] pdus = (Object[]) bundle.get("pdus");
                         // One SmsMessage is built per PDU and each is checked on its own, so a
                         // phrase split across the parts of a long text does not match.
                         msgs = new SmsMessage[pdus.length];            
                         for (int i=0; i<msgs.length; i++){
                                 msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                                                                      
                                 String senderNum = msgs[i].getDisplayOriginatingAddress();
                                 
                                 String message = msgs[i].getDisplayMessageBody();
                                 
                                 // Both sides are lower-cased and stripped of all whitespace; for
                                 // example " Where Is  My Phone" becomes "whereismyphone" and
                                 // matches a stored phrase "where is my phone".
                                 if(message.toLowerCase().replaceAll("\\s+", "")
                                     .equals(preferences.getString("prefParse", "")
                                     .replaceAll("\\s+", "").toLowerCase()))
                                 {
                                	 // This is the trigger message!
                                	 boolean sendTextMessage = preferences.getBoolean("prefSendSMS", true);
                                	 
                                	 // Defaults to true, so the sender is told how to stop the
                                	 // alarm unless the user turned this off.
                                	 if(sendTextMessage)
                                	 {
                                		 sendSms(senderNum, "Alarm sounded! Text 'stop' to stop the alarm.");
                                	 }
                                	 
                                	 NotificationHelper.showActivationNotification(context, 
                                			 preferences.getString("prefLostMessage", 
                                					 context.getString(R.string.notifcation_default_message)));
                                	 
                                     Intent alarmIntent = new Intent();
                                     
                                     // Names Alarm explicitly by package and class.
                                     alarmIntent.setClassName("alarm.silksuite.net.textalarm", "alarm.silksuite.net.textalarm.Alarm");
                                     
                                     // A receiver is not an activity, so the launch needs a new
                                     // task.
                                     alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                     
                                     // No-history keeps the alarm out of the back stack, so it is
                                     // finished once the user leaves it.
                                     alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                     
                                     //We send phoneNumber as an intent extra so we can stop the alarm by a text!
                                     alarmIntent.putExtra("phoneNumber", senderNum);
                                     // Alarm.onCreate reads the phoneNumber extra and uses it for
                                     // all replies and for matching stop texts.
                                     context.startActivity(alarmIntent);                                                                                
                                     
                                 }
                                 
                                 // Runs independently of the trigger check; "St op" also
                                 // normalizes to "stop".
                                 if(message.toLowerCase().replaceAll("\\s+", "").equals("stop"))
                                 {
                                	 //Stop the alarm
                                	 Alarm running = Alarm.instance;
                                	 // Does nothing unless an alarm is running and both numbers
                                	 // are known; PhoneNumberUtils.compare matches loosely, so
                                	 // formatting differences between the two addresses need not
                                	 // prevent a match.
                                	 if(running != null && senderNum != null && running.phoneNumber != null
                                			 && PhoneNumberUtils.compare(senderNum, running.phoneNumber))
                                	 {
                                		 // Finishing leads to Alarm.onDestroy, which restores
                                		 // audio, texts "Alarm Stopped." and exits.
                                		 Alarm.instance.finish();
                                		 // Cleared here as well so that a second stop text finds
                                		 // nothing to finish.
                                		 Alarm.instance = null;
                                	 }
                                 }
                         }
                 }
                 
         }
 }
