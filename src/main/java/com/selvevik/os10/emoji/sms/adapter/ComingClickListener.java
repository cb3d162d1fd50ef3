/*
 * Toggles the starred flag of an incoming row's item when the row is tapped, but only while the
 * adapter is in selection mode; otherwise taps do nothing.
 */
package com.selvevik.os10.emoji.sms.adapter;

import android.view.View;

class ComingClickListener implements View.OnClickListener {
  final SmsAdapter adapter;
  final ComingViewHolder holder;

  ComingClickListener(SmsAdapter adapter, ComingViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override public void onClick(View v) {
    if (adapter.selectionMode) {
      // The item index comes from the checkbox tag, which getView sets to the row position.
      if (adapter.items.get((Integer) holder.checkBox.getTag()).isStarred()) {
        adapter.items.get((Integer) holder.checkBox.getTag()).setStarred(false);
      } else {
        adapter.items.get((Integer) holder.checkBox.getTag()).setStarred(true);
      }
      adapter.notifyDataSetChanged();
    }
  }
}
