/*
 * Shows one SMS conversation, or a composer for a new one, and sends, deletes, copies and shares
 * its messages. onCreate binds the views, picks DetailSmsFragment or NewSmsFragment from the
 * "checkFrag" extra, starts a background ThreadLoadTask for the passed ItemSMS and schedules
 * refreshTask. The send button toggles voice input when the box is empty. Otherwise it resolves a
 * recipient from the NewSmsFragment, then either writes the sent row to the provider itself and
 * sends, or hands the text to sendSmsMessage with sent and delivery receivers. currentSms,
 * currentFragment, smsItems and adapter are shared by the click, selection, delete and
 * contact-pick handlers.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.adapter.SmsAdapter;
import com.selvevik.os10.emoji.sms.animation.AnimationBuilder;
import com.selvevik.os10.emoji.sms.animation.AnimationRunner;
import com.selvevik.os10.emoji.sms.animation.AnimationType;
import com.selvevik.os10.emoji.sms.async.ThreadLoadTask;
import com.selvevik.os10.emoji.sms.util.PrefsStore;
import com.selvevik.os10.emoji.sms.util.SmsUtils;
import com.selvevik.os10.emoji.sms.fragments.DetailSmsFragment;
import com.selvevik.os10.emoji.sms.fragments.NewSmsFragment;
import com.selvevik.os10.emoji.sms.fragments.SmsActionListener;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.myutils.LoadingDataProgress;
import com.selvevik.os10.emoji.sms.myutils.SpeechInputHelper;
import com.skyfishjy.library.RippleBackground;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;

public class ScreenDetailSmsActivity extends FragmentActivity implements
      View.OnClickListener, SmsActionListener {

  /**
   * Static, so every instance writes the same field, and it holds the view of whichever activity
   * ran initViews last.
   */
  public static RippleBackground rippleBackground;
  public ListView smsList;
  public EmojiconEditText messageInput;
  /**
   * Messages shown in smsList; the delete, select-all and cancel handlers change these items and
   * then call notifyDataSetChanged on adapter.
   */
  ArrayList<ItemSMS> smsItems;
  SmsAdapter adapter;
  /**
   * Conversation target. It comes from the "screens" extra and may be null for a new message; a
   * chosen recipient or a picked contact fills or replaces it.
   */
  ItemSMS currentSms;
  ImageView sendButton;
  ProgressBar sendingProgress;
  View animatedView;
  private LoadingDataProgress loadingProgress;
  private RelativeLayout selectMoreLayout;
  private ImageView deleteButton;
  /**
   * Read from the "checkFrag" extra; true shows DetailSmsFragment, false NewSmsFragment.
   */
  private boolean useConversationFragment;
  private ImageView shareButton;
  private SmsSendResultReceiver sentReceiver;
  private DetailSendResultReceiver deliveredReceiver;
  private AnimationRunner animationRunner;
  /**
   * Number of the last picked contact; it keeps its old value, first empty, when a picked contact
   * has no phone number.
   */
  private String phoneNumber = "";
  private RelativeLayout chatParent;
  private ImageView emojiButton;
  private hani.momanii.supernova_emoji_library.a.a_2 emojiPopup;
  private ArrayList<String> colorHexes;
  SpeechInputHelper voiceRecorder;

  private Typeface typeface;
  private Fragment currentFragment;
  /**
   * Created while the activity is built on the main thread, so posted runnables run on the main
   * looper.
   */
  Handler handler = new Handler();

  /**
   * Posted once in onCreate and removed in onDestroy.
   */
  Runnable refreshTask = new PeriodicRefreshTask(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initViews looks up its views.
    setContentView(R.layout.lyot_conversation_details);

    voiceRecorder = new SpeechInputHelper(this);

    colorHexes = SmsUtils.getColorHexes();

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    // Marks the app as running; onPause clears the flag and onResume sets it again.
    PrefsStore.setAppRunning(this, true);
    PrefsStore.setCurrentRun(this, 2);

    // Must run before handleSharedIntent and the emoji popup setup, which use messageInput,
    // chatParent and emojiButton.
    initViews();
    Intent intent = getIntent();
    // Null when starting a new message, in which case no thread is loaded below.
    currentSms = intent.getParcelableExtra("screens");
    useConversationFragment = intent.getBooleanExtra("checkFrag", false);

    if (useConversationFragment) {
      currentFragment = DetailSmsFragment.newInstance(currentSms);
    } else {
      currentFragment = NewSmsFragment.newInstance(currentSms);
    }

    if (currentFragment != null) {
      getSupportFragmentManager().beginTransaction()
            .replace(R.id.frContain, currentFragment).commit();
    }

    // Loads the conversation on the thread pool, showing loadingProgress, and hands the result to
    // DetailListCallback.
    if (currentSms != null) {
      DetailListCallback callback = new DetailListCallback(this);
      new ThreadLoadTask(
            this,
            currentSms,
            loadingProgress,
            callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Built after initViews, since it takes chatParent, messageInput and emojiButton.
    emojiPopup = new hani.momanii.supernova_emoji_library.a.a_2(this, chatParent, messageInput, emojiButton);
    emojiPopup.a();
    emojiPopup.a(new EmojiKeyboardListener(this));
    emojiPopup.a(PrefsStore.getDefaultEmoji(this));

    // Prefills the box with text shared to this activity.
    handleSharedIntent();

    // Runs refreshTask 100 ms after creation, once the views and the fragment transaction are in
    // place.
    handler.postDelayed(refreshTask, 100);

    emojiPopup.a(new KeyboardStateListener(this));
  }

  @Override
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void onClick(View v) {
    // Send button: empty input toggles speech recognition, any other text is sent.
    if (v == sendButton) {
      String message = messageInput.getText().toString().trim();
      // The box is cleared before any check; each failure path puts the text back.
      messageInput.setText("");
      if (message.equals("")) {

        if (voiceRecorder.isListening()) {
          voiceRecorder.stopListening();
        } else {
          voiceRecorder.startListening();
          voiceRecorder.setResultListener(new TitleUpdateListener(this));
        }
      } else {

        // Compared with the default SMS package to learn whether this app may write the SMS
        // provider.
        String defaultSmsPackageName = getPackageName();

        try {
          // Only the default SMS app may write to the SMS provider from API 19 on. In that case
          // the sent row is inserted here before sending. Otherwise the message is only handed to
          // sendSmsMessage, also when no default app is set and getDefaultSmsPackage returns null.
          if (defaultSmsPackageName.equals(Telephony.Sms.getDefaultSmsPackage(this))) {

            sendingProgress.setVisibility(View.VISIBLE);
            ContentResolver resolver = getContentResolver();

            // With a DetailSmsFragment shown, currentSms is used as it already is.
            if (currentFragment instanceof NewSmsFragment) {

              NewSmsFragment newSmsFragment = (NewSmsFragment) currentFragment;

              String number = newSmsFragment.getNumber();
              // An empty number, or text that is no number while no contact was picked, means no
              // recipient was chosen. The user is told, and the send is abandoned.
              if (!number.equals("")
                    && (currentSms != null || SmsUtils.isNumeric(number.replace("+", "")))) {

                // A leading or embedded "+" is ignored by the digit check, so "+15551234" passes.
                // A picked contact's name fails the check and leaves currentSms, the picked number,
                // unchanged.
                if (SmsUtils.isNumeric(number.replace("+",
                      ""))) {

                  // Starting from scratch, no ItemSMS exists yet.
                  if (currentSms == null) {
                    currentSms = new ItemSMS();
                  }

                  currentSms.setPhoneNumber(number);
                  currentSms.setName(SmsUtils.findContactId(this, number));
                  currentSms.setId(SmsUtils.getMessageIdByAddress(this, number));

                  // Swaps the composer for the conversation view once the recipient is known;
                  // later sends skip this, because currentFragment is then a DetailSmsFragment.
                  if (!(currentFragment instanceof DetailSmsFragment)) {

                    currentFragment = DetailSmsFragment.newInstance(currentSms);

                    if (currentFragment != null) {
                      getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frContain, currentFragment).commit();
                    }
                  }
                }
              } else {

                Toast.makeText(this, getResources().getString(R.string.please_choose_phone),
                      Toast.LENGTH_SHORT).show();
                messageInput.setText(message);
                sendingProgress.setVisibility(View.GONE);
                return;
              }
            }

            // Example: sending "hi" to "+15551234" from a fresh composer creates currentSms,
            // writes the sent row, looks up its thread id, reloads the list and then sends.
            currentSms.setBody(message);

            // The row is written before sending; an exception from sendTextMessage below is only
            // printed, so the row stays.
            SmsUtils.insertSentSms(resolver, currentSms);

            String threadId = SmsUtils.getThreadIdByAddress(this, currentSms.getPhoneNumber());

            // onDeleteAll builds the conversation URI from the thread id.
            currentSms.setThreadId(threadId);

            // Reloads with no progress view and hands the result to InitialListCallback.
            ThreadLoadTask task = new ThreadLoadTask(this, currentSms, null,
                  new InitialListCallback(this));

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            try {
              // No PendingIntents are passed here, so the receivers registered in sendSmsMessage
              // hear nothing from this send.
              SmsManager.getDefault()
                    .sendTextMessage(currentSms.getPhoneNumber(), null, message, null, null );
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else {

            // Not the default SMS app: same recipient resolution as above, but no row is written
            // here.
            if (currentFragment instanceof NewSmsFragment) {

              NewSmsFragment newSmsFragment = (NewSmsFragment) currentFragment;

              String number = newSmsFragment.getNumber();
              if (!number.equals("")
                    && (currentSms != null || SmsUtils.isNumeric(number.replace("+", "")))) {

                if (SmsUtils.isNumeric(number.replace("+",
                      ""))) {

                  if (currentSms == null) {
                    currentSms = new ItemSMS();
                  }

                  currentSms.setPhoneNumber(number);
                  currentSms.setName(SmsUtils.findContactId(this, number));
                  currentSms.setId(SmsUtils.getMessageIdByAddress(this, number));

                  if (!(currentFragment instanceof DetailSmsFragment)) {

                    currentFragment = DetailSmsFragment.newInstance(currentSms);

                    if (currentFragment != null) {
                      getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frContain, currentFragment).commit();
                    }
                  }
                }
              } else {
                Toast.makeText(this, getResources().getString(R.string.please_choose_phone),
                      Toast.LENGTH_SHORT).show();
                messageInput.setText(message);
                return;
              }
            }

            // The progress bar is shown only once a recipient has been found.
            sendingProgress.setVisibility(View.VISIBLE);
            // Sent and delivery results come back through the receivers that sendSmsMessage
            // registers.
            sendSmsMessage(currentSms.getPhoneNumber(),
                  message);
          }
        } catch (Exception e) {
          e.printStackTrace();
        } catch (NoSuchMethodError error) {
          // Telephony.Sms is not available before API 19
          error.printStackTrace();
          // Same recipient resolution as in the branches above.
          if (currentFragment instanceof NewSmsFragment) {

            NewSmsFragment newSmsFragment = (NewSmsFragment) currentFragment;

            String number = newSmsFragment.getNumber();
            if (!number.equals("")
                  && (currentSms != null || SmsUtils.isNumeric(number.replace("+", "")))) {

              if (SmsUtils.isNumeric(number.replace("+",
                    ""))) {

                if (currentSms == null) {
                  currentSms = new ItemSMS();
                }

                currentSms.setPhoneNumber(number);
                currentSms.setName(SmsUtils.findContactId(this, number));
                currentSms.setId(SmsUtils.getMessageIdByAddress(this, number));

                if (!(currentFragment instanceof DetailSmsFragment)) {

                  currentFragment = DetailSmsFragment.newInstance(currentSms);

                  if (currentFragment != null) {
                    getSupportFragmentManager().beginTransaction()
                          .replace(R.id.frContain, currentFragment).commit();
                  }
                }
              }
            } else {

              Toast.makeText(this, getResources().getString(R.string.please_choose_phone),
                    Toast.LENGTH_SHORT).show();
              messageInput.setText(message);
              return;
            }
          }
          // On this path the row is written and then sent through sendSmsMessage; any failure ends
          // in a toast.
          try {

            currentSms.setBody(message);

            SmsUtils.insertSentSms(getContentResolver(), currentSms);

            String threadId = SmsUtils.getThreadIdByAddress(this, currentSms.getPhoneNumber());

            currentSms.setThreadId(threadId);

            sendingProgress.setVisibility(View.VISIBLE);
            sendSmsMessage(currentSms.getPhoneNumber(),
                  message);

          } catch (Exception e1) {
            e1.printStackTrace();
            Toast.makeText(this, "Send screens fail", Toast.LENGTH_SHORT).show();
          }
        }
      }
    } else if (v == deleteButton) {

      // Deleting needs this app to be the default SMS app.
      String defaultSmsPackageName = getPackageName();

      if (defaultSmsPackageName.equals(Telephony.Sms.getDefaultSmsPackage(this))) {

        // Items the adapter reports as selected.
        ArrayList<ItemSMS> toRemove = adapter.getSelectedItems();
        if (toRemove.size() == 0) {
          Toast.makeText(this, getResources().getString(R.string.notify_select),
                Toast.LENGTH_SHORT)
                .show();
        } else {

          // Each row is deleted by its id. It is then removed from the in-memory
          // list, so the adapter stays in step with the provider.
          for (int i = 0; i < toRemove.size(); i++) {
            getContentResolver().delete(
                  Uri.parse("content://sms/"
                        + toRemove.get(i).getId()), null, null);
            smsItems.remove(toRemove.get(i));
            adapter.notifyDataSetChanged();
          }
          // Deleting the last message closes the screen with the slide-out animation.
          if (smsItems.size() == 0) {
            PrefsStore.setSmsComing(this,
                  true);
            finish();
            overridePendingTransition(R.anim.move_left_in_activity,
                    R.anim.move_right_out_activity);
          }

          // finish does not end this method, so the flag is set after every non-empty delete.
          PrefsStore.setSmsComing(this,
                true);
        }
      } else {
        Toast.makeText(this, getResources().getString(R.string.notify_set_default),
              Toast.LENGTH_SHORT).show();
      }
    } else if (v == shareButton) {

      // Only selected items that are also starred are shared; bodies are joined by newlines, so
      // starred "a" and "b" give "a\nb". If the first body is empty, share stays empty and the
      // next body gets no leading newline.
      ArrayList<ItemSMS> toShare = adapter.getSelectedItems();
      if (toShare.size() == 0) {
        Toast.makeText(this, getResources().getString(R.string.notify_select_share),
              Toast.LENGTH_SHORT)
              .show();
      } else {
        String share = "";
        for (int i = 0; i < toShare.size(); i++) {
          if (toShare.get(i).isStarred()) {
            if (share.equals("")) {
              share += toShare.get(i).getBody();
            } else {
              share += "\n" + toShare.get(i).getBody();
            }
          }
        }
        // The text is copied to the clipboard first, then offered through the share chooser.
        copyToClipboard(share);
        shareText(share);
      }
    } else if (v == selectMoreLayout) {
    }
  }

  /**
   * Sends one text with sent and delivery PendingIntents whose broadcasts reach the receivers
   * registered here.
   */
  private void sendSmsMessage(String address, String body) {

    // Both use request code 0 but differ by action, so they are two PendingIntents; later sends
    // reuse them, since action and request code match.
    PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
            new Intent("SMS_SENT"), 0);

    PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
            new Intent("SMS_DELIVERED"), 0);

    // The receivers are created and registered once, at the first send. They are unregistered
    // only in onDestroy.
    if (sentReceiver == null) {
      sentReceiver = new SmsSendResultReceiver(this);
      registerReceiver(sentReceiver, new IntentFilter("SMS_SENT"));
    }

    if (deliveredReceiver == null) {
      deliveredReceiver = new DetailSendResultReceiver(this);
      registerReceiver(deliveredReceiver, new IntentFilter("SMS_DELIVERED"));
    }

    SmsManager smsManager = SmsManager.getDefault();

    smsManager.sendTextMessage(address, null, body, sentPI, deliveredPI);
  }

  /**
   * Looks up every view and routes the four click targets to onClick; must run before any of these
   * fields is used.
   */
  private void initViews() {
    smsList = (ListView) findViewById(R.id.smsDetails);
    sendButton = (ImageView) findViewById(R.id.imvSend);
    messageInput = (EmojiconEditText) findViewById(R.id.edMessages);
    emojiButton = (ImageView) findViewById(R.id.btnChatEmoji);
    selectMoreLayout = (RelativeLayout) findViewById(R.id.relSelectMore);
    chatParent = (RelativeLayout) findViewById(R.id.chatfragment_parent);
    sendingProgress = (ProgressBar) findViewById(R.id.prSending);
    deleteButton = (ImageView) findViewById(R.id.imgDelete);
    shareButton = (ImageView) findViewById(R.id.imgShare);

    // Both progress drawables get the same blue tint.
    sendingProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#007aff"),
            PorterDuff.Mode.SRC_IN);
    sendingProgress.getProgressDrawable().setColorFilter(Color.parseColor("#007aff"),
            PorterDuff.Mode.SRC_IN);

    rippleBackground = (RippleBackground) findViewById(R.id.content);

    sendButton.setOnClickListener(this);
    selectMoreLayout.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);

    // The font comes from the "ROBOTO.TTF" file through SmsUtils.
    typeface = SmsUtils.loadFont(this, "ROBOTO.TTF");
    messageInput.setTypeface(typeface);
    messageInput.addTextChangedListener(new ComposeTextWatcher(this));
  }

  private void releaseResources() {
  }

  /**
   * Clears the selection and star on every item, then runs the tracked animation on
   * selectMoreLayout, which records it in animatedView.
   */
  @Override
  public void onCancelSelect() {
    for (int i = 0; i < smsItems.size(); i++) {
      smsItems.get(i).setSelected(false);
      smsItems.get(i).setStarred(false);
    }

    adapter.notifyDataSetChanged();
    animateViewTracked(selectMoreLayout, 46, 200);
  }

  /**
   * Deletes the whole thread, clears the list and closes the screen, but only as the default SMS
   * app; currentSms must be set and carry its thread id.
   */
  @Override
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void onDeleteAll() {
    String defaultSmsPackageName = getPackageName();
    if (defaultSmsPackageName.equals(Telephony.Sms.getDefaultSmsPackage(this))) {
      // Removes the whole conversation by its thread id.
      getContentResolver().delete(
            Uri.parse("content://sms/conversations/"
                  + currentSms.getThreadId()), null, null);
      PrefsStore.setSmsComing(this,
            true);
      smsItems.clear();

      adapter.notifyDataSetChanged();

      finish();
      overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
    } else {
      Toast.makeText(this, getResources().getString(R.string.notify_set_default),
            Toast.LENGTH_SHORT)
            .show();
    }
  }

  /**
   * Makes the view visible and runs AnimationType.values()[type]; an index outside the enum throws
   * ArrayIndexOutOfBoundsException. The runner replaces any previous one in animationRunner.
   */
  public void animateViewIn(View view, int type, int duration) {
    view.setVisibility(View.VISIBLE);
    animationRunner = AnimationBuilder.with(AnimationType.values()[type])
          .setDuration(duration)
          .setInterpolator(new AccelerateDecelerateInterpolator())
          .addListener(new AnimationStateListener(this)).into(view);
  }

  /**
   * Like animateViewIn, but records the view in animatedView and attaches AnimationEndHider
   * instead of AnimationStateListener.
   */
  public void animateViewTracked(View view, int type, int duration) {
    view.setVisibility(View.VISIBLE);

    animatedView = view;

    animationRunner = AnimationBuilder.with(AnimationType.values()[type])
          .setDuration(duration)
          .setInterpolator(new AccelerateDecelerateInterpolator())
          .addListener(new AnimationEndHider(this)).into(view);
  }

  /**
   * Before Honeycomb uses the old text ClipboardManager; from Honeycomb on it stores a plain-text
   * ClipData labelled "linkshare". Either way a toast follows.
   */
  public void copyToClipboard(String message) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
            this.getSystemService(Context.CLIPBOARD_SERVICE);
      clipboard.setText("");
      clipboard.setText(message);
    } else {
      android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
            this.getSystemService(Context.CLIPBOARD_SERVICE);
      android.content.ClipData clip = android.content.ClipData
            .newPlainText("linkshare", message);
      clipboard.setPrimaryClip(clip);
    }

    Toast.makeText(this, getResources().getString(R.string.notify_copy), Toast.LENGTH_SHORT).show();
  }

  /**
   * Opens a chooser for a plain-text ACTION_SEND carrying the message.
   */
  public void shareText(String message) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    // The chooser's activity is cleared from the task when the task is reset.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    intent.putExtra(Intent.EXTRA_TEXT, message);
    startActivity(Intent.createChooser(intent, "Send ItemSMS"));
  }

  /**
   * selectMoreLayout's visibility acts as the mode flag. Visible means select mode, so every item
   * is deselected and the tracked animation runs. Otherwise every item is selected,
   * DetailSmsFragment is asked to show its delete option, and the bar animates in.
   */
  public void toggleSelectAll() {
    if (selectMoreLayout.getVisibility() == View.VISIBLE) {
      for (int i = 0; i < smsItems.size(); i++) {
        if (smsItems.get(i).isSelected()) {
          smsItems.get(i).setSelected(false);
        }
      }

      adapter.notifyDataSetChanged();
      animateViewTracked(selectMoreLayout, 46, 200);
    } else {
      for (int i = 0; i < smsItems.size(); i++) {
        if (!smsItems.get(i).isSelected()) {
          smsItems.get(i).setSelected(true);
        }
      }

      if (currentFragment instanceof DetailSmsFragment) {
        DetailSmsFragment fragment = (DetailSmsFragment) currentFragment;
        fragment.showDeleteSelect();
      }

      adapter.notifyDataSetChanged();
      animateViewIn(selectMoreLayout, 41, 200);
    }
  }

  /**
   * Only an ACTION_SEND intent of type text/plain fills the box; other intents are ignored.
   */
  public void handleSharedIntent() {
    Intent intent = getIntent();
    String action = intent.getAction();
    String type = intent.getType();

    if (Intent.ACTION_SEND.equals(action) && type != null) {
      if ("text/plain".equals(type)) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        messageInput.setText(sharedText);
      }
    }
  }

  /**
   * Back opens ScreenMainSmsActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes; the key event is
   * still passed on to super.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Intent intent = new Intent(this, ScreenMainSmsActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
      overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Request code 1 carries the URI of a picked contact.
      case (1):
        if (resultCode == Activity.RESULT_OK) {
          Uri contactData = data.getData();

          Cursor cursor = managedQuery(contactData, null, null, null, null);
          // An empty result leaves currentSms unchanged.
          if (cursor.moveToFirst()) {

            String id = cursor
                  .getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

            String hasPhoneNumber = cursor.getString(cursor
                  .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

            // HAS_PHONE_NUMBER is read as a string and compared with "1".
            if (hasPhoneNumber.equalsIgnoreCase("1")) {
              Cursor phones = getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                          null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                                + id, null, null);
              phones.moveToFirst();
              // Only the first row is read, so a contact with several numbers yields the first.
              phoneNumber = phones
                    .getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
              phones.close();
            }

            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            // currentSms is replaced even when the contact had no number, using whatever
            // phoneNumber held before.
            currentSms = new ItemSMS();
            currentSms.setPhoneNumber(phoneNumber);
            currentSms.setName(name);
            currentSms.setId(SmsUtils.getMessageIdByAddress(this, phoneNumber));

            if (currentFragment instanceof NewSmsFragment) {

              NewSmsFragment newSmsFragment = (NewSmsFragment) currentFragment;

              // Passes the picked contact to the composer; other fragments do not receive it.
              newSmsFragment.setNumberFrom(currentSms);
            }
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Cleared here and set again in onResume, so the flag is true only while the activity is in
    // the foreground.
    PrefsStore.setAppRunning(this, false);
    releaseResources();
  }

  @Override
  protected void onResume() {
    super.onResume();
    PrefsStore.setAppRunning(this, true);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Receivers exist only after a send through sendSmsMessage; each unregister is wrapped so a
    // failure does not skip the rest.
    if (sentReceiver != null) {
      try {
        unregisterReceiver(sentReceiver);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (deliveredReceiver != null) {
      try {
        unregisterReceiver(deliveredReceiver);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    try {
      // Drops any pending refreshTask so it does not run after the activity is destroyed.
      handler.removeCallbacks(refreshTask);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
