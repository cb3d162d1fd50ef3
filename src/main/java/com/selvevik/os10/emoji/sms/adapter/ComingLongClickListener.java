/*
 * On long press of an incoming row, builds a fresh copy/more popup anchored to the row and shows
 * it below the row, unless the adapter has disabled long press.
 */
package com.selvevik.os10.emoji.sms.adapter;

import android.view.View;

class ComingLongClickListener implements View.OnLongClickListener {
  final SmsAdapter adapter;
  final ComingViewHolder holder;

  ComingLongClickListener(SmsAdapter adapter, ComingViewHolder holder) {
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
    // Returning true consumes the long press, so the container's click listener does not also fire
    // on release.
    return true;
  }
}
