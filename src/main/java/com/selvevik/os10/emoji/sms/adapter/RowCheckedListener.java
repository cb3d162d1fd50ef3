/*
 * Stores a row check box's new state as the starred flag of the item at the box's position tag and
 * refreshes the list. It then enables the delete action when at least one shown item is starred.
 * The adapter's context must be a ScreenMainSmsActivity or the cast throws.
 */
package com.selvevik.os10.emoji.sms.adapter;

import android.widget.CompoundButton;

import com.selvevik.os10.emoji.sms.screens.ScreenMainSmsActivity;

class RowCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ConversationListAdapter adapter;
	final ConversationViewHolder holder;
	
	RowCheckedListener(ConversationListAdapter adapter, ConversationViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is read when the event fires rather than captured, so a recycled row updates the
        // item it shows now.
        adapter.items.get((Integer) holder.checkBox.getTag()).setStarred(isChecked);
		adapter.notifyDataSetChanged();
		if(adapter.getSelectedItems().size() > 0) {
			((ScreenMainSmsActivity) adapter.context).setDeleteEnabled(true);
		} else {
			((ScreenMainSmsActivity) adapter.context).setDeleteEnabled(false);
		}
    }
}
