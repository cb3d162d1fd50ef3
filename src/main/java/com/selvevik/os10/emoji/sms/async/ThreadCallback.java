package com.selvevik.os10.emoji.sms.async;

import com.selvevik.os10.emoji.sms.myutils.ItemSMS;

import java.util.ArrayList;

/**
 * Receives the conversation's messages on the main thread, ordered by date ascending.
 */
public interface ThreadCallback {
	public void onThreadLoaded(ArrayList<ItemSMS> thread);
}
