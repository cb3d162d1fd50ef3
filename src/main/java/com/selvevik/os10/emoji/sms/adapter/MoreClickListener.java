/*
 * Handles the popup's more action: closes the popup, stars the long-pressed row's item and redraws
 * the list. It then calls toggleSelectAll on the host screen, so the adapter's context must be a
 * ScreenDetailSmsActivity or the cast throws.
 */
package com.selvevik.os10.emoji.sms.adapter;

import android.view.View;

import com.selvevik.os10.emoji.sms.screens.ScreenDetailSmsActivity;

class MoreClickListener implements View.OnClickListener {
  final SmsAdapter adapter;
  final View view;

  MoreClickListener(SmsAdapter adapter, View view) {
    this.adapter = adapter;
    this.view = view;
  }

  @Override public void onClick(View v) {
    adapter.popupWindow.dismiss();
    adapter.items.get((Integer) view.getTag()).setStarred(true);
    adapter.notifyDataSetChanged();
    ((ScreenDetailSmsActivity) adapter.context).toggleSelectAll();
  }
}
