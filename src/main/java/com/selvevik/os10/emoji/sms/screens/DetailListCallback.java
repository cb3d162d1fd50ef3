/*
 * Takes a loaded message list, stores it on the activity, wraps it in a fresh SmsAdapter on the
 * list view and scrolls to the last row.
 */
package com.selvevik.os10.emoji.sms.screens;

import com.selvevik.os10.emoji.sms.adapter.SmsAdapter;
import com.selvevik.os10.emoji.sms.async.ThreadCallback;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;

import java.util.ArrayList;

class DetailListCallback
  implements ThreadCallback
{
  final ScreenDetailSmsActivity activity;

  DetailListCallback(ScreenDetailSmsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onThreadLoaded(ArrayList<ItemSMS> list)
  {
    this.activity.smsItems = list;
    this.activity.adapter = new SmsAdapter(this.activity, this.activity.smsItems);
    this.activity.smsList.setAdapter(this.activity.adapter);
    // The last position is count minus one: 12 messages select position 11. Unlike
    // InitialListCallback, this call has no try around it.
    this.activity.smsList.setSelection(-1 + this.activity.adapter.getCount());
  }
}
