/*
 * Drives the settings screen under Robolectric. Each test builds the activity, clicks its views
 * and then checks what the clicks leave behind: values in PrefsStore, intents recorded by the
 * shadowed application, or the latest toast. The application object, the providers and
 * makeDefaultSmsApp all come from HostTest.
 */
package com.selvevik.os10.emoji.sms.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Telephony;
import android.widget.CompoundButton;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.util.PrefsStore;

import host.HostTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends HostTest {

    /**
     * setup() runs the activity through create, start and resume and makes it visible, so its
     * views exist and take clicks.
     */
    private SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void switchesAndTheirRowsStoreTheSettings() {
        SettingActivity activity = start();
        CompoundButton popup = activity.findViewById(R.id.cbPopup);
        CompoundButton sound = activity.findViewById(R.id.cbSound);
        CompoundButton emoji = activity.findViewById(R.id.cbEmoji);
        // All three switches start checked, so a fresh install must read popup, sound and emoji as
        // on.
        assertTrue(popup.isChecked() && sound.isChecked() && emoji.isChecked());

        popup.performClick();
        sound.performClick();
        emoji.performClick();
        // One click on each switch turns all three settings off; the OR fails if any one of them
        // is still stored as true.
        assertFalse(PrefsStore.getSettingPopUp(app) || PrefsStore.getSettingSound(app) || PrefsStore.getDefaultEmoji(app));

        // Clicking each switch's surrounding row turns the same setting back on. The rows must
        // both store the value and re-check the switch, which the next two asserts show.
        activity.findViewById(R.id.relPopupSms).performClick();
        activity.findViewById(R.id.relSound).performClick();
        activity.findViewById(R.id.relTheme).performClick();
        assertTrue(PrefsStore.getSettingPopUp(app) && PrefsStore.getSettingSound(app) && PrefsStore.getDefaultEmoji(app));
        assertTrue(popup.isChecked() && sound.isChecked() && emoji.isChecked());
    }

    @Test
    public void defaultAsksToBecomeTheDefaultSmsApp() {
        // With another package as default, the click must ask the system to change it and name
        // this app's package in the request.
        makeDefaultSmsApp(false);
        SettingActivity activity = start();
        activity.findViewById(R.id.relDefault).performClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, ask.getAction());
        assertEquals(app.getPackageName(), ask.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
    }

    @Test
    public void defaultWithNoSmsAppToAskToastsInstead() {
        // No default SMS app is set, and nothing on the phone takes the request.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // The screen must catch that and show the noty_defaut toast instead.
        SettingActivity activity = start();
        activity.findViewById(R.id.relDefault).performClick();
        assertEquals(app.getString(R.string.noty_defaut), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateShareAndBack() {
        SettingActivity activity = start();
        activity.findViewById(R.id.tvRateApp).performClick();
        // Rate opens the store page for this exact package through a market: URI.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tvShareApp).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the share text is fixed: it must finish with the store query for this
        // package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));

        // Back starts the main screen explicitly and also finishes this one.
        activity.findViewById(R.id.llBack).performClick();
        assertEquals(ScreenMainSmsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
