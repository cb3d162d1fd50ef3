/*
 * Polling loop on the main screen's handler: each run checks the sms-coming preference that the
 * SMS receivers set, starts an inbox load when it is true, and reposts itself.
 */
package com.selvevik.os10.emoji.sms.screens;

import com.selvevik.os10.emoji.sms.async.InboxLoadTask;
import com.selvevik.os10.emoji.sms.util.PrefsStore;

class MainPollRunnable implements Runnable{
    final ScreenMainSmsActivity activity;

    MainPollRunnable(ScreenMainSmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reload the inbox once a new SMS has arrived, then keep polling
        boolean smsComing = PrefsStore.getSmsComing(activity);
        if(smsComing)
        {
            new InboxLoadTask(activity, true, null, new MainPollCallback(this)).execute();
        }

        // The repost is unconditional, so the loop keeps running every 500 ms until this runnable
        // is removed from the handler.
        activity.handler.postDelayed(this, 500);
    }
}
