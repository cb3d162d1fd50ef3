/*
 * Handles the first message list loaded for the detail screen. It hides the sending progress view
 * (8 is View.GONE), installs the list in a new SmsAdapter and scrolls to the newest row.
 */
package com.selvevik.os10.emoji.sms.screens;

import com.selvevik.os10.emoji.sms.adapter.SmsAdapter;
import com.selvevik.os10.emoji.sms.async.ThreadCallback;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;

import java.util.ArrayList;

class InitialListCallback
  implements ThreadCallback
{
  final ScreenDetailSmsActivity activity;

  InitialListCallback(ScreenDetailSmsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onThreadLoaded(ArrayList<ItemSMS> list)
  {
    this.activity.sendingProgress.setVisibility(8);
    this.activity.smsItems = list;
    this.activity.adapter = new SmsAdapter(this.activity, this.activity.smsItems);
    this.activity.smsList.setAdapter(this.activity.adapter);
    try
    {
      // With 3 items this selects position 2. Any exception is printed and swallowed, and the
      // adapter stays installed.
      this.activity.smsList.setSelection(-1 + this.activity.adapter.getCount());
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
