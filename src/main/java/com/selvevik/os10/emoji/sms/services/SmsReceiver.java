/*
 * Handles SMS_RECEIVED much like NewSmsReceiver, but it stores nothing, counts nothing and checks
 * neither the sound nor the popup setting. It alerts by ringer mode, sets the poll flag and builds
 * an ItemSMS from the joined parts. When the app is not running it posts notification 100, which
 * is not auto-cancelled, and starts AlertSmsService.
 */
package com.selvevik.os10.emoji.sms.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.util.PrefsStore;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

public class SmsReceiver extends BroadcastReceiver{
    final SmsManager smsManager = SmsManager.getDefault();
    private AudioManager audioManager;

    public void showNotification(Context context, ItemSMS sms) {
        Intent intent = new Intent(context, BroadcastReceiverOpen.class);
        intent.putExtra("itemSms", sms);
        intent.putExtra("checkFrag", true);

        // Same request code and flags as NewSmsReceiver, so one PendingIntent is reused with this
        // message's extras; without auto-cancel, a tap relies on BroadcastReceiverOpen cancelling
        // id 100.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification n = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(sms.getName())
                .setContentText(sms.getBody())
                .setContentIntent(pendingIntent).build();

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(100, n);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Only the ringer mode decides the sound here; the sound setting is not consulted.
        if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
            SmsUtils.playSound(context, "screens.mp3");
        else if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
        {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(2000);
        }

        // The alert above has already played by now, so a broadcast with another action still
        // rings or vibrates but sets no flag.
        if (intent.getAction().equals(
                "android.provider.Telephony.SMS_RECEIVED")) {
            PrefsStore.setSmsComing(context, true);

            SmsMessage smsMessage;
            // Nothing in this method catches exceptions, so null extras or a missing "pdus" entry
            // make this line throw out of onReceive.
            Object messages[] = (Object[]) intent.getExtras().get("pdus");
            // The PDUs are the parts of one long message: it gets one notification and popup
            // start, at its last part, with the parts' texts joined.
            String body = "";
            for (Object message : messages) {

                smsMessage = SmsMessage.createFromPdu((byte[]) message);
                body += smsMessage.getDisplayMessageBody();
                // With parts A, B and C the body grows to A, AB, ABC, and only the pass for C
                // builds the item.
                if (message != messages[messages.length - 1]) {
                    continue;
                }

                String phoneNum = smsMessage.getDisplayOriginatingAddress();

                ItemSMS itemSMS = new ItemSMS();
                itemSMS.setId(SmsUtils.getMessageIdByAddress(context, phoneNum));
                // A failed thread lookup leaves the thread id unset, and the message is still
                // shown.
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
                itemSMS.setName(SmsUtils.getContactName(context,phoneNum));
                // The time comes from the device clock at receipt, passed as a millisecond string.
                itemSMS.setTime(SmsUtils.formatSmsDate(String.valueOf(System.currentTimeMillis())));

                // Unlike NewSmsReceiver, the popup starts here whatever the popup setting says.
                if(!PrefsStore.getAppRunning(context))
                {
                    showNotification(context, itemSMS);

                    Intent alertService = new Intent(context, AlertSmsService.class);
                    alertService.putExtra("screens", itemSMS);
                    alertService.putExtra("checkFrag", true);
                    alertService
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    // If the popup is already open, this start replaces its message through
                    // onStartCommand.
                    context.startService(alertService);
                }
            }// end for loop
        }
    }
}
