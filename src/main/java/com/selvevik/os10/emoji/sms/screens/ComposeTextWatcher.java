/*
 * Keeps the send button's image in step with the message field: after each edit it shows the
 * microphone for a blank field and the send image otherwise.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.text.Editable;
import android.text.TextWatcher;

import com.selvevik.emoji.emoji.emoji.R;

/**
 * An empty field makes the send button start voice input, so it shows the microphone then and
 * the send image once there is text.
 */
class ComposeTextWatcher
  implements TextWatcher
{
  final ScreenDetailSmsActivity activity;

  ComposeTextWatcher(ScreenDetailSmsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }

  @Override
  public void afterTextChanged(Editable text)
  {
    // Trimming makes whitespace-only text count as empty, so a field holding only spaces still
    // shows the microphone.
    if (text.toString().trim().length() == 0)
      this.activity.sendButton.setImageResource(R.drawable.ic1_mic);
    else
      this.activity.sendButton.setImageResource(R.drawable.ic1_send);
  }
}
