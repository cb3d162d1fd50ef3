/*
 * Exercises the conversation list under Robolectric. The seed gives three threads: one has an
 * unread message and one comes from a number with no contact. Each test starts the list, waits for
 * its first load, and then acts through views, touches, the search field and dialogs. Rows are
 * read back from the views on screen, so the asserts check what a user would see, in order; child
 * 0 is the search header and rows() always skips it.
 */
package com.selvevik.os10.emoji.sms.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.adapter.ConversationListAdapter;
import com.selvevik.os10.emoji.sms.myutils.ContactAvatarLoader;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.util.PrefsStore;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

import host.HostTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class MainScreenTest extends HostTest {
    /**
     * Taken from the real clock at construction, so the seeded dates sit just before the moment
     * the list formats them.
     */
    private final long now = System.currentTimeMillis();
    private ScreenMainSmsActivity activity;

    @Before
    public void seed() {
        contact("Anna Berg", "+4791234501");
        contact("Jonas Lie", "+4791234502");
        sms("+4791234501", 1, 1, now - 60000, "Lunch tomorrow?");
        sms("+4791234501", 2, 1, now - 50000, "Yes, at 12");
        // This is the only unread message, so only its row gets the star.
        sms("+4791234502", 1, 0, now - 40000, "Got the tickets");
        sms("+4798765400", 1, 1, now - 30000, "Parcel ready");
        makeDefaultSmsApp(true);
    }

    private void start() {
        activity = Robolectric.buildActivity(ScreenMainSmsActivity.class).setup().get();
        // Waits until the first inbox load has set the adapter, so that the rows exist.
        waitFor(() -> activity.conversationAdapter != null);
    }

    /** The rows as shown, "name|body" for each, unread ones starred. */
    private String rows() {
        StringBuilder shown = new StringBuilder();
        // Starts at child 1 to skip the search header.
        for (int c = 1; c < activity.listView.getChildCount(); c++) {
            View row = activity.listView.getChildAt(c);
            shown.append(shown.length() == 0 ? "" : ";")
                    .append(row.findViewById(R.id.itemImgRead).getVisibility() == View.VISIBLE ? "*" : "")
                    .append(((TextView) row.findViewById(R.id.itemName)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.itemSms)).getText());
        }
        return shown.toString();
    }

    @Test
    public void listShowsOneRowPerThread() {
        start();
        // The newest thread comes first and each row shows its thread's latest message, outgoing
        // ones included. Only the row with an unread message is starred, and a number with no
        // contact shows as the number itself.
        assertEquals("+4798765400|Parcel ready;*Jonas Lie|Got the tickets;Anna Berg|Yes, at 12", rows());
        View first = activity.listView.getChildAt(1);
        assertEquals(SmsUtils.formatSmsDate(String.valueOf(now - 30000)),
                ((TextView) first.findViewById(R.id.itemTime)).getText().toString());
        // Edit is enabled once the list has loaded.
        assertTrue(activity.findViewById(R.id.tvEdit).isEnabled());
    }

    @Test
    public void numberWithoutContactGetsTheDefaultAvatar() {
        // Both avatar paths return an image for a number with no contact.
        assertNotNull(ConversationListAdapter.loadContactAvatar(app, "+4798765400"));
        assertNotNull(ContactAvatarLoader.loadAvatar(app, "+4798765400"));
    }

    @Test
    public void olderMessageShowsItsDateNotTheTime() {
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        // Both messages are older than every seeded one, so they end up as the last two rows.
        sms("+4791234503", 1, 1, yearAgo.getTimeInMillis(), "Happy new year");
        yearAgo.add(Calendar.DATE, -1);
        sms("+4791234504", 1, 1, yearAgo.getTimeInMillis(), "Happy birthday");
        start();
        // The last two rows, as the list scrolls its search header out.
        int last = activity.listView.getChildCount() - 1;
        String time = ((TextView) activity.listView.getChildAt(last - 1).findViewById(R.id.itemTime)).getText().toString();
        // Adding the day back restores the first message's date for the expected text; only its
        // day and month are checked, as a prefix.
        yearAgo.add(Calendar.DATE, 1);
        assertTrue(time, time.startsWith(DateFormat.format("dd MMM", yearAgo).toString()));
        // The day before that, a year ago, keeps its year too.
        yearAgo.add(Calendar.DATE, -1);
        assertEquals(DateFormat.format("dd MMM yy", yearAgo).toString(),
                ((TextView) activity.listView.getChildAt(last).findViewById(R.id.itemTime)).getText().toString());
    }

    @Test
    public void searchFiltersByNameAndCancelRestores() {
        start();
        assertFalse(activity.searchEdit.hasFocus());
        activity.searchEdit.requestFocus();
        // Robolectric's activity reports as focused only what the test tells it.
        shadowOf(activity).setCurrentFocus(activity.searchEdit);
        // The 300 ms lets the focus change hide the top bar and show Cancel.
        advance(300);
        assertEquals(View.GONE, activity.topLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.cancelSearchText.getVisibility());

        activity.searchEdit.setText("ann");
        advance(100);
        // Lower-case "ann" still matches the name, so the filter ignores case; the other rows drop
        // out.
        assertEquals("Anna Berg|Yes, at 12", rows());

        // In touch mode, clearing the field's focus leaves no view focused.
        shadowOf(activity).setCurrentFocus(null);
        activity.cancelSearchText.performClick();
        advance(300);
        assertEquals("", activity.searchEdit.getText().toString());
        // All three rows are back once cancel has cleared the text.
        assertEquals(3, activity.listView.getChildCount() - 1);
        assertEquals(View.VISIBLE, activity.topLayout.getVisibility());
        assertEquals(View.GONE, activity.cancelSearchText.getVisibility());
    }

    @Test
    public void editModeDeletesCheckedConversations() {
        start();
        View delete = activity.findViewById(R.id.tvDelete);
        View deleteBar = activity.findViewById(R.id.relDelete);
        activity.findViewById(R.id.tvEdit).performClick();
        advance(300);
        // Edit turns into Cancel and the delete bar shows, but Delete stays disabled until a row
        // is checked.
        assertEquals("Cancel", ((TextView) activity.findViewById(R.id.tvEdit)).getText().toString());
        assertEquals(View.VISIBLE, deleteBar.getVisibility());
        assertFalse(delete.isEnabled());

        // Child 2 is the second conversation, the unread one.
        CheckBox jonas = activity.listView.getChildAt(2).findViewById(R.id.itemCheckVisible);
        assertEquals(View.VISIBLE, jonas.getVisibility());
        jonas.performClick();
        assertTrue(delete.isEnabled());
        delete.performClick();
        advance(100);
        // Deleting removes the checked thread's messages from the store and its row from the list.
        assertEquals("", stored("address = ?", "+4791234502"));
        assertEquals("+4798765400|Parcel ready;Anna Berg|Yes, at 12", rows());

        // Read-all leaves Edit mode and clears the checks; the deleted row stays gone on a search.
        activity.findViewById(R.id.tvReadAll).performClick();
        advance(300);
        assertEquals("Edit", ((TextView) activity.findViewById(R.id.tvEdit)).getText().toString());
        assertEquals(View.GONE, deleteBar.getVisibility());
        assertEquals(View.GONE, activity.listView.getChildAt(1).findViewById(R.id.itemCheckVisible).getVisibility());
        activity.searchEdit.setText("o");
        activity.searchEdit.setText("");
        advance(100);
        assertEquals("+4798765400|Parcel ready;Anna Berg|Yes, at 12", rows());
    }

    @Test
    public void cancelLeavesEditModeWithoutDeleting() {
        start();
        activity.findViewById(R.id.tvEdit).performClick();
        advance(300);
        ((CheckBox) activity.listView.getChildAt(1).findViewById(R.id.itemCheckVisible)).performClick();
        activity.findViewById(R.id.tvEdit).performClick();
        advance(300);
        // Pressing Edit again acts as Cancel: the list is back in normal mode, the delete bar is
        // hidden, nothing is checked and all four messages are still stored.
        assertTrue(activity.isNormalMode);
        assertEquals(View.GONE, activity.findViewById(R.id.relDelete).getVisibility());
        assertEquals(0, activity.conversationAdapter.getSelectedItems().size());
        assertEquals(4, stored(null).split("\\|").length);
    }

    private void swipe(View row, float fromX, float toX) {
        // Drags at the row's vertical centre from x 280 to x 60, a 220 px move to the left, in two
        // steps 10 ms apart before lifting.
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        activity.listView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        activity.listView.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        activity.listView.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        activity.listView.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, toX, y, 0));
        // The 50 ms lets the row's menu open or close after the gesture.
        advance(50);
    }

    @Test
    public void swipeShowsDeleteItemThatDeletesTheConversation() {
        start();
        ViewGroup row = (ViewGroup) activity.listView.getChildAt(1);
        // The row's second child is its swipe menu, which stays hidden until a swipe.
        View menu = row.getChildAt(1);
        assertEquals(View.GONE, menu.getVisibility());
        swipe(row, 280, 60);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The menu's first item is the delete item, identified here by its background colour.
        assertEquals(Color.parseColor("#F44336"), ((ColorDrawable) ((ViewGroup) menu).getChildAt(0).getBackground()).getColor());

        ((ViewGroup) menu).getChildAt(0).performClick();
        advance(50);
        // Tapping the item deletes the whole thread and drops its row; the other rows keep their
        // order and their star.
        assertEquals("", stored("address = ?", "+4798765400"));
        assertEquals("*Jonas Lie|Got the tickets;Anna Berg|Yes, at 12", rows());
        // A search and its end leave the deleted row out.
        activity.searchEdit.setText("a");
        activity.searchEdit.setText("");
        advance(100);
        assertEquals("*Jonas Lie|Got the tickets;Anna Berg|Yes, at 12", rows());
    }

    @Test
    public void swipeInEditModeClosesTheMenuAgain() {
        start();
        activity.findViewById(R.id.tvEdit).performClick();
        advance(300);
        ViewGroup row = (ViewGroup) activity.listView.getChildAt(1);
        swipe(row, 280, 60);
        // In edit mode the same swipe leaves the menu hidden.
        assertEquals(View.GONE, row.getChildAt(1).getVisibility());
    }

    @Test
    public void tapOpensConversationAndMarksItRead() {
        start();
        // Child 2 at position 2 is the second conversation, the unread one.
        activity.listView.performItemClick(activity.listView.getChildAt(2), 2, 0);
        advance(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenDetailSmsActivity.class.getName(), opened.getComponent().getClassName());
        // The intent sets checkFrag and carries the tapped conversation in "screens", the extra
        // that makes the thread screen load its messages.
        assertTrue(opened.getBooleanExtra("checkFrag", false));
        ItemSMS item = opened.getParcelableExtra("screens");
        assertEquals("+4791234502", item.getPhoneNumber());
        // Opening the conversation marks its message read in the store and clears the row's star.
        assertEquals("1:1:Got the tickets", stored("address = ?", "+4791234502"));
        assertEquals("Jonas Lie|Got the tickets", rows().split(";")[1]);
    }

    @Test
    public void newMessageReloadsTheList() {
        start();
        // The message is written straight to the store and the flag is set; the 600 ms gives the
        // list's check time to see the flag.
        sms("+4791234503", 1, 0, now, "New here");
        PrefsStore.setSmsComing(app, true);
        advance(600);
        // Five children means the header plus four rows. The new unread thread comes first, and
        // the flag has been cleared.
        waitFor(() -> activity.listView.getChildCount() == 5);
        assertEquals("*+4791234503|New here", rows().split(";")[0]);
        assertFalse(PrefsStore.getSmsComing(app));
    }

    @Test
    public void backAsksForRatingUntilRated() {
        start();
        // The first back asks for a rating while none is stored.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(0);
        assertTrue(PrefsStore.getRateApp(app));
        assertTrue(activity.isFinishing());
        // The positive button stores the rating, finishes the activity and opens the app's store
        // page for this package.
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterClosesWithoutRating() {
        start();
        activity.onBackPressed();
        // The negative button finishes the activity without storing a rating.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        advance(0);
        assertTrue(activity.isFinishing());
        assertFalse(PrefsStore.getRateApp(app));
    }

    /** The screen reads the wall clock, which only real time moves. */
    @Test
    public void afterRatingTwoBacksWithinTwoSecondsExit() throws InterruptedException {
        PrefsStore.setRateApp(app, true);
        start();
        activity.onBackPressed();
        // Once the app is rated, a first back only shows a toast.
        assertEquals(app.getString(R.string.question_back), ShadowToast.getTextOfLatestToast());
        // 2.1 s is past the two-second window, so the next back counts as a first one again and
        // only the third back exits.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
