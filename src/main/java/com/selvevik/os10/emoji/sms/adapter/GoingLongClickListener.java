/*
 * On long press of an outgoing row, builds a fresh copy/more popup anchored to the row and shows
 * it below the row, unless the adapter has disabled long press.
 */
package com.selvevik.os10.emoji.sms.adapter;

import android.view.View;

class GoingLongClickListener implements View.OnLongClickListener {
  final SmsAdapter adapter;
  final GoingViewHolder holder;

  GoingLongClickListener(SmsAdapter adapter, GoingViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override public boolean onLongClick(View v) {
    if (adapter.longPressEnabled) {
      adapter.showPopup(holder.container);
      if (adapter.popupWindow.isShowing()) {
        adapter.popupWindow.dismiss();
      } else {
        adapter.popupWindow.showAsDropDown(holder.container, 0, 0);
      }
    }
    // Returning false leaves the long press unconsumed, so a click is also delivered to the
    // container when the finger lifts.
    return false;
  }
}
