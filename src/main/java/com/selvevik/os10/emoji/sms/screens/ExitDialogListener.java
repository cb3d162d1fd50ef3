/*
 * Dialog button handler that dismisses the dialog and finishes the main screen, writing no
 * preference, unlike the confirm handler.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener{
    final ScreenMainSmsActivity activity;

    ExitDialogListener(ScreenMainSmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
