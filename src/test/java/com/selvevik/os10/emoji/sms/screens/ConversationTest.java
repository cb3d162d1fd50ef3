/*
 * Drives the conversation screen end to end under Robolectric. Each test seeds one three-message
 * thread and opens it the way a user would from the list, or opens compose instead. It then acts
 * on the header, the input, the popups and the voice button, and checks what reached the store,
 * the SmsManager shadow, the started intents and the toasts. startFromList or start sets the
 * activity field that every helper reads, so one of them must run first in each test. send, popup
 * and the waits advance the looper so that posted work has run before the asserts.
 */
package com.selvevik.os10.emoji.sms.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.speech.SpeechRecognizer;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.fragments.DetailSmsFragment;
import com.selvevik.os10.emoji.sms.fragments.NewSmsFragment;
import com.selvevik.os10.emoji.sms.services.NewSmsReceiver;
import com.selvevik.os10.emoji.sms.util.PrefsStore;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

import host.HostTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class ConversationTest extends HostTest {
    private static final String ANNA = "+4791234501";
    /**
     * Taken from NOW so that expected bubble times are formatted from exactly the dates the seed
     * used.
     */
    private final long now = NOW;
    /**
     * The first contact's id. The info intent must end with it, and annaId + 1 is taken to be the
     * next contact inserted.
     */
    private long annaId;
    private ScreenDetailSmsActivity activity;

    @Before
    public void seed() {
        annaId = contact("Anna Berg", ANNA);
        contact("Jonas Lie", "+4791234502");
        // Type 1 rows show as incoming bubbles and type 2 as outgoing; the third message is left
        // unread.
        sms(ANNA, 1, 1, now - 60000, "Lunch tomorrow?");
        sms(ANNA, 2, 1, now - 50000, "Yes, at 12");
        sms(ANNA, 1, 0, now - 40000, "Great");
        makeDefaultSmsApp(true);
        // Cleared so that lastSent() returns null unless this test itself sends.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /**
     * Starts the list and taps a row (position 1 is the first conversation) or New 50 ms later;
     * the list pauses behind the conversation as on a phone.
     */
    private ActivityController<ScreenMainSmsActivity> startFromList(int position) {
        ActivityController<ScreenMainSmsActivity> list = Robolectric.buildActivity(ScreenMainSmsActivity.class).setup();
        ScreenMainSmsActivity main = list.get();
        waitFor(() -> main.conversationAdapter != null);
        advance(50);
        // Child 0 of the list is its header, so conversation rows start at child 1; a position of
        // 0 is used here to mean the New button instead.
        if (position > 0) {
            main.listView.performItemClick(main.listView.getChildAt(position), position, 0);
        } else {
            main.findViewById(R.id.btnNew).performClick();
        }
        // The list is paused rather than finished, so a test can resume it later and check that it
        // reloads.
        list.pause();
        start(shadowOf(main).getNextStartedActivity());
        return list;
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(ScreenDetailSmsActivity.class, intent).setup().get();
        // Only an intent that carries an existing thread in "screens" loads messages. Compose and
        // shared-text starts have no adapter to wait for.
        if (intent.hasExtra("screens")) {
            waitFor(() -> activity.adapter != null);
        }
        // Clears the intents started so far, so the next getNextStartedActivity returns only what
        // the test itself triggers.
        shadowOf(app).clearNextStartedActivities();
    }

    private View header(int id) {
        // Header views live in whichever fragment fills frContain: the thread's detail or the
        // compose form.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frContain).getView().findViewById(id);
    }

    /** The bubbles as shown: "> text time" outgoing, "< text time" incoming. */
    private String bubbles() {
        StringBuilder shown = new StringBuilder();
        for (int c = 0; c < activity.smsList.getChildCount(); c++) {
            View row = activity.smsList.getChildAt(c);
            // An outgoing row is recognised by having tvGoing; incoming rows use the tvComing
            // pair.
            boolean going = row.findViewById(R.id.tvGoing) != null;
            shown.append(c == 0 ? "" : ";").append(going ? "> " : "< ")
                    .append(((TextView) row.findViewById(going ? R.id.tvGoing : R.id.tvComing)).getText()).append(' ')
                    .append(((TextView) row.findViewById(going ? R.id.tvTimeGoing : R.id.tvTimeComing)).getText());
        }
        return shown.toString();
    }

    private String time(long date) {
        // Formats with the app's own SmsUtils, so expectations follow its date style.
        return SmsUtils.formatSmsDate(String.valueOf(date));
    }

    private void send(String text) {
        activity.messageInput.setText(text);
        activity.sendButton.performClick();
        // advance(0) runs what the tap posted without moving the clock.
        advance(0);
    }

    private ShadowSmsManager.TextSmsParams lastSent() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void openShowsHeaderAndThreadOldestFirst() {
        startFromList(1);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frContain) instanceof DetailSmsFragment);
        assertEquals("Anna Berg", ((TextView) header(R.id.tvTitle)).getText().toString());
        // The oldest message is at the top. A last visible position of 2 shows the list opens
        // scrolled to its third, newest bubble.
        assertEquals("< Lunch tomorrow? " + time(now - 60000) + ";> Yes, at 12 " + time(now - 50000)
                + ";< Great " + time(now - 40000), bubbles());
        assertEquals(2, activity.smsList.getLastVisiblePosition());
    }

    @Test
    public void threadShowsNoMessageOfAThreadWhoseIdHoldsItsOwn() {
        // Anna's thread is 1; these older ones are threads 2 to 11.
        for (int thread = 2; thread <= 11; thread++) {
            // Thread 2 gets +4791234612 and thread 11 gets +4791234621. Every date is older than
            // the first thread's oldest message, so that thread stays the first row. The ids 10
            // and 11 contain the digit 1, and the count of 3 shows that none of their messages
            // joins the thread.
            sms("+47912346" + (10 + thread), 1, 1, now - 90000 - thread, "Other " + thread);
        }
        startFromList(1);
        assertEquals(3, activity.adapter.getCount());
    }

    @Test
    public void headerCallsTogglesContactOpensInfoAndGoesBack() {
        startFromList(1);
        header(R.id.btnCall).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ANNA, call.getDataString());

        // Showing the contact panel blanks the title; a second tap hides the panel and restores
        // the title.
        header(R.id.btnContact).performClick();
        assertEquals(View.VISIBLE, header(R.id.relAboutPhone).getVisibility());
        assertEquals("Anna Berg", ((TextView) header(R.id.tvNameDetail)).getText().toString());
        assertEquals("", ((TextView) header(R.id.tvTitle)).getText().toString());
        header(R.id.btnContact).performClick();
        assertEquals(View.GONE, header(R.id.relAboutPhone).getVisibility());
        assertEquals("Anna Berg", ((TextView) header(R.id.tvTitle)).getText().toString());

        header(R.id.btnInfo).performClick();
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, info.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/" + annaId, info.getDataString());

        // Back from the header starts the list and finishes this screen.
        header(R.id.llBack).performClick();
        assertEquals(ScreenMainSmsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newMessageToTypedNumberIsStoredSentAndOpensTheConversation() {
        startFromList(0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frContain) instanceof NewSmsFragment);
        ((EditText) header(R.id.tvNumberSend)).setText("+4791234509");
        // A typed number with no contact becomes both the recipient and, afterwards, the thread
        // title.
        send("Hello");
        // stored returns the matching rows as type:read:body joined by '|'; here that is one
        // outgoing, read row.
        assertEquals("2:1:Hello", stored("address = ?", "+4791234509"));
        assertEquals("+4791234509", lastSent().getDestinationAddress());
        assertEquals("Hello", lastSent().getText());
        // After sending, the compose screen swaps to the detail fragment for that number and loads
        // its thread.
        waitFor(() -> activity.adapter != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frContain) instanceof DetailSmsFragment);
        assertEquals("+4791234509", ((TextView) header(R.id.tvTitle)).getText().toString());
        assertTrue(bubbles().startsWith("> Hello "));
    }

    @Test
    public void sendWithoutRecipientKeepsTheDraft() {
        startFromList(0);
        send("Hello");
        // A missing recipient is reported by a toast; the draft stays in the field and nothing
        // reaches the SMS manager.
        assertEquals(app.getString(R.string.please_choose_phone), ShadowToast.getTextOfLatestToast());
        assertEquals("Hello", activity.messageInput.getText().toString());
        assertEquals(null, lastSent());

        // Typed text that is no number, with no contact picked, is no recipient either.
        ((EditText) header(R.id.tvNumberSend)).setText("Anna");
        send("Hello");
        // Two toasts in all means the second attempt was refused as well.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Hello", activity.messageInput.getText().toString());
        assertEquals(null, lastSent());
    }

    @Test
    public void pickedContactBecomesTheRecipient() {
        startFromList(0);
        header(R.id.btnAddPhone).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result URI names the contact inserted after the first one. The field then shows that
        // contact's name, and the message goes to its number.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContactsContract.Contacts.CONTENT_URI.buildUpon().appendPath(String.valueOf(annaId + 1)).build()));
        assertEquals("Jonas Lie", ((TextView) header(R.id.tvNumberSend)).getText().toString());
        send("See you");
        assertEquals("2:1:See you", stored("address = ?", "+4791234502"));
        assertEquals("+4791234502", lastSent().getDestinationAddress());
    }

    @Test
    public void replyIsStoredSentAndReloadsTheThread() {
        startFromList(1);
        Object before = activity.adapter;
        send("On my way");
        assertEquals("On my way", lastSent().getText());
        assertEquals(ANNA, lastSent().getDestinationAddress());
        // The reply reloads the thread, which replaces the adapter, so waiting for a new instance
        // shows that the reload happened.
        waitFor(() -> activity.adapter != before);
        assertTrue(bubbles().contains(";> On my way "));
        // The new row comes last, as an outgoing, read message.
        assertTrue(stored("address = ?", ANNA).endsWith("|2:1:On my way"));
    }

    @Test
    public void replyAsOtherSmsAppOnlySendsAndResultsToastAndReload() {
        startFromList(1);
        // The role is dropped after opening, so the screen loaded as the default app but sends as
        // another app.
        makeDefaultSmsApp(false);
        Object before = activity.adapter;
        send("On my way");
        assertEquals("On my way", lastSent().getText());
        // When it is not the default app, the message is only sent, not written to the store, and
        // the progress stays visible until a result arrives.
        assertFalse(stored("address = ?", ANNA).contains("On my way"));
        assertEquals(View.VISIBLE, activity.sendingProgress.getVisibility());

        // Sends SMS_SENT with the result code that a successful send reports; the screen picks its
        // toast from that code.
        activity.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        advance(0);
        assertEquals("ItemSMS sent", ShadowToast.getTextOfLatestToast());
        // The delivery report then reloads the thread and hides the progress.
        activity.sendOrderedBroadcast(new Intent("SMS_DELIVERED"), null, null, null, Activity.RESULT_OK, null, null);
        waitFor(() -> activity.adapter != before);
        assertEquals(View.GONE, activity.sendingProgress.getVisibility());

        // A send that fails hides the progress with its toast.
        send("Still there?");
        // RESULT_ERROR_NO_SERVICE maps to its own toast text and also hides the progress.
        activity.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, SmsManager.RESULT_ERROR_NO_SERVICE, null, null);
        advance(0);
        assertEquals("No service", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.sendingProgress.getVisibility());
    }

    /** Long-presses the bubble at the position and taps the popup's item. */
    private void popup(int position, int item) {
        View bubble = activity.smsList.getChildAt(position);
        // Incoming bubbles hold llComing and outgoing ones hold llGoing, and the long press must
        // go to that container.
        bubble.findViewById(bubble.findViewById(R.id.llComing) != null ? R.id.llComing : R.id.llGoing).performLongClick();
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        window.getContentView().findViewById(item).performClick();
        // The 300 ms covers the delayed work that the item's tap posts, before the asserts run.
        advance(300);
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        startFromList(1);
        // Bubble 1 is the outgoing second message.
        popup(1, R.id.tvCopyPopUp);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Yes, at 12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.notify_copy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreSelectsThenShareAndDeleteTheCheckedMessage() {
        startFromList(1);
        // More on bubble 0 enters selection with that bubble checked; every row, row 2 included,
        // then shows its checkbox.
        popup(0, R.id.tvMorePopUp);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relSelectMore).getVisibility());
        assertEquals(View.VISIBLE, header(R.id.relDeleteSelect).getVisibility());
        assertEquals(View.VISIBLE, activity.smsList.getChildAt(2).findViewById(R.id.itemCheckVisibleCome).getVisibility());

        activity.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps a send intent whose text is the checked message.
        assertEquals("Lunch tomorrow?", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.imgDelete).performClick();
        advance(0);
        // Delete removes only the checked message and leaves two bubbles.
        assertEquals("2:1:Yes, at 12|1:1:Great", stored("address = ?", ANNA));
        assertEquals(2, activity.smsList.getChildCount());
    }

    @Test
    public void deleteNeedsACheckedMessageAndTheDefaultSmsApp() {
        startFromList(1);
        popup(0, R.id.tvMorePopUp);
        // More has already checked bubble 0, so this tap unchecks it and delete has nothing to act
        // on.
        activity.smsList.getChildAt(0).findViewById(R.id.itemCheckVisibleCome).performClick();
        activity.findViewById(R.id.imgDelete).performClick();
        assertEquals(app.getString(R.string.notify_select), ShadowToast.getTextOfLatestToast());

        activity.smsList.getChildAt(0).findViewById(R.id.itemCheckVisibleCome).performClick();
        // With a message checked again, dropping the default-app role still blocks the deletion
        // and keeps all three rows.
        makeDefaultSmsApp(false);
        activity.findViewById(R.id.imgDelete).performClick();
        assertEquals(app.getString(R.string.notify_set_default), ShadowToast.getTextOfLatestToast());
        assertEquals(3, stored("address = ?", ANNA).split("\\|").length);
    }

    @Test
    public void cancelClearsTheSelectionAndDeleteAllRemovesTheThread() {
        startFromList(1);
        popup(0, R.id.tvMorePopUp);
        // Cancel clears the checks and hides both the bottom bar and the header's delete bar.
        header(R.id.tvCancelMoreSelect).performClick();
        advance(300);
        assertEquals(View.GONE, activity.findViewById(R.id.relSelectMore).getVisibility());
        assertEquals(View.GONE, header(R.id.relDeleteSelect).getVisibility());
        assertEquals(0, activity.adapter.getSelectedItems().size());

        // Delete all removes every message of the thread and closes the screen.
        header(R.id.tvDeleteAll).performClick();
        assertEquals("", stored("address = ?", ANNA));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptySendStartsVoiceInputWhoseResultFillsTheField() {
        startFromList(1);
        ImageView sendButton = activity.sendButton;
        // The field is empty on opening, so the button shows the microphone, and a tap starts
        // listening with the ripple running.
        assertEquals(R.drawable.ic1_mic, shadowOf(sendButton.getDrawable()).getCreatedFromResId());
        activity.sendButton.performClick();
        assertTrue(activity.voiceRecorder.isListening());
        // rippleBackground is static, so its state is read from the class and not from this
        // activity.
        assertTrue(ScreenDetailSmsActivity.rippleBackground.isRippleAnimationRunning());

        Bundle results = new Bundle();
        // Only the first hypothesis fills the field. The ripple then stops and the watcher
        // switches the button to the send image.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("see you soon", "sea")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("see you soon", activity.messageInput.getText().toString());
        assertFalse(ScreenDetailSmsActivity.rippleBackground.isRippleAnimationRunning());
        assertEquals(R.drawable.ic1_send, shadowOf(sendButton.getDrawable()).getCreatedFromResId());

        // One tap on an empty field starts the next round.
        activity.messageInput.setText("");
        activity.sendButton.performClick();
        assertTrue(activity.voiceRecorder.isListening());
    }

    @Test
    public void secondEmptySendStopsVoiceInput() {
        startFromList(1);
        activity.sendButton.performClick();
        // A second tap on a still-empty field stops listening, stops the ripple and destroys the
        // recognizer.
        activity.sendButton.performClick();
        assertFalse(activity.voiceRecorder.isListening());
        assertFalse(ScreenDetailSmsActivity.rippleBackground.isRippleAnimationRunning());
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
    }

    @Test
    public void sharedTextOpensComposeWithTheText() {
        // The intent has no "screens" extra, so start does not wait, and the shared text opens
        // compose with the text already in the input.
        start(new Intent(app, ScreenDetailSmsActivity.class).setAction(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frContain) instanceof NewSmsFragment);
        assertEquals("Look at this", activity.messageInput.getText().toString());
    }

    @Test
    public void newMessageReloadsTheOpenThreadAndMarksItRead() {
        ActivityController<ScreenMainSmsActivity> list = startFromList(1);
        // Loads end in the tick that starts them: a list still polling would clear the flag first.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Object before = activity.adapter;
        // Delivers a message to the open thread through the receiver, the way the system would.
        new NewSmsReceiver().onReceive(app, incoming(SMS_DELIVER, ANNA, "Running late"));
        // The 600 ms lets the open thread's check see the new-message flag and reload.
        advance(600);
        waitFor(() -> activity.adapter != before);
        assertTrue(bubbles().endsWith(";< Running late " + time(now)));
        assertTrue(stored("address = ?", ANNA).endsWith("|1:1:Running late"));
        // After reloading, the screen has cleared the flag and the new message is stored as read.
        assertFalse(PrefsStore.getSmsComing(app));

        // Back in front, the list shows it too.
        list.resume();
        // Child 1 is the first conversation, and the new message keeps it at the top.
        waitFor(() -> list.get().listView.getChildCount() > 1 && "Running late".equals(
                ((TextView) list.get().listView.getChildAt(1).findViewById(R.id.itemSms)).getText().toString()));
    }

    @Test
    public void backReturnsToTheList() {
        startFromList(1);
        // The back key starts the list with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenMainSmsActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
