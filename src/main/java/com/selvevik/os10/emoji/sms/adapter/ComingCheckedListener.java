/*
 * Copies an incoming row's checkbox state into the starred flag of the item at the position stored
 * in the checkbox tag. It then asks the adapter to redraw every row.
 */
package com.selvevik.os10.emoji.sms.adapter;

import android.widget.CompoundButton;

class ComingCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final SmsAdapter adapter;
  final ComingViewHolder holder;

  ComingCheckedListener(SmsAdapter adapter, ComingViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    adapter.items.get((Integer) holder.checkBox.getTag()).setStarred(isChecked);
    adapter.notifyDataSetChanged();
  }
}
