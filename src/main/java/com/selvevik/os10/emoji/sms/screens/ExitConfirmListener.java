/*
 * Dialog button handler that closes the dialog, stores true for the rate-app preference, finishes
 * the main screen and then calls its openMarket.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.content.DialogInterface;

import com.selvevik.os10.emoji.sms.util.PrefsStore;

class ExitConfirmListener implements DialogInterface.OnClickListener{
    final ScreenMainSmsActivity activity;

    ExitConfirmListener(ScreenMainSmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PrefsStore.setRateApp(activity, true);
        // finish() only schedules the close, so openMarket still runs on the same activity object.
        activity.finish();
        activity.openMarket();
    }
}
