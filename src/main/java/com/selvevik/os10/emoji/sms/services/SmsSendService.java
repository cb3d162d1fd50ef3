/*
 * A Service whose onBind throws UnsupportedOperationException and which overrides nothing else.
 */
package com.selvevik.os10.emoji.sms.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SmsSendService extends Service{
    
    @Override
    public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
    }
}
