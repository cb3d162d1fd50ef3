/*
 * Clips each draw of the image to a centred circle that is rebuilt from the current size, so the
 * avatar stays round after any resize.
 */
package com.selvevik.os10.emoji.sms.myutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Contact avatar: an ImageView whose image is cut to the largest circle that fits the view.
 */
public class CustomCircleAvatarView extends ImageView {
    private final Path circle = new Path();

    public CustomCircleAvatarView(Context context) {
        super(context);
    }

    public CustomCircleAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The reused path must be cleared first. A 100 by 60 view then gets radius 30, centred at
        // (50, 30).
        circle.reset();
        circle.addCircle(getWidth() / 2.0F, getHeight() / 2.0F,
                Math.min(getWidth(), getHeight()) / 2.0F, Path.Direction.CW);
        canvas.clipPath(circle);
        super.onDraw(canvas);
    }
}
