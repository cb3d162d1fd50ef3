/*
 * Receives the loaded inbox, makes it the main screen's list, builds a new adapter over it,
 * scrolls to row 1 and re-enables the text field.
 */
package com.selvevik.os10.emoji.sms.screens;

import com.selvevik.os10.emoji.sms.adapter.ConversationListAdapter;
import com.selvevik.os10.emoji.sms.async.InboxCallback;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;

import java.util.ArrayList;

class MainLoadCallback implements InboxCallback{
    final ScreenMainSmsActivity activity;

    MainLoadCallback(ScreenMainSmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onInboxLoaded(boolean threading, ArrayList<ItemSMS> list) {
        activity.editText.setEnabled(true);
        activity.smsList = list;
        activity.conversationAdapter = new ConversationListAdapter(activity, activity.smsList);
        activity.listView.setAdapter(activity.conversationAdapter);
        // Row 1 matches the one-row shift that the item click listener subtracts from positions.
        activity.listView.setSelection(1);
    }
}
