/*
 * Handles an incoming SMS broadcast. It alerts by sound or vibration according to the ringer mode,
 * sets the flag that the main screen polls, stores the joined message in the SMS provider, counts
 * it and builds an ItemSMS. When the app is not running it posts notification 100, whose tap goes
 * through BroadcastReceiverOpen, and starts AlertSmsService if the popup setting is on.
 */
package com.selvevik.os10.emoji.sms.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.util.PrefsStore;
import com.selvevik.os10.emoji.sms.util.SmsStatsTracker;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

public class NewSmsReceiver extends BroadcastReceiver{
    /**
     * Set at the start of each onReceive; nothing reads it across broadcasts.
     */
    private AudioManager audioManager;

    /**
     * Every call posts under id 100, so a newer message replaces the earlier notification instead
     * of adding one.
     */
    public void showNotification(Context context, ItemSMS sms) {
        Intent intent = new Intent(context, BroadcastReceiverOpen.class);
        intent.putExtra("itemSms", sms);
        intent.putExtra("checkFrag", true);

        // Request code 0 hands back the same PendingIntent on every call; FLAG_UPDATE_CURRENT puts
        // this message's extras into it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto-cancel removes the notification on tap; BroadcastReceiverOpen also cancels id 100.
        Notification n = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(sms.getName())
                .setContentText(sms.getBody())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true).build();

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(100, n);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Silent mode gives neither sound nor vibration; normal mode plays the sound only if the
        // sound setting is on, while vibrate mode ignores settings.
        if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
        {
            if(PrefsStore.getSettingSound(context))
                SmsUtils.playSound(context, "screens.mp3");
        }
        else if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
        {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 2000 ms, that is, two seconds.
            vibrator.vibrate(2000);
        }
        //---get the SMS message passed in---
        Bundle bundle = intent.getExtras();
        // Set before the bundle check, so even a broadcast with no extras makes the main screen's
        // poll reload the inbox.
        PrefsStore.setSmsComing(context, true);
        if (bundle != null) {
            try
            {
                //---retrieve the SMS message received---
                Object[] pdus = (Object[]) bundle.get("pdus");
                String body = "";
                for (Object pdu : pdus) {
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
                    // The PDUs of one broadcast are the parts of one long message: it is handled
                    // once, at its last part, with the parts' texts joined.
                    body += message.getDisplayMessageBody();
                    // The check compares references with the last array element; with parts A, B
                    // and C the body grows to A, AB, ABC, and only the C pass goes on.
                    if (pdu != pdus[pdus.length - 1]) {
                        continue;
                    }

                    // The last part's SmsMessage is passed with the joined body, so the sender
                    // data comes from that part.
                    SmsUtils.insertReceivedSms(context.getContentResolver(), message, body);
                    // Counted once per joined message, not once per part.
                    SmsStatsTracker.getInstance().increment();

                    String phoneNum = message.getDisplayOriginatingAddress();

                    ItemSMS itemSMS = new ItemSMS();
                    // Only the thread lookup is guarded; a throw from the id or name lookup drops
                    // this message through the outer catch.
                    itemSMS.setId(SmsUtils.getMessageIdByAddress(context, phoneNum));
                    // A failed thread lookup leaves the thread id unset, but the message is
                    // still shown.
                    try
                    {
                        itemSMS.setThreadId(SmsUtils.getThreadIdByAddress(context,phoneNum));
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    itemSMS.setBody(body);
                    itemSMS.setPhoneNumber(phoneNum);
                    itemSMS.setName(SmsUtils.getContactName(context, phoneNum));
                    // The time is that of receipt on this device, not the timestamp inside the
                    // PDU.
                    itemSMS.setTime(SmsUtils.formatSmsDate(String.valueOf(System.currentTimeMillis())));

                    // While the app is marked running, no notification or popup appears, and the
                    // app learns of the message through the poll flag set above.
                    if(!PrefsStore.getAppRunning(context))
                    {

                        showNotification(context, itemSMS);

                        // Only the popup depends on this setting; the notification above is posted
                        // either way.
                        if(PrefsStore.getSettingPopUp(context))
                        {
                            Intent alertService = new Intent(context, AlertSmsService.class);
                            alertService.putExtra("screens", itemSMS);
                            alertService.putExtra("checkFrag", true);
                            alertService
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            // Starting the service while its popup is open delivers a new
                            // onStartCommand, which replaces the message shown instead of opening
                            // a second popup.
                            context.startService(alertService);
                        }
                    }
                }
            }
            catch(Exception e)
            {
                // By this point the alert and the poll flag have already happened, even when
                // parsing, storing or a lookup fails.
                e.printStackTrace();
            }
        }
    }
}
