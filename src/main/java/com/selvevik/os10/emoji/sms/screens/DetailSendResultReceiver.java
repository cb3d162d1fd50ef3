package com.selvevik.os10.emoji.sms.screens;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.selvevik.os10.emoji.sms.async.ThreadLoadTask;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

/**
 * Reports the outcome of an outgoing send on the detail screen, writing straight into the
 * activity's fields.
 */
class DetailSendResultReceiver extends BroadcastReceiver {
    final ScreenDetailSmsActivity activity;

    DetailSendResultReceiver(ScreenDetailSmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // OK reloads the thread; any other result code only hides the sending progress.
        switch(getResultCode())
        {
            case Activity.RESULT_OK:
                activity.sendingProgress.setVisibility(View.GONE);
                // Removing first keeps at most one pending refreshTask, so repeated results don't
                // stack delayed refreshes.
                activity.handler.removeCallbacks(activity.refreshTask);
                activity.handler.postDelayed(activity.refreshTask, 100);

                // The thread id is looked up again by phone number for the reload below.
                activity.currentSms.setThreadId(SmsUtils.getThreadIdByAddress(activity,activity.currentSms.getPhoneNumber()));

                // THREAD_POOL_EXECUTOR lets this reload run in parallel instead of queuing behind
                // other AsyncTasks on the serial default executor.
                new ThreadLoadTask(activity, activity.currentSms, null, new DetailLoadCallback(this))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            default:
                activity.sendingProgress.setVisibility(View.GONE);
                break;
        }
    }
}
