/*
 * Checks what happens when an SMS arrives. One path is the SMS_DELIVER broadcast, which alerts,
 * stores the message, sets the sms-coming flag, posts notification 100 and starts the
 * AlertSmsService popup. The other is the legacy SmsReceiver. The tests then exercise the popup's
 * buttons and the notification tap. Each test seeds a contact for ANNA and makes the app the
 * default SMS package. It sends PDUs built by HostTest.incoming and runs the main looper so that
 * posted work completes. Sounds are caught through the MediaPlayer shadow's create listener, and
 * stored rows are read back as type:read:body strings.
 */
package com.selvevik.os10.emoji.sms.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.fragments.DetailSmsFragment;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.screens.ScreenDetailSmsActivity;
import com.selvevik.os10.emoji.sms.screens.ScreenMainSmsActivity;
import com.selvevik.os10.emoji.sms.screens.SettingActivity;
import com.selvevik.os10.emoji.sms.util.PrefsStore;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

import host.HostTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class IncomingTest extends HostTest {
    /**
     * The number keeps its leading plus, and the seeded contact uses the same string, so the app
     * shows Anna Berg as the sender.
     */
    private static final String ANNA = "+4791234501";
    /**
     * Filled by the create listener in seed(). If it stays empty, no MediaPlayer was ever made,
     * which is how the silent cases are checked.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private NotificationManager notifications;
    private AudioManager audio;

    @Before
    public void seed() {
        contact("Anna Berg", ANNA);
        // Every test here runs with this app as the default SMS package, the state in which
        // SMS_DELIVER reaches it on a phone.
        makeDefaultSmsApp(true);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Records each MediaPlayer's shadow when it is created, so a test can check the sound's
        // state without reaching into the app.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private void deliver(String body) {
        app.sendBroadcast(incoming(SMS_DELIVER, ANNA, body));
        // advance(0) runs everything already queued on the main looper, so the receiver's posted
        // work is finished before the asserts.
        advance(0);
    }

    private String time() {
        // Formats the current clock the way the app formats the arrival time, so the text can be
        // compared. This relies on both readings formatting to the same text.
        return SmsUtils.formatSmsDate(String.valueOf(System.currentTimeMillis()));
    }

    @Test
    public void deliveredSmsAlertsIsStoredFlaggedNotifiedAndPoppedUp() {
        deliver("Running late");
        // players.get(0) throws if no sound was created, so this also proves the alert played
        // while the sound setting keeps its default.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Type 1 is a received message, and read 0 marks it unread.
        assertEquals("1:0:Running late", stored("address = ?", ANNA));
        assertTrue(PrefsStore.getSmsComing(app));

        // Every test looks the new-message notification up by id 100.
        Notification notification = shadowOf(notifications).getNotification(100);
        assertEquals("Anna Berg", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Running late", notification.extras.getString(Notification.EXTRA_TEXT));

        // The popup is started as a service, not as an activity, and carries the message as an
        // ItemSMS under the "screens" extra.
        Intent popup = shadowOf(app).getNextStartedService();
        assertEquals(AlertSmsService.class.getName(), popup.getComponent().getClassName());
        ItemSMS item = popup.getParcelableExtra("screens");
        assertEquals("Running late", item.getBody());
        assertEquals(time(), item.getTime());
    }

    @Test
    public void longSmsInTwoPartsIsStoredNotifiedAndPoppedUpOnce() {
        // Both parts carry the same concatenation reference. They must become one stored row, one
        // notification text and one popup start; the final null proves no second popup start was
        // queued.
        app.sendBroadcast(incoming(SMS_DELIVER, ANNA, "Running late, ", "start without me"));
        advance(0);
        assertEquals("1:0:Running late, start without me", stored("address = ?", ANNA));
        assertEquals("Running late, start without me",
                shadowOf(notifications).getNotification(100).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AlertSmsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void soundFollowsRingerModeAndSetting() {
        // With sound off, no player is created even in normal ringer mode.
        PrefsStore.setSettingSound(app, false);
        deliver("Quiet");
        assertTrue(players.isEmpty());

        // In vibrate mode no player is made either, and the phone vibrates for 2000 ms. The sound
        // setting is still off at this point.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        deliver("Buzz");
        assertTrue(players.isEmpty());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(2000, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void notificationOnlyWhenNotRunningAndPopupOnlyWhenSettingOn() {
        // While the app reports itself running, the message is still stored, but no notification
        // or popup appears.
        PrefsStore.setAppRunning(app, true);
        deliver("While open");
        assertNull(shadowOf(notifications).getNotification(100));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("1:0:While open", stored("address = ?", ANNA));

        PrefsStore.setAppRunning(app, false);
        // Once the app is not running, the notification comes back even with popups off; only the
        // popup start is suppressed.
        PrefsStore.setSettingPopUp(app, false);
        deliver("No popup");
        assertEquals("No popup", shadowOf(notifications).getNotification(100).extras.getString(Notification.EXTRA_TEXT));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void legacyReceiverAlertsNotifiesAndPopsUpWithoutStoring() {
        // Opening the main screen disables the SmsReceiver component, as the next assert checks.
        // The receiver below is called directly, which does not depend on that enabled state.
        ScreenMainSmsActivity main = Robolectric.buildActivity(ScreenMainSmsActivity.class).setup().get();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, SmsReceiver.class)));
        main.finish();
        // Sound and popup are turned off here, yet the legacy path below still plays, notifies and
        // starts the popup, so it does not read these settings.
        PrefsStore.setAppRunning(app, false);
        PrefsStore.setSettingSound(app, false);
        PrefsStore.setSettingPopUp(app, false);

        new SmsReceiver().onReceive(app, incoming("android.provider.Telephony.SMS_RECEIVED", ANNA, "Old phone"));
        advance(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals("Old phone", shadowOf(notifications).getNotification(100).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AlertSmsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // An empty string means no matching row, so the legacy path writes nothing to the SMS
        // provider.
        assertEquals("", stored("address = ?", ANNA));
        assertTrue(PrefsStore.getSmsComing(app));

        // A long message's two parts notify once, with the whole text.
        new SmsReceiver().onReceive(app, incoming("android.provider.Telephony.SMS_RECEIVED", "+4798765400", "Parcel ", "ready"));
        assertEquals("Parcel ready", shadowOf(notifications).getNotification(100).extras.getString(Notification.EXTRA_TEXT));
        // The first popup start was already taken by getNextStartedService above. One remaining
        // start therefore means the two parts start a single popup between them.
        assertEquals(1, shadowOf(app).getAllStartedServices().size());
        // getSavedIntent reads back the intent wrapped in the notification's PendingIntent. Its
        // ItemSMS under "itemSms" names the latest sender.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(100).contentIntent).getSavedIntent();
        assertEquals("+4798765400", ((ItemSMS) tap.getParcelableExtra("itemSms")).getPhoneNumber());
    }

    /** The popup as NewSmsReceiver starts it. */
    private AlertSmsService popup() {
        deliver("Running late");
        // The service is built from the exact intent the receiver started, so onStartCommand sees
        // the same "screens" extra.
        ServiceController<AlertSmsService> controller =
                Robolectric.buildService(AlertSmsService.class, shadowOf(app).getNextStartedService());
        // Runs onStartCommand with flags 0 and start id 1. The tests then read popupView and
        // mainLayout straight from the service.
        return controller.create().startCommand(0, 1).get();
    }

    private TextView text(AlertSmsService service, int id) {
        return service.popupView.findViewById(id);
    }

    @Test
    public void popupShowsTheMessageAndCloseMarksItRead() {
        AlertSmsService service = popup();
        assertEquals("Anna Berg", text(service, R.id.tvName).getText().toString());
        assertEquals("Running late", text(service, R.id.tvSmsPopUp).getText().toString());
        assertEquals(time(), text(service, R.id.tvTimePopUp).getText().toString());

        text(service, R.id.tvClose).performClick();
        // Close flips read from 0 to 1 on the stored row, cancels notification 100 and stops the
        // service.
        assertEquals("1:1:Running late", stored("address = ?", ANNA));
        assertNull(shadowOf(notifications).getNotification(100));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void popupRestartedWithoutAnIntentStops() {
        // Only create() runs here. onStartCommand is then called by hand with a null intent and
        // the retry flag; it must return START_NOT_STICKY and stop the service.
        AlertSmsService service = Robolectric.buildService(AlertSmsService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 2));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void popupReplyOpensTheConversation() {
        AlertSmsService service = popup();
        // Reply opens the conversation for the popup's sender with an ItemSMS under "screens", and
        // stops the popup.
        text(service, R.id.tvReply).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenDetailSmsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ANNA, ((ItemSMS) open.getParcelableExtra("screens")).getPhoneNumber());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void popupSettingsOpensSettingsAndATapOutsideOnlyDismisses() {
        AlertSmsService service = popup();
        service.popupView.findViewById(R.id.btnSetting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A second popup() delivers the same text again, so two rows exist. Tapping outside stops
        // the popup but, unlike Close, leaves both rows unread.
        AlertSmsService outside = popup();
        outside.mainLayout.performClick();
        assertTrue(shadowOf(outside).isStoppedBySelf());
        assertEquals("1:0:Running late|1:0:Running late", stored("address = ?", ANNA));
    }

    @Test
    public void notificationTapOpensTheConversation() {
        // The tap opens the sender of the latest notification, not of the first one.
        app.sendBroadcast(incoming(SMS_DELIVER, "+4798765400", "Parcel ready"));
        deliver("Running late");
        // Broadcasting the saved intent plays the tap. The receiver that handles it cancels
        // notification 100 and starts the conversation with checkFrag set to true.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(100).contentIntent).getSavedIntent();
        app.sendBroadcast(tap);
        advance(0);
        assertNull(shadowOf(notifications).getNotification(100));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("checkFrag", false));

        // The conversation is built from the started intent. Its fragment in frContain titles it
        // with the latest sender's contact name.
        ScreenDetailSmsActivity conversation = Robolectric.buildActivity(ScreenDetailSmsActivity.class, open).setup().get();
        DetailSmsFragment header = (DetailSmsFragment) conversation.getSupportFragmentManager().findFragmentById(R.id.frContain);
        assertEquals("Anna Berg", ((TextView) header.getView().findViewById(R.id.tvTitle)).getText().toString());
        // The message list loads off the main thread, so waitFor polls until an adapter is set.
        // Only Anna's single message is counted; the other sender's message belongs to a different
        // conversation.
        waitFor(() -> conversation.smsList.getAdapter() != null);
        assertEquals(1, conversation.smsList.getAdapter().getCount());
    }
}
