/*
 * Handles incoming SMS broadcasts. The PDUs in the intent extras are turned into messages, the
 * body is assembled, and the sender is matched against the telephone numbers stored in
 * SeaControlDatabase by their last nine digits. A matching body starting with "&0" or "&1" resets
 * the send status and stores the body and SMS timestamp on that device; any other matching body is
 * saved as a message under the device's name. Whenever something was stored, ControlPagerActivity
 * is started. Each database call is wrapped in its own open and close pair.
 */
package cz.caltafen.services;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import cz.caltafen.application.ControlPagerActivity;
import cz.caltafen.persistence.SeaControlDatabase;

public class SmsReceiver extends BroadcastReceiver{

	public NotificationManager myNotificationManager;
	Context mycontext;
	String tag ="GSMRele";
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
            Log.d(tag, "  prijato ");
            mycontext=context;
            // 0 means nothing was stored, 1 a device status, 2 a message; only a value above 0
            // matters later.
            int startactv=0;
            SeaControlDatabase db = new SeaControlDatabase(context);		
            Bundle bundle = intent.getExtras();
		    SmsMessage[] msgs = null;
		    // Collects sender and body of every part, used only for the log.
		    String str = "";
		    if (bundle != null){
		            //---retrieve the SMS message received---
		            Object[] pdus = (Object[]) bundle.get("pdus");
		            msgs = new SmsMessage[pdus.length];
		            for (int i=0; i<msgs.length; i++){
		                    msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
		                    str += "SMS from " + msgs[i].getOriginatingAddress() ;
                            str += " :";
		                    str += msgs[i].getMessageBody().toString();
		                    str += "\n";
		            }
		            Log.d(tag, "  zapisuji "+ str);
		    		SmsMessage sms = msgs[0];
		    		
		    		String displayMessage = "";
		    		try {
		    			// A single part or a replacing message uses its display body; otherwise
		    			// the bodies of all parts are joined in PDU order. If this throws,
		    			// displayMessage stays empty and processing goes on with that.
		    			if (msgs.length == 1 || sms.isReplace()) {
		    				displayMessage = sms.getDisplayMessageBody();
		    			} else {
		    				StringBuilder bodyText = new StringBuilder();
		    				for (int i = 0; i < msgs.length; i++) {
		    					bodyText.append(msgs[i].getMessageBody());
		    				}
		    				displayMessage = bodyText.toString();
		    			}
		    		} 
		    		catch (Exception e) {
		    			Log.e(tag, e.getClass().getSimpleName(), e);
		    		}
		            db.open();
		    		// The number list is fetched only when at least one device exists.
		    		boolean modty=db.isAnyDeviceThere() ;
                    db.close();
                    if(modty){               
                          db.open();
                          String[]numberlist = db.getTelNumberList();
                          db.close();
                          String cislicko=msgs[0].getOriginatingAddress();
                          // Keeping only the last nine digits lets a number sent with a country
                          // prefix match the same number stored without it.
                          if(cislicko.length()>9) cislicko=cislicko.substring(cislicko.length()-9);
                                          // Every stored number is checked, so each duplicate
                                          // entry that matches gets its own update or message.
                                          for(int i=0;i<numberlist.length;i++){
                                        	  String cislo=numberlist[i];
                                                if(cislo.length()>9) cislo=cislo.substring(cislo.length()-9);
                                          if(cislicko.equals(cislo)){
                                                   // The stored form of the number, not the sender's,
                                                   // is used as the key for the database updates.
                                                   String telnumb=numberlist[i];
                                                   String body =displayMessage;
                                                   
                                                   Log.d(tag, body.substring(0, Math.min(2, body.length()))+"  body "+ body+"     "+(body.startsWith("&0"))+telnumb);

                                          // status replies from the device start with "&0" or "&1", anything else is stored as a message
                                          if((body.startsWith("&0")==true)||(body.startsWith("&1")==true)){
                                        	  startactv=1;
                                        	  Log.d(tag, "  zapisuji "+ telnumb);
                                        	  Log.d(tag, "  smsrec numberlist  "+ telnumb);
                                        	  db.open();
    	                                      // Resets the send status of that number to 0 before
    	                                      // the reply body and timestamp are written.
    	                                      db.updateSendStatus(telnumb, 0);
    	                                      // The SMS timestamp in milliseconds, as a decimal
    	                                      // string, is stored rather than the time of receipt.
    	                                      String date = String.valueOf(msgs[0].getTimestampMillis()) ;
    		                                  Log.d(tag, date+"  smsrec prijato "+ System.currentTimeMillis());
   			                                  db.updateDeviceByTelNumber(telnumb,body, date );
   			                                  db.close();
   			                                   }
                                          else{
                                                    startactv=2;
                                                   Log.d(tag, "  zapisuji zpravu");
                                        	  String date = String.valueOf(msgs[0].getTimestampMillis()) ;
                                              db.open();
		                                      // The device name is looked up by the stored number
		                                      // so the message is saved under it.
		                                      db.createSms(telnumb, db.getDeviceNameByTelNumber(telnumb), date ,body);
   			                                  db.close();
						                                   }

                                          }
                                          }            
                          }
                     if(startactv>0){
                        Intent mainActivityIntent = new Intent(context, ControlPagerActivity.class);
                        // The receiver's context is not an activity, so the new task flag is
                        // required to start one from here.
                        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainActivityIntent);}
		    }
	}
}
