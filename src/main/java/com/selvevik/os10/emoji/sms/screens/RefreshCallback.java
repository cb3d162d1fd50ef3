/*
 * Finishes a reload started by PeriodicRefreshTask. It clears the smsComing flag, swaps in the new
 * list and adapter, scrolls to the newest message and marks that message read.
 */
package com.selvevik.os10.emoji.sms.screens;

import com.selvevik.os10.emoji.sms.adapter.SmsAdapter;
import com.selvevik.os10.emoji.sms.async.ThreadCallback;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.util.PrefsStore;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

import java.util.ArrayList;

class RefreshCallback
  implements ThreadCallback
{
  final PeriodicRefreshTask refreshTask;

  RefreshCallback(PeriodicRefreshTask refreshTask)
  {
    this.refreshTask = refreshTask;
  }

  @Override
  public void onThreadLoaded(ArrayList<ItemSMS> list)
  {
    // The flag is cleared first, so later 500 ms ticks skip reloading even if a step below throws.
    PrefsStore.setSmsComing(this.refreshTask.activity, false);
    this.refreshTask.activity.smsItems = list;
    this.refreshTask.activity.adapter = new SmsAdapter(this.refreshTask.activity, this.refreshTask.activity.smsItems);
    this.refreshTask.activity.smsList.setAdapter(this.refreshTask.activity.adapter);
    this.refreshTask.activity.smsList.setSelection(-1 + this.refreshTask.activity.adapter.getCount());
    // The last item is at size minus one. An empty list makes get(-1) throw
    // IndexOutOfBoundsException, which is printed and swallowed, and nothing is marked read.
    try
    {
      SmsUtils.markSmsRead(this.refreshTask.activity, (ItemSMS)this.refreshTask.activity.smsItems.get(-1 + this.refreshTask.activity.smsItems.size()));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
