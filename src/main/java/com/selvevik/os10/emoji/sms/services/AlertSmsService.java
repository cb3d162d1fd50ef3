/*
 * Shows an incoming message as a full-screen overlay window above other apps, started by the SMS
 * receivers with the message under "screens". onCreate inflates the popup, adds it to the
 * WindowManager and wires its views; onStartCommand then fills in the name, body and time. The
 * buttons close the popup, reply in the conversation screen, or open settings, and each path calls
 * stopSelf. onDestroy removes the overlay window.
 */
package com.selvevik.os10.emoji.sms.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.screens.ScreenDetailSmsActivity;
import com.selvevik.os10.emoji.sms.screens.SettingActivity;
import com.selvevik.os10.emoji.sms.util.PrefsStore;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;

public class AlertSmsService extends Service implements View.OnClickListener{
    /**
     * The message being shown; it is replaced on each start command that has an intent.
     */
    private ItemSMS currentSms;
    private boolean checkFrag;

    RelativeLayout mainLayout, containerLayout;
    private TextView nameView, closeView, replyView, timeView;
    private EmojiconTextView smsView;
    private ImageView settingsButton;

    private Typeface regularFont, boldFont;

    View popupView;
    /**
     * screenWidth holds the display width in pixels from onCreate. These package-visible fields
     * can be reached by AlertSmsLayoutListener, which is in the same package and is given this
     * service.
     */
    int spareCounter, screenWidth;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ArrayList<String> colorHexes;

    /**
     * Removes a posted notification by id; the click handlers pass 100, the id that NewSmsReceiver
     * and SmsReceiver post under.
     */
    public void cancelNotification(Context ctx, int notifyId) {
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notifyId);
    }

    /**
     * Finds the popup's views by id, so it must run after popupView is inflated. The fonts must
     * already be loaded, because they are applied here at once.
     */
    public void initViews(View inflatedView) {
        mainLayout = (RelativeLayout) inflatedView.findViewById(R.id.relMain);
        containerLayout = (RelativeLayout) inflatedView.findViewById(R.id.relContain);
        nameView = (TextView) inflatedView.findViewById(R.id.tvName);
        timeView = (TextView) inflatedView.findViewById(R.id.tvTimePopUp);
        smsView = (EmojiconTextView) inflatedView.findViewById(R.id.tvSmsPopUp);
        closeView = (TextView) inflatedView.findViewById(R.id.tvClose);
        replyView = (TextView) inflatedView.findViewById(R.id.tvReply);
        settingsButton = (ImageView) inflatedView.findViewById(R.id.btnSetting);

        // The listener gets this service, so it can reach the fields above after each layout pass
        // of the popup.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new AlertSmsLayoutListener(this));

        nameView.setTypeface(boldFont);
        closeView.setTypeface(boldFont);
        replyView.setTypeface(boldFont);
        smsView.setTypeface(regularFont);

        closeView.setOnClickListener(this);
        replyView.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        settingsButton.setColorFilter(Color.parseColor("#0061ed"));
    }

    /**
     * Returning null means no client can bind; the service is driven only through startService.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Picks the action by comparing the clicked view with each stored view. Close and reply both
     * clear the sms-coming flag, mark the message read and remove notification 100 before
     * stopping.
     */
    @Override
    public void onClick(View v) {
        if(v == closeView)
        {
            PrefsStore.setSmsComing(this, false);
            // A failure to mark the message read is only logged, so the popup still closes.
            try
            {
                SmsUtils.markSmsRead(this, currentSms);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            cancelNotification(this, 100);

            stopSelf();
        }
        else if(v == replyView)
        {
            PrefsStore.setSmsComing(this, false);
            try
            {
                SmsUtils.markSmsRead(this, currentSms);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            cancelNotification(this, 100);

            // stopSelf only requests the stop, so this method runs on and the conversation screen
            // still opens.
            stopSelf();

            Intent in = new Intent(this, ScreenDetailSmsActivity.class);
            in.putExtra("screens", currentSms);
            in.putExtra("checkFrag", true);
            // NEW_TASK is required to start an activity from a service; CLEAR_TASK also empties
            // the app's existing task, so the conversation screen becomes its only activity.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
        }
        else if(v == mainLayout)
        {
            // A tap on the main layout closes the popup without marking the message read or
            // removing the notification.
            stopSelf();
        }
        else if(v == settingsButton)
        {
            // The settings path also leaves the flag, read state and notification untouched.
            stopSelf();

            Intent in = new Intent(this, SettingActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Inflated with no parent, so the window layout params below decide its size.
        popupView = View.inflate(this, R.layout.lyot_popup_send_sms, null);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // A full-screen TYPE_PHONE window, not focusable, so key events are not delivered to it
        // while touches still reach its views; TRANSLUCENT lets the transparent parts of the
        // layout show through.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        layoutParams.gravity = Gravity.CENTER;
        windowManager.addView(popupView, layoutParams);

        colorHexes = SmsUtils.getColorHexes();

        // Both fonts load before initViews, because it applies them as soon as the views are
        // found.
        boldFont = SmsUtils.loadFont(this, "ROBOTO-BOLD.TTF");
        regularFont = SmsUtils.loadFont(this, "ROBOTO.TTF");
        initViews(popupView);
    }

    @Override
    public void onDestroy() {
        // Removes the overlay added in onCreate; otherwise the window would stay on screen after
        // the service stops.
        windowManager.removeView(popupView);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the process was killed brings no intent and so no message to show.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        currentSms = (ItemSMS) intent.getParcelableExtra("screens");
        checkFrag = intent.getBooleanExtra("checkFrag", false);
        // Looked up again by phone number, since a receiver's own lookup may have failed and left
        // the thread id unset.
        currentSms.setThreadId(SmsUtils.getThreadIdByAddress(this,currentSms.getPhoneNumber()));

        // onCreate runs once per service instance, so a second start while the popup is shown
        // replaces these texts and currentSms rather than adding a window.
        nameView.setText(currentSms.getName());
        smsView.setText(currentSms.getBody());
        timeView.setText(currentSms.getTime());

        // The default return asks the system to restart the service after its process is killed,
        // which is how the null-intent case above arises.
        return super.onStartCommand(intent, flags, startId);
    }
}
