/*
 * Receives the reloaded message list of one conversation, makes it the detail screen's data and
 * adapter, and scrolls to the last entry. It reaches the activity through the receiver that
 * started the load.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.view.View;

import com.selvevik.os10.emoji.sms.adapter.SmsAdapter;
import com.selvevik.os10.emoji.sms.async.ThreadCallback;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;

import java.util.ArrayList;

class DetailLoadCallback implements ThreadCallback{
    final DetailSendResultReceiver receiver;

    DetailLoadCallback(DetailSendResultReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void onThreadLoaded(ArrayList<ItemSMS> list) {
        receiver.activity.sendingProgress.setVisibility(View.GONE);
        receiver.activity.smsItems = list;
        receiver.activity.adapter = new SmsAdapter(receiver.activity, receiver.activity.smsItems);
        receiver.activity.smsList.setAdapter(receiver.activity.adapter);
        try
        {
            // An empty list gives a target of -1; any exception here is only logged, so the list
            // still shows.
            receiver.activity.smsList.setSelection(receiver.activity.adapter.getCount() - 1);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
