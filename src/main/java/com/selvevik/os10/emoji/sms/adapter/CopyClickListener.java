/*
 * Handles the popup's copy action: closes the popup, then puts the body of the item at the
 * anchored row's tagged position on the clipboard.
 */
package com.selvevik.os10.emoji.sms.adapter;

import android.view.View;

class CopyClickListener implements View.OnClickListener {
  final SmsAdapter adapter;
  final View view;

  CopyClickListener(SmsAdapter adapter, View view) {
    this.adapter = adapter;
    this.view = view;
  }

  @Override public void onClick(View v) {
    adapter.popupWindow.dismiss();
    adapter.copyText(adapter.context, adapter.items.get((Integer) view.getTag()).getBody());
  }
}
