/*
 * Handles an inbox reload started by the poll runnable. It clears the sms-coming flag, replaces
 * the main screen's list and adapter, and scrolls to row 1. It reaches the activity through the
 * runnable that created it.
 */
package com.selvevik.os10.emoji.sms.screens;

import com.selvevik.os10.emoji.sms.adapter.ConversationListAdapter;
import com.selvevik.os10.emoji.sms.async.InboxCallback;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.util.PrefsStore;

import java.util.ArrayList;

class MainPollCallback implements InboxCallback{
    final MainPollRunnable pollRunnable;

    MainPollCallback(MainPollRunnable pollRunnable)
    {
        this.pollRunnable = pollRunnable;
    }

    @Override
    public void onInboxLoaded(boolean threading, ArrayList<ItemSMS> list) {
        // Clearing the flag is what stops the runnable's later 500 ms ticks from starting another
        // load.
        PrefsStore.setSmsComing(pollRunnable.activity, false);
        pollRunnable.activity.smsList = list;
        pollRunnable.activity.conversationAdapter = new ConversationListAdapter(pollRunnable.activity,
                pollRunnable.activity.smsList);
        pollRunnable.activity.listView.setAdapter(pollRunnable.activity.conversationAdapter);
        pollRunnable.activity.listView.setSelection(1);
    }
}
