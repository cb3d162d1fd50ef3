package com.mobiads.me;

import android.content.Context;

/**
 * Stand-in for the ad SDK's start call. Ads are not rebuilt here: this starts nothing and no ad
 * is shown.
 */
public class a_2 {

    public static void a(Context context, String appId) {
    }
}
