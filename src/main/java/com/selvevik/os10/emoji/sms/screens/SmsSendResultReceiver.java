/*
 * Reports an outgoing SMS's result on the detail screen through getResultCode, which carries the
 * code that SmsManager set on the sent-status broadcast. On RESULT_OK the progress stays visible
 * here; DetailSendResultReceiver hides it when it receives OK.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

/**
 * Shows one toast per send result; codes not listed here produce no message. A failed send also
 * hides the sending progress.
 */
class SmsSendResultReceiver extends BroadcastReceiver{
    final ScreenDetailSmsActivity activity;

    SmsSendResultReceiver(ScreenDetailSmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The code is read twice, here and below; within one onReceive both reads return the same
        // value.
        switch (getResultCode())
        {
            case Activity.RESULT_OK:
                // Toasts use the activity's base context, not the context passed to onReceive.
                Toast.makeText(activity.getBaseContext(), "ItemSMS sent",
                        Toast.LENGTH_SHORT).show();
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                Toast.makeText(activity.getBaseContext(), "Generic failure",
                        Toast.LENGTH_SHORT).show();
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                Toast.makeText(activity.getBaseContext(), "No service",
                        Toast.LENGTH_SHORT).show();
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                Toast.makeText(activity.getBaseContext(), "Null PDU",
                        Toast.LENGTH_SHORT).show();
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                Toast.makeText(activity.getBaseContext(), "Radio off",
                        Toast.LENGTH_SHORT).show();
                break;
        }
        // A failed send brings no delivery report, so its progress is hidden here.
        if (getResultCode() != Activity.RESULT_OK) {
            activity.sendingProgress.setVisibility(View.GONE);
        }
    }
}
