/*
 * Handles a tap on the new-message notification. It takes the message from the "itemSms" extra,
 * removes notification 100 and opens the conversation screen for that message. The broadcast comes
 * from the PendingIntent that NewSmsReceiver and SmsReceiver attach to the notification.
 */
package com.selvevik.os10.emoji.sms.services;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.screens.ScreenDetailSmsActivity;

public class BroadcastReceiverOpen extends BroadcastReceiver{

    /**
     * Same cancel-by-id as in the popup service; 100 matches the id that the receivers post with.
     */
    public void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ItemSMS sms = (ItemSMS) intent.getParcelableExtra("itemSms");

        cancelNotification(context, 100);

        Intent in = new Intent(context, ScreenDetailSmsActivity.class);
        // Passes the message on under "screens", the key the conversation screen reads.
        in.putExtra("screens", sms);
        in.putExtra("checkFrag", true);
        // NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP brings an
        // existing conversation screen back to the top and closes the activities above it.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(in);
    }
}
