/*
 * On the library callback a, starts voice listening only when the Boolean argument is true and the
 * activity's voiceRecorder reports itself available.
 */
package com.selvevik.os10.emoji.sms.screens;

class KeyboardStateListener
  implements hani.momanii.supernova_emoji_library.a.h
{
  final ScreenDetailSmsActivity activity;

  KeyboardStateListener(ScreenDetailSmsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void a(Boolean shown)
  {
    if ((shown.booleanValue()) && (this.activity.voiceRecorder.isAvailable()))
      this.activity.voiceRecorder.startListening();
  }
}
