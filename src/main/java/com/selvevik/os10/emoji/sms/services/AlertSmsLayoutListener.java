/*
 * Once the service's main layout has been laid out, records its height in the service and sizes
 * the container to 85% of the screen width, centered.
 */
package com.selvevik.os10.emoji.sms.services;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class AlertSmsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AlertSmsService service;

    AlertSmsLayoutListener(AlertSmsService service) {
        this.service = service;
    }

    @Override
    public void onGlobalLayout() {

        // Unregistered first so this runs once, since setting layout params below triggers another
        // layout pass.
        service.mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        service.spareCounter = service.mainLayout.getHeight();

        // A 1080-pixel screen gives a 918-pixel width; the cast truncates fractions.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (service.screenWidth * 0.85), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);


        service.containerLayout.setLayoutParams(params);
    }

}
