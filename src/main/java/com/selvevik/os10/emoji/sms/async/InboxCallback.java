/*
 * Receives a loaded message list together with the loader's grouping flag.
 */
package com.selvevik.os10.emoji.sms.async;

import com.selvevik.os10.emoji.sms.myutils.ItemSMS;

import java.util.ArrayList;

public interface InboxCallback {
	public void onInboxLoaded(boolean grouped, ArrayList<ItemSMS> inbox);
}
