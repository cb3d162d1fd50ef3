/*
 * Broadcast receiver whose onReceive throws UnsupportedOperationException on every broadcast, so
 * it handles no content.
 */
package com.selvevik.os10.emoji.sms.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MmsBroadcast extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
                throw new UnsupportedOperationException("Not yet implemented");
        }
}
