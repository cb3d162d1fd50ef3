/*
 * Implements the library interface g for the detail activity, with both of its methods a and b
 * left empty.
 */
package com.selvevik.os10.emoji.sms.screens;

class EmojiKeyboardListener
  implements hani.momanii.supernova_emoji_library.a.g
{
  final ScreenDetailSmsActivity activity;

  EmojiKeyboardListener(ScreenDetailSmsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void a()
  {
  }

  @Override
  public void b()
  {
  }
}
