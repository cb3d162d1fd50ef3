/*
 * Self-rescheduling poll for the detail screen: every 500 ms it reloads currentSms through
 * ThreadLoadTask, but only while the smsComing preference is set and currentSms is non-null.
 */
package com.selvevik.os10.emoji.sms.screens;

import com.selvevik.os10.emoji.sms.async.ThreadLoadTask;
import com.selvevik.os10.emoji.sms.util.PrefsStore;

class PeriodicRefreshTask
  implements Runnable
{
  final ScreenDetailSmsActivity activity;

  PeriodicRefreshTask(ScreenDetailSmsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    if ((PrefsStore.getSmsComing(this.activity)) && (this.activity.currentSms != null))
      new ThreadLoadTask(this.activity, this.activity.currentSms, null, new RefreshCallback(this)).execute(new Void[0]);
    // Reposts itself on every run, so the loop stops only when the runnable is removed from the
    // handler.
    this.activity.handler.postDelayed(this, 500L);
  }
}
