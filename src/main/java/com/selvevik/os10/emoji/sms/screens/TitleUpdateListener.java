/*
 * Speech result listener for the detail screen that replaces the text of messageInput with each
 * recognised string, dropping whatever was typed before.
 */
package com.selvevik.os10.emoji.sms.screens;

import com.selvevik.os10.emoji.sms.myutils.SpeechResultListener;

class TitleUpdateListener
  implements SpeechResultListener
{
  final ScreenDetailSmsActivity activity;

  TitleUpdateListener(ScreenDetailSmsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(String text)
  {
    this.activity.messageInput.setText(text);
  }
}
